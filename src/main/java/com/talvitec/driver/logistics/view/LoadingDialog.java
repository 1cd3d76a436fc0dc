/*
 * Loading dialog with an optional hint text that shows itself as soon as it is constructed. The
 * four-argument constructor does the work. The others resolve a string resource and pass -1 for
 * the default theme. Callers end the dialog with dismiss.
 */
package com.talvitec.driver.logistics.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvitec.driver.logistics.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {
    private Context mContext;
    private Dialog mDialog;
    /**
     * -1 selects CommDialogStyle, 0 selects CommDialogStyle2, and any other value is used as a
     * style resource id.
     */
    private int theme = -1;
    private String text;
    private TextView loadHintText;

    public LoadingDialog(Context context, String text, boolean isCanceledOnTouchOutside) {
        this(context, text, isCanceledOnTouchOutside, -1);
    }


    public LoadingDialog(Context context, int textID, boolean isCanceledOnTouchOutside) {
        this(context, context.getString(textID), isCanceledOnTouchOutside, -1);
    }

    public LoadingDialog(Context context, int textID, boolean isCanceledOnTouchOutside, int theme) {
        this(context, context.getString(textID), isCanceledOnTouchOutside, theme);
    }

    public LoadingDialog(Context context, String text, boolean isCanceledOnTouchOutside, int theme) {
        // Any exception from building or showing is swallowed, so construction never throws.
        try {
            this.mContext = context;
            this.text = text;
            this.theme = theme;
            initView(isCanceledOnTouchOutside);
            show();
        } catch (Exception e) {

        }

    }

    private void initView(boolean isCanceledOnTouchOutside) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.loadinglayout, null);
        if (theme != -1) {
            switch (theme) {
                case 0:
                    mDialog = new Dialog(mContext, R.style.CommDialogStyle2);
                    break;
                default:
                    mDialog = new Dialog(mContext, theme);
                    break;
            }
        } else {
            mDialog = new Dialog(mContext, R.style.CommDialogStyle);
        }

        mDialog.setContentView(view);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // 背景不变暗
        lp.dimAmount = 0f;
        mDialog.getWindow().setAttributes(lp);
        // The dim flag is set while dimAmount is 0, so the window behind stays at full brightness.
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 是否可取消
        mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // The same flag also governs Back-key cancelling, so a dialog that ignores outside touches
        // also ignores Back.
        mDialog.setCancelable(isCanceledOnTouchOutside);
        loadHintText = view.findViewById(R.id.temp_tipTextView);
        loadHintText.setText(text);
        // An empty hint hides the text view, leaving only the loading content.
        if (text.equals("")) {
            loadHintText.setVisibility(View.GONE);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.hide();
    }

    public void dismiss() {
        // Calls hide, then dismiss. Any exception is swallowed, so calling dismiss more than once
        // does not propagate an error.
        try {
            hide();
            mDialog.dismiss();
        } catch (Exception e) {

        }
    }


}
