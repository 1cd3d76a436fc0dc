/*
 * Holds one record parsed from a JSON object, plus a wide set of vehicle and carrier fields that
 * are filled only through setters. The static factory reads just the image and link values, and
 * every other field keeps its Java default (0, 0.0 or null) until a caller sets it. Each field has
 * a plain getter and setter pair with no checks or conversions.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Implements Serializable with no custom hooks, so all fields below take part in default Java
 * serialization.
 */
public class Banner implements Serializable {
    //总重
    private double mass;
    //时间戳
    private long time;
    /**
     * Stays 0 on a parsed banner, because the factory never reads a total.
     */
    private int total;
    private int type;
    private String content;
    private String productId;
    private String title;
    private String img_uri;
    private String web_url;

    /**
     * This and the following vehicle fields are never touched by getBanner, so they hold data only
     * after explicit setter calls.
     */
    private String issuingAuthority;//发证机关
    private String daysDrivingReg;
    private String daysDrivingIssue;
    private String useCharacter;
    private String vehicleId;
    /**
     * Stored as a double here, while CarInfo keeps a field of the same name as text, so copying
     * between the two needs a parse.
     */
    private double approvedLoad;//核定载质量
    private double tractionMass;//牵引总质量
    private double unladenMass;//整备质量
    private String vehicleEnergyType;//能源种类
    private String daysDriverStart;
    private String daysDriverOver;
    private String vehicleClass;//车辆类型

    private String carrierUnit;//承运单位
    private String carrierUnitAddress;//承运单位地址
    private String brand;//品牌型号
    private String engineNum;//发动机编号

    /**
     * Maps the JSON key imgUrl to img_uri and the key url to web_url. The keys differ from the
     * field names, so a renamed server key must be changed here. optString falls back to an empty
     * string when a key is missing, so these two fields are not null after parsing. Example:
     * {"imgUrl":"a.png"} gives img_uri "a.png" and web_url "".
     */
    public static Banner getBanner(JSONObject obj) {
        Banner entitys = new Banner();
        entitys.setImg_uri(obj.optString("imgUrl"));
        entitys.setWeb_url(obj.optString("url"));
        return entitys;
    }

    /**
     * Returns 0.0 on any parsed banner, since no JSON key feeds this field.
     */
    public double getMass() {
        return mass;
    }

    public void setMass(double mass) {
        this.mass = mass;
    }

    /**
     * Returns 0 unless setTime was called, because getBanner leaves it unset.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_uri() {
        return img_uri;
    }

    public void setImg_uri(String img_uri) {
        this.img_uri = img_uri;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getDaysDrivingReg() {
        return daysDrivingReg;
    }

    public void setDaysDrivingReg(String daysDrivingReg) {
        this.daysDrivingReg = daysDrivingReg;
    }

    public String getDaysDrivingIssue() {
        return daysDrivingIssue;
    }

    public void setDaysDrivingIssue(String daysDrivingIssue) {
        this.daysDrivingIssue = daysDrivingIssue;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    /**
     * Set here only by hand, while CarInfo has its own field of this name that is read from JSON.
     */
    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public double getApprovedLoad() {
        return approvedLoad;
    }

    public void setApprovedLoad(double approvedLoad) {
        this.approvedLoad = approvedLoad;
    }

    public double getTractionMass() {
        return tractionMass;
    }

    public void setTractionMass(double tractionMass) {
        this.tractionMass = tractionMass;
    }

    public double getUnladenMass() {
        return unladenMass;
    }

    public void setUnladenMass(double unladenMass) {
        this.unladenMass = unladenMass;
    }

    public String getVehicleEnergyType() {
        return vehicleEnergyType;
    }

    public void setVehicleEnergyType(String vehicleEnergyType) {
        this.vehicleEnergyType = vehicleEnergyType;
    }

    /**
     * daysDriverStart and daysDriverOver are raw strings with no date parsing or ordering check,
     * so an end earlier than the start is accepted.
     */
    public String getDaysDriverStart() {
        return daysDriverStart;
    }

    public void setDaysDriverStart(String daysDriverStart) {
        this.daysDriverStart = daysDriverStart;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public String getCarrierUnit() {
        return carrierUnit;
    }

    public void setCarrierUnit(String carrierUnit) {
        this.carrierUnit = carrierUnit;
    }

    public String getCarrierUnitAddress() {
        return carrierUnitAddress;
    }

    public void setCarrierUnitAddress(String carrierUnitAddress) {
        this.carrierUnitAddress = carrierUnitAddress;
    }

    public String getDaysDriverOver() {
        return daysDriverOver;
    }

    public void setDaysDriverOver(String daysDriverOver) {
        this.daysDriverOver = daysDriverOver;
    }

    /**
     * Like the carrier fields, brand and engineNum are only ever set by callers.
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }
}
