/*
 * Shows whether four profile items are complete and opens a screen for an item when its row is
 * tapped. Each status comes from ShareDate flags and ints. initData rereads them in onResume, so
 * the labels also update when the user comes back from a screen started here.
 */
package com.talvitec.driver.logistics.module.parsen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UtilCheck;

/**
 * 完善资料
 */
public class InfoActivity extends BaseActivity {

    private TextView info_real_text;
    private TextView info_jsz_text;
    private TextView info_car_text;
    private TextView info_payer_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setThemeBar(1001, "完善资料", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {
        info_real_text = (TextView) findViewById(R.id.info_real_text);
        info_jsz_text = (TextView) findViewById(R.id.info_jsz_text);
        info_car_text = (TextView) findViewById(R.id.info_car_text);
        info_payer_text = (TextView) findViewById(R.id.info_payer_text);
        // The real-name row opens AusoActivity only while the "realName" flag is false; when the
        // flag is set, a tap does nothing.
        findViewById(R.id.info_real_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShareDate.getShareBoolean(activity,"realName")) { // 没有认证
                    startActivity(new Intent(activity, AusoActivity.class));
                }
            }
        });
        findViewById(R.id.info_jsz_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UtilCheck.checkAuth decides whether to continue, and AusoLicenseActivity opens
                // only from its onSingleTouch callback.
                new UtilCheck().checkAuth(activity, new UtilCheck.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        startActivity(new Intent(activity, AusoLicenseActivity.class));
                    }
                });
            }
        });
        findViewById(R.id.info_car_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the "vehicle" flag the tap goes through UtilCheck.checkCar before
                // ModifyCarActivity opens; with the flag set, CarActivity opens directly.
                if (!ShareDate.getShareBoolean(activity, "vehicle")) { // 没有绑定车辆
                    new UtilCheck().checkCar(activity, new UtilCheck.OnSingleTouchListener() {
                        @Override
                        public void onSingleTouch() {
                            startActivity(new Intent(activity, ModifyCarActivity.class));
                        }
                    });
                } else { // 绑定车辆
                    startActivity(new Intent(activity, CarActivity.class));
                }
            }
        });
        findViewById(R.id.info_payer_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShareDate.getShareBoolean(activity, "payee")) {
                    startActivity(new Intent(activity, PricePersonActivity.class));
                } else {
                    startActivity(new Intent(activity, PricePersonActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here instead of in onCreate makes flags changed by the started screens show
        // when this screen is visible again.
        initData();
    }

    private void initData() {
        if (ShareDate.getShareBoolean(activity,"realName")) { // true 已认证
            info_real_text.setText("已认证");
            info_real_text.setTextColor(getResources().getColor(R.color.text_black));
        } else {//false
            info_real_text.setText("待认证");
            info_real_text.setTextColor(getResources().getColor(R.color.text_red));
        }

        // Both auth states default to 0 when the key is missing, and PublicUtil.ausoState turns
        // the number into the label text.
        info_jsz_text.setText(PublicUtil.ausoState(ShareDate.getShareInt(activity, "driverAuthState",0)));
        info_car_text.setText(PublicUtil.ausoState(ShareDate.getShareInt(activity, "carAuthState",0)));

        // Only a state of 1 sets the color; any other state keeps the color the view already has.
        if (ShareDate.getShareInt(activity, "driverAuthState",0) == 1) {
            info_jsz_text.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (ShareDate.getShareInt(activity,"carAuthState",0) == 1) {
            info_car_text.setTextColor(getResources().getColor(R.color.text_black));
        }

        // The payee label and its color depend only on the "payee" flag, with red shown while the
        // flag is false.
        if (ShareDate.getShareBoolean(activity,"payee")) {
            info_payer_text.setText("已完善");
            info_payer_text.setTextColor(getResources().getColor(R.color.text_black));
        } else {//false
            info_payer_text.setText("待完善");
            info_payer_text.setTextColor(getResources().getColor(R.color.text_red));
        }
    }
}
