/*
 * Shows the cost breakdown for one business ID: total and transport cost, an optional special-cost
 * block, an optional extra-charge block and a list of settlement items. It follows the same
 * pattern as OrderDetails_order_Fragment. init runs on each change to visible, wires the
 * pull-to-refresh handler and the CostType adapter, and starts a load with start type 1, while a
 * pull starts type 2. The OnMutual callback requests the order details by the businessId argument.
 * operationWin then reads the OrderCost and CostType list from the PublicOrder reply and hides
 * each optional block when it has nothing to show.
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
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseFragment;
import com.talvitec.driver.logistics.entitys.CostType;
import com.talvitec.driver.logistics.entitys.OrderCost;
import com.talvitec.driver.logistics.entitys.PublicOrder;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.UtilString;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails_payer_Fragment extends BaseFragment {
    /**
     * Fields for the fixed cost rows, filled in operationWin.
     */
    private TextView order_payer_cost_total, order_payer_cost_transtation, order_payer_special_type, order_payer_special_cost,
            order_payer_special_finger, order_payer_fj_cast, order_payer_fj_dec;
    private View parentView = null;
    private MyListView order_payer_list;
    private CommonListAdapter adapt;
    private List<CostType> costTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is cached, so the views found in init stay tied to the tree that is
        // returned.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.orderdetails_payer_fragment, container, false);
        }
        return parentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // init rebuilds the list, adapter and handlers and reloads the data on every change to
        // visible.
        if (isVisible) {
            init();
        }
    }

    private PtrClassicFrameLayout mPtrFrame;

    private void init() {
        costTypes = new ArrayList<>();
        order_payer_cost_total = parentView.findViewById(R.id.order_payer_cost_total);
        order_payer_cost_transtation = parentView.findViewById(R.id.order_payer_cost_transtation);
        order_payer_special_type = parentView.findViewById(R.id.order_payer_special_type);
        order_payer_special_cost = parentView.findViewById(R.id.order_payer_special_cost);
        order_payer_special_finger = parentView.findViewById(R.id.order_payer_special_finger);
        order_payer_fj_cast = parentView.findViewById(R.id.order_payer_fj_cast);
        order_payer_fj_dec = parentView.findViewById(R.id.order_payer_fj_dec);
        order_payer_list = parentView.findViewById(R.id.order_payer_list);
        mPtrFrame = parentView.findViewById(R.id.succeedview);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //实现下拉刷新的逻辑
                asyncTask.startThread(2, onMutual);
            }
        });
        // One row per CostType: the amount with a yuan sign, the item name, and the item type
        // turned into a settle-mode label in parentheses.
        adapt = new CommonListAdapter<CostType>(getActivity(), costTypes, R.layout.cost_item) {
            @Override
            public void convert(ViewHolder holder, CostType data, int position, View convertView) {
                holder.setText(R.id.order_payer_js_cost, "¥" + data.getCosts());
                holder.setText(R.id.order_payer_js_type, data.getItemName());
                holder.setText(R.id.order_payer_js_finger, "(" + UtilString.settleMode(data.getItemType()) + ")");
            }
        };
        order_payer_list.setAdapter(adapt);
        // Start type 1 marks the first load, so showView shows the loading view.
        asyncTask.startThread(1, onMutual);
    }


    OnMutual onMutual = new OnMutual() {

        @Override
        public void showView() {
            super.showView();
            // Pull refreshes skip the loading view and rely on the pull header.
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
            // Shows the error view with the message text, passing onMutual along with it.
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true, parentView);
        }

        @Override
        public Message inPut() {
            // Same request as the orders view, keyed by the businessId argument.
            return new ClientHttpPost().orderDetails(getActivity(), getArguments().getString("businessId"));
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView(parentView);
            PublicOrder publicOrder = (PublicOrder) msg.obj;
            // OrderCost and the cost list both come from the one reply.
            OrderCost orderCost = publicOrder.getOrderCost();
            costTypes.clear();
            costTypes.addAll(publicOrder.getCostTypes());
            order_payer_cost_total.setText("¥" + orderCost.getCostsTotal());
            order_payer_cost_transtation.setText("¥" + orderCost.getCostsTransp());
            // The special block is hidden only when the amount is exactly 0, while the
            // extra-charge block below hides for any value at or below 0. For example, an amount
            // of -5 shows the special block, but an extra charge of -5 hides its block.
            if (orderCost.getCostAmount() == 0) {
                parentView.findViewById(R.id.order_payer_special_liner).setVisibility(View.GONE);
            } else {
                parentView.findViewById(R.id.order_payer_special_liner).setVisibility(View.VISIBLE);
                order_payer_special_cost.setText("¥" + orderCost.getCostAmount());
            }
            if (orderCost.getCostsFJ() <= 0) {
                parentView.findViewById(R.id.order_payer_fj_liner).setVisibility(View.GONE);
            } else {
                parentView.findViewById(R.id.order_payer_fj_liner).setVisibility(View.VISIBLE);
                order_payer_fj_cast.setText("¥" + orderCost.getCostsFJ());
                order_payer_fj_dec.setText(orderCost.getItemNameFJ());
            }
            // The settlement list block is hidden when no cost items came back; the adapter is
            // only given the list otherwise.
            if (costTypes.size() <= 0) {
                parentView.findViewById(R.id.order_payer_js_liner).setVisibility(View.GONE);
            } else {
                parentView.findViewById(R.id.order_payer_js_liner).setVisibility(View.VISIBLE);
                adapt.setDatas(costTypes);
            }
            // Only a pull refresh needs its header closed.
            if (asyncTask.getStartType() == 2) {
                mPtrFrame.refreshComplete();
            }
        }
    };

}
