/*
 * Flat order record holding addresses, shipper and receiver contacts, goods measurements, state
 * codes, vehicle data and map coordinates, built from a JSON object by the static getOrderInfo
 * factory. The factory reads every key through the org.json opt accessors, so an absent key never
 * throws. Instead it leaves an empty string, a zero or NaN, depending on the field type.
 * Coordinates come from a nested mapStation object and are set only when that object is present.
 * The rest of the class is plain getters and setters; open is forced to false and total is never
 * read from the JSON.
 */
package com.talvitec.driver.logistics.entitys;

import com.talvitec.driver.logistics.utils.PublicUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Every field is a String or a primitive, so default Java serialization covers the whole object
 * without custom read or write methods.
 */
public class OrderInfo implements Serializable {
	/**
	 * Kept as text: in getOrderInfo, optString turns a numeric JSON id into its string form, e.g.
	 * 42 becomes "42", and turns an absent id into an empty string, not null.
	 */
	private String id;// 主键
	private long custId;
	private String startAddr; // 提货地址
	private String endAddr;
	private String edCity;
	private String edArea;
	private String stCity;
	private String stArea;
	private String shipperName; // 发货公司名称
	private String receiverName;// 收货公司名称
	private String goodsName; // 货物名称
	private String goodsInfo; // 货物信息

	private String goodsKind; // 货物种类
	private String packType; // 包装类型
	private String shipperMobile; // 货主联系方式
	private String shipperLinkman; // 货主联系人
	private String receiverLinkman; // 收货人
	private String receiverMobile; // 收货人电话

	/**
	 * A long, so an absent takesDay key leaves 0, while the actual pickup time sits in the String
	 * field actualTakesDay.
	 */
	private long takesDay;
	private String orderNum;
	private String stateName;
	private String takesStart;
	private String takesOver;
	/**
	 * Held as text, so callers compare with "0" or "1"; an order parsed without this key gets an
	 * empty string, which matches neither value.
	 */
	private String isExcep; // 0、异常，1、正常
	private long deliveryDay; // 要求送达时间
	private String actualTakesDay; // 实际提货时间
	private String actualDeliveryDay; // 实际送达时间
	/**
	 * Text like isExcep, so an order without this key holds an empty string rather than either
	 * documented code.
	 */
	private String clearingForm; // 结算形式:0为现金,1为月结
	private String transportType; // 运输类型(汽运、火运、空运)
	private String deliveryType; // 提送方式(客户提货、司机送货...)
	private String takeAddress; // 提货方式(客户地址、指定地址)
	private String deliveryAddress; // 送货方式
	private String receiptType; // 收据方式
	private String emergencyDegree; // 紧急程度
	private String createCompany; // 发货运营公司
	private String plateNum;
	private String carLength;
	private String vehicleType;
	private int deliveryMustHour; // 配送时间
	private int goodsNum;
	private int stateCode;
	private int stateSpell;
	private double goodsVolume;
	private double goodsWeight;
	/**
	 * The only field getOrderInfo leaves untouched, so it stays 0 until setTotal is called.
	 */
	private int total; // 总页数
	private String receiverMemo; // 收货人备注
	private String shipperMemo; // 货主备注
	private long timeCreate; // 创建时间
	/**
	 * Text, not a number; getOrderInfo stores the literal "0.0" here whenever PublicUtil.isNotNull
	 * rejects the raw JSON value.
	 */
	private String deposit; // 定金
	private String payStatus; // 付款状态:1已支付 0未支付
	private int isOrder; // 拼单或独占
	private double outWeight;// 据地址的装车重量
	private double outVolume;// 据地址的装车体积
	private long vehicleId; // 车辆ID
	private int isEvaluate; // 是否评价 1是 0否
	private int isNeedSign; // 是否需要上传回单。（0，不需要。1，必须上传。）
	private double goodsTon; // 司机确认并填写的货物吨位
	/**
	 * Not read from the JSON; getOrderInfo always sets it to false, so every freshly parsed order
	 * starts unexpanded.
	 */
	private boolean open; // 是否展开

	/**
	 * All four coordinates stay 0.0 when mapStation is absent, but a key missing inside a present
	 * mapStation yields NaN, so 0.0 and NaN mark different gaps.
	 */
	private double shipperLatitude; // 发货地经纬度坐标
	private double shipperLongitude;
	private double receiverLatitude; // 收货地经纬度坐标
	private double receiverLongitude;

	/**
	 * Builds an order from one JSON object without throwing on absent keys: optString gives an
	 * empty string, optInt and optLong give 0, and optDouble gives NaN. A fractional number read
	 * into an int field is truncated, e.g. goodsNum 3.9 is stored as 3. jb must not be null, since
	 * every line dereferences it.
	 */
	public static OrderInfo getOrderInfo(JSONObject jb) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setId(jb.optString("id"));
		orderInfo.setCustId(jb.optLong("custId"));
		orderInfo.setStartAddr(jb.optString("startAddr"));
		orderInfo.setEndAddr(jb.optString("endAddr"));
		orderInfo.setEdCity(jb.optString("edCity"));
		orderInfo.setEdArea(jb.optString("edArea"));
		orderInfo.setStCity(jb.optString("stCity"));
		orderInfo.setStArea(jb.optString("stArea"));
		orderInfo.setGoodsName(jb.optString("goodsName"));
		orderInfo.setGoodsInfo(jb.optString("goodsInfo"));
		orderInfo.setGoodsKind(jb.optString("goodsKind"));
		orderInfo.setPackType(jb.optString("packType"));
		orderInfo.setShipperMobile(jb.optString("shipperMobile"));
		orderInfo.setShipperLinkman(jb.optString("shipperLinkman"));
		orderInfo.setReceiverLinkman(jb.optString("receiverLinkman"));
		orderInfo.setReceiverMobile(jb.optString("receiverMobile"));
		orderInfo.setShipperName(jb.optString("shipperName"));
		orderInfo.setReceiverName(jb.optString("receiverName"));
		// Time-like fields are split by type: takesDay and deliveryDay are read as longs,
		// actualTakesDay and actualDeliveryDay as strings, so the same kind of value arrives in
		// two different forms.
		orderInfo.setTakesDay(jb.optLong("takesDay"));
		orderInfo.setOrderNum(jb.optString("orderNum"));
		orderInfo.setStateName(jb.optString("stateName"));
		orderInfo.setIsExcep(jb.optString("isExcep"));
		orderInfo.setDeliveryDay(jb.optLong("deliveryDay"));
		orderInfo.setActualTakesDay(jb.optString("actualTakesDay"));
		orderInfo.setActualDeliveryDay(jb.optString("actualDeliveryDay"));
		orderInfo.setClearingForm(jb.optString("clearingForm"));
		orderInfo.setTransportType(jb.optString("transportType"));
		orderInfo.setShipperMemo(jb.optString("shipperMemo"));
		orderInfo.setDeliveryAddress(jb.optString("deliveryAddress"));
		orderInfo.setReceiverMemo(jb.optString("receiverMemo"));
		orderInfo.setDeliveryType(jb.optString("deliveryType"));
		orderInfo.setTakeAddress(jb.optString("takeAddress"));
		orderInfo.setReceiptType(jb.optString("receiptType"));
		orderInfo.setEmergencyDegree(jb.optString("emergencyDegree"));
		orderInfo.setCreateCompany(jb.optString("createCompany"));
		orderInfo.setPlateNum(jb.optString("plateNum"));
		orderInfo.setCarLength(jb.optString("carLength"));
		orderInfo.setVehicleType(jb.optString("vehicleType"));
		orderInfo.setTakesStart(jb.optString("takesStart"));
		orderInfo.setTakesOver(jb.optString("takesOver"));
		orderInfo.setDeliveryMustHour(jb.optInt("deliveryMustHour"));
		orderInfo.setGoodsNum(jb.optInt("goodsNum"));
		orderInfo.setStateCode(jb.optInt("stateCode"));
		orderInfo.setStateSpell(jb.optInt("stateSpell"));
		orderInfo.setIsEvaluate(jb.optInt("isEvaluate"));
		orderInfo.setIsNeedSign(jb.optInt("isNeedSign"));
		orderInfo.setIsOrder(jb.optInt("isOrder"));
		// When isNotNull accepts the raw text it is stored unchanged, otherwise "0.0" is stored,
		// so unlike the other strings this one may hold a value the JSON never sent.
		orderInfo.setDeposit(PublicUtil.isNotNull(jb.optString("deposit")) ? jb.optString("deposit") : "0.0");
		orderInfo.setPayStatus(jb.optString("payStatus"));
		// These five doubles become NaN, not 0, when the key is absent; NaN fails every
		// comparison, so a test like goodsTon > 0 is false for such an order.
		orderInfo.setGoodsTon(jb.optDouble("goodsTon"));
		orderInfo.setGoodsVolume(jb.optDouble("goodsVolume"));
		orderInfo.setGoodsWeight(jb.optDouble("goodsWeight"));
		orderInfo.setOutVolume(jb.optDouble("outVolume"));
		orderInfo.setOutWeight(jb.optDouble("outWeight"));
		orderInfo.setTimeCreate(jb.optLong("timeCreate"));
		orderInfo.setVehicleId(jb.optLong("vehicleId"));
		// optJSONObject returns null when mapStation is missing or is not an object, and the check
		// keeps the nested reads from hitting that null.
		JSONObject mapjb = jb.optJSONObject("mapStation");
		if (mapjb != null) {
			orderInfo.setShipperLatitude(mapjb.optDouble("shipperLatitude"));
			orderInfo.setShipperLongitude(mapjb.optDouble("shipperLongitude"));
			orderInfo.setReceiverLatitude(mapjb.optDouble("receiverLatitude"));
			orderInfo.setReceiverLongitude(mapjb.optDouble("receiverLongitude"));
		}

		orderInfo.setOpen(false);
		return orderInfo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public int getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(int isOrder) {
		this.isOrder = isOrder;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getCarLength() {
		return carLength;
	}

	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getEdCity() {
		return edCity;
	}

	public void setEdCity(String edCity) {
		this.edCity = edCity;
	}

	public String getEdArea() {
		return edArea;
	}

	public void setEdArea(String edArea) {
		this.edArea = edArea;
	}

	public String getStCity() {
		return stCity;
	}

	public void setStCity(String stCity) {
		this.stCity = stCity;
	}

	public String getStArea() {
		return stArea;
	}

	public void setStArea(String stArea) {
		this.stArea = stArea;
	}

	public String getShipperName() {
		return shipperName;
	}

	public void setShipperName(String shipperName) {
		this.shipperName = shipperName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(String goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getTakesStart() {
		return takesStart;
	}

	public void setTakesStart(String takesStart) {
		this.takesStart = takesStart;
	}

	public String getTakesOver() {
		return takesOver;
	}

	public void setTakesOver(String takesOver) {
		this.takesOver = takesOver;
	}

	public double getShipperLongitude() {
		return shipperLongitude;
	}

	public void setShipperLongitude(double shipperLongitude) {
		this.shipperLongitude = shipperLongitude;
	}

	public double getReceiverLatitude() {
		return receiverLatitude;
	}

	public void setReceiverLatitude(double receiverLatitude) {
		this.receiverLatitude = receiverLatitude;
	}

	public double getShipperLatitude() {
		return shipperLatitude;
	}

	public void setShipperLatitude(double shipperLatitude) {
		this.shipperLatitude = shipperLatitude;
	}

	public double getReceiverLongitude() {
		return receiverLongitude;
	}

	public void setReceiverLongitude(double receiverLongitude) {
		this.receiverLongitude = receiverLongitude;
	}

	public long getCustId() {
		return custId;
	}

	public void setCustId(long custId) {
		this.custId = custId;
	}

	public double getOutVolume() {
		return outVolume;
	}

	public void setOutVolume(double outVolume) {
		this.outVolume = outVolume;
	}

	/**
	 * Can be NaN for a parsed order missing outWeight, independent of goodsWeight, which is read
	 * from a separate key.
	 */
	public double getOutWeight() {
		return outWeight;
	}

	public void setOutWeight(double outWeight) {
		this.outWeight = outWeight;
	}

	/**
	 * 0 when the order JSON carried no vehicleId, so a 0 here can mean the key was absent.
	 */
	public long getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(long vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getPlateNum() {
		return plateNum;
	}

	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}

	public int getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(int isEvaluate) {
		this.isEvaluate = isEvaluate;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Called by code outside the factory to change the expanded state; getOrderInfo itself only
	 * ever passes false.
	 */
	public void setOpen(boolean isOpen) {
		this.open = isOpen;
	}

	/**
	 * 0 when the JSON had no timeCreate, so any formatting of this value should allow for 0.
	 */
	public long getTimeCreate() {
		return timeCreate;
	}

	public void setTimeCreate(long timeCreate) {
		this.timeCreate = timeCreate;
	}

	public String getCreateCompany() {
		return createCompany;
	}

	public void setCreateCompany(String createCompany) {
		this.createCompany = createCompany;
	}

	/**
	 * 0 when the JSON had no deliveryDay; the actual delivery time is a separate String, so
	 * comparing the two needs a conversion first.
	 */
	public long getDeliveryDay() {
		return deliveryDay;
	}

	public void setDeliveryDay(long deliveryDay) {
		this.deliveryDay = deliveryDay;
	}

	public String getActualTakesDay() {
		return actualTakesDay;
	}

	public void setActualTakesDay(String actualTakesDay) {
		this.actualTakesDay = actualTakesDay;
	}

	public String getActualDeliveryDay() {
		return actualDeliveryDay;
	}

	public void setActualDeliveryDay(String actualDeliveryDay) {
		this.actualDeliveryDay = actualDeliveryDay;
	}

	public String getClearingForm() {
		return clearingForm;
	}

	public void setClearingForm(String clearingForm) {
		this.clearingForm = clearingForm;
	}

	public String getTransportType() {
		return transportType;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	public String getEmergencyDegree() {
		return emergencyDegree;
	}

	public void setEmergencyDegree(String emergencyDegree) {
		this.emergencyDegree = emergencyDegree;
	}

	public String getTakeAddress() {
		return takeAddress;
	}

	public void setTakeAddress(String takeAddress) {
		this.takeAddress = takeAddress;
	}

	public String getShipperMemo() {
		return shipperMemo;
	}

	public void setShipperMemo(String shipperMemo) {
		this.shipperMemo = shipperMemo;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getReceiverMemo() {
		return receiverMemo;
	}

	public void setReceiverMemo(String receiverMemo) {
		this.receiverMemo = receiverMemo;
	}

	public double getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsWeight(double goodsWeight) {
		this.goodsWeight = goodsWeight;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getStateSpell() {
		return stateSpell;
	}

	public void setStateSpell(int stateSpell) {
		this.stateSpell = stateSpell;
	}

	public double getGoodsVolume() {
		return goodsVolume;
	}

	public void setGoodsVolume(double goodsVolume) {
		this.goodsVolume = goodsVolume;
	}

	/**
	 * For orders from getOrderInfo this returns an empty string, not null, when the JSON had no
	 * id, so an emptiness check is needed as well as a null check.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsKind() {
		return goodsKind;
	}

	public void setGoodsKind(String goodsKind) {
		this.goodsKind = goodsKind;
	}

	public String getPackType() {
		return packType;
	}

	public void setPackType(String packType) {
		this.packType = packType;
	}

	public String getShipperMobile() {
		return shipperMobile;
	}

	public void setShipperMobile(String shipperMobile) {
		this.shipperMobile = shipperMobile;
	}

	public String getShipperLinkman() {
		return shipperLinkman;
	}

	public void setShipperLinkman(String shipperLinkman) {
		this.shipperLinkman = shipperLinkman;
	}

	public String getReceiverLinkman() {
		return receiverLinkman;
	}

	public void setReceiverLinkman(String receiverLinkman) {
		this.receiverLinkman = receiverLinkman;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public long getTakesDay() {
		return takesDay;
	}

	public void setTakesDay(long takesDay) {
		this.takesDay = takesDay;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getIsExcep() {
		return isExcep;
	}

	public void setIsExcep(String isExcep) {
		this.isExcep = isExcep;
	}

	/**
	 * Truncated toward zero by optInt in getOrderInfo, so a JSON value of 2.5 returns 2.
	 */
	public int getDeliveryMustHour() {
		return deliveryMustHour;
	}

	public void setDeliveryMustHour(int deliveryMustHour) {
		this.deliveryMustHour = deliveryMustHour;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	/**
	 * Returns 0 both when the JSON sent 0 and when it lacked stateCode, so the two cases cannot be
	 * told apart here.
	 */
	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	/**
	 * May return NaN for an order parsed without goodsTon; Double.isNaN is the reliable test,
	 * because NaN == NaN is false.
	 */
	public double getGoodsTon() {
		return goodsTon;
	}

	public void setGoodsTon(double goodsTon) {
		this.goodsTon = goodsTon;
	}

	/**
	 * 0 means both that no receipt upload is required and that the JSON lacked isNeedSign, so a
	 * missing key reads as not required.
	 */
	public int getIsNeedSign() {
		return isNeedSign;
	}

	public void setIsNeedSign(int isNeedSign) {
		this.isNeedSign = isNeedSign;
	}

}
