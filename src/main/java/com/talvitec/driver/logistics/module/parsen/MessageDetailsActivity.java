/*
 * Sets up the message details screen with its layout and a title bar whose back action finishes
 * the activity. init has an empty body, so nothing else is loaded or shown.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.os.Bundle;
import android.view.View;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;

/**
 * @Description 消息详情
 **/
public class MessageDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        //设置标题栏
        setThemeBar(1001, "消息详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {

    }
}
