/*
 * Wallet screen that shows three amounts read from `ShareDate` under "money", "rewardMoney" and
 * "orderMoney". Nothing here fetches them from the network. A details button opens
 * `BagsListActivity`, and the withdraw button only opens a notice dialog.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.view.DialogDefalt;

public class BagsActivity extends BaseActivity {
    private TextView bags_account_price;
    private TextView bags_tips_price;
    private TextView bags_order_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bags);
        setThemeBar(1001, "我的钱包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {
        bags_account_price = (TextView) findViewById(R.id.bags_account_price);
        bags_tips_price = (TextView) findViewById(R.id.bags_tips_price);
        bags_order_price = (TextView) findViewById(R.id.bags_order_price);
        // Each amount defaults to an empty string, so a key that was never stored shows a blank
        // field.
        bags_account_price.setText(ShareDate.getShare(activity, "money", ""));
        bags_tips_price.setText(ShareDate.getShare(activity, "rewardMoney", ""));
        bags_order_price.setText(ShareDate.getShare(activity, "orderMoney", ""));
        findViewById(R.id.bags_details_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, BagsListActivity.class));
            }
        });
        findViewById(R.id.bags_get_price_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is passed, so the dialog carries the message without any
                // follow-up action wired to it.
                new DialogDefalt(activity,"亲爱的，满20元就可以提现哦",null);
            }
        });
    }


}
