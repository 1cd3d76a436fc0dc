/*
 * Transaction details screen that sets its layout and a title bar whose back action finishes it;
 * `init` is empty, so no details are filled in here.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.os.Bundle;
import android.view.View;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;

public class BagsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag_details);
        setThemeBar(1001, "交易详情", new View.OnClickListener() {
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
