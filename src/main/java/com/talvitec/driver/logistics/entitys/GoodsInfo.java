/*
 * Holds one freight offer, filled from a JSON object by getBanner and read through plain getters
 * and setters. getBanner sets every field except total, which stays 0 there. Being Serializable,
 * an instance can travel whole in an intent extra or bundle.
 */
package com.talvitec.driver.logistics.entitys;

import com.talvitec.driver.logistics.utils.PublicUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One freight offer from the goods lists and details. goodsNum and goodsVolume are kept as text,
 * so 12 shows as "12". total is set by the list parsers on the first entry only.
 */
public class GoodsInfo implements Serializable {

    /**
     * 0 when the key is absent, since optLong falls back to 0.
     */
    private long id;
    private int total;//总条数，只放在第一条
    private String startCity;
    private String startArea;
    private String endCity;
    private String endArea;
    /**
     * Coordinates are kept as the text the server sent; callers that need numbers must parse them.
     */
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    private String startAddress;//装货地址
    private String endAddress;//卸货地址
    /**
     * The three times are read with optLong; a missing key gives 0.
     */
    private long timePublish;//发布时间
    private long timeStrLoading;//装货开始
    private long timeEndLoading;//装货结束
    private String remark;
    private String cateName;//货物类别
    /**
     * Like cateName, these are text as sent, empty when the key is absent.
     */
    private String vehicleType;
    private String handling;//装卸方式
    private String packType;
    private String goodsName;
    private String customerPhone;
    private double lens;//车长，小于等于0为任意车长
    private String goodsNum;//吨
    private String goodsVolume;//方
    /**
     * Text, not a number; after getBanner it holds either the server's text or 0.0.
     */
    private String deposit;//定金

    /**
     * Text fields use optString, so a missing key gives an empty string rather than null.
     */
    public static GoodsInfo getBanner(JSONObject obj) {
        GoodsInfo entitys = new GoodsInfo();
        entitys.setId(obj.optLong("id"));
        entitys.setStartCity(obj.optString("startCity"));
        entitys.setStartArea(obj.optString("startArea"));
        entitys.setEndCity(obj.optString("endCity"));
        entitys.setEndArea(obj.optString("endArea"));
        entitys.setStartLat(obj.optString("startLat"));
        entitys.setStartLon(obj.optString("startLon"));
        entitys.setEndLat(obj.optString("endLat"));
        entitys.setEndLon(obj.optString("endLon"));
        entitys.setStartAddress(obj.optString("startAddress"));
        entitys.setEndAddress(obj.optString("endAddress"));
        entitys.setTimePublish(obj.optLong("timePublish"));
        entitys.setTimeStrLoading(obj.optLong("timeStrLoading"));
        entitys.setTimeEndLoading(obj.optLong("timeEndLoading"));
        entitys.setRemark(obj.optString("remark"));
        entitys.setCateName(obj.optString("cateName"));
        entitys.setVehicleType(obj.optString("vehicleType"));
        entitys.setHandling(obj.optString("handling"));
        entitys.setPackType(obj.optString("packType"));
        entitys.setGoodsName(obj.optString("goodsName"));
        entitys.setCustomerPhone(obj.optString("customerPhone"));
        // A JSON number such as 2.5 becomes the text 2.5; nothing is rounded or converted here.
        entitys.setGoodsNum(obj.optString("goodsNum"));
        entitys.setGoodsVolume(obj.optString("goodsVolume"));
        // Default 0 when the key is absent or not a number, which the field note reads as any
        // vehicle length.
        entitys.setLens(obj.optDouble("lens", 0));
        // Same fallback as OrderInfo: the booking screen parses the deposit as a number.
        entitys.setDeposit(PublicUtil.isNotNull(obj.optString("deposit")) ? obj.optString("deposit") : "0.0");
        return entitys;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartArea() {
        return startArea;
    }

    public void setStartArea(String startArea) {
        this.startArea = startArea;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public long getTimePublish() {
        return timePublish;
    }

    public void setTimePublish(long timePublish) {
        this.timePublish = timePublish;
    }

    public long getTimeStrLoading() {
        return timeStrLoading;
    }

    public void setTimeStrLoading(long timeStrLoading) {
        this.timeStrLoading = timeStrLoading;
    }

    public long getTimeEndLoading() {
        return timeEndLoading;
    }

    public void setTimeEndLoading(long timeEndLoading) {
        this.timeEndLoading = timeEndLoading;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getHandling() {
        return handling;
    }

    public void setHandling(String handling) {
        this.handling = handling;
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public double getLens() {
        return lens;
    }

    public void setLens(double lens) {
        this.lens = lens;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsVolume() {
        return goodsVolume;
    }

    public void setGoodsVolume(String goodsVolume) {
        this.goodsVolume = goodsVolume;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
