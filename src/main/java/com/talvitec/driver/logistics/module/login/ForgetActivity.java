/*
 * Serves both driver registration and password reset on one screen, chosen by the integer "type"
 * extra read in onCreate: 0 registers, any other value resets. The send-code button and the submit
 * button validate input, then start asyncTask with a start type (1 sends the SMS, 2 registers, 3
 * resets). The shared onMutual callbacks switch on that same number to build the request in inPut
 * and to react in operationWin. A sent code starts a countdown on the button and focuses the code
 * field. A finished register or reset shows a toast and closes the screen.
 */
package com.talvitec.driver.logistics.module.login;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CountDownTimerUtils;
import com.talvitec.driver.logistics.utils.UtilIntent;
import com.talvitec.driver.logistics.view.ClearEditText;
import com.talvitec.driver.logistics.view.ClearWithSpaceEditText;
import com.talvitec.driver.logistics.view.LoadingDialog;

public class ForgetActivity extends BaseActivity {
    private ClearEditText pwdset_code;
    private ClearEditText pwdset_pwd;
    private ImageView login_pwd_show;
    private ClearWithSpaceEditText pwdset_phone;
    private TextView pwdset_btn;
    private CheckBox pwdset_check;
    /**
     * Mode from the launching intent: 0 registers, any other value resets the password;
     * LoginActivity sends 1 for reset and 0 for register.
     */
    private int type;
    private TextView pwdset_text;
    private TextView pwdset_title;
    private TextView pwdset_content;
    private LoadingDialog loadingDialog;
    /**
     * Visibility flag for the eye icon: 1 while the password is masked (the starting state), 0
     * while it is shown as plain text.
     */
    private int status = 1;
    /**
     * Each callback switches on the start type given to asyncTask.startThread in init, so the
     * numbers 1, 2 and 3 used there must match the cases here.
     */
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Any dialog left from an earlier request is dismissed before a new one is made, so
            // loadingDialog only refers to the latest.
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
            Message message = null;
            // Fields are read when the request is built, with spaces stripped from the phone
            // number by getNoSpaceText; a start type with no case leaves message null.
            switch (asyncTask.getStartType()) {
                case 1: //发送验证码
                    message = new ClientHttpPost().sendSMS(activity, pwdset_phone.getNoSpaceText());
                    break;
                case 2: //注册
                    message = new ClientHttpPost().regiest(activity, pwdset_phone.getNoSpaceText(), pwdset_pwd.getText().toString(), pwdset_code.getText().toString());
                    break;
                case 3: //重置密码
                    message = new ClientHttpPost().forgetPwd(activity, pwdset_phone.getNoSpaceText(), pwdset_pwd.getText().toString(), pwdset_pwd.getText().toString(), pwdset_code.getText().toString());
                    break;

            }
            return message;
        }

        @Override
        public void operationWin(Message message) {
            switch (asyncTask.getStartType()) {
                case 1: //发送验证码
                    // Counts down on the send button for 60000 ms in 1000 ms steps, which is 60
                    // one-second ticks.
                    new CountDownTimerUtils(pwdset_btn, 60000, 1000).start();
                    //设置能编辑状态
                    pwdset_code.setFocusable(true);
                    // The code field becomes focusable and takes focus, and the soft keyboard is
                    // then requested, so the received code can be typed at once.
                    pwdset_code.setFocusableInTouchMode(true);
                    pwdset_code.requestFocus();
                    //弹出软键盘
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    break;
                case 2: //注册
                    UtilToast.show(activity, "注册成功");
                    // finish() drops this screen from the back stack, so the user lands on the
                    // screen that launched it.
                    finish();
                    break;
                case 3: //重置密码
                    UtilToast.show(activity, "重置密码成功");
                    finish();
                    break;
            }

        }

        @Override
        public void serviceExceptionError(Message message) {
            // Shows the server error text carried in message.obj; concatenating with "" gives the
            // text "null" instead of throwing when obj is null.
            UtilToast.show(activity, message.obj + "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Must be read before init, which uses it to pick the labels; a missing extra defaults to
        // 0, the register mode.
        type = getIntent().getIntExtra("type", 0);
        setThemeBarWhite(1001, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {
        pwdset_phone = (ClearWithSpaceEditText) findViewById(R.id.pwdset_phone);
        pwdset_code = (ClearEditText) findViewById(R.id.pwdset_code);
        pwdset_pwd = (ClearEditText) findViewById(R.id.pwdset_pwd);
        pwdset_text = (TextView) findViewById(R.id.pwdset_text);
        pwdset_title = (TextView) findViewById(R.id.pwdset_title);
        pwdset_content = (TextView) findViewById(R.id.pwdset_content);
        pwdset_check = (CheckBox) findViewById(R.id.pwdset_check);
        pwdset_btn = (TextView) findViewById(R.id.pwdset_btn);
        login_pwd_show = (ImageView) findViewById(R.id.login_pwd_show);
        // The agreement row is shown only in register mode.
        if (type == 0) {
            pwdset_text.setText("注册");
            pwdset_title.setText("注册成为司机");
            pwdset_content.setText("现在就去拉货赚钱吧");
            findViewById(R.id.pwdset_check_line).setVisibility(View.VISIBLE);
        } else {
            pwdset_text.setText("重置密码");
            pwdset_title.setText("忘记密码");
            pwdset_content.setText("可设置成您输入的新密码");
            findViewById(R.id.pwdset_check_line).setVisibility(View.GONE);
        }
        pwdset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request (start type 1) starts only when the phone field passes
                // checkTextRight.
                if (pwdset_phone.checkTextRight(activity)) {
                    asyncTask.startThread(1, onMutual);
                }
            }
        });
        findViewById(R.id.log_fot_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: a code under 6 characters
                // (e.g. 5 digits), then an empty password, then an unticked agreement box. Only
                // when all pass does the mode pick start type 2 or 3.
                if (pwdset_phone.checkTextRight(activity)) {
                    if (pwdset_code.getText().length() < 6) {
                        UtilToast.show(activity, "请输入正确的验证码");
                    } else if (pwdset_pwd.getText().length() <= 0) {
                        UtilToast.show(activity, "请设置密码");
                    } else if (!pwdset_check.isChecked()) {
                        UtilToast.show(activity, "请阅读并同意示例物流服务协议");
                    } else {
                        if (type == 0) {
                            asyncTask.startThread(2, onMutual);
                        } else {
                            asyncTask.startThread(3, onMutual);
                        }
                    }
                }

            }
        });
        pwdset_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye icon is hidden while the password field is empty and shown once it holds
                // at least one character.
                if (s.length() <= 0) {
                    ForgetActivity.this.findViewById(R.id.login_pwd_show).setVisibility(View.GONE);
                } else {
                    ForgetActivity.this.findViewById(R.id.login_pwd_show).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        login_pwd_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the transformation method switches between plain and dotted display.
                // setSelection then moves the cursor to the end of the text, and it is skipped for
                // an empty field.
                if (status == 1) {
                    pwdset_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置为可见
                    login_pwd_show.setImageResource(R.mipmap.icon_pwd_hide);
                    status = 0;
                    if (pwdset_pwd.getText().length() > 0)
                        pwdset_pwd.setSelection(pwdset_pwd.length());
                } else {
                    status = 1;
                    login_pwd_show.setImageResource(R.mipmap.icon_pwd_show);
                    pwdset_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置为不可见
                    if (pwdset_pwd.getText().length() > 0)
                        pwdset_pwd.setSelection(pwdset_pwd.length());
                }
            }
        });
        findViewById(R.id.regiest_html).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service agreement page through UtilIntent.intWeb with its title.
                new UtilIntent().intWeb(activity, "服务协议", "http://driver.example/h5/service_agreement.html");
            }
        });

    }
}
