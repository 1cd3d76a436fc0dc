/*
 * Driver sign-in screen with two modes switched by one link: phone plus password (type 0) or phone
 * plus SMS code (type 1). The get-code and login buttons validate the fields, then start asyncTask
 * with start type 1 or 2. The shared onMutual callbacks branch on that number to send the request
 * and handle the result. A successful login sets the phone number as the JPush alias, opens
 * W02_MainActivity and closes this screen. Other links open ForgetActivity in reset or register
 * mode, web pages or a phone call, and two quick back presses exit.
 */
package com.talvitec.driver.logistics.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.portal.common.network.OnMutual;
import com.portal.common.util.ImageUtil;
import com.portal.common.util.UtilToast;
import com.portal.common.view.WImageView;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.baseactivity.W02_MainActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.service.ClientController;
import com.talvitec.driver.logistics.utils.CountDownTimerUtils;
import com.talvitec.driver.logistics.utils.UtilIntent;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.view.ClearEditText;
import com.talvitec.driver.logistics.view.ClearWithSpaceEditText;
import com.talvitec.driver.logistics.view.LoadingDialog;

public class LoginActivity extends BaseActivity {
    private WImageView login_head;
    private SimpleDraweeView login_gif;
    private ClearWithSpaceEditText login_phone;
    private ClearEditText login_pwd;
    private ClearEditText login_sms;
    private TextView login_code_btn;
    private TextView login_by_sms;
    /**
     * Login mode: 0 for password, 1 for SMS code. It decides which input row is visible and which
     * check the login button applies.
     */
    private int type = 0;
    private LoadingDialog loadingDialog;
    /**
     * Time of the last back press that showed the exit hint; it is 0 until then, so the first
     * press always shows the hint.
     */
    private long mExitTime;
    private ImageView login_pwd_show;
    /**
     * 1 while the password is masked, 0 while it is shown as plain text.
     */
    private int status = 1;
    /**
     * Each callback switches on the start type given to asyncTask.startThread in init: 1 sends an
     * SMS code, 2 logs in.
     */
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Any earlier dialog is dismissed before a new one is made, so loadingDialog only
            // refers to the latest.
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
            switch (asyncTask.getStartType()) {
                case 1:
                    message = new ClientHttpPost().sendSMS(activity, login_phone.getNoSpaceText());
                    break;
                case 2:
                    // Both password and code are sent in either mode. Switching modes clears both
                    // fields, so the one the mode does not use is empty.
                    message = new ClientHttpPost().login(activity, login_phone.getNoSpaceText(), login_pwd.getText().toString(), login_sms.getText().toString());
                    break;

            }
            return message;
        }

        @Override
        public void operationWin(Message message) {
            switch (asyncTask.getStartType()) {
                case 1: //发送验证码
                    // Counts down on the get-code button for 60000 ms in 1000 ms steps, 60 ticks
                    // in all.
                    new CountDownTimerUtils(login_code_btn, 60000, 1000).start();
                    //设置能编辑状态
                    login_sms.setFocusable(true);
                    login_sms.setFocusableInTouchMode(true);
                    // The code field is made focusable and focused, and the soft keyboard is then
                    // requested, so the code can be typed at once.
                    login_sms.requestFocus();
                    //弹出软键盘
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    break;
                case 2:
                    UtilToast.show(activity, "登录成功");
                    // The JPush alias is the phone number without spaces, sent with a fixed
                    // sequence number.
                    JPushInterface.setAlias(activity, 10350, login_phone.getNoSpaceText());
                    startActivity(new Intent(activity, W02_MainActivity.class));
                    // finish() takes the login screen off the back stack, so back from the main
                    // screen does not return here.
                    finish();
                    break;

            }

        }

        @Override
        public void serviceExceptionError(Message message) {
            // Shows the server error text in message.obj; concatenating with "" yields "null"
            // rather than an exception when obj is null.
            UtilToast.show(activity, message.obj + "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the layout flags let content draw behind the status bar, which is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_login);
        init();
    }

    //初始化
    private void init() {
        login_pwd_show = (ImageView) findViewById(R.id.login_pwd_show);
        login_head = (WImageView) findViewById(R.id.login_head);
        ImageUtil.drawImageFromUri("res://com.talvitec.driver.logistics/" + R.drawable.img_login_logo, login_head);
        login_phone = (ClearWithSpaceEditText) findViewById(R.id.login_phone);
        login_pwd = (ClearEditText) findViewById(R.id.login_pwd);
        login_sms = (ClearEditText) findViewById(R.id.login_sms);
        login_code_btn = (TextView) findViewById(R.id.login_code_btn);
        login_by_sms = (TextView) findViewById(R.id.login_by_sms);
        login_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request (start type 1) starts only when the phone field passes
                // checkTextRight.
                if (login_phone.checkTextRight(activity)) {
                    asyncTask.startThread(1, onMutual);
                }
            }
        });
        login_by_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each switch clears both fields and hides the row for the other mode. The
                // forgot-password link is visible only in password mode.
                if (type == 0) {
                    type = 1;
                    login_by_sms.setText("账号密码登录");
                    login_pwd.setText("");
                    login_sms.setText("");
                    findViewById(R.id.login_line_pwd).setVisibility(View.GONE);
                    findViewById(R.id.login_line_sms).setVisibility(View.VISIBLE);
                    findViewById(R.id.log_login_fot).setVisibility(View.GONE);
                } else {
                    type = 0;
                    login_by_sms.setText("验证码登录");
                    login_pwd.setText("");
                    login_sms.setText("");
                    findViewById(R.id.login_line_pwd).setVisibility(View.VISIBLE);
                    findViewById(R.id.login_line_sms).setVisibility(View.GONE);
                    findViewById(R.id.log_login_fot).setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.log_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (login_phone.checkTextRight(activity)) {
                    // The check depends on the mode. In password mode a blank or whitespace-only
                    // password is rejected; in SMS mode a code under 6 characters (e.g. 5 digits)
                    // is rejected. Otherwise start type 2 runs.
                    if (login_pwd.getText().toString().trim().equals("") && type == 0) {
                        UtilToast.show(activity, "请输入密码");
                    } else if (login_sms.getText().length() < 6 && type == 1) {
                        UtilToast.show(activity, "请输入正确的验证码");
                    } else {
                        asyncTask.startThread(2, onMutual);
                    }
                }
            }
        });
        findViewById(R.id.log_login_fot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent front = new Intent(activity, ForgetActivity.class);
                // Extra type 1 opens ForgetActivity in password reset mode; the register link
                // below passes 0 for register mode.
                front.putExtra("type", 1);
                startActivity(front);
            }
        });
        findViewById(R.id.log_login_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent front = new Intent(activity, ForgetActivity.class);
                front.putExtra("type", 0);
                startActivity(front);
            }
        });
        login_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye icon is visible only while the password field has text.
                if (s.length() <= 0) {
                    LoginActivity.this.findViewById(R.id.login_pwd_show).setVisibility(View.GONE);
                } else {
                    LoginActivity.this.findViewById(R.id.login_pwd_show).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        login_pwd_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the transformation method switches between plain and masked display.
                // setSelection then puts the cursor at the end of the text, and it is skipped for
                // an empty field.
                if (status == 1) {
                    login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置为可见
                    login_pwd_show.setImageResource(R.mipmap.icon_pwd_hide);
                    status = 0;
                    if (login_pwd.getText().length() > 0)
                        login_pwd.setSelection(login_pwd.length());//设置光标位置在最后
                } else {
                    status = 1;
                    login_pwd_show.setImageResource(R.mipmap.icon_pwd_show);
                    login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置为不可见
                    if (login_pwd.getText().length() > 0)
                        login_pwd.setSelection(login_pwd.length());//设置光标位置在最后
                }
            }
        });

        findViewById(R.id.login_btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the support number to UtilPermission.IntentPhone.
                new UtilPermission().IntentPhone(activity, "10000000000");
            }
        });
        findViewById(R.id.login_btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilIntent().intWeb(activity, "帮助中心", "http://driver.example/h5/helpCenter.html");
            }
        });
        findViewById(R.id.login_btn_spanl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilIntent().intWeb(activity, "服务协议", "http://driver.example/h5/service_agreement.html");
            }
        });

        findViewById(R.id.login_btn_gone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UtilIntent().intWeb(activity, "隐私政策", "http://driver.example/h5/privacy_agreement.html");
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. A press at 10000 ms after one at 8500 ms (1500 ms
        // apart) exits. One at 11000 ms (2500 ms apart) only shows the hint again and restarts the
        // window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            UtilToast.show(activity, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {

            finish();
            ((PotalApplication) activity.getApplication()).deStory();
            ClientController.getController().directExit(activity);

        }
    }
}
