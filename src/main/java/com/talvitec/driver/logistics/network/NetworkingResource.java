/*
 * Holds the server endpoints as string constants, all built from root addresses. base_url ends in
 * a slash, so the service prefixes sys, to, bd and gs are appended without one, and each endpoint
 * path then starts with "/". For example, LOGIN is base_url followed by "sys/login/loginYylPhone".
 * Java inlines these values into the classes that use them, because they are compile-time constant
 * expressions, so a change here also needs those classes recompiled.
 */
package com.talvitec.driver.logistics.network;

public class NetworkingResource {

    /**
     * Every derived constant here starts from this value. baseWeb_url is a separate literal using
     * http, so changing the host here alone leaves baseWeb_url on the old host.
     */
    public static final String base_url = "https://app-backend.example/";
    /**
     * Baseurl, url, Bd_url and Gs_url are the four service roots, and each adds its prefix with no
     * trailing slash.
     */
    public static final String Baseurl =  base_url+"sys";
    public static final String url = base_url+"to";
    public static final String baseWeb_url = "http://app-backend.example/";
    public static final String Bd_url = base_url+"bd";
    public static final String Gs_url = base_url+"gs";
    /**
     * Login, SMS, bank search, image upload, the OCR checks, the token and info calls, and the
     * comment query all hang off Baseurl.
     */
    public static final String LOGIN = Baseurl+"/login/loginYylPhone";
    /**
     * Most endpoints hang off url, grouped under the path segments appDriver, appDriverHome,
     * appDriverCar, appDriverGoods and vehicle. orderQuery and appPay sit directly under url.
     */
    public static final String FIRSTPAGE = url+"/appDriver/startList";
    public static final String REGIEST = url+"/appDriver/register";
    public static final String FORGETPWD = url+"/appDriver/forgetPassword";
    public static final String BANKSEARCH = Baseurl+"/bank/search";
    public static final String HOMEBANNER = url+"/appDriverHome/advertisingList";
    public static final String HOMEFITTER = url+"/appDriverHome/noticeList";
    public static final String VEHICLELENSLIST = url+"/vehicle/getAllVehicleLensList";
    public static final String DELETEVEHICLE = url+"/appDriver/deleteVehicle";
    public static final String VEHICLELOADSLIST = url+"/vehicle/getAllVehicleLoadsList";
    public static final String RZIDCARD = url+"/appDriver/realName";
    public static final String TOKENHYB = Baseurl+"/appCarrierBasis/getHtmlPurseToken";
    public static final String APIINFOHYB = Baseurl+"/apiInfo/info";
    public static final String VERSIONUPDATE = url+"/appDriverHome/updateVersion";
    public static final String ORDERDETAILS = url+"/appDriverCar/driverOrderDetails";
    public static final String SMSSEND = Baseurl+"/sms/sendPhoneCode";
    public static final String ORDERList = url+"/appDriverCar/driverOrderList";
    public static final String PAYSUCCESS = url+"/orderQuery";
    /**
     * Skips the prefix constants and appends "oc/paymentApply/list" straight to base_url, so this
     * is the only endpoint under oc.
     */
    public static final String PAYMENTAPPLY = base_url+"oc/paymentApply/list";
    public static final String APPPAY = url+"/appPay";
    public static final String SMUPLOAD = Baseurl+"/image/upload";
    public static final String SFZOCR = Baseurl+"/baidu/checkIdcard";
    public static final String QUALIFIOCR = Baseurl+"/huawei/checkQualifi";
    public static final String AUSOLICENSE = url+"/appDriver/driverLicense";
    public static final String DRIVERLICENSEOCR = Baseurl+"/huawei/checkDriverLicense";
    public static final String CARBACKOCR = Baseurl+"/huawei/checkVehicleLicense";
    public static final String CAROCR = Baseurl+"/baidu/checkVehicleLicense";
    public static final String TRADINGLIST = url+"/appDriver/tradingList";
    public static final String CARTEAMLIST = url+"/appDriverCar/carTeamList";
    /**
     * VEHICLETYPELIST and VEHICLENAMELIST are the same string, so any difference between those two
     * requests has to come from their parameters, not the URL.
     */
    public static final String VEHICLETYPELIST =Bd_url+"/dict/detailList";
    public static final String VEHICLENAMELIST =Bd_url+"/dict/detailList";
    public static final String TRANSLICENSEOCR = Baseurl+"/huawei/transpLicense";
    public static final String LISTCAR = url+"/appDriver/vehicleList";
    public static final String TRANSLINELIST = url+"/appDriver/translineList";
    public static final String TRANSLINEDELETE = url+"/appDriver/translineDelete";
    public static final String TRANSLINE = url+"/appDriver/driverTransline";
    /**
     * CATELIST is the only endpoint built on Gs_url.
     */
    public static final String CATELIST = Gs_url+"/goods/cateList";
    public static final String GOODSLIST = url+"/appDriverGoods/appGoodsList";
    public static final String GOODSHOME = url+"/appDriverGoods/appHomeGoodsList";
    public static final String GOODSDETAILS = url+"/appDriverGoods/appGoodsDetails";
    public static final String GOODSCONTACT = url+"/appDriverGoods/appGoodsContact";
    public static final String USERINFO = url+"/appDriver/driverInformation";
    public static final String UPHEAD  = url+"/appDriver/updateImgHead";
    public static final String UPCAR  = url+"/appDriver/driverVehicle";
    public static final String VEHICLEUPDATE  = url+"/appDriver/updateDriverVehicle";
    public static final String UPPHONE = url+"/appDriver/updatePhone";
    public static final String PAYEELIST = url+"/appDriver/payeeList";
    public static final String PAYEEADD = url+"/appDriver/payeeAdd";
    /**
     * HISTRA and HILOCATION both sit under appDriverHome, at vehicleHistrackAdd and vehicleGpsAdd.
     */
    public static final String HISTRA = url+"/appDriverHome/vehicleHistrackAdd";
    public static final String HILOCATION  = url+"/appDriverHome/vehicleGpsAdd";
    public static final String CHARGEPWD = url+"/appDriver/changePassword";
    public static final String ORDERUPLOAD = url+"/appDriverCar/uploading";
    public static final String DELIVERYGOODS = url+"/appDriverCar/deliveryGoods";
    public static final String EXCEPREG = url+"/appDriverCar/excepReg";
    public static final String REVOCATIONGOODS = url+"/appDriverCar/revocationGoods";
    public static final String PICKGOODS = url+"/appDriverCar/pickGoods";
    public static final String MSGLIST = url+"/appDriverHome/messageList";
    public static final String MSGSET = url+"/appDriverHome/messageSet";
    public static final String COMMENT = Baseurl+"/appCarrier/queryAllComment";
    public static final String COMMONEVALUATE = url+"/appDriverCar/addEvaluate";
    public static final String SELECTEVALUATE = url+"/appDriverCar/selectEvaluate";
    public static final String FEEDBACKADD = url+"/appDriverHome/feedbackAdd";
    public static final String TEVENTINFO = url+"/appDriverCar/selectTeventInfoList";
    public static final String DRIVERORDERADDRESSLIST = url+"/appDriverCar/driverOrderAddressList";
    public static final String QUERYALLGOODSBOOKING = url+"/appDriverGoods/queryAllGoodsBooking";
    public static final String TORDERGOODSDETAILS = url+"/appDriverCar/selectTorderGoodsList";
    public static final String UPDATEDISPPAYSTATUS = url+"/appDriverCar/updateDispPayStatus";
    public static final String PAYEESET =  url+"/appDriver/payeeSet";
    public static final String PAYEEDELETE =  url+"/appDriver/payeeDelete";
    public static final String UPDATEAGREEMENTDISP =  url+"/appDriverCar/updateAgreementDisp";
    /**
     * UPDATEPAYSTATUS is under appDriverGoods and UPDATEDISPPAYSTATUS under appDriverCar, so
     * despite the similar names they are different paths.
     */
    public static final String UPDATEPAYSTATUS =  url+"/appDriverGoods/updatePayStatus";
}
