package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One goods line of a waybill (selectTorderGoodsList). No screen reads its fields yet, so none are
 * kept.
 */
public class OrderGoodsInfo implements Serializable {

    public static OrderGoodsInfo getBanner(JSONObject obj) {
        return new OrderGoodsInfo();
    }
}
