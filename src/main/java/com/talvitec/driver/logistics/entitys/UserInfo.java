/*
 * Holds one account's profile (identity, balances, order counts, licence details and vehicle) as a
 * serializable value, filled from a server JSON reply by getUser. getUser reads four flags and a
 * vehicle count from the top level, then three nested objects, each of which may be absent. When a
 * nested object is missing, its fields keep Java defaults (null, 0, false) because their setters
 * are never called. Balance and score setters pass values through setNotNUll, so blank input reads
 * as "0.00". All other setters store what they are given.
 */
package com.talvitec.driver.logistics.entitys;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable{
	private String phone;
	private String name;
	private String idcard;
	/**
	 * The three money fields and score are kept as text. After getUser has read a driverBase
	 * object they are never null, empty or "null", because each setter maps those to "0.00".
	 */
	private String money;
	private String orderMoney;
	private String rewardMoney;
	private String urlImgHead;
	private String score;//总分数

	private int orderComplete;//已完成订单数
	private int orderTake;//失效订单数
	private int orderDefault;//承诺订单数
	/**
	 * Filled from the JSON key "urlImgIdcard1", not "imgIdcard1", unlike
	 * imgDriver1/imgDriver2/imgQualifi, which read keys of their own name.
	 */
	private String imgIdcard1;//身份证图


	/**
	 * These four flags come from the top level of the reply, not from a nested object, and are
	 * false when their key is absent.
	 */
	private boolean realName;
	private boolean drivingLicense;
	private boolean vehicle;
	private boolean payee;//收款人
	//驾驶证
	private int driverId;
	private int driverAuthState; // 1已认证 2待认证 3认证失败 0未认证
	/**
	 * The urlImg* and img* fields are read from separate JSON keys; neither is derived from the
	 * other here.
	 */
	private String urlImgDriver1;
	private String urlImgDriver2;
	private String urlImgQualifi;
	private String imgDriver1;
	private String imgDriver2;
	private String imgQualifi;

	private String daysDriverStart;//驾驶开始日期
	private String daysDriverOver;//驾驶证有效截至日期
	private boolean daysDriverLong;//是否是长期有效;
	private String issuingAuthority;//发证机关
	private String carrierUnit;//运输单位(车牌)
	private String carrierUnitAddress;//运输单位地址
	private String jqualifiNum;//从业资格
	private String vehicleClass;//准驾车型


	//车辆
	private int vid;
	private String plateNum;
	private int carAuthState;//车辆认证状态0:未认证，1:已认证,2待认证。3.认证失败
	/**
	 * Read as a long from the top level; 0 when the key is absent or not numeric.
	 */
	private long vehicleNumber;


	/**
	 * object must be non-null, since the first opt call would throw otherwise. Every read uses
	 * org.json opt methods, so a missing key never throws: strings fall back to "", ints and longs
	 * to 0, booleans to false.
	 */
	public static UserInfo getUser(JSONObject object) {
		UserInfo userInfo = new UserInfo();
		userInfo.setRealName(object.optBoolean("realName"));
		userInfo.setDrivingLicense(object.optBoolean("drivingLicense"));
		userInfo.setVehicle(object.optBoolean("vehicle"));
		userInfo.setPayee(object.optBoolean("payee"));
		userInfo.setVehicleNumber(object.optLong("vehicleNumber"));
		// optJSONObject returns null when the key is absent or holds something other than a JSON
		// object. For example, a JSON array under "vehicleInfoList" leaves plateNum null and vid
		// and carAuthState at 0.
		JSONObject baseObj = object.optJSONObject("driverBase");
		JSONObject driverObj = object.optJSONObject("driverInfo");
		JSONObject vehicleObj = object.optJSONObject("vehicleInfoList");

		if (baseObj != null) {
			userInfo.setName(baseObj.optString("name"));
			userInfo.setPhone(baseObj.optString("phone"));
			// Worked case: a missing "money" key gives "" from optString, which setMoney turns
			// into "0.00". A value "35.50" is stored unchanged.
			userInfo.setMoney(baseObj.optString("money"));
			userInfo.setOrderMoney(baseObj.optString("orderMoney"));
			userInfo.setRewardMoney(baseObj.optString("rewardMoney"));
			userInfo.setUrlImgHead(baseObj.optString("urlImgHead"));
			userInfo.setIdcard(baseObj.optString("idcard"));
			userInfo.setScore(baseObj.optString("score"));
			userInfo.setImgIdcard1(baseObj.optString("urlImgIdcard1"));
			// Order counts fall back to 0 when absent or not numeric, so 0 cannot be told apart
			// from missing.
			userInfo.setOrderComplete(baseObj.optInt("orderComplete"));//完成
			userInfo.setOrderTake(baseObj.optInt("orderTake"));//失效
			userInfo.setOrderDefault(baseObj.optInt("orderDefault"));//承诺
		}

		if (driverObj != null) {
			// "id" and "authState" are read here from driverInfo and again below from the vehicle
			// object; each goes to a different field.
			userInfo.setDriverId(driverObj.optInt("id"));
			userInfo.setDriverAuthState(driverObj.optInt("authState"));
			userInfo.setUrlImgDriver1(driverObj.optString("urlImgDriver1"));
			userInfo.setUrlImgDriver2(driverObj.optString("urlImgDriver2"));
			userInfo.setUrlImgQualifi(driverObj.optString("urlImgQualifi"));
			userInfo.setImgDriver1(driverObj.optString("imgDriver1"));
			userInfo.setImgDriver2(driverObj.optString("imgDriver2"));
			userInfo.setImgQualifi(driverObj.optString("imgQualifi"));

			userInfo.setDaysDriverStart(driverObj.optString("daysDriverStart"));
			userInfo.setDaysDriverOver(driverObj.optString("daysDriverOver"));
			// daysDriverOver is read whether or not this flag is true; the two are not checked
			// against each other.
			userInfo.setDaysDriverLong(driverObj.optBoolean("daysDriverLong"));
			userInfo.setIssuingAuthority(driverObj.optString("issuingAuthority"));
			userInfo.setCarrierUnit(driverObj.optString("carrierUnit"));
			userInfo.setCarrierUnitAddress(driverObj.optString("carrierUnitAddress"));
			userInfo.setJqualifiNum(driverObj.optString("jqualifiNum"));
			userInfo.setVehicleClass(driverObj.optString("vehicleClass"));


		}
		if (vehicleObj != null){
			// Vehicle fields come from one object, so only one plate, id and state are kept.
			userInfo.setPlateNum(vehicleObj.optString("plateNum"));
			userInfo.setVid(vehicleObj.optInt("id"));
			userInfo.setCarAuthState(vehicleObj.optInt("authState"));
		}



		// Each call builds a new instance; nothing is cached or shared between calls.
		return userInfo;
	}

	public int getCarAuthState() {
		return carAuthState;
	}

	public void setCarAuthState(int carAuthState) {
		this.carAuthState = carAuthState;
	}

	public int getDriverAuthState() {
		return driverAuthState;
	}

	public void setDriverAuthState(int driverAuthState) {
		this.driverAuthState = driverAuthState;
	}

	public String getUrlImgDriver1() {
		return urlImgDriver1;
	}

	public void setUrlImgDriver1(String urlImgDriver1) {
		this.urlImgDriver1 = urlImgDriver1;
	}

	public String getUrlImgDriver2() {
		return urlImgDriver2;
	}

	public void setUrlImgDriver2(String urlImgDriver2) {
		this.urlImgDriver2 = urlImgDriver2;
	}

	public String getUrlImgQualifi() {
		return urlImgQualifi;
	}

	public void setUrlImgQualifi(String urlImgQualifi) {
		this.urlImgQualifi = urlImgQualifi;
	}

	public String getImgDriver1() {
		return imgDriver1;
	}

	public void setImgDriver1(String imgDriver1) {
		this.imgDriver1 = imgDriver1;
	}

	public String getImgDriver2() {
		return imgDriver2;
	}

	public void setImgDriver2(String imgDriver2) {
		this.imgDriver2 = imgDriver2;
	}

	public String getImgQualifi() {
		return imgQualifi;
	}

	public void setImgQualifi(String imgQualifi) {
		this.imgQualifi = imgQualifi;
	}

	public int getOrderComplete() {
		return orderComplete;
	}

	public void setOrderComplete(int orderComplete) {
		this.orderComplete = orderComplete;
	}

	public int getOrderTake() {
		return orderTake;
	}

	public void setOrderTake(int orderTake) {
		this.orderTake = orderTake;
	}

	public int getOrderDefault() {
		return orderDefault;
	}

	public void setOrderDefault(int orderDefault) {
		this.orderDefault = orderDefault;
	}

	public int getDriverId() {
		return driverId;
	}

	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public String getImgIdcard1() {
		return imgIdcard1;
	}

	public void setImgIdcard1(String imgIdcard1) {
		this.imgIdcard1 = imgIdcard1;
	}

	//用户总评分
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		// Unlike most setters here, this one rewrites blank input, so setScore(null) leaves score
		// as "0.00".
		this.score = setNotNUll(score);
	}

	public String getUrlImgHead() {
		return urlImgHead;
	}

	public void setUrlImgHead(String urlImgHead) {
		this.urlImgHead = urlImgHead;
	}

	//身份证
	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	//未完成订单
	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = setNotNUll(orderMoney);
	}

	//奖劵
	public String getRewardMoney() {
		return rewardMoney;
	}

	public void setRewardMoney(String rewardMoney) {
		this.rewardMoney = setNotNUll(rewardMoney);
	}

	//账户
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		// Same mapping as the other balance setters; the text is not checked to be a number, so
		// "abc" is stored as is.
		this.money = setNotNUll(money);
	}

	//手机
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	//名字
 	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	//是否实名认证
	public boolean isRealName() {
		return realName;
	}

	public void setRealName(boolean realName) {
		this.realName = realName;
	}

	//是否驾驶证认证
	public boolean isDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(boolean drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	//是否车辆认证
	public boolean isVehicle() {
		return vehicle;
	}

	public void setVehicle(boolean vehicle) {
		this.vehicle = vehicle;
	}

	//是否上传收款码
	public boolean isPayee() {
		return payee;
	}

	public void setPayee(boolean payee) {
		this.payee = payee;
	}

	public long getVehicleNumber() {
		return vehicleNumber;
	}

	public void setVehicleNumber(long vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	//驾驶证 开始日期
	public String getDaysDriverStart() {
		return daysDriverStart;
	}

	public void setDaysDriverStart(String daysDriverStart) {
		this.daysDriverStart = daysDriverStart;
	}

	//截至日期
	public String getDaysDriverOver() {
		return daysDriverOver;
	}

	public void setDaysDriverOver(String daysDriverOver) {
		this.daysDriverOver = daysDriverOver;
	}

	//是否长期有效
	public boolean isDaysDriverLong() {
		return daysDriverLong;
	}

	public void setDaysDriverLong(boolean daysDriverLong) {
		this.daysDriverLong = daysDriverLong;
	}

	//发证机关
	public String getIssuingAuthority() {
		return issuingAuthority;
	}

	public void setIssuingAuthority(String issuingAuthority) {
		this.issuingAuthority = issuingAuthority;
	}

	//运输单位 车牌
	public String getCarrierUnit() {
		return carrierUnit;
	}

	public void setCarrierUnit(String carrierUnit) {
		this.carrierUnit = carrierUnit;
	}

	//运输单位地址
	public String getCarrierUnitAddress() {
		return carrierUnitAddress;
	}

	public void setCarrierUnitAddress(String carrierUnitAddress) {
		this.carrierUnitAddress = carrierUnitAddress;
	}

	//从业资格
	public String getJqualifiNum() {
		return jqualifiNum;
	}

	public void setJqualifiNum(String jqualifiNum) {
		this.jqualifiNum = jqualifiNum;
	}

	//驾驶车辆类型
	public String getVehicleClass() {
		return vehicleClass;
	}

	public void setVehicleClass(String vehicleClass) {
		this.vehicleClass = vehicleClass;
	}

	/**
	 * Returns "0.00" only on three exact matches: null, the empty string, or the four-letter text
	 * "null", which a JSON null can turn into when read as a string. Any other input comes back
	 * unchanged, so " " (a space) or "0" are kept as given. Trimming or case are not applied, so
	 * "NULL" passes through.
	 */
	private String setNotNUll(String value){
		if (value == null){
			return "0.00";
		}
		if (value.equals("")){
			return "0.00";
		}
		if (value.equals("null")){
			return "0.00";
		}
		return value;
	}
}
