/*
 * Confirmation dialog with a message, a left cancel button and a right confirm button, built from
 * the dialog_defalt layout. Every constructor sets the texts, wires both buttons through
 * DialogShow and shows the dialog at once. Styling calls such as setTitle or setOneBtn therefore
 * change a dialog that is already visible. Each button runs its listener, if one was given, and
 * then dismisses. onSingleTouchListener is a separate optional callback, fired only through
 * onSingleTouch.
 */
package com.talvitec.driver.logistics.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitec.driver.logistics.R;

/**
 * 默认Dialog
 */
public class DialogDefalt {

    private Context mContext;
    private Dialog mDialog;
    /**
     * initView reads this, so the constructor that takes it assigns it before calling initView.
     * The other constructors leave it true.
     */
    private boolean cancelable = true;
    private View view;

    public DialogDefalt(Context mContext, String text, OnSingleTouchListener onSingleTouchListener) {
        this.mContext = mContext;
        // Uses the default left and right labels and no callback for the left button.
        initView(text, "取消", "确定", null, onSingleTouchListener);
    }

    public DialogDefalt(Context mContext, String text, String rightText, OnSingleTouchListener onSingleTouchListener) {
        this.mContext = mContext;
        initView(text, "取消", rightText, null, onSingleTouchListener);
    }

    public DialogDefalt(Context mContext, String text, boolean cancelable, OnSingleTouchListener onSingleTouchListener) {
        this.mContext = mContext;
        this.cancelable = cancelable;
        initView(text, "取消", "确定", null, onSingleTouchListener);
    }

    /**
     * The only constructor that accepts a callback for the left button. cancelable stays true
     * here.
     */
    public DialogDefalt(Context mContext, String text, String leftText, String rightText, OnSingleTouchListener onCancelListener, OnSingleTouchListener onSingleTouchListener) {
        this.mContext = mContext;
        initView(text, leftText, rightText, onCancelListener, onSingleTouchListener);
    }

    /**
     * Set only through setOnSingleTouchListener. The listeners passed to constructors are held by
     * the button click handlers, not here.
     */
    private OnSingleTouchListener onSingleTouchListener;

    public void onSingleTouch() {
        // With no listener set nothing happens and the dialog stays open. Otherwise the callback
        // runs before dismiss.
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
            dismiss();
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    /**
     * 设置底部按钮的颜色（默认蓝色）
     */
    public void setBtnColoe() {
        // The constructors always inflate view, so these lookups work on any instance. The button
        // row gets the blue background and the cancel text the fixed colour 3baff8.
        LinearLayout line = view.findViewById(R.id.dialog_btn_line);
        TextView cancelText = view.findViewById(R.id.dialog_calse_text);
        line.setBackgroundResource(R.drawable.bg_shop_btn_sure_blue);
        cancelText.setTextColor(Color.parseColor("#3baff8"));
    }

    /**
     * 设置底部按钮的颜色
     */
    public void setBtnColoe(String color) {
        LinearLayout line = view.findViewById(R.id.dialog_btn_line);
        TextView cancelText = view.findViewById(R.id.dialog_calse_text);
        line.setBackgroundResource(R.drawable.bg_shop_btn_sure_yellow);
        // The background is the yellow resource whatever color is passed. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, such as one without a leading
        // '#'.
        cancelText.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置单独按钮
     */
    public void setOneBtn() {
        // Removes the cancel button from the layout. The confirm button keeps its listener.
        view.findViewById(R.id.dialog_calse).setVisibility(View.GONE);
        LinearLayout line = view.findViewById(R.id.dialog_btn_line);
        line.setBackgroundResource(R.drawable.bg_shop_btn_one_red);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        TextView titleText = view.findViewById(R.id.dialog_fit_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    public void setContentColor(int color) {
        TextView content = view.findViewById(R.id.dialog_text);
        content.setTextColor(color);
    }

    /**
     * 单击事件
     */
    public interface OnSingleTouchListener {
        void onSingleTouch();
    }


    /**
     * 初始化控件
     */
    private void initView(String text, String leftText, String rightText, OnSingleTouchListener onCancelListener, OnSingleTouchListener onSingleTouchListener) {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_defalt, null);
        TextView textView = view.findViewById(R.id.dialog_text);
        TextView btnText = view.findViewById(R.id.dialog_btn_text);
        TextView leftTextView = view.findViewById(R.id.dialog_calse_text);
        leftTextView.setText(leftText);
        btnText.setText(rightText);
        textView.setText(text);
        mDialog = new Dialog(mContext, R.style.CommDialogStyle);
        mDialog.setContentView(view);
        // Touches outside never close the dialog, whatever cancelable is.
        mDialog.setCanceledOnTouchOutside(false);
        // cancelable decides whether the Back key cancels the dialog.
        mDialog.setCancelable(cancelable);
        DialogShow(onCancelListener, onSingleTouchListener);
    }

    public void DialogShow(final OnSingleTouchListener onCancelListener, final OnSingleTouchListener onSingleTouchListener) {
        // Calling DialogShow again replaces both click handlers and shows the dialog again.
        view.findViewById(R.id.dialog_calse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so it can still read the dialog's views.
                if (onCancelListener != null)
                    onCancelListener.onSingleTouch();
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSingleTouchListener != null)
                    onSingleTouchListener.onSingleTouch();
                dismiss();
            }
        });
        show();
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.hide();
    }

    public void dismiss() {
        // Calls hide, then dismiss. Any exception from either is swallowed, so it never reaches
        // the caller.
        try {
            hide();
            mDialog.dismiss();
        } catch (Exception e) {

        }
    }
}
