// Stand-in for the lljjcoder picker library: single-choice list dialog; a tap on an item reports its index.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.bean.PickBean;

import java.util.ArrayList;
import java.util.List;

public class SinglePickView {
    private OnSingleTouchListener listener;
    private AlertDialog dialog;

    public interface OnSingleTouchListener {
        void onSingleTouch(int index);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.listener = listener;
    }

    public void showPickBean(Context context, List<PickBean> beans) {
        List<String> names = new ArrayList<>();
        for (PickBean b : beans) names.add(b.getName());
        showPickView(context, names);
    }

    public void showPickView(Context context, List<String> items) {
        // A title is set here so the title bar exists; callers set the real one right after show.
        dialog = new AlertDialog.Builder(context).setTitle("请选择")
                .setItems(items.toArray(new CharSequence[0]), (d, which) -> {
                    if (listener != null) listener.onSingleTouch(which);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setTitle(String title) {
        if (dialog != null) dialog.setTitle(title);
    }

    /** A list does not wrap around, so there is nothing to switch. */
    public void setCyclic(boolean cyclic) {
    }
}
