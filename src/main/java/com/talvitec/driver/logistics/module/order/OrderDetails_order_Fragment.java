/*
 * Shows the orders behind one business ID: a header with the ID, the order count and the summed
 * goods count, weight and volume, plus an expandable card for each order. Each time the fragment
 * becomes visible, init looks up the views, builds the list adapter and starts a load with start
 * type 1. The pull-to-refresh header starts the same load with type 2. The OnMutual callback
 * builds the request in inPut from the businessId argument, and operationWin refills the shared
 * orderInfos list, the adapter and the header totals. The start type decides whether the loading
 * view is shown and whether the pull header is closed.
 */
package com.talvitec.driver.logistics.module.order;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.portal.common.PtrClassicFrameLayout;
import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseFragment;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.entitys.PublicOrder;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.UtilIntent;
import com.talvitec.driver.logistics.utils.UtilPermission;
import com.talvitec.driver.logistics.utils.UtilPopWindown;
import com.talvitec.driver.logistics.utils.UtilString;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails_order_Fragment extends BaseFragment {
    /**
     * Header fields are filled in operationWin; they keep their last text when a response holds no
     * orders.
     */
    private TextView order_details_id, order_details_num, order_details_goods_num, order_details_goods_ton, order_details_goods_volue;
    private View parentView = null;
    /**
     * Backing list handed to the adapter in init and refilled in place on each successful load.
     */
    private List<OrderInfo> orderInfos;
    private MyListView order_details_listview;
    private CommonListAdapter adapt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is kept in parentView, so a later onCreateView returns the same tree
        // and the views found in init stay valid.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.orderdetails_order_fragment, container, false);
        }
        return parentView;
    }

    /**
     * Pull-to-refresh container; its handler restarts the load with start type 2, and operationWin
     * or serviceExceptionError closes the header.
     */
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // init runs on every change to visible, so each return to this fragment rebuilds the list,
        // adapter and handlers and fetches the orders again.
        if (isVisible) {
            init();
        }
    }

    private void init() {
        orderInfos = new ArrayList<>();
        mPtrFrame = parentView.findViewById(R.id.succeedview);
        order_details_id = parentView.findViewById(R.id.order_details_id);
        order_details_num = parentView.findViewById(R.id.order_details_num);
        order_details_goods_num = parentView.findViewById(R.id.order_details_goods_num);
        order_details_goods_ton = parentView.findViewById(R.id.order_details_goods_ton);
        order_details_goods_volue = parentView.findViewById(R.id.order_details_goods_volue);
        // Horizontal drags are not taken as pulls, so sideways swipes do not start a refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //实现下拉刷新的逻辑
                asyncTask.startThread(2, onMutual);
            }
        });
        order_details_listview = parentView.findViewById(R.id.order_details_listview);
        // Binds one order per row; the click listeners capture data, so each row's buttons act on
        // their own order.
        adapt = new CommonListAdapter<OrderInfo>(getActivity(), orderInfos, R.layout.orderdetails_order_item) {
            @Override
            public void convert(final ViewHolder holder, final OrderInfo data, int position, View convertView) {
                holder.setText(R.id.order_details_item_head, "订单：" + data.getId());
                holder.setText(R.id.order_details_item_custon_name, data.getCreateCompany());
                holder.setText(R.id.order_details_item_no, data.getId());
                holder.setText(R.id.order_details_item_order_time, UtilsTime.formatTimeSys(data.getTimeCreate()));
                holder.setText(R.id.order_details_item_change_type, UtilString.changeType(data.getDeliveryType()));
                holder.setText(R.id.order_details_item_transport_type, UtilString.transportType(data.getTransportType()));
                holder.setText(R.id.order_details_item_order_type, UtilString.emergencyDegree(data.getEmergencyDegree()));
                holder.setText(R.id.order_details_item_receipt_type, UtilString.receiptType(data.getReceiptType()));
                holder.setText(R.id.order_details_item_clearing_type, UtilString.clearingForm(data.getClearingForm()));
                holder.setText(R.id.order_details_item_take_time, "提货日期：" + UtilsTime.formatTimeDay(data.getTakesDay()));
                holder.setText(R.id.order_details_item_arrive_time, "送货日期：" + UtilsTime.formatTimeDay(data.getDeliveryDay()));
                holder.setText(R.id.order_details_item_take_addr, data.getTakeAddress());
                holder.setText(R.id.order_details_item_take_name, data.getShipperLinkman());
                holder.setText(R.id.order_details_item_take_dec, data.getShipperMemo());
                holder.setText(R.id.order_details_item_arrive_addr, data.getDeliveryAddress());
                holder.setText(R.id.order_details_item_arrive_name, data.getReceiverLinkman());
                holder.setText(R.id.order_details_item_arrive_dec, data.getReceiverMemo());
                // The two call buttons pass the shipper's or the receiver's mobile number to
                // UtilPermission.IntentPhone.
                holder.setOnClickListener(R.id.order_details_item_take_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UtilPermission().IntentPhone(getActivity(), data.getShipperMobile());
                    }
                });
                holder.setOnClickListener(R.id.order_details_item_arrive_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UtilPermission().IntentPhone(getActivity(), data.getReceiverMobile());
                    }
                });
                holder.setText(R.id.order_details_item_custon_name, data.getCreateCompany());
                // Expanded state lives on the OrderInfo, not on the row view, so each bind sets
                // the detail block and arrow icon from it.
                if (data.isOpen()) {
                    holder.setVisible(R.id.order_details_item_details, true);
                    holder.setImageResource(R.id.order_details_item_arraw, R.mipmap.icon_item_shou_arraw);
                } else {
                    holder.setVisible(R.id.order_details_item_details, false);
                    holder.setImageResource(R.id.order_details_item_arraw, R.mipmap.icon_item_fang_arraw);
                }
                holder.setOnClickListener(R.id.order_details_item_head_line, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag on the entity and re-binds all rows, so the tapped row
                        // shows or hides its details.
                        data.setOpen(!data.isOpen());
                        adapt.notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.order_details_item_take_addr_liner, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both coordinates must be strictly above zero; a zero or negative value
                        // in either falls through to the toast saying no coordinate guidance is
                        // available. Otherwise the values go to the map chooser as strings, with
                        // the start address and the pickup address.
                        if (data.getShipperLatitude() > 0 && data.getShipperLongitude() > 0) {
                            new UtilPopWindown().showMapChoice(getActivity(), data.getShipperLatitude() + "", data.getShipperLongitude() + "", data.getStartAddr(), data.getTakeAddress());
                        } else {
                            UtilToast.show(getActivity(), "暂无坐标引导");
                        }
                    }
                });
                holder.setOnClickListener(R.id.order_details_item_arrive_addr_liner, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same check for the receiver; the two tests run in the other order, but
                        // both must pass.
                        if (data.getReceiverLongitude() > 0 && data.getReceiverLatitude() > 0) {
                            new UtilPopWindown().showMapChoice(getActivity(), data.getReceiverLatitude() + "", data.getReceiverLongitude() + "", data.getEndAddr(), data.getDeliveryAddress());
                        } else {
                            UtilToast.show(getActivity(), "暂无坐标引导");
                        }
                    }
                });
            }
        };
        parentView.findViewById(R.id.order_details_spanish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the consignment-agreement page in a web view, with the query built from
                // the businessId string and custId long arguments. A missing businessId gives the
                // text null, and a missing custId gives 0.
                new UtilIntent().intWeb(getActivity(), "托运协议", "https://app.example/h5/consign_agreement.html?id=" + getArguments().getString("businessId") + "&custId=" + getArguments().getLong("custId"));
            }
        });
        order_details_listview.setAdapter(adapt);
        // The first load uses start type 1, which showView reads to decide on the loading view.
        asyncTask.startThread(1, onMutual);
    }

    OnMutual onMutual = new OnMutual() {

        @Override
        public void showView() {
            super.showView();
            // Only the first load shows the full loading view; a pull refresh already shows the
            // pull header.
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
            // Shows the error view with the message text, passing onMutual along with it.
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true, parentView);
        }

        @Override
        public Message inPut() {
            // Builds the request from the businessId argument; OrderDetails_payer_Fragment sends
            // the same call.
            return new ClientHttpPost().orderDetails(getActivity(), getArguments().getString("businessId"));
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView(parentView);
            // msg.obj is cast to PublicOrder, and its order list replaces the current contents of
            // orderInfos.
            PublicOrder publicOrder = (PublicOrder) msg.obj;
            orderInfos.clear();
            orderInfos.addAll(publicOrder.getOrderInfos());
            // A single order is opened straight away; with two or more orders, each keeps the
            // isOpen it came with.
            if (orderInfos.size() == 1) {
                orderInfos.get(0).setOpen(true);
            }
            adapt.setDatas(orderInfos);
            // The header is only updated when at least one order came back.
            if (orderInfos.size() > 0) {
                order_details_id.setText(getArguments().getString("businessId"));
                order_details_num.setText(orderInfos.size() + "");
                int total_num = 0;
                double total_weight = 0, toatl_volume = 0;
                // Totals are summed over all orders. For example, goods counts 3 and 5 with
                // weights 1.5 and 2.0 give 8 and 3.5. The count is an int, while weight and volume
                // are doubles shown with Java's default number text.
                for (int i = 0; i < orderInfos.size(); i++) {
                    total_num = total_num + orderInfos.get(i).getGoodsNum();
                    total_weight = total_weight + orderInfos.get(i).getGoodsWeight();
                    toatl_volume = toatl_volume + orderInfos.get(i).getGoodsVolume();
                }
                order_details_goods_num.setText(total_num + "");
                order_details_goods_ton.setText(total_weight + "");
                order_details_goods_volue.setText(toatl_volume + "");
            }
            // Only a pull refresh has an open header to close.
            if (asyncTask.getStartType() == 2) {
                mPtrFrame.refreshComplete();
            }
        }
    };

}
