/*
 * Shows one waybill, passed in as a serialized OrderInfo extra, with four tabs that swap fragments
 * in R.id.content_layout and a row of action buttons whose visibility follows the order's sign
 * flag and state code. onCreate reads the OrderInfo and binds the tab views. It shows the first
 * tab through initTab, then wires the tab clicks to addOrShowFragment and changeBottonView, which
 * share currentFragment and the tab label and indicator views. Most action buttons open another
 * screen for a result. When that screen returns RESULT_OK with request code 10001 or 20001, this
 * screen passes RESULT_OK to its caller and closes.
 */
package com.talvitec.driver.logistics.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseFragment;
import com.talvitec.driver.logistics.baseactivity.BaseFragmentActivity;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.module.goods.OrderArrivalActivity;
import com.talvitec.driver.logistics.module.goods.OrderDepositActivity;
import com.talvitec.driver.logistics.module.goods.OrderTakeDeliveryActivity;
import com.talvitec.driver.logistics.module.goods.OrderUploadActivity;
import com.talvitec.driver.logistics.module.goods.RegistrationActivity;
import com.talvitec.driver.logistics.module.parsen.CommonActivity;
import com.talvitec.driver.logistics.module.parsen.CommonDetailsActivity;
import com.talvitec.driver.logistics.utils.UtilOrder;
import com.talvitec.driver.logistics.utils.UtilPopWindown;

/**
 * 运单详情
 */
public class OrderDetailsActivity extends BaseFragmentActivity {
    /**
     * A single row of two colour resources: changeBottonView gives index 0 to the selected tab's
     * label and index 1 to every other label.
     */
    int[][] color = {{R.color.app_bg, R.color.text_slide_grey}};

    /**
     * Tab labels bound in initUI; the suffixes 01 to 04 match positions 0 to 3 in
     * changeBottonView.
     */
    private TextView order_text_01, order_text_02, order_text_03, order_text_04;
    /**
     * Indicator under each tab; after changeBottonView runs with a valid position, exactly one is
     * VISIBLE and the rest are GONE.
     */
    private View order_view_01, order_view_02, order_view_03, order_view_04;
    /**
     * Each tab fragment is created the first time its tab is needed and kept in its field, so
     * later taps reuse the same instance instead of building a new one.
     */
    private OrderDetails_order_Fragment orderFragment; //运单信息
    private OrderDetails_goods_Fragment goodsFragment; //货物信息
    private OrderDetails_map_Fragment mapFragment;
    private OrderDetails_payer_Fragment payerFragment;
    /**
     * Fragment now shown in content_layout, first set by initTab and then updated by
     * addOrShowFragment, which compares it by identity to skip re-showing the tab already on
     * screen.
     */
    private BaseFragment currentFragment;
    /**
     * Copied from orderInfo in onCreate, businessId from getId() and torderId from getOrderNum(),
     * and handed to the fragments as arguments.
     */
    private String businessId, torderId;
    private OrderInfo orderInfo;
    /**
     * Built with this activity and used in this class only by the revoke button.
     */
    private UtilOrder utilOrder;

    private UtilPopWindown utilPopWindown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initUI, initTab and setClick, because all of them look up
        // views by id.
        setContentView(R.layout.order_details_activity);

        // The back action only finishes and sets no result, so the caller receives the default
        // cancelled result.
        setThemeBar(1001, "运单详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleLine(true);

        // The launching Intent must carry "orderInfo", since its getters are called right away
        // with no null check.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        businessId = orderInfo.getId();
        torderId = orderInfo.getOrderNum();

        utilOrder = new UtilOrder(activity);
        utilPopWindown = new UtilPopWindown();

        // initUI must run before initTab, because initTab calls changeBottonView(0), which writes
        // to the views that initUI binds.
        initUI();
        initTab();

        // Tab 0 gets businessId and custId, the same arguments initTab gives it, so both paths set
        // up the fragment the same way.
        findViewById(R.id.order_bottom_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderFragment == null) {
                    orderFragment = new OrderDetails_order_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("businessId", businessId);
                    bundle.putLong("custId", orderInfo.getCustId());
                    orderFragment.setArguments(bundle);
                }

                // Each click starts a fresh transaction, because addOrShowFragment commits the one
                // it receives and a committed transaction cannot be reused.
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), orderFragment);
                changeBottonView(0);
            }
        });

        // The goods tab needs only businessId.
        findViewById(R.id.order_bottom_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsFragment == null) {
                    goodsFragment = new OrderDetails_goods_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("businessId", businessId);
                    goodsFragment.setArguments(bundle);
                }

                addOrShowFragment(getSupportFragmentManager().beginTransaction(), goodsFragment);
                changeBottonView(1);
            }
        });

        // Unlike the other tabs, the map tab receives the display number torderId, not businessId.
        findViewById(R.id.order_bottom_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapFragment == null) {
                    mapFragment = new OrderDetails_map_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("torderId", torderId);
                    mapFragment.setArguments(bundle);
                }

                addOrShowFragment(getSupportFragmentManager().beginTransaction(), mapFragment);
                changeBottonView(2);
            }
        });

        // The payer tab gets businessId only, like the goods tab.
        findViewById(R.id.order_bottom_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payerFragment == null) {
                    payerFragment = new OrderDetails_payer_Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("businessId", businessId);
                    payerFragment.setArguments(bundle);

                }

                addOrShowFragment(getSupportFragmentManager().beginTransaction(), payerFragment);
                changeBottonView(3);
            }
        });

        // Runs last, once orderInfo is set, so the action buttons can be fitted to this order.
        setClick();
    }

    /**
     * Sets which action buttons are visible from orderInfo, then attaches a listener to each
     * button. When isNeedSign is 1, only the redeposit button is shown and the state code is not
     * read. Otherwise redeposit is hidden and the state code picks the rest. A state code missing
     * from the switch changes nothing more, so those buttons keep their layout visibility.
     * Listeners are attached to every button whatever its visibility.
     */
    private void setClick() {

        if (orderInfo.getIsNeedSign() == 1) {
            findViewById(R.id.order_item_btn_redeposit).setVisibility(View.VISIBLE);//重新回单

            findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);//撤销运单
            findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);//登记
            findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
            findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);//确认到货
            findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
            findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);//我要接
            findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);//评价(评价后变成已评价查看)
            findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);//已评价查看
            findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);//提交回单信息
        } else {
            findViewById(R.id.order_item_btn_redeposit).setVisibility(View.GONE);//重新回单

            // Worked example: state 400 leaves back, note and recevice visible; state 700 with
            // isEvaluate 0 leaves only common visible among the buttons set there.
            int stateCode = orderInfo.getStateCode();
            switch (stateCode) {
                // Codes 105 and 300 share one branch that hides every button except one, deposit
                // or pick: isOrder 0 gives deposit, and any other value gives pick.
                case 105:
                case 300:
                    findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                    if (orderInfo.getIsOrder() == 0) {
                        findViewById(R.id.order_item_btn_deposit).setVisibility(View.VISIBLE);
                        findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                        findViewById(R.id.order_item_btn_pick).setVisibility(View.VISIBLE);
                    }
                    break;
                // State 400 is the only branch that shows back, note and recevice together; every
                // other button it touches is hidden.
                case 400:
                    findViewById(R.id.order_item_btn_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_item_btn_note).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_recevice).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);

                    findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                    break;
                // Upload is first made VISIBLE, then hidden again when the receipt type equals
                // "NO" or "ZZ". So for state 500 with receipt type "NO" no button set here stays
                // visible. The receipt type must be non-null, because equals is called on it.
                // common_have is not set in this branch and keeps its earlier visibility.
                case 500:
                    findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_upload).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                    if (orderInfo.getReceiptType().equals("NO") || orderInfo.getReceiptType().equals("ZZ")) {
                        findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                    }
                    break;
                // Codes 600 and 611 follow the same pattern as 500 but with have_upload: it is
                // shown unless the receipt type is "NO" or "ZZ". common_have is again left
                // unchanged.
                case 600:
                case 611:
                    findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_have_upload).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);

                    findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                    if (orderInfo.getReceiptType().equals("NO") || orderInfo.getReceiptType().equals("ZZ")) {
                        findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                    }
                    break;
                // State 622 hides every button this method controls.
                case 622:
                    findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);

                    findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);
                    break;
                // Codes 700 and 800 show exactly one of the two evaluation buttons: common when
                // isEvaluate is 0, and common_have for any other value.
                case 700:
                case 800:
                    findViewById(R.id.order_item_btn_back).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_note).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_recevice).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_pick).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_have_upload).setVisibility(View.GONE);
                    findViewById(R.id.order_item_btn_deposit).setVisibility(View.GONE);

                    if (orderInfo.getIsEvaluate() == 0) {
                        findViewById(R.id.order_item_btn_common).setVisibility(View.VISIBLE);
                        findViewById(R.id.order_item_btn_common_have).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.order_item_btn_common).setVisibility(View.GONE);
                        findViewById(R.id.order_item_btn_common_have).setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }

        //我要接
        findViewById(R.id.order_item_btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the internal id and the display number, plus plate and vehicle id.
                // Request code 20001 means a RESULT_OK return also closes this screen.
                Intent intent = new Intent(activity, OrderTakeDeliveryActivity.class);//确认提货
                intent.putExtra("businessId", orderInfo.getId());//运单唯一ID
                intent.putExtra("torderId", orderInfo.getOrderNum());//运单显示编号
                intent.putExtra("plateNum", orderInfo.getPlateNum());
                intent.putExtra("vehicleId", orderInfo.getVehicleId());
                startActivityForResult(intent, 20001);
            }
        });

        //撤销运单
        findViewById(R.id.order_item_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //撤销运单
                utilOrder.revocationGoods(orderInfo.getId(), orderInfo.getOrderNum(), new UtilOrder.OnCallBackListener() {
                    @Override
                    public void onCallBack() {
                        // Reached only through the callback given to revocationGoods. It reports
                        // RESULT_OK with an empty Intent and closes this screen directly, without
                        // going through onActivityResult.
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });

        //提交回单
        findViewById(R.id.order_item_btn_deposit).setOnClickListener(new View.OnClickListener() {
            @Override//回签提交
            public void onClick(View v) {
                // Passes the whole OrderInfo as a Serializable extra and uses 20001, the same
                // request code as the pick button.
                Intent intent = new Intent(activity, OrderDepositActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                startActivityForResult(intent, 20001);
            }
        });
        //重新回单
        findViewById(R.id.order_item_btn_redeposit).setOnClickListener(new View.OnClickListener() {
            @Override//回签提交
            public void onClick(View v) {
                // Same target and extras as the deposit button; isNeedSign decides which of the
                // two can be visible.
                Intent intent = new Intent(activity, OrderDepositActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                startActivityForResult(intent, 20001);
            }
        });
        //确认到货
        findViewById(R.id.order_item_btn_recevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the two ids, the arrival screen gets the order's end address.
                Intent intent = new Intent(activity, OrderArrivalActivity.class);//确认到货
                intent.putExtra("businessId", orderInfo.getId());
                intent.putExtra("torderId", orderInfo.getOrderNum());
                intent.putExtra("endAddr", orderInfo.getEndAddr());
                startActivityForResult(intent, 20001);
            }
        });
        //登记
        findViewById(R.id.order_item_btn_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RegistrationActivity.class);
                intent.putExtra("businessId", orderInfo.getId());
                intent.putExtra("torderId", orderInfo.getOrderNum());
                // Started with startActivity and not for a result, so returning from registration
                // never closes this screen.
                startActivity(intent);
            }
        });
        // Request code 10001, so a RESULT_OK return closes this screen.
        findViewById(R.id.order_item_btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderUploadActivity.class);
                intent.putExtra("businessId", orderInfo.getId());
                intent.putExtra("torderId", orderInfo.getOrderNum());
                intent.putExtra("plateNum", orderInfo.getPlateNum());
                startActivityForResult(intent, 10001);
            }
        });
        // Launched the same way as the upload button; the two differ only in which state codes
        // make them visible.
        findViewById(R.id.order_item_btn_have_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderUploadActivity.class);
                intent.putExtra("businessId", orderInfo.getId());
                intent.putExtra("torderId", orderInfo.getOrderNum());
                intent.putExtra("plateNum", orderInfo.getPlateNum());
                startActivityForResult(intent, 10001);
            }
        });
        //已评价查看结果
        findViewById(R.id.order_item_btn_common_have).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no extras and expects no result.
                startActivity(new Intent(activity, CommonActivity.class));
            }
        });
        //评价
        findViewById(R.id.order_item_btn_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation screen gets the whole OrderInfo; a RESULT_OK return on 10001
                // closes this screen.
                Intent intent = new Intent(activity, CommonDetailsActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                startActivityForResult(intent, 10001);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 20001) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Binds the four tab labels and indicators that changeBottonView later updates; it must run
     * after setContentView.
     */
    private void initUI() {
        order_text_01 = (TextView) findViewById(R.id.order_text_01);
        order_text_02 = (TextView) findViewById(R.id.order_text_02);
        order_text_03 = (TextView) findViewById(R.id.order_text_03);
        order_view_01 = findViewById(R.id.order_view_01);
        order_view_02 = findViewById(R.id.order_view_02);
        order_view_03 = findViewById(R.id.order_view_03);

        order_text_04 = (TextView) findViewById(R.id.order_text_04);
        order_view_04 = findViewById(R.id.order_view_04);
    }

    /**
     * Highlights tab position 0 to 3 by giving its label color[0][0] and showing its indicator,
     * while the other three labels get color[0][1] and their indicators go GONE. For example,
     * position 2 colours order_text_03 with the first colour and shows only order_view_03. Any
     * other position matches no case and changes nothing.
     */
    private void changeBottonView(int position) {
        switch (position) {
            case 0:
                order_text_01.setTextColor(getResources().getColor(color[0][0]));
                order_text_02.setTextColor(getResources().getColor(color[0][1]));
                order_text_03.setTextColor(getResources().getColor(color[0][1]));
                order_text_04.setTextColor(getResources().getColor(color[0][1]));

                order_view_01.setVisibility(View.VISIBLE);
                order_view_02.setVisibility(View.GONE);
                order_view_03.setVisibility(View.GONE);
                order_view_04.setVisibility(View.GONE);
                break;

            case 1:
                order_text_01.setTextColor(getResources().getColor(color[0][1]));
                order_text_02.setTextColor(getResources().getColor(color[0][0]));
                order_text_03.setTextColor(getResources().getColor(color[0][1]));
                order_text_04.setTextColor(getResources().getColor(color[0][1]));


                order_view_01.setVisibility(View.GONE);
                order_view_02.setVisibility(View.VISIBLE);
                order_view_03.setVisibility(View.GONE);
                order_view_04.setVisibility(View.GONE);
                break;

            case 2:
                order_text_01.setTextColor(getResources().getColor(color[0][1]));
                order_text_02.setTextColor(getResources().getColor(color[0][1]));
                order_text_03.setTextColor(getResources().getColor(color[0][0]));
                order_text_04.setTextColor(getResources().getColor(color[0][1]));

                order_view_01.setVisibility(View.GONE);
                order_view_02.setVisibility(View.GONE);
                order_view_03.setVisibility(View.VISIBLE);
                order_view_04.setVisibility(View.GONE);
                break;

            case 3:
                order_text_01.setTextColor(getResources().getColor(color[0][1]));
                order_text_02.setTextColor(getResources().getColor(color[0][1]));
                order_text_03.setTextColor(getResources().getColor(color[0][1]));
                order_text_04.setTextColor(getResources().getColor(color[0][0]));

                order_view_01.setVisibility(View.GONE);
                order_view_02.setVisibility(View.GONE);
                order_view_03.setVisibility(View.GONE);
                order_view_04.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the first tab's fragment if needed and puts it straight into content_layout with add
     * and not addOrShowFragment, because there is no currentFragment to hide yet.
     */
    private void initTab() {
        if (orderFragment == null) {
            orderFragment = new OrderDetails_order_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("businessId", businessId);
            bundle.putLong("custId", orderInfo.getCustId());
            orderFragment.setArguments(bundle);
        }

        // isAdded guards against adding the fragment twice. On a normal first run it is false, so
        // the fragment is added, recorded as current and tab 0 is highlighted.
        if (!orderFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, orderFragment).commit();
            currentFragment = orderFragment;
            changeBottonView(0);
        }
    }

    /**
     * Needs a non-null currentFragment, since it is hidden in both branches; initTab sets it. When
     * the requested fragment is already current, the method returns early and leaves the
     * transaction uncommitted. Otherwise a fragment is added to content_layout on first use and
     * only shown afterwards, so each one is added once and keeps its state while hidden.
     */
    private void addOrShowFragment(FragmentTransaction transaction, BaseFragment fragment) {
        if (currentFragment == fragment)
            return;

        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.content_layout, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        // Updated after the commit call, so the next tab switch hides this fragment.
        currentFragment = fragment;
    }

}
