/*
 * Declares every server call the app can make, one method per request. Each method takes a Context
 * first and returns an android.os.Message, so a caller reads the outcome of any endpoint from the
 * same Message form. Inputs are strings and numbers, with boxed Longs where a value may be null
 * and a JSONArray for the order steps that send a list. The interface holds no state and fixes no
 * call order. The same keys recur across calls: businessId and torderId in the order methods, and
 * long ids in the vehicle, route and payee methods.
 */
package com.talvitec.driver.logistics.network;

import android.content.Context;
import android.os.Message;

import org.json.JSONArray;

/**
 * 服务接口
 */
public interface ClientServiceInterface {

    /**
     * Phone, password and verify are all strings, and regiest takes the same three in the same
     * order.
     */
    public Message login(Context aty, String phone, String password, String verify);

    public Message sendSMS(Context aty, String phone);

    public Message regiest(Context aty, String phone, String password, String verify);

    /**
     * Takes two password strings, password and topassword, besides phone and verify.
     */
    public Message forgetPwd(Context aty, String phone, String password, String topassword,String verify);

    /**
     * Sends one image string plus an idcardSide string naming the side.
     */
    public Message ocrSfz(Context aty, String imgIdcard, String idcardSide);

    /**
     * Two image strings go with idcard and name, but only the first image has a matching Url
     * argument.
     */
    public Message reIdCard(Context aty, String imgIdcard1, String imgIdcard2, String idcard, String name,
                            String imgIdcard1Url);

    /**
     * This call and the three after it take only the Context, as do carNameList, carTeam, carList,
     * userInfo, msgList and the other calls without filters.
     */
    Message bankSearch(Context aty);

    Message homePage(Context aty);

    Message homeNotice(Context aty);

    Message vehicleLens(Context aty);

    /**
     * infoId is an int here, while most vehicle ids elsewhere are long.
     */
    public Message carTypeList(Context aty, int infoId);

    /**
     * This call and the five ocr calls after it each take a single imgUrl string.
     */
    public Message ocrCar(Context aty, String imgUrl);

    public Message ocrCarBack(Context aty, String imgUrl);

    public Message ocrDriverLicense(Context aty, String imgUrl);

    public Message ocrDriverLicenseBack(Context aty, String imgUrl);

    public Message ocrLicense(Context aty, String imgUrl);

    public Message ocrQualifi(Context aty, String imgUrl);

    public Message carNameList(Context aty);

    public Message carTeam(Context aty);

    public Message carList(Context aty);

    /**
     * id is a primitive long, but daysDrivingReg and daysDrivingIssue are boxed Long and so can
     * be null.
     */
    public Message addCar(Context aty, long id, String plateNum, String vtype, float length,
                          String imgDriving1, String imgDriving2, String imgTransLicense, String trailer, String imgHeadCar, String imgBodyCar,
                          String imgVehicle, String imgDriving1Url, String imgBusinessCertificate,
                          String imgBusinessCertificateUrl, String imgTransLicenseUrl, int isDefault,
                          double totalMass, String containerStructure, String holder, String plateColor,
                          String transLicense, String useCharacter, String vehicleId, String issuingAuthority,
                          Long daysDrivingReg, Long daysDrivingIssue, String energyType, double approvedLoad, String businessCertificate,
                          String ascription, double maxVolume, double maxWeight, String cargoType, String businessId, String orderNo,
                          String customerId);

    /**
     * vehicleUpdate takes the id as int, but vehicleDelete and addCar take a long, so the same
     * vehicle id has different types across these calls.
     */
    public Message vehicleUpdate(Context aty, int id);

    public Message vehicleDelete(Context aty, long id);

    public Message vehicleLoad(Context aty, long lensId);

    /**
     * daysDriverStart and daysDriverOver are boxed Long and may be null; id is a primitive int.
     */
    public Message reLicense(Context aty, int id, String imgDriver1, String imgDriver2, String imgQualifi,
                             String imgQualifiUrl, String imgDriver1Url, String name, String idcard, String jqualifiNum,
                             String vehicleClass, String issuingAuthority, String carrierUnit, String carrierUnitAddress,
                             Long daysDriverStart, Long daysDriverOver, int daysDriverLong, String homeAddress);

    public Message translineList(Context aty);

    public Message translineDelete(Context aty, long id);

    /**
     * The start and end points are given the same way: a name, a code, then province, city and
     * area, in that order. The id is a long.
     */
    public Message upTransline(Context aty, long id, String startName, String endName, String startCode,
                               String endCode, String startProv, String startCity, String startArea,
                               String endProv, String endCity, String endArea);

    /**
     * Every argument, totalPrice included, is a String, and paySuccess takes the same orderNumber.
     */
    public Message appPay(Context aty, String orderNumber, String productNo, String productExt, String totalPrice);

    public Message paySuccess(Context aty, String orderNumber);

    public Message updateDeposit(Context aty, String depositId, String price);

    public Message apiTokenHYB(Context aty, String id);

    public Message apiInfoHYB(Context aty);

    public Message apiInfoWJY(Context aty, String url);

    public Message cateList(Context aty);

    /**
     * Paged query: pageNum and pageSize select the page, and the remaining arguments are filters.
     * goodsNum and lens are floats.
     */
    public Message googsList(Context aty,int pageNum,int pageSize,String startProv,String startCity,String startArea,String endProv,String endCity,String endArea,String dateRange,String timeStart,String cateName,float goodsNum,String vehicleType,float lens);

    public Message googsHome(Context aty);

    /**
     * googsDetails looks up by a long id, while goodsDetails just below looks up by a String
     * torderId. The two spellings are separate methods.
     */
    public Message googsDetails(Context aty,long id);

    public Message goodsDetails(Context aty, String torderId);

    /**
     * The types are mixed: isAnonymous and scorceLevel are ints, scorce is a double, and freight
     * is a String.
     */
    public Message commonCut(Context aty, String dispNum, String orderNum, String goodsDescribe, int isAnonymous, int scorceLevel, double scorce,
                             String strAddress, String endAddress, String goodsName, String goodsType, String serviceAttitude, String freight,String unloadingCondition);

    /**
     * Filters by an int scorceLevel; commonLevel below takes a similar int named commentLevel.
     */
    public Message commonList(Context aty, int scorceLevel);

    public Message googsContact(Context context, long id, String customerPhone);

    public Message optionFeed(Context aty, String title, String content, String imgUrl);

    public Message upHeadImg(Context aty, String imgHead);

    public Message userInfo(Context aty);

    /**
     * Paged: pageNum and pageSize select the page.
     */
    public Message payList(Context aty, int pageNum, int pageSize);

    /**
     * payerAdd sends seven strings, while payerSet and payerDelete each take only a long id.
     */
    Message payerList(Context aty);

    /**
     * The id-card image comes with its Url variant, like imgIdcard1 and imgIdcard1Url in reIdCard.
     */
    Message payerAdd(Context aty, String payeeName, String payeePhone, String payeeIdcard, String payeeBankName,
                     String payeeBankAccount, String payeeImgIdcard1, String payeeImgIdcard1Url);

    Message payerSet(Context aty, long id);

    Message payerDelete(Context aty, long id);

    /**
     * vehicleId is boxed Long and may be null. Coordinates and address parts are passed as strings.
     */
    public Message vehicleHistrackAdd(Context aty, String torderId, Long vehicleId, String plateNum, String lat,
                                   String lon, String province, String city, String country,
                                      String adr);

    /**
     * Unlike vehicleHistrackAdd, this takes the plate as vno and an int vid, and no torderId.
     */
    public Message vehicleLocation(Context aty, String vno, int vid, String lat, String lon,
                                   String province, String city, String country, String adr);

    /**
     * Takes three password strings and no phone or verify, unlike forgetPwd.
     */
    public Message changePwd(Context aty, String password, String newpassword, String topassword);

    Message versionUpdate(Context aty);

    /**
     * pageNum and pageSize are longs and page the list; baseCode and stateCode are ints.
     */
    public Message orderList(Context aty, long pageNum, long pageSize, int baseCode, int stateCode);

    public Message orderDetails(Context aty, String businessId);

    /**
     * The order calls identify the order by businessId and torderId. The JSONArray carries the list
     * sent with each step.
     */
    public Message orderPickGoods(Context aty, String businessId, String torderId, double pound,JSONArray imgList);

    /**
     * Sends a content string with the image list in place of the double pound used by
     * orderPickGoods.
     */
    public Message orderUpload(Context aty, String businessId, String torderId, String content,JSONArray imgList);

    /**
     * Same identifiers as orderPickGoods, plus endAddr.
     */
    public Message orderDeliveryGoods(Context aty, String businessId, String torderId, String endAddr, double pound,JSONArray imgList);

    /**
     * Four strings, excepType, excepEvent, contents and memo, go with a JSONArray named
     * teventImgsList.
     */
    public Message orderExcepReg(Context aty, String businessId, String torderId,String excepType,String excepEvent,String contents,String memo,JSONArray teventImgsList);

    /**
     * Takes only torderId; orderRevocationGoods below takes businessId and torderId but no list.
     */
    public Message orderEvents(Context aty, String torderId);

    public Message orderRevocationGoods(Context aty, String businessId, String torderId);

    Message msgList(Context aty);

    Message msgSet(Context aty);

    public Message queryAllGoodsBooking(Context aty);

    public Message driverOrderAddressList(Context aty, String stCity, String stArea);

    public Message commonLevel(Context aty, int commentLevel);

    Message paymentApply(Context context, String businessId);

    /**
     * The id is a String here, not a long, and comes with one imgUrl.
     */
    Message updateAgreementDisp(Context context, String id, String imgUrl);

    /**
     * Takes the current phone with name and idcard, then newPhone and verify.
     */
    Message updatePhone(Context context, String phone, String name, String idcard, String newPhone,
                        String verify);

    /**
     * id is a boxed Long and may be null; remark is a String.
     */
    public Message updatePayStatus(Context context, Long id, String remark);
}
