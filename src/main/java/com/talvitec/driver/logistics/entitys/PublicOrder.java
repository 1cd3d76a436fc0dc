/*
 * Holds a waybill's details in three parts: one cost summary, the order list and the settlement
 * lines, each null until its setter is called.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * Waybill details as ClientHttpPost.orderDetails builds them: the orders, the computed costs and
 * the settlement lines.
 */
public class PublicOrder implements Serializable {

    private OrderCost orderCost;
    private List<OrderInfo> orderInfos;
    /**
     * CostType extends OrderCost, so each settlement line carries the same fields as the summary.
     */
    private List<CostType> costTypes;

    public OrderCost getOrderCost() {
        return orderCost;
    }

    public void setOrderCost(OrderCost orderCost) {
        this.orderCost = orderCost;
    }

    public List<OrderInfo> getOrderInfos() {
        return orderInfos;
    }

    public void setOrderInfos(List<OrderInfo> orderInfos) {
        // Keeps the caller's list itself, so later changes to it show here.
        this.orderInfos = orderInfos;
    }

    public List<CostType> getCostTypes() {
        return costTypes;
    }

    public void setCostTypes(List<CostType> costTypes) {
        this.costTypes = costTypes;
    }
}
