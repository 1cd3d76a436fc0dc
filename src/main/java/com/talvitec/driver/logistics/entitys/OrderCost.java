/*
 * Holds one order's cost items and freight totals as a plain bean. There is no JSON factory, so
 * every field is filled only by setter calls and otherwise keeps 0.0 or null. No total is computed
 * from the parts: costsTotal, costs and costsTransp are stored independently.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

public class OrderCost implements Serializable {

    //费用类型
    private String itemType;
    /**
     * itemType/itemName and costType/costName form two separate pairs with matching field
     * comments, and nothing here keeps them in sync.
     */
    private String itemName;//费用名称
    //费用类型
    private String costType;
    private String costName;//费用名称
    private double costAmount;
    private double costs;//运费结算
    private double costsTransp;//运输费
    /**
     * Stored as the caller sets it, with no check against costsTransp or costs.
     */
    private double costsTotal;//运费合计
    /**
     * itemNameFJ and costsFJ form a name and amount pair that is set independently of the other
     * items.
     */
    private String itemNameFJ;
    private double costsFJ;
    private String settleMode;//结算方式


    public double getCostsFJ() {
        return costsFJ;
    }

    public void setCostsFJ(double costsFJ) {
        this.costsFJ = costsFJ;
    }

    public String getItemNameFJ() {
        return itemNameFJ;
    }

    public void setItemNameFJ(String itemNameFJ) {
        this.itemNameFJ = itemNameFJ;
    }



    public double getCostsTotal() {
        return costsTotal;
    }

    public void setCostsTotal(double costsTotal) {
        this.costsTotal = costsTotal;
    }

    public double getCostsTransp() {
        return costsTransp;
    }

    public void setCostsTransp(double costsTransp) {
        this.costsTransp = costsTransp;
    }

    public double getCosts() {
        return costs;
    }

    public void setCosts(double costs) {
        this.costs = costs;
    }



    public double getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(double costAmount) {
        this.costAmount = costAmount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    /**
     * Free text with no check on allowed values.
     */
    public String getSettleMode() {
        return settleMode;
    }

    public void setSettleMode(String settleMode) {
        this.settleMode = settleMode;
    }

    public String getCostType() {
        return costType;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

}
