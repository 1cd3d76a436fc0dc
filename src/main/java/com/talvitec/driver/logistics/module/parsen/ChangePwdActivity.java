/*
 * Changes the account password. The form shows the stored phone number and checks the three fields
 * locally. Only when every check passes does it send the request through ClientHttpPost.changePwd
 * on a new AsyncTask. Success calls Constance.logOut, opens LoginActivity and finishes this
 * screen, while a failure only shows the server message and leaves the form as typed.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.contstant.Constance;
import com.talvitec.driver.logistics.module.login.LoginActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.view.ClearEditText;
import com.talvitec.driver.logistics.view.LoadingDialog;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    private ClearEditText pwd_change_old;
    private ClearEditText pwd_change_new;
    private ClearEditText pwd_change_again;
    private TextView pwd_change_phone;
    /**
     * Dialog shown while the request runs; any earlier instance is dismissed before a new one
     * replaces it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        setThemeBar(1001, "修改密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        init();
    }

    private void init() {
        pwd_change_phone = (TextView) findViewById(R.id.pwd_change_phone);
        pwd_change_old = (ClearEditText) findViewById(R.id.pwd_change_old);
        pwd_change_new = (ClearEditText) findViewById(R.id.pwd_change_new);
        pwd_change_again = (ClearEditText) findViewById(R.id.pwd_change_again);

        // The phone number is read from ShareDate under the "phone" key with an empty default, so
        // a missing value shows only the label.
        pwd_change_phone.setText("手机号码：" + ShareDate.getShare(activity, "phone", ""));

        findViewById(R.id.pwd_change_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // repeat, then mismatch. Example: old filled, new "abc" and repeat "abd" pass the
                // empty checks and stop at the mismatch toast. A field holding only spaces counts
                // as filled here.
                if (pwd_change_old.getText().toString().equals("")) {
                    UtilToast.show(activity, "请输入原密码");
                } else if (pwd_change_new.getText().toString().equals("")) {
                    UtilToast.show(activity, "请输入新密码");
                } else if (pwd_change_again.getText().toString().equals("")) {
                    UtilToast.show(activity, "请再次输入新密码");
                } else if (!pwd_change_new.getText().toString().equals(pwd_change_again.getText().toString())) {
                    UtilToast.show(activity, "两次输入的密码不一致");
                } else {
                    // This branch is reached only after all four checks pass, so the request is
                    // never sent with an empty field or mismatched entries.
                    new AsyncTask().startThread(21441, new OnMutual() {
                        @Override
                        public void showView() {
                            super.showView();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            loadingDialog = new LoadingDialog(activity, "", false);
                        }

                        @Override
                        public void hideView() {
                            super.hideView();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public Message inPut() {
                            return new ClientHttpPost().changePwd(activity, pwd_change_old.getText().toString(), pwd_change_new.getText().toString(), pwd_change_new.getText().toString());
                        }

                        @Override
                        public void operationWin(Message msg) {
                            UtilToast.show(activity, "修改成功,请重新登录");
                            // Logout is called before LoginActivity starts and this screen
                            // finishes.
                            Constance.logOut(activity);
                            startActivity(new Intent(activity, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void serviceExceptionError(Message msg) {
                            // On failure, the message in msg.obj is shown and the fields keep
                            // their text.
                            UtilToast.show(activity, msg.obj + "");
                        }
                    });
                }
            }
        });
    }
}
