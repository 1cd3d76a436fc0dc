/*
 * Builds an update prompt with a title, body text and an update button, plus an optional cancel
 * button, and shows it as soon as it is constructed. Pressing update runs the caller's listener
 * and then dismisses the dialog. The cancelable flag both reveals the cancel row and lets the back
 * key close the dialog.
 */
package com.talvitec.driver.logistics.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvitec.driver.logistics.R;

public class UpdateDialog {
    private Dialog mDialog;
    private Activity mContext;
    private String text;

    public UpdateDialog(Activity context, String title, String text, boolean cancelable, View.OnClickListener listener) {
        this.mContext = context;
        this.text = text;
        initView(title, text, cancelable, listener);
        show();
    }

    private void initView(String title, String content, boolean cancelable, View.OnClickListener listener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.log06_updatelayout, null);
        mDialog = new Dialog(mContext, R.style.CommDialogStyle);
        TextView text = view.findViewById(R.id.o06_btn_context);
        TextView textTitle = view.findViewById(R.id.o06_btn_title);

        textTitle.setText(title);
        text.setText(content);

        // When cancelable is false the cancel row is hidden, leaving update as the only way out,
        // since outside touches and the back key are also disabled below.
        if (cancelable) {
            view.findViewById(R.id.o06_line_cacle).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.o06_line_cacle).setVisibility(View.GONE);
        }
        view.findViewById(R.id.o06_btn_cacle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        view.findViewById(R.id.o06_btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can start follow-up UI such as a
                // download dialog while this one closes.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.hide();
    }

    /**
     * Hides and then dismisses, ignoring any exception raised by either call.
     */
    public void dismiss() {
        try {
            hide();
            mDialog.dismiss();
        } catch (Exception e) {
        }
    }


}
