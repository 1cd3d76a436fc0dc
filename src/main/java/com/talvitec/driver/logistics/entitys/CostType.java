package com.talvitec.driver.logistics.entitys;

import org.json.JSONObject;

/**
 * One settlement line of a waybill (outSettlementDetails). The fields are those of OrderCost.
 */
public class CostType extends OrderCost {

    public static CostType getBanner(JSONObject obj) {
        CostType entitys = new CostType();
        entitys.setCosts(obj.optDouble("costs"));
        entitys.setItemName(obj.optString("itemName"));
        entitys.setItemType(obj.optString("itemType"));
        return entitys;
    }
}
