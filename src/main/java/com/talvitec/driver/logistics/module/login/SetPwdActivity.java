/*
 * Shows the set-password layout under a title bar; both the bar's back action and the finish
 * button just close the screen, and no password is read or sent here.
 */
package com.talvitec.driver.logistics.module.login;

import android.os.Bundle;
import android.view.View;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;

public class SetPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        setThemeBar(1001, "设置密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init(){
        findViewById(R.id.log_set_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
