/*
 * Shows the activity_price_other layout under a themed title bar whose back action finishes the
 * activity.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.os.Bundle;
import android.view.View;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;

public class PriceOtherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_other);
        setThemeBar(1001, "设置非本人收款人", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    /**
     * Called from onCreate after setContentView, so any view lookups placed here will find the
     * inflated layout.
     */
    private void init() {

    }
}
