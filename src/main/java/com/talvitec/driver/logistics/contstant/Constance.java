/*
 * Holds the keys under which ShareDate stores session, profile, verification and count values,
 * plus fixed settings and H5 page addresses. Screens such as the mine fragment read these keys
 * with their own defaults. logOut writes reset values back under many of the same keys.
 */
package com.talvitec.driver.logistics.contstant;

import android.content.Context;
import android.os.Environment;

import com.talvitec.driver.logistics.utils.ShareDate;

public class Constance {

    /**
     * Setting
     */
    public static final String CASH_PATH = Environment.getExternalStorageDirectory().getPath()+"/zlDrive/";

    /**
     * logOut uses this as a storage key and clears it to "".
     */
    public static final String HEADER_TOKEN = "abc-header-token";

    public static final String ACCESS_TOKEN = "token";


    //通知标记
    public static final String NOTIFITION_HAS = "notifition_has";
    //显示向导
    public static final String SHOW_FIRST = "is_first";
    public static final String FIRST = "firstRegiest";
    public static final String STATUS_ORDER = "status_order";
    //定位
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADDRESS = "location_address";


    /**
     * kits
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * The mine screen passes this to UtilPermission.IntentPhone to start a call.
     */
    public static final String CALL_PHONE = "13000000000";

    public static final String AUTHDRIVER = "driverAuthState";//司机认证
    public static final String AUTHCAR = "carAuthState";//车辆认证
    /**
     * The mine screen reads DRIVINGLICENSE, REALNAME and VEHICLE together. Any one of them being
     * false shows its verification hint.
     */
    public static final String DRIVINGLICENSE = "drivingLicense";//驾驶证认证
    public static final String REALNAME = "realName";//身份证认证
    public static final String VEHICLE = "vehicle";//车辆认证
    public static final String PAYEE = "payee";//收款渠道认证

    /**
     * These counts are stored as ints, and the mine screen reads them with a default of 0 before
     * adding a unit suffix.
     */
    public static final String VEHICLENUMBER = "vehicleNumber";//车辆数量
    public static final String ORDERTAKE = "ordertake";//接单量
    public static final String ORDERCOMPLETE = "ordercomplete";//完单量
    public static final String ORDERDEFAULT = "orderdefault";//毁单量

    /**
     * Amounts are stored as text such as "0.00", not as numbers, so they are shown exactly as
     * stored.
     */
    public static final String MONEY = "money";//账户余额
    public static final String ORDERMONEY = "orderMoney";//订单收入
    public static final String REWARDMONEY = "rewardMoney";//打赏收入



    /**
     * net
     */
    public static final String PHONE = "phone";//电话号（登录名）
    public static final String NAME = "name";//姓名
    public static final String URLIMGHEAD = "urlImgHead";//头像
    public static final String SCORE = "score";//评分
    public static final String IDCARD = "idcard";//身份证号
    public static final String IMGIDCARD = "imgIdcard";//身份证照片
    public static final String CarNum = "carNum";//车牌号
    public static final String IMGDRIVERFRONT = "imgDriverFront";//驾驶证正面
    public static final String IMGDRIVERBACK = "imgDriverBack";//驾驶证反面
    public static final String IMGDRIVERQUALIFI = "imgDriverQualifi";//驾驶证跨省通用
    public static final String URLIMGDRIVERFRONT = "UrlImgDriverFront";//驾驶证正面-返回路径
    public static final String URLIMGDRIVERBACK = "UrlImgDriverBack";//驾驶证反面-返回路径
    public static final String URLIMGDRIVERQUALIFI = "UrlImgDriverQualifi";//驾驶证跨省通用-返回路径
    public static final String DriverId = "driverId";//用户ID
    public static final String CarId = "carId";//车辆ID


    public static final String CARRIERUNIT = "carrierUnit";//所属承运单位
    public static final String CARRIERUNITADDRESS = "carrierUnitAddress";//承运单位所在地址


    public static final String JQUALIFINUM = "jqualifiNum";//道路运输经营许可证号
    public static final String ISSUINGAUTHORITY = "issuingAuthority";//道路运输经营许可证发证机关
    public static final String VEHICLECLASS = "vehicleClass";//车辆类型
    public static final String DAYSDRIVERSTART = "daysDriverStart";//有效期起始日期
    public static final String DAYSDRIVERLONG = "daysDriverLong";//有效期
    public static final String DAYSDRIVEROVER = "daysDriverOver";//有效期到达日期



    public static final String PAYSTUTAS = "payStatus";//账户状态
    public static final String PAYRESULT = "payResult";//账户信息



    /**
     * location
     */
    public static final String CITY = "city";
    public static final String AREA = "area";
    public static final String PROVINCE = "province";


    /**
     * App
     */

    //H5页面根地址
    public static final String WEB_URL = "http://driver.example/h5/";
    //帮助中心的链接
    public static final String WEB_HELP = "http://driver.example/h5/helpCenter.html";
    //邀请注册的链接
    public static final String WEB_SHARE = "http://driver.example/h5/register.html";
    //注册协议的链接
    public static final String WEB_REGIEST = "http://driver.example/h5/service_agreement.html";
    //隐私协议的链接
    public static final String WEB_PRIVACY = "http://driver.example/h5/privacy_agreement.html";
    //委托协议的链接
    public static final String WEB_SPNAL = "http://driver.example/h5/consign_agreement.html";

    /**
     * Writes empty strings, false, 0 or "0.00" under the listed keys; it does not remove them.
     * Money keys get "0.00", the same text the mine screen uses as its default, so the balance
     * shows "0.00元" after logout. Keys not written here keep their values after logout, including
     * location, first-run, AUTHDRIVER and AUTHCAR.
     */
    public static void logOut(Context context){
        ShareDate.setShare(context, ACCESS_TOKEN,"");
        ShareDate.setShare(context, HEADER_TOKEN,"");
        ShareDate.setShareBoolean(context, DRIVINGLICENSE,false);
        ShareDate.setShareBoolean(context, REALNAME,false);
        ShareDate.setShareBoolean(context, VEHICLE,false);
        ShareDate.setShareBoolean(context, PAYEE,false);
        ShareDate.setShareBoolean(context, NOTIFITION_HAS,false);
        ShareDate.setShareInt(context, VEHICLENUMBER,0);
        ShareDate.setShare(context, IDCARD,"");
        ShareDate.setShare(context, MONEY,"0.00");
        ShareDate.setShare(context, ORDERMONEY,"0.00");
        ShareDate.setShare(context, REWARDMONEY,"0.00");
        ShareDate.setShare(context,PHONE,"");
        ShareDate.setShare(context,NAME,"");
        ShareDate.setShare(context,URLIMGHEAD,"");
        ShareDate.setShare(context,SCORE,"");
        ShareDate.setShare(context,IMGIDCARD,"");
        ShareDate.setShare(context,CarNum,"");
        ShareDate.setShare(context,IMGDRIVERFRONT,"");
        ShareDate.setShare(context,IMGDRIVERBACK,"");
        ShareDate.setShare(context,IMGDRIVERQUALIFI,"");
        // The driver and car ids are reset as ints, so 0 stands for no current user or vehicle.
        ShareDate.setShareInt(context,DriverId,0);
        ShareDate.setShareInt(context,CarId,0);
        ShareDate.setShareInt(context,ORDERCOMPLETE,0);
        ShareDate.setShareInt(context,ORDERTAKE,0);
        ShareDate.setShareInt(context,ORDERDEFAULT,0);

        // STATUS_ORDER is reset separately from the counts above, back to 0.
        ShareDate.setShareInt(context,STATUS_ORDER,0);

    }
}
