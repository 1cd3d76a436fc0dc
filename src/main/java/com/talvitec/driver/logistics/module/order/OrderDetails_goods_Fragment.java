/*
 * Shows an order's goods as a numbered list with totals of count, weight and volume, and lets the
 * user pull down to reload. Each time the fragment becomes visible, init looks up the views,
 * builds a fresh list and adapter, wires the pull-to-refresh handler and starts a load of type 1;
 * a pull starts type 2. Both loads go through onMutual. Its inPut requests the order details by
 * the "businessId" argument, and its operationWin refills the shared orderInfos list, sets the
 * adapter data and writes the totals.
 */
package com.talvitec.driver.logistics.module.order;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.portal.common.PtrClassicFrameLayout;
import com.portal.common.PtrDefaultHandler;
import com.portal.common.PtrFrameLayout;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseFragment;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.entitys.PublicOrder;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails_goods_Fragment extends BaseFragment {
    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree and init's
     * lookups always search it.
     */
    private View parentView = null;
    private CommonListAdapter adapt;
    private List<OrderInfo> orderInfos;
    private ListView order_goods_listView;
    private TextView order_goods_num;
    private TextView order_goods_weight;
    private TextView order_goods_volue;
    private PtrClassicFrameLayout mPtrFrame;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.orderdetails_goods_fragment, container, false);
        }
        return parentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if (visible) {
            init();
        }
    }

    /**
     * Runs on every change to visible, so each call replaces orderInfos and the adapter; the list
     * shows rows only after operationWin fills the new list.
     */
    private void init() {
        orderInfos = new ArrayList<>();
        order_goods_listView = (ListView) parentView.findViewById(R.id.order_goods_listview);
        order_goods_num = (TextView) parentView.findViewById(R.id.order_goods_num);
        order_goods_weight = (TextView) parentView.findViewById(R.id.order_goods_weight);
        order_goods_volue = (TextView) parentView.findViewById(R.id.order_goods_volue);
        adapt = new CommonListAdapter<OrderInfo>(getActivity(), orderInfos, R.layout.order_goods_item) {
            @Override
            public void convert(ViewHolder holder, OrderInfo orderInfo, int pos, View contentView) {
                // Row labels are 1-based with a fixed "00" prefix: pos 0 gives "001", pos 11 gives
                // "0012".
                int i = pos;
                i += 1;
                holder.setText(R.id.order_goods_item_no, "00" + i);
                // When goodsInfo has a comma past index 0, the name is the text before its last
                // comma, so "Tea,Box,Large" becomes "Tea,Box"; otherwise the whole text is used,
                // and in the pack-type branch "(packType)" is appended to it.
                if (PublicUtil.isNotNull(orderInfo.getPackType())) {
                    holder.setText(R.id.order_goods_item_name, orderInfo.getGoodsInfo().indexOf(",") > 0 ? orderInfo.getGoodsInfo().substring(0, orderInfo.getGoodsInfo().lastIndexOf(",")) : orderInfo.getGoodsInfo() + "(" + orderInfo.getPackType() + ")");
                } else
                    holder.setText(R.id.order_goods_item_name, orderInfo.getGoodsInfo().indexOf(",") > 0 ? orderInfo.getGoodsInfo().substring(0, orderInfo.getGoodsInfo().lastIndexOf(",")) : orderInfo.getGoodsInfo());
                holder.setText(R.id.order_goods_item_num, "" + orderInfo.getGoodsNum() + "件");
            }
        };

        mPtrFrame = (PtrClassicFrameLayout) parentView.findViewById(R.id.succeedview);
        // Ignoring horizontal drags keeps side swipes from starting a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // start type 2: pull-to-refresh
                asyncTask.startThread(2, onMutual);
            }
        });

        order_goods_listView.setAdapter(adapt);
        // start type 1: initial load
        asyncTask.startThread(1, onMutual);
    }

    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Only the initial load shows the loading view; a pull refresh relies on the pull
            // header instead.
            if (asyncTask.getStartType() == 1)
                showUploadView(parentView);
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            // The pull header is closed on failure too, or it would stay open.
            mPtrFrame.refreshComplete();
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true, parentView);
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().orderDetails(getActivity(), getArguments().getString("businessId"));
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView(parentView);
            PublicOrder publicOrder = (PublicOrder) msg.obj;
            // Clearing and refilling the same list keeps the adapter's backing list reference
            // while replacing its contents.
            orderInfos.clear();
            orderInfos.addAll(publicOrder.getOrderInfos());
            if (orderInfos.size() > 0) {
                adapt.setDatas(orderInfos);
                int goodsNumTotal = 0;
                double weightTotal = 0.0;
                double volumeTotal = 0.0;

                // Totals are summed over every item, so goods counts 3 and 5 with weights 1.5 and
                // 2.0 show "8" and "3.5".
                for (int i = 0; i < orderInfos.size(); i++) {
                    goodsNumTotal = goodsNumTotal + orderInfos.get(i).getGoodsNum();
                    weightTotal = weightTotal + orderInfos.get(i).getGoodsWeight();
                    volumeTotal = volumeTotal + orderInfos.get(i).getGoodsVolume();
                }

                order_goods_num.setText("" + goodsNumTotal);
                order_goods_weight.setText("" + weightTotal);
                order_goods_volue.setText("" + volumeTotal);
            } else {
                // An empty result replaces the content with a fail view and leaves the totals text
                // as it was.
                showFailView(R.mipmap.img_error, "暂时还没有货物信息", parentView);
            }
            // Only a pull refresh opened the header, so only type 2 closes it here on success.
            if (asyncTask.getStartType() == 2) {
                mPtrFrame.refreshComplete();
            }
        }
    };
}
