/*
 * Describes one vehicle, parsed from a JSON object by a single static factory that copies each
 * known key into a field through its setter. Most values are kept as strings, including
 * numeric-looking ones such as total mass and approved load, and only length, id and isDefault are
 * read as numbers. Image references come in two sets, one read from keys beginning with url and
 * one from plain img keys. Two url fields are filled from keys without that prefix. After parsing,
 * the object is a passive holder that is read and changed through getters and setters.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

public class CarInfo implements Serializable {


    /**
     * Filled from the containerStructure key, and an empty string when that key is absent.
     */
    private String containerStructure; //集装箱结构
    private String vehicleId;

    //核发日期
    private String daysDrivingIssue;
    // 核发机关
    private String issuingAuthority;
    //登记日期
    private String daysDrivingReg;

    private String useCharacter;//使用性质

    //能源种类
    private String energyType;

    //核定载质量
    private String approvedLoad;

    //营运证号
    private String businessCertificate;


    private String transLicense;//运输证号

    /**
     * Read with optLong, so a missing or non-numeric id becomes 0, and 0 cannot be told apart from
     * a missing key.
     */
    private long id;

    /**
     * An int read with optInt, so an absent key gives 0.
     */
    private int isDefault;

    /**
     * Kept as text, so arithmetic on it needs a parse by the caller. An absent key leaves an empty
     * string, which makes Double.parseDouble throw NumberFormatException.
     */
    private String totalMass;//总重量
    private String plateColor;//车牌颜色
    private String holder;

    /**
     * This field and imgBusinessCertificate carry the same field comment, but they are read from
     * two different keys, urlImgBusinessCertificate and imgBusinessCertificate, and are stored
     * separately.
     */
    private String urlImgBusinessCertificate;// 营运证编号图片
    private String imgBusinessCertificate;// 营运证编号图片
    private String imgDriving1;// 驾驶证正面


    private String imgDriving2;// 驾驶证反面
    private String imgTransLicense;// 运输证
    private String imgVehicle;//车头照
    private String cargoType;// 货箱类型
    private String urlImgDriving1;// 驾驶证正面


    private String urlImgDriving2;// 驾驶证反面
    private String urlImgTransLicense;// 运输证
    private String urlImgVehicle;//车头照
    private String plateNum;//车牌号
    /**
     * Filled from the key imgInvoice, not urlImgInvoice, and urlImgRegis is filled from imgRegis
     * in the same way, so renaming these keys means editing getBanner.
     */
    private String urlImgInvoice;//发票
    private String urlImgRegis;//车辆行驶证
    private String vtype;
    private String trailer;//挂靠类型
    /**
     * Read with optDouble, which yields NaN rather than 0 when the key is missing or not numeric,
     * so a check against 0 does not catch an absent length.
     */
    private double length;//车长

    /**
     * Builds a new CarInfo from obj on every call. Every string key goes through optString with
     * its empty-string fallback, so no String field is left null, while numeric keys fall back to
     * 0 or NaN. Keys not listed here are ignored. The order of the setter calls has no effect,
     * since each one writes its own field. Example: {"plateNum":"X1","id":7} gives plateNum "X1",
     * id 7, isDefault 0, length NaN and empty strings elsewhere.
     */
    public static CarInfo getBanner(JSONObject obj) {
        CarInfo carInfo = new CarInfo();
        carInfo.setCargoType(obj.optString("cargoType"));
        carInfo.setUrlImgDriving1(obj.optString("urlImgDriving1"));
        carInfo.setUrlImgTransLicense(obj.optString("urlImgTransLicense"));
        carInfo.setUrlImgDriving2(obj.optString("urlImgDriving2"));
        carInfo.setUrlImgVehicle(obj.optString("urlImgVehicle"));
        carInfo.setUrlImgBusinessCertificate(obj.optString("urlImgBusinessCertificate"));
        carInfo.setImgDriving1(obj.optString("imgDriving1"));
        carInfo.setImgTransLicense(obj.optString("imgTransLicense"));
        carInfo.setImgDriving2(obj.optString("imgDriving2"));
        carInfo.setImgVehicle(obj.optString("imgVehicle"));
        carInfo.setImgBusinessCertificate(obj.optString("imgBusinessCertificate"));
        carInfo.setPlateNum(obj.optString("plateNum"));
        carInfo.setUrlImgInvoice(obj.optString("imgInvoice"));
        carInfo.setUrlImgRegis(obj.optString("imgRegis"));
        carInfo.setVtype(obj.optString("vtype"));
        carInfo.setTrailer(obj.optString("trailer"));
        carInfo.setLength(obj.optDouble("length"));

        carInfo.setTotalMass(obj.optString("totalMass"));
        carInfo.setTransLicense(obj.optString("transLicense"));
        carInfo.setContainerStructure(obj.optString("containerStructure"));
        carInfo.setPlateColor(obj.optString("plateColor"));
        carInfo.setHolder(obj.optString("holder"));
        carInfo.setId(obj.optLong("id"));
        carInfo.setIsDefault(obj.optInt("isDefault"));
        carInfo.setBusinessCertificate(obj.optString("businessCertificate"));
        // approvedLoad stays a string here, unlike the double field of the same name in Banner.
        carInfo.setApprovedLoad(obj.optString("approvedLoad"));
        carInfo.setEnergyType(obj.optString("energyType"));
        carInfo.setDaysDrivingReg(obj.optString("daysDrivingReg"));
        carInfo.setDaysDrivingIssue(obj.optString("daysDrivingIssue"));
        carInfo.setIssuingAuthority(obj.optString("issuingAuthority"));
        carInfo.setUseCharacter(obj.optString("useCharacter"));
        carInfo.setVehicleId(obj.optString("vehicleId"));

        return carInfo;
    }


    public String getContainerStructure() {
        return containerStructure;
    }

    public void setContainerStructure(String containerStructure) {
        this.containerStructure = containerStructure;
    }

    public String getTransLicense() {
        return transLicense;
    }

    public void setTransLicense(String transLicense) {
        this.transLicense = transLicense;
    }

    public String getHolder() {
        return holder;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getTotalMass() {
        return totalMass;
    }

    public void setTotalMass(String totalMass) {
        this.totalMass = totalMass;
    }

    public String getUrlImgBusinessCertificate() {
        return urlImgBusinessCertificate;
    }

    public void setUrlImgBusinessCertificate(String urlImgBusinessCertificate) {
        this.urlImgBusinessCertificate = urlImgBusinessCertificate;
    }

    public String getImgBusinessCertificate() {
        return imgBusinessCertificate;
    }

    public void setImgBusinessCertificate(String imgBusinessCertificate) {
        this.imgBusinessCertificate = imgBusinessCertificate;
    }

    public String getImgDriving1() {
        return imgDriving1;
    }

    public void setImgDriving1(String imgDriving1) {
        this.imgDriving1 = imgDriving1;
    }

    public String getImgDriving2() {
        return imgDriving2;
    }

    public void setImgDriving2(String imgDriving2) {
        this.imgDriving2 = imgDriving2;
    }

    public String getImgTransLicense() {
        return imgTransLicense;
    }

    public void setImgTransLicense(String imgTransLicense) {
        this.imgTransLicense = imgTransLicense;
    }

    public String getImgVehicle() {
        return imgVehicle;
    }

    public void setImgVehicle(String imgVehicle) {
        this.imgVehicle = imgVehicle;
    }

    public String getCargoType() {
        return cargoType;
    }

    public void setCargoType(String cargoType) {
        this.cargoType = cargoType;
    }

    public String getUrlImgDriving1() {
        return urlImgDriving1;
    }

    public void setUrlImgDriving1(String urlImgDriving1) {
        this.urlImgDriving1 = urlImgDriving1;
    }

    public String getUrlImgDriving2() {
        return urlImgDriving2;
    }

    public void setUrlImgDriving2(String urlImgDriving2) {
        this.urlImgDriving2 = urlImgDriving2;
    }

    public String getUrlImgTransLicense() {
        return urlImgTransLicense;
    }

    public void setUrlImgTransLicense(String urlImgTransLicense) {
        this.urlImgTransLicense = urlImgTransLicense;
    }

    public String getUrlImgVehicle() {
        return urlImgVehicle;
    }

    public void setUrlImgVehicle(String urlImgVehicle) {
        this.urlImgVehicle = urlImgVehicle;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getUrlImgInvoice() {
        return urlImgInvoice;
    }

    public void setUrlImgInvoice(String urlImgInvoice) {
        this.urlImgInvoice = urlImgInvoice;
    }

    public String getUrlImgRegis() {
        return urlImgRegis;
    }

    public void setUrlImgRegis(String urlImgRegis) {
        this.urlImgRegis = urlImgRegis;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    /**
     * Returns NaN for a record parsed without a numeric length, and NaN compares false with every
     * number, including itself.
     */
    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    /**
     * Returns 0 for a record parsed without an id.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Stores any int it is given, with no range check limiting it to 0 or 1.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getBusinessCertificate() {
        return businessCertificate;
    }

    public void setBusinessCertificate(String businessCertificate) {
        this.businessCertificate = businessCertificate;
    }

    /**
     * Returns the raw text from JSON, which is empty when the key was absent.
     */
    public String getApprovedLoad() {
        return approvedLoad;
    }

    public void setApprovedLoad(String approvedLoad) {
        this.approvedLoad = approvedLoad;
    }

    public String getEnergyType() {
        return energyType;
    }

    public void setEnergyType(String energyType) {
        this.energyType = energyType;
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

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getUseCharacter() {
        return useCharacter;
    }

    public void setUseCharacter(String useCharacter) {
        this.useCharacter = useCharacter;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
