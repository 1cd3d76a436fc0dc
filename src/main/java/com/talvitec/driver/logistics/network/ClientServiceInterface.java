package com.talvitec.driver.logistics.network;

import android.content.Context;
import android.os.Message;

import org.json.JSONArray;

/**
 * 服务接口
 */
public interface ClientServiceInterface {

    public Message login(Context aty, String username, String password, String deviceNo);

    public Message sendSMS(Context aty, String phone);

    public Message regiest(Context aty, String phone, String password, String code);

    public Message forgetPwd(Context aty, String phone, String messageCode, String password,String password1);

    public Message ocrSfz(Context aty, String path, String side);

    public Message reIdCard(Context aty, String frontname, String username, String osnno, String zheng,
                            String back);

    Message bankSearch(Context aty);

    Message homePage(Context aty);

    Message homeNotice(Context aty);

    Message vehicleLens(Context aty);

    public Message carTypeList(Context aty, int type);

    public Message ocrCar(Context aty, String path);

    public Message ocrCarBack(Context aty, String path);

    public Message ocrDriverLicense(Context aty, String path);

    public Message ocrDriverLicenseBack(Context aty, String path);

    public Message ocrLicense(Context aty, String path);

    public Message ocrQualifi(Context aty, String path);

    public Message carNameList(Context aty);

    public Message carTeam(Context aty);

    public Message carList(Context aty);

    /**
     * carrierId is a primitive long, but carTeamId and carTypeId are boxed Long and so can be
     * null.
     */
    public Message addCar(Context aty, long carrierId, String licensenumber, String vehicleType, float vehicleLoad,
                          String vehicleLength, String width, String height, String engine, String engineType, String brand,
                          String vehicleColor, String getVehicleRegisDateStr, String getVehicleInspecDateStr,
                          String getVehicleInsurDateStr, String vehicleLicense, int vehicleStructure,
                          double vehicleVolume, String vehicleOwner, String phone, String driverLicenseNumber,
                          String driverType, String licenseIssueDateStr, String idCardNumber, String vehicleImgUrl,
                          Long carTeamId, Long carTypeId, String remark, double sendAdress, String sendAddressCodeStart,
                          String sendCity, double receiveAdress, double speed, String now, String longitude, String latitude,
                          String authDateEndStr);

    /**
     * vehicleUpdate takes an int id, while vehicleDelete takes a long.
     */
    public Message vehicleUpdate(Context aty, int id);

    public Message vehicleDelete(Context aty, long id);

    public Message vehicleLoad(Context aty, long carrierId);

    /**
     * carTeamId and carId are boxed Long and may be null; carTypeId is a primitive int.
     */
    public Message reLicense(Context aty, int carTypeId, String vehicleType, String licensenumber, String vehicleLength,
                             String width, String height, String vehicleColor, String vehicleLicense, String engine,
                             String engineType, String brand, String getVehicleRegisDateStr, String getVehicleInsurDateStr,
                             Long carTeamId, Long carId, int vehicleStructure, String text);

    public Message translineList(Context aty);

    public Message translineDelete(Context aty, long lineId);

    public Message upTransline(Context aty, long lineId, String sendCity, String receiveCity, String sendAddress,
                               String receiveAddress, String goodsType, String vehicleLoad, String vehicleVolume,
                               String startDateStr, String endDateStr, String remark);

    public Message appPay(Context aty, String orderNumber, String productNo, String productExt, String totalPrice);

    public Message paySuccess(Context aty, String orderNumber);

    public Message updateDeposit(Context aty, String depositId, String price);

    public Message apiTokenHYB(Context aty, String id);

    public Message apiInfoHYB(Context aty);

    public Message apiInfoWJY(Context aty, String orderNo);

    public Message cateList(Context aty);

    /**
     * Paged query: pageNum and pageSize select the page, and the remaining arguments are filters.
     * minWeight and maxWeight are floats.
     */
    public Message googsList(Context aty,int pageNum,int pageSize,String sendRegionName,String receiveRegionName,String productTypeName,String productName,String vehicleTypeName,String fullName,String orderNumber,String startDateStr,String endDateStr,float minWeight,String remark,float maxWeight);

    public Message googsHome(Context aty);

    /**
     * googsDetails takes the id as a long; goodsDetails below takes it as a String.
     */
    public Message googsDetails(Context aty,long id);

    public Message goodsDetails(Context aty, String id);

    public Message commonCut(Context aty, String code, String pid, String branchCode, int level, int pageSize, double lat,
                             String by, String city, String adress, String pcd, String start, String end,String remark);

    public Message commonList(Context aty, int level);

    public Message googsContact(Context context, long productId, String surplusLoad);

    public Message optionFeed(Context aty, String content, String remark, String type);

    public Message upHeadImg(Context aty, String path);

    public Message userInfo(Context aty);

    /**
     * Paged: pageNumber and pageSize select the page.
     */
    public Message payList(Context aty, int pageNumber, int pageSize);

    Message payerList(Context aty);

    Message payerAdd(Context aty, String name, String bankName, String bankAccount, String openingAddress,
                     String idCard, String remark, String mobile);

    Message payerSet(Context aty, long payeeId);

    Message payerDelete(Context aty, long payeeId);

    /**
     * driverId is boxed Long and may be null. Coordinates, speed and angle are passed as strings.
     */
    public Message vehicleHistrackAdd(Context aty, String licensenumber, Long driverId, String longitude, String latitude,
                                   String speed, String angle, String device_type_name, String device_record_no,
                                      String remark);

    /**
     * Unlike vehicleHistrackAdd, this takes an int vacuum flag and no driverId or remark.
     */
    public Message vehicleLocation(Context aty, String licensenumber, int vacuum, String longitude, String latitude,
                                   String speed, String angle, String device_type_name, String device_record_no);

    public Message changePwd(Context aty, String oldOne, String one, String twice);

    Message versionUpdate(Context aty);

    /**
     * goodFlag and carFlag are longs; pageNumber and pageSize page the list.
     */
    public Message orderList(Context aty, long goodFlag, long carFlag, int pageNumber, int pageSize);

    public Message orderDetails(Context aty, String depositId);

    /**
     * The order calls identify the order by depositId and applyId. The JSONArray carries the list
     * sent with each step.
     */
    public Message orderPickGoods(Context aty, String depositId, String applyId, double longitude,JSONArray jAry);

    public Message orderUpload(Context aty, String depositId, String applyId, String name,JSONArray jAry);

    /**
     * Same identifiers as orderPickGoods, plus a name.
     */
    public Message orderDeliveryGoods(Context aty, String depositId, String applyId, String name, double longitude,JSONArray jAry);

    public Message orderExcepReg(Context aty, String depositId, String applyId,String excepType,String according,String name,String mobile,JSONArray jAry);

    public Message orderEvents(Context aty, String depositId);

    public Message orderRevocationGoods(Context aty, String depositId, String applyId);

    Message msgList(Context aty);

    Message msgSet(Context aty);

    public Message queryAllGoodsBooking(Context aty);

    public Message driverOrderAddressList(Context aty, String goodsTransportCustomerId, String driverNumber);

    public Message commonLevel(Context aty, int level);

    Message paymentApply(Context context, String businessId);

    Message updateAgreementDisp(Context context, String id, String remark);

    Message updatePhone(Context context, String loginName, String phone, String messageCode, String password,
                        String captcha);

    /**
     * id is boxed Long and may be null.
     */
    public Message updatePayStatus(Context context, Long id, String remark);
}
