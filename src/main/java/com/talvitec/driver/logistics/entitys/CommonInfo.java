/*
 * Gathers one order's goods, route and freight details together with its rating data, parsed from
 * a JSON object by a static factory. Flat keys are copied directly. Rating counts and this order's
 * own evaluation come from two optional nested objects, which are read only when present. Fields
 * are then read and changed through plain accessors.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

public class CommonInfo implements Serializable {


    private String dispNum;

    //货物类型
    private String goodsType;

    //卸货要求
    private String unloadingCondition;

    //服务态度
    private String serviceAttitude;

    /**
     * Kept as the text sent in the JSON, with no numeric parsing.
     */
    private String freight;

    private long id;
    //目的地
    private String endAddress;
    //始发地
    private String strAddress;
    private String goodsDescribe;
    private String goodsName;


    /**
     * Read with optDouble, so a missing score is NaN rather than 0.
     */
    private double scorce;//评价分数
    private int scorceLevel;//评分等级
    /**
     * These three counts stay 0 unless the nested dispEvaluateNumber object is present.
     */
    private int centreNumber;//中评数量
    private int poorNumber;//差评数量
    private int praiseNumber;//好评数量
    /**
     * Taken from scorceLevel inside torderEvaluate, which is a separate value from the top-level
     * scorceLevel field.
     */
    private int myscorceLevel;//本单评价中的评分等级
    private String contents;
    private String labels;

    /**
     * Fetches the nested objects with optJSONObject, which returns null when the key is absent or
     * holds a non-object value. The null checks then skip those blocks, so their fields keep 0 or
     * null instead of throwing. Example: {"scorce":4.5,"torderEvaluate":{"scorceLevel":3}} gives
     * scorce 4.5, myscorceLevel 3, scorceLevel 0, contents "", labels "" and all three counts 0.
     */
    public static CommonInfo getBanner(JSONObject obj) {
        CommonInfo entitys = new CommonInfo();
        entitys.setEndAddress(obj.optString("endAddress"));
        entitys.setStrAddress(obj.optString("strAddress"));
        entitys.setGoodsDescribe(obj.optString("goodsDescribe"));
        entitys.setGoodsName(obj.optString("goodsName"));
        entitys.setGoodsType(obj.optString("goodsType"));
        entitys.setDispNum(obj.optString("dispNum"));
        entitys.setFreight(obj.optString("freight"));
        entitys.setServiceAttitude(obj.optString("serviceAttitude"));
        entitys.setUnloadingCondition(obj.optString("unloadingCondition"));
        entitys.setScorce(obj.optDouble("scorce"));
        entitys.setScorceLevel(obj.optInt("scorceLevel"));
        entitys.setId(obj.optLong("id"));

        JSONObject dispEvaluateNumber = obj.optJSONObject("dispEvaluateNumber");
        if (null != dispEvaluateNumber) {
            entitys.setCentreNumber(dispEvaluateNumber.optInt("centreNumber"));
            entitys.setPoorNumber(dispEvaluateNumber.optInt("poorNumber"));
            entitys.setPraiseNumber(dispEvaluateNumber.optInt("praiseNumber"));
        }

        // Maps the nested scorceLevel to myscorceLevel. Calling setScorceLevel here would
        // overwrite the top-level value read above.
        JSONObject torderEvaluate = obj.optJSONObject("torderEvaluate");
        if (null != torderEvaluate) {
            entitys.setContents(torderEvaluate.optString("contents"));
            entitys.setMyscorceLevel(torderEvaluate.optInt("scorceLevel"));
            entitys.setLabels(torderEvaluate.optString("labels"));
        }
        return entitys;
    }

    /**
     * Returns null when torderEvaluate was absent, and an empty string when it was present without
     * contents.
     */
    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /**
     * Returns 0 both when no evaluation object came and when that object lacked scorceLevel.
     */
    public int getMyscorceLevel() {
        return myscorceLevel;
    }

    public void setMyscorceLevel(int myscorceLevel) {
        this.myscorceLevel = myscorceLevel;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getCentreNumber() {
        return centreNumber;
    }

    public void setCentreNumber(int centreNumber) {
        this.centreNumber = centreNumber;
    }

    public int getPoorNumber() {
        return poorNumber;
    }

    public void setPoorNumber(int poorNumber) {
        this.poorNumber = poorNumber;
    }

    public String getDispNum() {
        return dispNum;
    }

    public void setDispNum(String dispNum) {
        this.dispNum = dispNum;
    }


    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(String serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public String getUnloadingCondition() {
        return unloadingCondition;
    }

    public void setUnloadingCondition(String unloadingCondition) {
        this.unloadingCondition = unloadingCondition;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public double getScorce() {
        return scorce;
    }

    public void setScorce(double scorce) {
        this.scorce = scorce;
    }

    public int getScorceLevel() {
        return scorceLevel;
    }

    public void setScorceLevel(int scorceLevel) {
        this.scorceLevel = scorceLevel;
    }
}
