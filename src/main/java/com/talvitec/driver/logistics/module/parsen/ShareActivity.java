/*
 * Shows the recommendation-sharing screen with a title bar whose back action closes it; init does
 * nothing, so the screen shows the layout as inflated.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.os.Bundle;
import android.view.View;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;

/**
 * 推荐分享
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setThemeBar(1001, "推荐分享", new View.OnClickListener() {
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
