/*
 * Shows a paged, pull-to-refresh list of orders filtered by the baseCode and stateCode fragment
 * arguments, and starts the follow-up screen for each row action. All three request kinds (first
 * load = 1, pull refresh = 2, load more = 3) go through asyncTask with the single onMutual
 * callback. onMutual's inPut builds the request from pageNum, and operationWin reads
 * asyncTask.getStartType() to replace or append rows and to update the footer. pageNum, count and
 * loadOne are shared between the scroll listener, the refresh handler and operationWin. Any screen
 * started for a result that returns RESULT_OK reloads page 1 through setDataFresh.
 */
package com.talvitec.driver.logistics.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.portal.common.PtrClassicFrameLayout;
import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseFragment;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.module.goods.OrderArrivalActivity;
import com.talvitec.driver.logistics.module.goods.OrderDepositActivity;
import com.talvitec.driver.logistics.module.goods.OrderTakeDeliveryActivity;
import com.talvitec.driver.logistics.module.goods.OrderUploadActivity;
import com.talvitec.driver.logistics.module.goods.RegistrationActivity;
import com.talvitec.driver.logistics.module.parsen.CommonActivity;
import com.talvitec.driver.logistics.module.parsen.CommonDetailsActivity;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.UtilOrder;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.utils.UtilString;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.FootView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Order_Fragment extends BaseFragment {


    /**
     * Cached inflated layout; every later view lookup and the success/fail/loading views are bound
     * to this one view.
     */
    private View parentView = null;
    private ListView expand_list;
    private CommonListAdapter adapt;
    private PtrClassicFrameLayout mPtrFrame;
    private FootView footView;
    /**
     * True while the last visible row is within three rows of the list end; updated on every
     * onScroll.
     */
    private boolean isLoad = false;
    /**
     * Guard that lets only one load-more request be pending; reset to true after each successful
     * load.
     */
    private boolean loadOne = true;
    /**
     * Page number that the next request will ask for; set to 1 for a reload and incremented after
     * each successful response.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Total page count derived from the server total in operationWin; 1 until the first non-empty
     * page arrives.
     */
    private int count = 1;
    private List<OrderInfo> orderList;
    /**
     * Filter values sent with every list request; both read once from the fragment arguments in
     * init, defaulting to 0.
     */
    private int baseCode = 0;
    private int stateCode = 0;

    private UtilOrder utilOrder;
    private UtilPopWindown utilPopWindown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only on the first call, so later calls return the same view and whatever init
        // has already attached to it.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.order_fragment, container, false);
        }

        return parentView;
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // init runs the first time the fragment becomes visible (adapt is still null). It creates
        // the adapter, list and footer and starts the first load; later showings keep them, so no
        // second footer is added.
        if (isVisible && adapt == null) {

            init();
        }
    }

    private void init() {

        utilOrder = new UtilOrder(getActivity());
        utilPopWindown = new UtilPopWindown();
        // getArguments() returns null when the fragment was created without a Bundle, and getInt
        // would then throw, so the fragment must be given arguments.
        baseCode = getArguments().getInt("baseCode", 0);
        stateCode = getArguments().getInt("stateCode", 0);
        orderList = new ArrayList<>();

        expand_list = (ListView) parentView.findViewById(R.id.order_listview);
        footView = new FootView(getActivity());

        mPtrFrame = (PtrClassicFrameLayout) parentView.findViewById(R.id.succeedview);

        // The footer is added before setAdapter further down, an order that older ListView
        // versions require for header and footer views.
        expand_list.addFooterView(footView);

        // The adapter holds the same orderList that operationWin fills, and convert binds one
        // OrderInfo to one row, including its click listeners.
        adapt = new CommonListAdapter<OrderInfo>(getActivity(), orderList, R.layout.home_order_item) {
            @Override
            public void convert(ViewHolder holder, final OrderInfo orderInfo, int position, View view) {
                holder.setText(R.id.order_item_order_no, orderInfo.getId());
                holder.setText(R.id.order_item_state_name, orderInfo.getStateName());
                holder.setText(R.id.order_item_start_add, orderInfo.getStartAddr());
                holder.setText(R.id.order_item_end_add, orderInfo.getEndAddr());
                holder.setText(R.id.order_item_goods_kind, orderInfo.getGoodsName());
                holder.setText(R.id.order_item_goods_num, orderInfo.getGoodsNum() + "件");
                holder.setText(R.id.order_item_goods_ton, "约" + orderInfo.getGoodsTon() + "吨");
                holder.setText(R.id.order_item_goods_volume, "约" + orderInfo.getOutVolume() + "方");
                // Only the displayed numbers are masked; the two call listeners below dial the
                // unmasked getShipperMobile and getReceiverMobile values.
                holder.setText(R.id.order_item_ship_phone, PublicUtil.setPhoneHide(orderInfo.getShipperMobile()));
                holder.setText(R.id.order_item_receiver_phone, PublicUtil.setPhoneHide(orderInfo.getReceiverMobile()));
                // When takesStart is set, the label reads day, a space, start, " - ", end and then
                // " 装货", for example "<day> 08:00 - 12:00 装货". Otherwise it is just the formatted
                // day followed by " 装货".
                String time = UtilsTime.formatTimeDay(orderInfo.getTakesDay()) + (PublicUtil.isNotNull(orderInfo.getTakesStart()) ? " " + orderInfo.getTakesStart() + " - " + orderInfo.getTakesOver() : "") + " 装货";
                holder.setText(R.id.order_item_goods_time, time);


                // The money marker is shown only when stateSpell equals 1.
                if (orderInfo.getStateSpell() == 1) {
                    holder.setVisible(R.id.order_item_is_money, true);
                } else {
                    holder.setVisible(R.id.order_item_is_money, false);
                }

                // isNeedSign == 1 overrides the state switch: only the redeposit button stays
                // visible, whatever the state code.
                if (orderInfo.getIsNeedSign() == 1) {
                    holder.setVisible(R.id.order_item_btn_redeposit, true);
                    holder.setVisible(R.id.order_item_btn_back, false);//撤销
                    holder.setVisible(R.id.order_item_btn_note, false);//到货登记
                    holder.setVisible(R.id.order_item_btn_upload, false);//上传回单
                    holder.setVisible(R.id.order_item_btn_recevice, false);
                    holder.setVisible(R.id.order_item_btn_have_upload, false);//查看回单
                    holder.setVisible(R.id.order_item_btn_pick, false);//提货
                    holder.setVisible(R.id.order_item_btn_common, false);//评论
                    holder.setVisible(R.id.order_item_btn_common_have, false);//已评论
                    holder.setVisible(R.id.order_item_btn_deposit, false);//交押金
                } else {
                    holder.setVisible(R.id.order_item_btn_redeposit, false);
                    // Each listed case sets every action button's visibility itself. Code 10 and
                    // any code not listed change no button.
                    switch (orderInfo.getStateCode()) {
                        case 10:
                            break;
                        case 105:
                        // States 105 and 300 are both labelled as awaiting pickup. When isOrder is
                        // 0, the label shows the payment status and the deposit button replaces
                        // the pick button.
                        case 300://待提货
                            holder.setText(R.id.order_item_state_name, "待提货");
                            holder.setVisible(R.id.order_item_btn_back, false);
                            holder.setVisible(R.id.order_item_btn_note, false);
                            holder.setVisible(R.id.order_item_btn_upload, false);
                            holder.setVisible(R.id.order_item_btn_recevice, false);
                            holder.setVisible(R.id.order_item_btn_have_upload, false);
                            holder.setVisible(R.id.order_item_btn_common, false);
                            holder.setVisible(R.id.order_item_btn_common_have, false);
                            if (orderInfo.getIsOrder() == 0) {
                                holder.setText(R.id.order_item_state_name, UtilString.payStatus(orderInfo.getPayStatus()));
                                holder.setVisible(R.id.order_item_btn_pick, false);//提货
                                holder.setVisible(R.id.order_item_btn_deposit, true);//交押金
                            } else {
                                holder.setText(R.id.order_item_state_name, "待提货");
                                holder.setVisible(R.id.order_item_btn_pick, true);//提货
                                holder.setVisible(R.id.order_item_btn_deposit, false);//交押金
                            }
                            break;
                        case 400:
                            holder.setVisible(R.id.order_item_btn_back, true);
                            holder.setVisible(R.id.order_item_btn_note, true);
                            holder.setVisible(R.id.order_item_btn_upload, false);
                            holder.setVisible(R.id.order_item_btn_recevice, true);
                            holder.setVisible(R.id.order_item_btn_have_upload, false);
                            holder.setVisible(R.id.order_item_btn_pick, false);
                            holder.setVisible(R.id.order_item_btn_common, false);
                            holder.setVisible(R.id.order_item_btn_common_have, false);
                            holder.setVisible(R.id.order_item_btn_deposit, false);
                            break;
                        case 500:
                            holder.setVisible(R.id.order_item_btn_back, false);
                            holder.setVisible(R.id.order_item_btn_note, false);
                            holder.setVisible(R.id.order_item_btn_upload, true);
                            holder.setVisible(R.id.order_item_btn_recevice, false);
                            holder.setVisible(R.id.order_item_btn_have_upload, false);
                            holder.setVisible(R.id.order_item_btn_pick, false);
                            holder.setVisible(R.id.order_item_btn_common, false);
                            holder.setVisible(R.id.order_item_btn_common_have, false);
                            holder.setVisible(R.id.order_item_btn_deposit, false);
                            // Receipt types "NO" and "ZZ" hide the upload button even in state
                            // 500. equals is called on getReceiptType(), so a null receipt type
                            // throws here.
                            if (orderInfo.getReceiptType().equals("NO") || orderInfo.getReceiptType().equals("ZZ"))
                                holder.setVisible(R.id.order_item_btn_upload, false);
                            break;
                        case 600:
                        case 611:
                            holder.setVisible(R.id.order_item_btn_back, false);
                            holder.setVisible(R.id.order_item_btn_note, false);
                            holder.setVisible(R.id.order_item_btn_upload, false);
                            holder.setVisible(R.id.order_item_btn_recevice, false);
                            holder.setVisible(R.id.order_item_btn_have_upload, true);
                            holder.setVisible(R.id.order_item_btn_pick, false);
                            holder.setVisible(R.id.order_item_btn_common, false);
                            holder.setVisible(R.id.order_item_btn_common_have, false);
                            holder.setVisible(R.id.order_item_btn_deposit, false);
                            // Same receipt-type rule for states 600 and 611, hiding the
                            // view-receipt button instead.
                            if (orderInfo.getReceiptType().equals("NO") || orderInfo.getReceiptType().equals("ZZ"))
                                holder.setVisible(R.id.order_item_btn_have_upload, false);
                            break;
                        case 622:
                            holder.setVisible(R.id.order_item_btn_back, false);
                            holder.setVisible(R.id.order_item_btn_note, false);
                            holder.setVisible(R.id.order_item_btn_upload, false);
                            holder.setVisible(R.id.order_item_btn_recevice, false);
                            holder.setVisible(R.id.order_item_btn_have_upload, false);
                            holder.setVisible(R.id.order_item_btn_pick, false);
                            holder.setVisible(R.id.order_item_btn_common, false);
                            holder.setVisible(R.id.order_item_btn_common_have, false);
                            holder.setVisible(R.id.order_item_btn_deposit, false);
                            break;
                        // In states 700 and 800, isEvaluate picks between the comment button (0)
                        // and the already-commented button (any other value).
                        case 700:
                        case 800:
                            holder.setVisible(R.id.order_item_btn_back, false);
                            holder.setVisible(R.id.order_item_btn_note, false);
                            holder.setVisible(R.id.order_item_btn_upload, false);
                            holder.setVisible(R.id.order_item_btn_recevice, false);
                            holder.setVisible(R.id.order_item_btn_have_upload, false);
                            holder.setVisible(R.id.order_item_btn_pick, false);
                            holder.setVisible(R.id.order_item_btn_deposit, false);
                            if (orderInfo.getIsEvaluate() == 0) {
                                holder.setVisible(R.id.order_item_btn_common, true);
                                holder.setVisible(R.id.order_item_btn_common_have, false);
                            } else {
                                holder.setVisible(R.id.order_item_btn_common, false);
                                holder.setVisible(R.id.order_item_btn_common_have, true);
                            }
                            break;
                    }
                }

                // Both call listeners go through UtilPermission.IntentPhone with the full number
                // taken from this row's orderInfo.
                holder.setOnClickListener(R.id.order_item_call_ship, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UtilPermission utilPermission = new UtilPermission();
                        utilPermission.IntentPhone(getActivity(), orderInfo.getShipperMobile());
                    }
                });
                holder.setOnClickListener(R.id.order_item_receiver_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UtilPermission utilPermission = new UtilPermission();
                        utilPermission.IntentPhone(getActivity(), orderInfo.getReceiverMobile());
                    }
                });
                holder.setOnClickListener(R.id.order_item_btn_pick, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), OrderTakeDeliveryActivity.class);
                        intent.putExtra("businessId", orderInfo.getId());
                        intent.putExtra("torderId", orderInfo.getOrderNum());
                        intent.putExtra("plateNum", orderInfo.getPlateNum());
                        intent.putExtra("vehicleId", orderInfo.getVehicleId());
                        // Request code 20001 is shared by pickup, deposit and arrival.
                        // onActivityResult reloads page 1 when any of them returns RESULT_OK.
                        startActivityForResult(intent, 20001);
                    }
                });
                holder.setOnClickListener(R.id.order_item_btn_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // UtilOrder performs the revocation; its callback reloads the list from
                        // page 1, so the revoked order's new state is shown.
                        utilOrder.revocationGoods(orderInfo.getId(), orderInfo.getOrderNum(), new UtilOrder.OnCallBackListener() {
                            @Override
                            public void onCallBack() {
                                setDataFresh();
                            }
                        });
                    }
                });
                // One listener instance is attached to both the deposit and the redeposit button;
                // both pass the whole OrderInfo as the "orderInfo" extra.
                View.OnClickListener deposit = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), OrderDepositActivity.class);
                        intent.putExtra("orderInfo", orderInfo);
                        startActivityForResult(intent, 20001);
                    }
                };
                holder.setOnClickListener(R.id.order_item_btn_deposit, deposit);
                holder.setOnClickListener(R.id.order_item_btn_redeposit, deposit);
                holder.setOnClickListener(R.id.order_item_btn_recevice, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), OrderArrivalActivity.class);
                        intent.putExtra("businessId", orderInfo.getId());
                        intent.putExtra("torderId", orderInfo.getOrderNum());
                        intent.putExtra("endAddr", orderInfo.getEndAddr());
                        startActivityForResult(intent, 20001);
                    }
                });
                holder.setOnClickListener(R.id.order_item_btn_note, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                        intent.putExtra("businessId", orderInfo.getId());
                        intent.putExtra("torderId", orderInfo.getOrderNum());
                        // Started without a result code, so returning from registration does not
                        // refresh the list.
                        startActivity(intent);

                    }
                });
                holder.setOnClickListener(R.id.order_item_btn_upload, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), OrderUploadActivity.class);
                        intent.putExtra("businessId", orderInfo.getId());
                        intent.putExtra("torderId", orderInfo.getOrderNum());
                        intent.putExtra("plateNum", orderInfo.getPlateNum());
                        // Request code 10001 is also used by the view-receipt and comment buttons,
                        // and it leads to the same refresh.
                        startActivityForResult(intent, 10001);
                    }
                });
                holder.setOnClickListener(R.id.order_item_btn_have_upload, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view-receipt button opens the same upload screen with the same
                        // extras as the upload button.
                        Intent intent = new Intent(getActivity(), OrderUploadActivity.class);
                        intent.putExtra("businessId", orderInfo.getId());
                        intent.putExtra("torderId", orderInfo.getOrderNum());
                        intent.putExtra("plateNum", orderInfo.getPlateNum());
                        startActivityForResult(intent, 10001);

                    }
                });

                holder.setOnClickListener(R.id.order_item_liner, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                        intent.putExtra("orderInfo", orderInfo);
                        // Request code 10002 is for the detail screen; a RESULT_OK from it reloads
                        // page 1 as well.
                        startActivityForResult(intent, 10002);
                    }
                });

                holder.setOnClickListener(R.id.order_item_btn_common_have, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started without a result code, so this screen never triggers a refresh
                        // on return.
                        startActivity(new Intent(getActivity(), CommonActivity.class));
                    }
                });

                holder.setOnClickListener(R.id.order_item_btn_common, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), CommonDetailsActivity.class);
                        intent.putExtra("orderInfo", orderInfo);
                        startActivityForResult(intent, 10001);
                    }
                });
            }
        };

        // Horizontal drags do not start a pull refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting before startThread matters because inPut reads pageNum when the
                // request is built; type 2 then replaces the rows instead of appending.
                pageNum = 1;
                count = 1;
                asyncTask.startThread(2, onMutual);
            }
        });

        expand_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when the list is near the bottom, the scroll has settled,
                // footView.hasMore is set and no load-more is pending. loadOne is cleared here and
                // set again only in operationWin, so it blocks duplicate page requests.
                if (isLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && footView.hasMore && loadOne) {
                    loadOne = false;
                    footView.setLoading();
                    asyncTask.startThread(3, onMutual);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isLoad example: with firstVisibleItem 5, visibleItemCount 6 and totalItemCount
                // 13, 11 > 10 gives true. totalItemCount includes the footer row.
                isLoad = firstVisibleItem + visibleItemCount > totalItemCount - 3;
            }
        });
        expand_list.setAdapter(adapt);
        // Start type 1 is the only one for which showView puts up the full loading view; refresh
        // and load-more leave the list on screen.
        asyncTask.startThread(1, onMutual);
    }

    /**
     * Single callback for every request type; getStartType() tells its methods which kind of
     * request produced the current call.
     */
    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            if (asyncTask.getStartType() == 1) {
                showUploadView(parentView);
            }
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            // The pull header is closed on failure too, or it would stay open.
            mPtrFrame.refreshComplete();
            // msg.obj is joined with "" so a null error object still yields a string, which is
            // shown over the list area.
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true, parentView);
        }

        @Override
        public Message inPut() {
            // The request uses the current pageNum, pageSize and filter codes, so those fields
            // must already hold the wanted values when startThread is called.
            return new ClientHttpPost().orderList(getActivity(), pageNum, pageSize, baseCode, stateCode);
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView(parentView);
            // Types 1 and 2 clear the list and replace it with the new page; type 3 appends the
            // page to the rows already loaded.
            switch (asyncTask.getStartType()) {
                case 1:
                case 2:
                    orderList.clear();
                    // msg.obj is cast to a Collection of OrderInfo without a check, so inPut's
                    // result must carry that type on success.
                    orderList.addAll((Collection<OrderInfo>) msg.obj);
                    if (orderList.size() > 0)
                        count = orderList.get(0).getTotal() % pageSize == 0 ? orderList.get(0).getTotal() / pageSize : orderList.get(0).getTotal() / pageSize + 1;
                    break;
                case 3:
                    orderList.addAll((Collection<OrderInfo>) msg.obj);
                    break;
            }
            // A non-empty list is handed to the adapter. An empty one shows the "no orders of this
            // type" view instead, and the adapter is not updated.
            if (orderList.size() > 0) {
                adapt.setDatas(orderList);
            } else {
                showFailView(R.mipmap.img_error, "暂时还没有此类运单", parentView);
            }
            // pageNum advances after every success, including an empty one, so it always names the
            // next page.
            pageNum++;
            // Footer state: one page shows the only-one state. Otherwise it shows the last state
            // once pageNum passes count, or the loading state while pages remain. With count 3,
            // after page 1 pageNum is 2 (loading); after page 3 it is 4 (last).
            if (count <= 1) {
                footView.setOnlyOne();
            } else {
                if (pageNum > count)
                    footView.setLast();
                else
                    footView.setLoading();
            }
            // Re-enables load-more for the next scroll to the bottom and closes the pull header if
            // a refresh started this load.
            loadOne = true;
            mPtrFrame.refreshComplete();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, and all three request codes do the same reload; other codes
        // and results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {//操作
                setDataFresh();
            } else if (requestCode == 10002) {//详情
                setDataFresh();
            } else if (requestCode == 20001) {//操作
                setDataFresh();
            }
        }
    }

    /**
     * Reload entry point used by row actions and returning screens. It resets paging to page 1
     * with one page, and runs as start type 2 so the rows are replaced without the full loading
     * view.
     */
    public void setDataFresh() {
        pageNum = 1;
        count = 1;
        asyncTask.startThread(2, onMutual);
    }
}
