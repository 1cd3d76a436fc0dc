/*
 * Shows the details of one cargo listing, fetched by the id passed in the launching Intent. init
 * binds the text views and click handlers, then starts the request through asyncTask with the
 * onMutual callback. inPut builds the request, operationWin stores the returned GoodsInfo in the
 * goodsInfo field and fills the views, and serviceExceptionError shows a failure view. The call
 * and map buttons read that same goodsInfo field, which operationWin sets. A separate Handler
 * turns payment result messages into toasts.
 */
package com.talvitec.driver.logistics.module.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseActivity;
import com.talvitec.driver.logistics.entitys.GoodsInfo;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.PayResult;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.view.LoadingDialog;

import java.util.Map;

public class GoodsDetailsActivity extends BaseActivity {
    private TextView goods_details_time;
    private TextView goods_details_start_address;
    private TextView goods_details_end_address;
    private TextView goods_details_name;
    private TextView goods_details_type;
    private TextView goods_details_num;
    private TextView goods_details_volume;
    private TextView goods_details_cateName;
    private TextView goods_details_wh;
    private TextView goods_details_vehicle;
    private TextView goods_details_handling;
    private TextView goods_details_remark;
    private LoadingDialog loadingDialog;
    /**
     * Assigned only in operationWin; the three click listeners read it to get the phone number and
     * coordinates.
     */
    private GoodsInfo goodsInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        setThemeBar(1001, "货源详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleLine(true);
        // Runs after setContentView, because findViewById can only find views once this layout is
        // inflated.
        init();
    }
    private void init() {
        goods_details_time = (TextView) findViewById(R.id.goods_details_time);
        goods_details_start_address = (TextView) findViewById(R.id.goods_details_start_address);
        goods_details_end_address = (TextView) findViewById(R.id.goods_details_end_address);
        goods_details_name = (TextView) findViewById(R.id.goods_details_name);
        goods_details_type = (TextView) findViewById(R.id.goods_details_type);
        goods_details_num = (TextView) findViewById(R.id.goods_details_num);
        goods_details_volume = (TextView) findViewById(R.id.goods_details_volume);
        goods_details_cateName = (TextView) findViewById(R.id.goods_details_cateName);
        goods_details_wh = (TextView) findViewById(R.id.goods_details_wh);
        goods_details_vehicle = (TextView) findViewById(R.id.goods_details_vehicle);
        goods_details_handling = (TextView) findViewById(R.id.goods_details_handling);
        goods_details_remark = (TextView) findViewById(R.id.goods_details_remark);
        findViewById(R.id.goods_details_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the customer phone from the loaded listing to UtilPermission.IntentPhone.
                new UtilPermission().IntentPhone(activity, goodsInfo.getCustomerPhone());
            }
        });
        findViewById(R.id.goods_details_start_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Latitude and longitude must both pass PublicUtil.isNotNull before the map
                // chooser opens with the start city and area; otherwise a toast reports that no
                // coordinates are available.
                if (PublicUtil.isNotNull(goodsInfo.getStartLat())&&PublicUtil.isNotNull(goodsInfo.getStartLon())){
                    new UtilPopWindown().showMapChoice(activity,
                            goodsInfo.getStartLat(), goodsInfo.getStartLon(), goodsInfo.getStartCity(), goodsInfo.getStartArea());
                }else {
                    UtilToast.show(activity, "暂无坐标引导");
                }
            }
        });
        findViewById(R.id.goods_details_end_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the start button, using the end coordinates, city and area.
                if (PublicUtil.isNotNull(goodsInfo.getEndLat())&&PublicUtil.isNotNull(goodsInfo.getEndLon())){
                    new UtilPopWindown().showMapChoice(activity,
                            goodsInfo.getEndLat(), goodsInfo.getEndLon(), goodsInfo.getEndCity(), goodsInfo.getEndArea());
                }else {
                    UtilToast.show(activity, "暂无坐标引导");
                }
            }
        });
        // Started last, after every listener is attached, so the page is fully wired before the
        // request begins.
        asyncTask.startThread(1,onMutual);
    }
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Shows the loading view while the request is pending.
            showUploadView();
        }

        @Override
        public Message inPut() {
            ClientHttpPost clientHttpPost = new ClientHttpPost();
            // Reads the listing id from the Intent extra "id"; if the extra is absent, 1L is sent
            // instead.
            return clientHttpPost.googsDetails(activity, getIntent().getLongExtra("id", 1L));
        }

        @Override
        public void operationWin(Message message) {
            showSucceedView();
            // Assumes a successful message carries a GoodsInfo in obj.
            goodsInfo = (GoodsInfo) message.obj;
            // Shows the loading window as "start 到 end", with each end formatted by
            // UtilsTime.formatTimeDay.
            goods_details_time.setText(UtilsTime.formatTimeDay(goodsInfo.getTimeStrLoading()) + " 到 " + UtilsTime.formatTimeDay(goodsInfo.getTimeEndLoading()));
            goods_details_start_address.setText(goodsInfo.getStartAddress());
            goods_details_end_address.setText(goodsInfo.getEndAddress());
            goods_details_name.setText(goodsInfo.getGoodsName());
            goods_details_type.setText(goodsInfo.getPackType());
            // Wraps the weight in fixed text, so a goodsNum of 12 shows as "约12吨"; the volume line
            // below does the same with "方".
            goods_details_num.setText("约"+goodsInfo.getGoodsNum()+"吨");
            goods_details_volume.setText("约"+goodsInfo.getGoodsVolume()+"方");
            goods_details_cateName.setText(goodsInfo.getCateName());
            // A length of zero or less shows the "any length" text; a length of 13 shows "13米".
            if (goodsInfo.getLens() <= 0){
                goods_details_wh.setText("任意车长");
            }else {
                goods_details_wh.setText(goodsInfo.getLens()+"米");
            }
            goods_details_vehicle.setText(goodsInfo.getVehicleType());
            goods_details_handling.setText(goodsInfo.getHandling());
            // The remark is set only when PublicUtil.isNotNull accepts it, so otherwise the view
            // keeps the layout's text.
            if (PublicUtil.isNotNull(goodsInfo.getRemark())) {
                goods_details_remark.setText(goodsInfo.getRemark());
            }
        }

        @Override
        public void serviceExceptionError(Message message) {
            // The error text is message.obj turned into a string, and onMutual is passed back so
            // the failure view is tied to this same request callback.
            showFailView(R.mipmap.img_error, message.obj+"", onMutual, true);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * activity.
     */
    private Handler alipayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and its obj must be a Map<String, String> for PayResult
            // to read.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                {
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UtilToast.show(activity, "支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        UtilToast.show(activity, "支付中...");
                    } else {
                        UtilToast.show(activity, "支付失败");
                    }
                }
            }
        }
    };
}
