/*
 * Wraps each driver-app server request in one method that fills a TreeMap of parameters, builds a
 * Networking object with the two session headers from getHeadMap, sends a POST or GET, and hands
 * the returned Message to the inherited setData. Each call passes setData an OnJson callback that
 * turns the parsed response object into a list, a bean, a string or a flag. Session state is
 * shared through ShareDate preferences. login writes the two header tokens that every later
 * request reads, so it has to succeed before authenticated calls carry real values. userInfo
 * caches the driver profile under fixed keys, and the trip and location calls read cached
 * coordinates and order status back. The Message is returned to the caller as Networking and
 * setData leave it.
 */
package com.talvitec.driver.logistics.network;

import android.content.Context;
import android.os.Message;

import com.lljjcoder.bean.PickBean;
import com.lljjcoder.bean.TransLine;
import com.talvitec.driver.logistics.entitys.Banner;
import com.talvitec.driver.logistics.entitys.CarInfo;
import com.talvitec.driver.logistics.entitys.CarTeam;
import com.talvitec.driver.logistics.entitys.CommonInfo;
import com.talvitec.driver.logistics.entitys.CostType;
import com.talvitec.driver.logistics.entitys.GoodsInfo;
import com.talvitec.driver.logistics.entitys.LocationData;
import com.talvitec.driver.logistics.entitys.OrderCost;
import com.talvitec.driver.logistics.entitys.OrderGoodsInfo;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.entitys.Payer;
import com.talvitec.driver.logistics.entitys.PublicOrder;
import com.talvitec.driver.logistics.entitys.PublicUpdate;
import com.talvitec.driver.logistics.entitys.UpdateOrderBean;
import com.talvitec.driver.logistics.entitys.UserInfo;
import com.talvitec.driver.logistics.entitys.VersionBean;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.ShareDate;
import com.talvitec.driver.logistics.utils.UtilsTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientHttpPost extends ClientService implements ClientServiceInterface {
    /**
     * Builds a new header map on every call by reading the two tokens that login stores. Nothing
     * is cached in this class, so a token saved by a fresh login is already sent on the very next
     * request. Before any login, both headers carry the empty default that getShare is given here.
     */
    private Map<String, String> getHeadMap(Context context) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", ShareDate.getShare(context, "token", ""));
        headerMap.put("abc-header-token", ShareDate.getShare(context, "abc-header-token", ""));
        return headerMap;
    }


    /**
     * Requests the home banner list with an empty parameter map. Every method in this class uses a
     * TreeMap, so parameters are held in key order rather than in the order of the put calls.
     */
    @Override
    public Message homePage(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/advertisingList";
        // This call puts parms in the last parameter slot and passes null in the slot before it.
        // Other calls, such as sendSMS, regiest, the OCR calls, changePwd and the pay calls, use
        // the opposite layout. The layout is chosen per endpoint, so keep a call's layout when you
        // change its parameters.
        Message res = networking.getHttpPost(context, url, null, parms);

         // The callback always returns a list, never null. It is empty when data is absent, is not
         // an array, or has no elements.
         setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<Banner> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        // Banner.getBanner converts each element. optJSONObject yields null for an
                        // element that is not an object, and getBanner then receives that null.
                        list.add(Banner.getBanner(jArr.optJSONObject(i)));
                    }
                }
                return list;
            }
        });
        return res;
    }


    /**
     * Fetches notices and copies each one onto a Banner field by field, because the notice keys
     * differ from the banner keys. imgNotice goes to img_uri and urlNotice goes to web_url.
     */
    @Override
    public Message homeNotice(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/noticeList";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<Banner> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        Banner banner = new Banner();
                        // optString returns an empty string for a missing key, so a notice without
                        // content or title still produces a Banner, with those fields set to "".
                        banner.setContent(jArr.optJSONObject(i).optString("content"));
                        banner.setTitle(jArr.optJSONObject(i).optString("title"));
                        banner.setImg_uri(jArr.optJSONObject(i).optString("imgNotice"));
                        banner.setWeb_url(jArr.optJSONObject(i).optString("urlNotice"));
                        list.add(banner);
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Asks the server to send a verification code to the given phone number. The callback reads
     * nothing from the response and its result is always the empty string, so the code never
     * reaches the app through this method.
     */
    @Override
    public Message sendSMS(final Context context, String phone) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("phone", phone);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/sms/sendPhoneCode";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功 code
                return "";
            }
        });
        return res;
    }

    /**
     * Logs in with phone, password and verification code. The callback saves the two session
     * tokens from the response. This request is itself built with whatever tokens are already
     * stored, which are the empty defaults on a first login.
     */
    @Override
    public Message login(final Context context, String phone, String password, String verify) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("phone", phone);    //手机号
        parms.put("password", password);       //密码
        parms.put("verify", verify);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/login/loginYylPhone";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                JSONObject jObj = object.optJSONObject("data");
                // These keys must match the ones getHeadMap reads. If either side is renamed,
                // every authenticated request is sent with empty headers.
                ShareDate.setShare(context, "token", jObj.optString("token"));
                ShareDate.setShare(context, "abc-header-token", jObj.optString("abc-header-token"));
                return "";
            }
        });
        return res;
    }

    /**
     * Registers a driver account with the same three fields that login sends. Unlike login, it
     * places the map in the earlier slot, the same layout as sendSMS.
     */
    @Override
    public Message regiest(final Context context, String phone, String password, String verify) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("phone", phone);    //手机号
        parms.put("password", password);       //密码
        parms.put("verify", verify);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/register";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功 code
                return "";
            }
        });
        return res;
    }

    /**
     * Resets a forgotten password with a verification code. Both password and topassword are sent,
     * and nothing in this method checks that the two values match.
     */
    @Override
    public Message forgetPwd(final Context context, String phone, String password, String topassword, String verify) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("phone", phone);    //手机号
        parms.put("password", password);       //密码
        parms.put("topassword", topassword);       //密码
        parms.put("verify", verify);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/forgetPassword";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Requests only page 1 with 20 entries. The caller has no way to choose another page or size.
     */
    @Override
    public Message translineList(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("pageNum", 1);
        parms.put("pageSize", 20);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/translineList";
        // Uses the last-slot layout, as the other saved-route calls do.
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<TransLine> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        // TransLine.getBanner from the imported bean package builds each route. A
                        // null or non-object element is handed on as null.
                        list.add(TransLine.getBanner(jArr.optJSONObject(i)));
                    }
                }
                return list;
            }
        });
        return res;
    }


    /**
     * Deletes one saved route by its id. The long id is boxed to Long when it is put into the map.
     */
    @Override
    public Message translineDelete(final Context context, long id) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);    //id
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/translineDelete";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Saves a route with its id and both ends' name, code, province, city and area. All eleven
     * values are sent even when they are empty strings, unlike googsList, which leaves empty
     * filters out.
     */
    @Override
    public Message upTransline(final Context context, long id, String startName, String endName, String startCode, String endCode,
                               String startProv, String startCity, String startArea, String endProv, String endCity, String endArea) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);    //id
        parms.put("startName", startName);
        parms.put("endName", endName);
        parms.put("startCode", startCode);
        parms.put("endCode", endCode);
        parms.put("startProv", startProv);
        parms.put("startCity", startCity);
        parms.put("startArea", startArea);
        parms.put("endProv", endProv);
        parms.put("endCity", endCity);
        parms.put("endArea", endArea);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/driverTransline";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                // Only the request outcome matters, so the result is an empty string.
                return "";
            }
        });
        return res;
    }


    /**
     * Sends an ID card image reference and the card side for recognition. The answer is repackaged
     * in a Banner: content holds idcardNum and title holds name.
     */
    @Override
    public Message ocrSfz(final Context context, String imgIdcard, String idcardSide) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgIdcard", imgIdcard);
        parms.put("idcardSide", idcardSide);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/baidu/checkIdcard";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                JSONObject jj = object.optJSONObject("data");
                Banner banner = new Banner();
                banner.setContent(jj.optString("idcardNum"));
                banner.setTitle(jj.optString("name"));
                return banner;
            }
        });
        return res;
    }

    /**
     * Recognises the front of a vehicle licence, with side fixed to front. The Banner setters do
     * not match the JSON keys one to one. For example, number goes to content, vehicleType to
     * title, name to web_url, vin to vehicleId, model to brand and address to carrierUnitAddress.
     */
    @Override
    public Message ocrCar(final Context context, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgUrl", imgUrl);
        parms.put("side", "front");
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/huawei/checkVehicleLicense";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                JSONObject jj = object.optJSONObject("data");
                Banner banner = new Banner();
                banner.setContent(jj.optString("number"));
                banner.setTitle(jj.optString("vehicleType"));
                banner.setWeb_url(jj.optString("name"));
                banner.setIssuingAuthority(jj.optString("issuingAuthority"));
                // registerDate and issueDate are kept as the strings the server returns. Nothing
                // here converts them to timestamps.
                banner.setDaysDrivingReg(jj.optString("registerDate"));
                banner.setDaysDrivingIssue(jj.optString("issueDate"));
                banner.setUseCharacter(jj.optString("useCharacter"));
                banner.setVehicleId(jj.optString("vin"));
                banner.setBrand(jj.optString("model"));
                banner.setEngineNum(jj.optString("engineNo"));
                banner.setCarrierUnitAddress(jj.optString("address"));
                return banner;
            }
        });
        return res;
    }

    /**
     * Recognises a transport licence image. content receives licenseNumber and img_uri receives
     * businessCertificate.
     */
    @Override
    public Message ocrLicense(final Context context, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgUrl", imgUrl);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/huawei/transpLicense";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功 licenseNumber
                JSONObject jj = object.optJSONObject("data");
                Banner banner = new Banner();
                banner.setContent(jj.optString("licenseNumber"));
                banner.setImg_uri(jj.optString("businessCertificate"));
                return banner;
            }
        });
        return res;
    }

    /**
     * Recognises the front of a driving licence. validFrom and validTo go to the daysDriverStart
     * and daysDriverOver strings, name goes to carrierUnit, and number goes to content.
     */
    @Override
    public Message ocrDriverLicense(final Context context, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgUrl", imgUrl);
        parms.put("side", "front");
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/huawei/checkDriverLicense";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                JSONObject jj = object.optJSONObject("data");
                Banner banner = new Banner();
                banner.setDaysDriverStart(jj.optString("validFrom"));
                banner.setVehicleClass(jj.optString("vehicleClass"));
                banner.setIssuingAuthority(jj.optString("issuingAuthority"));
                banner.setDaysDriverOver(jj.optString("validTo"));
                banner.setCarrierUnit(jj.optString("name"));
                banner.setCarrierUnitAddress(jj.optString("address"));
                banner.setContent(jj.optString("number"));
                return banner;
            }
        });
        return res;
    }

    /**
     * Calls the same recognition endpoint as ocrDriverLicense but with side set to back. Nothing
     * is read from data, so only the request outcome matters.
     */
    @Override
    public Message ocrDriverLicenseBack(final Context context, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgUrl", imgUrl);
        parms.put("side", "back");
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/huawei/checkDriverLicense";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Returns data as a string. optString gives "" when data is absent, and gives the text form of
     * the value when data is not a string.
     */
    @Override
    public Message ocrQualifi(final Context context, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgUrl", imgUrl);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/huawei/checkQualifi";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return object.optString("data");
            }
        });
        return res;
    }

    /**
     * Lists the comment entries for one commentLevel, with type fixed to the constant shown. Each
     * entry keeps content and commentType, and optInt yields 0 when commentType is missing.
     */
    @Override
    public Message commonLevel(final Context context, int commentLevel) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("type", "SJ");
        parms.put("commentLevel", commentLevel);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/appCarrier/queryAllComment";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<Banner> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        Banner banner = new Banner();
                        banner.setContent(jArr.optJSONObject(i).optString("content"));
                        banner.setType(jArr.optJSONObject(i).optInt("commentType"));
                        list.add(banner);
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Back side of the vehicle licence call. The mass and load values are read with optDouble,
     * which returns NaN for a missing key, so a blank field arrives as NaN rather than 0.
     */
    @Override
    public Message ocrCarBack(final Context context, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgUrl", imgUrl);
        parms.put("side", "back");
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/huawei/checkVehicleLicense";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                JSONObject jj = object.optJSONObject("data");
                Banner banner = new Banner();
                banner.setMass(jj.optDouble("grossMass"));
                banner.setTractionMass(jj.optDouble("tractionMass"));
                banner.setUnladenMass(jj.optDouble("unladenMass"));
                banner.setVehicleEnergyType(jj.optString("vehicleEnergyType"));
                banner.setApprovedLoad(jj.optDouble("approvedLoad"));
                return banner;
            }
        });
        return res;
    }


    /**
     * Submits real-name data: both ID image references, the number, the name and the URL form of
     * the first image. The server result is ignored apart from the request outcome.
     */
    @Override
    public Message reIdCard(final Context context, String imgIdcard1, String imgIdcard2, String idcard, String name, String imgIdcard1Url) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("imgIdcard1", imgIdcard1);
        parms.put("imgIdcard2", imgIdcard2);
        parms.put("idcard", idcard);
        parms.put("name", name);
        parms.put("imgIdcard1Url", imgIdcard1Url);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/realName";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Submits driving licence and qualification data. daysDriverStart and daysDriverOver are boxed
     * Long values and may be null. TreeMap accepts null values, so a null date stays in the map as
     * null.
     */
    @Override
    public Message reLicense(final Context context, int id, String imgDriver1, String imgDriver2, String imgQualifi, String imgQualifiUrl,
                             String imgDriver1Url, String name, String idcard, String jqualifiNum, String vehicleClass, String issuingAuthority,
                             String carrierUnit, String carrierUnitAddress, Long daysDriverStart, Long daysDriverOver, int daysDriverLong,
                             String homeAddress) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);
        parms.put("imgDriver1", imgDriver1);
        parms.put("imgDriver2", imgDriver2);
        parms.put("imgQualifi", imgQualifi);
        parms.put("imgQualifiUrl", imgQualifiUrl);
        parms.put("imgDriver1Url", imgDriver1Url);
        parms.put("name", name);
        parms.put("idcard", idcard);
        parms.put("jqualifiNum", jqualifiNum);
        parms.put("vehicleClass", vehicleClass);
        parms.put("issuingAuthority", issuingAuthority);
        parms.put("carrierUnit", carrierUnit);
        parms.put("carrierUnitAddress", carrierUnitAddress);
        parms.put("daysDriverStart", daysDriverStart);
        parms.put("daysDriverOver", daysDriverOver);
        // daysDriverLong is sent as an int flag, while userInfo later caches the profile's version
        // of it as a boolean.
        parms.put("daysDriverLong", daysDriverLong);
        parms.put("homeAddress", homeAddress);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/driverLicense";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Sends only the vehicle id for this vehicle update request.
     */
    @Override
    public Message vehicleUpdate(final Context context, int id) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);        //id
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/updateDriverVehicle";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                return "";
            }
        });
        return res;
    }

    /**
     * Fetches the driver profile, writes most of its fields into ShareDate under fixed keys, and
     * returns the UserInfo itself. Each successful parse overwrites these keys, so they reflect
     * the latest response.
     */
    @Override
    public Message userInfo(final Context context) {
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/driverInformation";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                JSONObject jObj = object.optJSONObject("data");
                // UserInfo.getUser receives null when data is not an object.
                UserInfo userInfo = UserInfo.getUser(jObj);
                ShareDate.setShareBoolean(context, "drivingLicense", userInfo.isDrivingLicense());  //交通从业许可证
                ShareDate.setShareBoolean(context, "realName", userInfo.isRealName());              //实名认证
                ShareDate.setShareBoolean(context, "vehicle", userInfo.isVehicle());                //车辆认证
                ShareDate.setShareBoolean(context, "payee", userInfo.isPayee());                    //绑定卡
                // The vehicle count is narrowed with an int cast to fit setShareInt.
                ShareDate.setShareInt(context, "vehicleNumber", (int) userInfo.getVehicleNumber()); //车数
                ShareDate.setShare(context, "idcard", userInfo.getIdcard());                        //身份证号码
                ShareDate.setShare(context, "money", userInfo.getMoney());
                ShareDate.setShare(context, "orderMoney", userInfo.getOrderMoney());
                ShareDate.setShare(context, "rewardMoney", userInfo.getRewardMoney());
                ShareDate.setShare(context, "phone", userInfo.getPhone());
                ShareDate.setShare(context, "name", userInfo.getName());
                ShareDate.setShare(context, "urlImgHead", userInfo.getUrlImgHead());    //头像
                ShareDate.setShare(context, "score", userInfo.getScore());              //评分
                ShareDate.setShare(context, "carNum", userInfo.getPlateNum());          //车牌号
                ShareDate.setShare(context, "imgDriverFront", userInfo.getImgDriver1());//驾驶证正
                ShareDate.setShare(context, "imgDriverBack", userInfo.getImgDriver2()); //驾驶证副
                ShareDate.setShare(context, "imgDriverQualifi", userInfo.getImgQualifi());//从业资格证
                // The image references and their URL forms are stored under separate keys. The Url
                // keys start with an upper-case letter, unlike the image keys above.
                ShareDate.setShare(context, "UrlImgDriverFront", userInfo.getUrlImgDriver1());//驾驶证正
                ShareDate.setShare(context, "UrlImgDriverBack", userInfo.getUrlImgDriver2()); //驾驶证副
                ShareDate.setShare(context, "UrlImgDriverQualifi", userInfo.getUrlImgQualifi());//从业资格证
                ShareDate.setShare(context, "daysDriverStart", userInfo.getDaysDriverStart());//证件有效期开始
                ShareDate.setShare(context, "daysDriverOver", userInfo.getDaysDriverOver());//证件有效期结束
                ShareDate.setShareBoolean(context, "daysDriverLong", userInfo.isDaysDriverLong());  //证件是否长期
                ShareDate.setShare(context, "issuingAuthority", userInfo.getIssuingAuthority());
                ShareDate.setShare(context, "carrierUnit", userInfo.getCarrierUnit());
                ShareDate.setShare(context, "carrierUnitAddress", userInfo.getCarrierUnitAddress());
                ShareDate.setShare(context, "jqualifiNum", userInfo.getJqualifiNum());
                ShareDate.setShare(context, "vehicleClass", userInfo.getVehicleClass());    //车型类型
                ShareDate.setShareInt(context, "carId", userInfo.getVid());          //car id
                ShareDate.setShareInt(context, "driverId", userInfo.getDriverId());
                ShareDate.setShareInt(context, "ordercomplete", userInfo.getOrderComplete());
                ShareDate.setShareInt(context, "ordertake", userInfo.getOrderTake());
                ShareDate.setShareInt(context, "orderdefault", userInfo.getOrderDefault());
                ShareDate.setShareInt(context, "carAuthState", userInfo.getCarAuthState());                 //车认证状态
                ShareDate.setShareInt(context, "driverAuthState", userInfo.getDriverAuthState());           //司机认证状态
                // imgIdcard is written only for a driver whose profile reports real-name status.
                // Otherwise the value stored earlier is left in place, not cleared.
                if (userInfo.isRealName()) {
                    ShareDate.setShare(context, "imgIdcard", userInfo.getImgIdcard1());            //身份证正面
                }
                return userInfo;
            }
        });
        return res;
    }

    /**
     * Uploads a new avatar reference under imgHead. The callback returns an empty string.
     */
    @Override
    public Message upHeadImg(final Context context, String imgHead) {
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("imgHead", imgHead);   //head img
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/updateImgHead";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Lists payees, fixed to page 1 and 20 entries. Payer.getBanner builds each one.
     */
    @Override
    public Message payerList(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("pageNum", 1);
        parms.put("pageSize", 20);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/payeeList";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<Payer> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(Payer.getBanner(jArr.optJSONObject(i)));
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Adds a payee with name, phone, ID number, bank name, account number and the ID image in both
     * forms.
     */
    @Override
    public Message payerAdd(final Context context, String payeeName, String payeePhone, String payeeIdcard, String payeeBankName, String payeeBankAccount,
                            String payeeImgIdcard1, String payeeImgIdcard1Url) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("payeeName", payeeName);
        parms.put("payeePhone", payeePhone);
        parms.put("payeeIdcard", payeeIdcard);
        parms.put("payeeBankName", payeeBankName);
        parms.put("payeeBankAccount", payeeBankAccount);
        parms.put("payeeImgIdcard1", payeeImgIdcard1);
        parms.put("payeeImgIdcard1Url", payeeImgIdcard1Url);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/payeeAdd";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Sends a payee id to the payee set endpoint. The same one-field map shape is used by
     * payerDelete.
     */
    @Override
    public Message payerSet(final Context context, long id) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);     //id
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/payeeSet";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Deletes a payee by id. Only the request outcome matters.
     */
    @Override
    public Message payerDelete(final Context context, long id) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);     //id
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/payeeDelete";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Deletes a vehicle by id. Note that vehicleUpdate takes an int id, while this call takes a
     * long.
     */
    @Override
    public Message vehicleDelete(final Context context, long id) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);        //id
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/deleteVehicle";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                return "";
            }
        });
        return res;
    }

    /**
     * Changes the password with the current password, the new one and its repeat. It uses the
     * earlier-slot layout like forgetPwd, and nothing here checks that the two new values match.
     */
    @Override
    public Message changePwd(final Context context, String password, String newpassword, String topassword) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("password", password);
        parms.put("newpassword", newpassword);
        parms.put("topassword", topassword);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/changePassword";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Changes the phone number. The current phone, name and ID number are sent together with the
     * new number and its verification code.
     */
    @Override
    public Message updatePhone(final Context context, String phone, String name, String idcard, String newPhone, String verify) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("phone", phone);       //原手机号
        parms.put("name", name);
        parms.put("idcard", idcard);
        parms.put("newPhone", newPhone);
        parms.put("verify", verify);    //验证信息
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/updatePhone";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Submits feedback with a title, content and an image reference.
     */
    @Override
    public Message optionFeed(final Context context, String title, String content, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("title", title);
        parms.put("content", content);
        parms.put("imgUrl", imgUrl);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/feedbackAdd";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Lists messages, fixed to page 1 with 30 entries, unlike the 20 used by the other fixed-page
     * lists.
     */
    @Override
    public Message msgList(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("pageNum", 1);
        parms.put("pageSize", 30);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/messageList";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<Banner> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        Banner banner = new Banner();
                        banner.setTitle(jArr.optJSONObject(i).optString("title"));
                        banner.setContent(jArr.optJSONObject(i).optString("content"));
                        banner.setProductId(jArr.optJSONObject(i).optString("id"));
                        // The message type is stored in web_url, and id is stored as a string in
                        // productId, so readers of these Banners must use those fields.
                        banner.setWeb_url(jArr.optJSONObject(i).optString("type"));
                        banner.setTime(jArr.optJSONObject(i).optLong("timeSend"));
                        list.add(banner);
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Sends an empty map to the message set endpoint. The callback returns an empty string.
     */
    @Override
    public Message msgSet(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/messageSet";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Lists transactions with caller-supplied paging. title, timeCreate, tradingCondition and the
     * money text are stored in title, time, type and productId.
     */
    @Override
    public Message payList(final Context context, int pageNum, int pageSize) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/tradingList";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<Banner> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        Banner banner = new Banner();
                        banner.setTitle(jArr.optJSONObject(i).optString("title"));
                        banner.setTime(jArr.optJSONObject(i).optLong("timeCreate"));
                        banner.setType(jArr.optJSONObject(i).optInt("tradingCondition"));
                        banner.setProductId(jArr.optJSONObject(i).optString("money"));
                        list.add(banner);
                    }
                    // Only the first element carries the total count. For example, with three
                    // items and total 57, list.get(0) reports 57 and the other two keep their
                    // default. With an empty data array no element holds the total, so check the
                    // list size first.
                    list.get(0).setTotal(object.optInt("total"));
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Requests version information with type fixed to ANDROID.
     */
    @Override
    public Message versionUpdate(final Context context) {     //版本更新
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("type", "ANDROID");
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/updateVersion";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                JSONObject jObj = object.optJSONObject("data");
                // VersionBean.getBanner is given the data object, or null when data is absent.
                return VersionBean.getBanner(jObj);
            }
        });
        return res;
    }

    /**
     * Reports one point of a trip's track. The order id, vehicle id, plate and a geocoded address
     * go with the coordinates.
     */
    @Override
    public Message vehicleHistrackAdd(final Context context, String torderId, Long vehicleId, String plateNum,
                                      String lat, String lon, String province, String city, String country, String adr) {   //历史轨迹
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("torderId", torderId);        //torderId
        parms.put("vehicleId", vehicleId);      //vehicleId
        parms.put("plateNum", plateNum);        //车牌号
        parms.put("lat", lat);
        parms.put("lon", lon);
        parms.put("province", province);
        parms.put("city", city);
        parms.put("country", country);
        parms.put("adr", adr);
        // spd carries the cached status_order integer as text. For example, a stored 3 is sent as
        // "3", and "0" is sent when nothing is cached.
        parms.put("spd", "" + ShareDate.getShareInt(context, "status_order", 0));
        // gpsTime is the device clock at the moment of sending, in milliseconds, not the time the
        // position was taken.
        parms.put("gpsTime", System.currentTimeMillis());
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/vehicleHistrackAdd";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //ok
                return "";
            }
        });
        return res;
    }

    /**
     * Reports the vehicle's current position with its number, int id, coordinates and address.
     */
    @Override
    public Message vehicleLocation(final Context context, String vno, int vid, String lat, String lon,
                                   String province, String city, String country, String adr) { //定位
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("vno", vno);          //car no
        parms.put("vid", vid);          //car id
        parms.put("lat", lat);          //lat
        parms.put("lon", lon);          //lon
        parms.put("province", province);
        parms.put("city", city);
        parms.put("country", country);
        parms.put("adr", adr);
        // utc is the device clock at the moment of sending, in milliseconds.
        parms.put("utc", System.currentTimeMillis());
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverHome/vehicleGpsAdd";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //ok
                return "";
            }
        });
        return res;
    }


    /**
     * Searches goods with optional filters and caller-supplied paging. Only the filters that are
     * set are put into the map.
     */
    @Override
    public Message googsList(final Context context, int pageNum, int pageSize, String startProv,
                             String startCity, String startArea, String endProv, String endCity, String endArea, String dateRange, String timeStart,
                             String cateName, float goodsNum, String vehicleType, float lens) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        // An empty string means no filter, and the key is left out. equals is called on each
        // string, so callers must pass "" rather than null for an unset value.
        if (!startProv.equals("")) {
            parms.put("startProv", startProv);
        }
        if (!startCity.equals("")) {
            parms.put("startCity", startCity);
        }
        if (!startArea.equals("")) {
            parms.put("startArea", startArea);
        }
        if (!endProv.equals("")) {
            parms.put("endProv", endProv);
        }
        if (!endCity.equals("")) {
            parms.put("endCity", endCity);
        }
        if (!endArea.equals("")) {
            parms.put("endArea", endArea);
        }
        // Maps the day label onto ZeroTime offsets. 今天 uses 0 and 1, 明天 uses 1 and 2.
        if (!dateRange.equals("")) {
            if (dateRange.equals("今天")) {
                parms.put("timeStart", UtilsTime.ZeroTime(0));
                parms.put("timeEnd", UtilsTime.ZeroTime(1));
            } else if (dateRange.equals("明天")) {
                parms.put("timeStart", UtilsTime.ZeroTime(1));
                parms.put("timeEnd", UtilsTime.ZeroTime(2));
            } else {
                // Any other non-empty label takes this branch, so every unrecognised text selects
                // offsets 2 to 30.
                parms.put("timeStart", UtilsTime.ZeroTime(2));
                parms.put("timeEnd", UtilsTime.ZeroTime(30));
            }
        }
        // The timeStart parameter is never read. The start time sent comes only from dateRange.
        if (!cateName.equals("")) {
            parms.put("cateName", cateName);
        }
        // Zero means unset for both numeric filters. For example, goodsNum 0f is left out while
        // 0.5f is sent.
        if (goodsNum != 0) {
            parms.put("goodsNum", goodsNum);
        }
        if (!vehicleType.equals("")) {
            parms.put("vehicleType", vehicleType);
        }
        if (lens != 0) {
            parms.put("lens", lens);
        }

        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverGoods/appGoodsList";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<GoodsInfo> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(GoodsInfo.getBanner(jArr.optJSONObject(i)));
                    }
                    // As in payList, the total is attached only to the first goods item.
                    list.get(0).setTotal(object.optInt("total"));
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Lists the driver's booked goods without parameters. The total count is attached to the first
     * element when data is non-empty.
     */
    @Override
    public Message queryAllGoodsBooking(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverGoods/queryAllGoodsBooking";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<GoodsInfo> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(GoodsInfo.getBanner(jArr.optJSONObject(i)));
                    }
                    list.get(0).setTotal(object.optInt("total"));
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Loads the home-page goods list. The parsing is identical to googsList, including the total
     * on the first element.
     */
    @Override
    public Message googsHome(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverGoods/appHomeGoodsList";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<GoodsInfo> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(GoodsInfo.getBanner(jArr.optJSONObject(i)));
                    }
                    list.get(0).setTotal(object.optInt("total"));
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Fetches one goods item by id. GoodsInfo.getBanner receives null when data is absent.
     */
    @Override
    public Message googsDetails(final Context context, long id) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverGoods/appGoodsDetails";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                return GoodsInfo.getBanner(object.optJSONObject("data"));
            }
        });
        return res;
    }

    /**
     * Lists orders for the given city and area. The entries are built with OrderInfo.getOrderInfo,
     * and the total goes on the first one.
     */
    @Override
    public Message driverOrderAddressList(final Context context, String stCity, String stArea) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("stCity", stCity);
        parms.put("stArea", stArea);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/driverOrderAddressList";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<OrderInfo> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(OrderInfo.getOrderInfo(jArr.optJSONObject(i)));
                    }
                    list.get(0).setTotal(object.optInt("total"));
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Sends a goods id with the customer phone to the goods contact endpoint. The callback returns
     * an empty string.
     */
    @Override
    public Message googsContact(final Context context, long id, String customerPhone) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", id);
        parms.put("customerPhone", customerPhone);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverGoods/appGoodsContact";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }


    /**
     * Lists bank names. id and name are put with null values, which TreeMap allows.
     */
    @Override
    public Message bankSearch(final Context context) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("id", null);
        parms.put("name", null);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/bank/search";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                List<String> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        // Only each entry's name is kept, and a missing name becomes "".
                        list.add(jArr.optJSONObject(i).optString("name"));
                    }
                }
                return list;
            }
        });
        return res;
    }


    /**
     * Confirms pickup with a weight, proof images and the last cached position.
     */
    @Override
    public Message orderPickGoods(final Context context, String businessId, String torderId, double pound, JSONArray imgList) { //提货
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("businessId", businessId);
        parms.put("torderId", torderId);
        parms.put("pound", pound);
        // imgList is put as a JSONArray object, so the map mixes strings, numbers and arrays.
        parms.put("imgList", imgList);  //提货凭证
        // Coordinates come from ShareDate as strings. "0.0" is sent when nothing has been cached.
        parms.put("latitude", ShareDate.getShare(context, "latitude", "0.0"));
        parms.put("longitude", ShareDate.getShare(context, "longitude", "0.0"));
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/pickGoods";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Revokes a waybill identified by the business id and waybill id. The callback returns an
     * empty string.
     */
    @Override
    public Message orderRevocationGoods(final Context context, String businessId, String torderId) { //撤销运单
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("businessId", businessId);
        parms.put("torderId", torderId);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/revocationGoods";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }


    /**
     * Confirms delivery with a weight, proof images, the end address and the cached coordinates,
     * which default to "0.0".
     */
    @Override
    public Message orderDeliveryGoods(final Context context, String businessId, String torderId, String endAddr,
                                      double pound, JSONArray imgList) { //送货
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("businessId", businessId);
        parms.put("torderId", torderId);
        parms.put("pound", pound);
        parms.put("imgList", imgList);  //送货凭证
        parms.put("endAddr", endAddr);
        parms.put("latitude", ShareDate.getShare(context, "latitude", "0.0"));
        parms.put("longitude", ShareDate.getShare(context, "longitude", "0.0"));
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/deliveryGoods";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Uploads unloading proof. The content argument is sent under the key memo.
     */
    @Override
    public Message orderUpload(final Context context, String businessId, String torderId, String content, JSONArray imgList) { //卸货
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("businessId", businessId);
        parms.put("torderId", torderId);
        parms.put("memo", content);
        parms.put("imgList", imgList);  //卸货凭证
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/uploading";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }


    /**
     * Registers an exception on a waybill with type, event, contents, memo and an image array
     * under teventImgsList.
     */
    @Override
    public Message orderExcepReg(final Context context, String businessId, String torderId, String excepType,
                                 String excepEvent, String contents, String memo, JSONArray teventImgsList) { //异常登记
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("businessId", businessId);
        parms.put("torderId", torderId);
        parms.put("excepType", excepType);
        parms.put("excepEvent", excepEvent);
        parms.put("contents", contents);
        parms.put("memo", memo);
        parms.put("teventImgsList", teventImgsList);

        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/excepReg";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功code
                return "";
            }
        });
        return res;
    }

    /**
     * Lists orders with caller-supplied paging and two int codes. It is the only call here that
     * takes paging as long values.
     */
    @Override
    public Message orderList(final Context context, long pageNum, long pageSize, int baseCode, int stateCode) {
        Map<String, Object> parms = new TreeMap<>();       //要传递的值
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        parms.put("baseCode", baseCode);
        parms.put("stateCode", stateCode);

        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/driverOrderList";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<OrderInfo> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(OrderInfo.getOrderInfo(jArr.optJSONObject(i)));
                    }
                    // Like the goods lists, the order total is attached only to the first element.
                    list.get(0).setTotal(object.optInt("total"));
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Reads the fleet members from the carTeamMember array nested inside data. data must be an
     * object, or the lookup of the nested array cannot proceed.
     */
    @Override
    public Message carTeam(final Context context) { //车队
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/carTeamList";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<CarTeam> list = new ArrayList<>();
                JSONObject jObj = object.optJSONObject("data");
                JSONArray jArr = jObj.optJSONArray("carTeamMember");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(CarTeam.getBanner(jArr.optJSONObject(i)));
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Lists vehicles, fixed to page 1 and 20 entries. CarInfo.getBanner builds each one.
     */
    @Override
    public Message carList(final Context context) { //车辆列表
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("pageNum", 1);
        parms.put("pageSize", 20);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/vehicleList";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<CarInfo> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(CarInfo.getBanner(jArr.optJSONObject(i)));
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * GET request for vehicle lengths. Each PickBean keeps name, the lens value as content, and
     * id.
     */
    @Override
    public Message vehicleLens(final Context context) { //车长列表
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.get接口
        String url = "https://api.freight.example/to/vehicle/getAllVehicleLensList";
        // getHttpGet takes a single map, with no slot choice as in the POST calls.
        Message res = networking.getHttpGet(context, url, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<PickBean> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        PickBean pickBean = new PickBean();
                        pickBean.setName(jArr.optJSONObject(i).optString("name"));
                        pickBean.setContent(jArr.optJSONObject(i).optString("lens"));
                        pickBean.setId(jArr.optJSONObject(i).optLong("id"));
                        list.add(pickBean);
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * GET request for the load of one length id. Only the first array element is used.
     */
    @Override
    public Message vehicleLoad(final Context context, long lensId) { //车辆载重
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("lensId", lensId);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.get接口
        String url = "https://api.freight.example/to/vehicle/getAllVehicleLoadsList";
        Message res = networking.getHttpGet(context, url, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                JSONArray jArr = object.optJSONArray("data");
                // This needs data to be a non-empty array. A null array cannot be indexed, and an
                // empty one gives a null object here.
                JSONObject jObj = jArr.optJSONObject(0);
                Banner banner = new Banner();
                // weight goes to unladenMass and volume to tractionMass. optDouble returns NaN
                // when either key is missing.
                banner.setUnladenMass(jObj.optDouble("weight"));
                banner.setTractionMass(jObj.optDouble("volume"));
                return banner;
            }
        });
        return res;
    }

    /**
     * GET request for goods categories. Each entry becomes a PickBean holding name and id.
     */
    @Override
    public Message cateList(final Context context) { //货物类别列表
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.get接口
        String url = "https://api.freight.example/gs/goods/cateList";
        Message res = networking.getHttpGet(context, url, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<PickBean> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        PickBean bean = new PickBean();
                        bean.setName(jArr.optJSONObject(i).optString("name"));
                        bean.setId(jArr.optJSONObject(i).optLong("id"));
                        list.add(bean);
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * GET request for dictionary entries selected by infoId. Each entry's memo becomes the
     * PickBean name.
     */
    @Override
    public Message carTypeList(final Context context, int infoId) { //车辆类别列表
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("infoId", infoId);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.get接口
        String url = "https://api.freight.example/bd/dict/detailList";
        Message res = networking.getHttpGet(context, url, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<PickBean> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        PickBean bean = new PickBean();
                        bean.setName(jArr.optJSONObject(i).optString("memo"));
                        bean.setId(jArr.optJSONObject(i).optLong("id"));
                        list.add(bean);
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Calls the same dictionary endpoint as carTypeList but without infoId. The callback returns
     * an empty string.
     */
    @Override
    public Message carNameList(final Context context) {
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.get接口
        String url = "https://api.freight.example/bd/dict/detailList";
        Message res = networking.getHttpGet(context, url, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                return "";
            }
        });
        return res;
    }


    /**
     * Adds or saves a vehicle with its licence, image, mass and certificate data. Boxed Long dates
     * may be null and stay null in the map.
     */
    @Override
    public Message addCar(final Context context, long id, String plateNum, String vtype, float length, String imgDriving1, String imgDriving2,
                          String imgTransLicense, String trailer, String imgHeadCar, String imgBodyCar, String imgVehicle, String imgDriving1Url,
                          String imgBusinessCertificate, String imgBusinessCertificateUrl, String imgTransLicenseUrl, int isDefault, double totalMass,
                          String containerStructure, String holder, String plateColor, String transLicense, String useCharacter, String vehicleId,
                          String issuingAuthority, Long daysDrivingReg, Long daysDrivingIssue, String energyType, double approvedLoad,
                          String businessCertificate, String ascription, double maxVolume, double maxWeight, String cargoType, String businessId,
                          String orderNo, String customerId) { //添加车辆
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("id", id);
        parms.put("plateNum", plateNum);
        parms.put("vtype", vtype);
        parms.put("length", length);
        parms.put("imgDriving1", imgDriving1);
        parms.put("imgDriving2", imgDriving2);
        parms.put("imgTransLicense", imgTransLicense);
        parms.put("imgTransLicenseUrl", imgTransLicenseUrl);
        parms.put("trailer", trailer);
        parms.put("imgHeadCar", imgHeadCar);
        parms.put("imgBodyCar", imgBodyCar);
        parms.put("imgVehicle", imgVehicle);
        parms.put("imgDriving1Url", imgDriving1Url);
        parms.put("imgBusinessCertificate", imgBusinessCertificate);
        parms.put("imgBusinessCertificateUrl", imgBusinessCertificateUrl);
        parms.put("totalMass", totalMass);
        // isDefault is sent as an int flag. length is a float, and the masses and volumes are
        // doubles.
        parms.put("isDefault", isDefault);
        parms.put("containerStructure", containerStructure);
        parms.put("holder", holder);
        parms.put("plateColor", plateColor);
        parms.put("transLicense", transLicense);
        parms.put("useCharacter", useCharacter);
        parms.put("vehicleId", vehicleId);
        parms.put("issuingAuthority", issuingAuthority);
        parms.put("daysDrivingReg", daysDrivingReg);
        parms.put("daysDrivingIssue", daysDrivingIssue);
        parms.put("energyType", energyType);
        parms.put("approvedLoad", approvedLoad);
        parms.put("businessCertificate", businessCertificate);
        parms.put("ascription", ascription);
        parms.put("maxVolume", maxVolume);  //最大体积
        parms.put("maxWeight", maxWeight);  //最大重量
        // The put calls end here. Every value above is keyed by the same name as its parameter.
        parms.put("cargoType", cargoType);  //货物类型

        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriver/driverVehicle";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //code
                return "";
            }
        });
        return res;
    }

    /**
     * Builds a PublicOrder from one response. It holds the order list, the settlement cost
     * entries, and an OrderCost whose totals are summed below.
     */
    @Override
    public Message orderDetails(final Context context, String businessId) { //订单详情
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("businessId", businessId);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/driverOrderDetails";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                PublicOrder order = new PublicOrder();
                List<OrderInfo> orderList = new ArrayList<>();
                List<CostType> costList = new ArrayList<>();
                OrderCost orderCost = new OrderCost();
                JSONObject jJ = object.optJSONObject("data");
                JSONArray arrOrderInfo = jJ.optJSONArray("orderList");
                // Any of these arrays may be absent. Each loop below is guarded, so an absent
                // array contributes nothing and its sum stays 0.
                JSONArray arrOutCostsInfo = jJ.optJSONArray("outCostsInfoList");
                JSONArray outSettlementDetails = jJ.optJSONArray("outSettlementDetails");//结算费用
                JSONArray outSpecialCosts = jJ.optJSONArray("outSpecialCosts");//特殊费用
                JSONArray outCostsDetails = jJ.optJSONArray("outCostsDetails");//代收返货
                if (arrOrderInfo != null && arrOrderInfo.length() > 0) {
                    for (int i = 0; i < arrOrderInfo.length(); i++) {
                        OrderInfo orderInfo = OrderInfo.getOrderInfo(arrOrderInfo.optJSONObject(i));
                        orderList.add(orderInfo);
                    }
                }

                double orderTotal = 0;//运输费用
                if (arrOutCostsInfo != null && arrOutCostsInfo.length() > 0) {
                    for (int i = 0; i < arrOutCostsInfo.length(); i++) {
                        // Sums costsTransp over all entries. For example, 500 and 300 give
                        // orderTotal 800. A missing costsTransp yields NaN, and that makes the
                        // whole sum NaN.
                        orderTotal = orderTotal + arrOutCostsInfo.optJSONObject(i).optDouble("costsTransp");
                    }
                }

                if (outSettlementDetails != null && outSettlementDetails.length() > 0) {
                    for (int i = 0; i < outSettlementDetails.length(); i++) {
                        CostType costType = CostType.getBanner(outSettlementDetails.optJSONObject(i));
                        costList.add(costType);
                    }
                }

                double deliveryTotal = 0; //发货金额
                String returnName = "";//代收返货名称
                if (outCostsDetails != null && outCostsDetails.length() > 0) {
                    for (int i = 0; i < outCostsDetails.length(); i++) {
                        // Sums costs and takes the item name from the first entry only. For
                        // example, entries of 50 and 25 give deliveryTotal 75, with the first
                        // entry's itemName as returnName.
                        deliveryTotal = deliveryTotal + outCostsDetails.optJSONObject(i).optDouble("costs");
                        if (i == 0) {
                            returnName = outCostsDetails.optJSONObject(0).optString("itemName");
                        }
                    }
                }

                double giveTotal = 0;//司机待收发货金
                if (outSpecialCosts != null && outSpecialCosts.length() > 0) {
                    for (int i = 0; i < outSpecialCosts.length(); i++) {
                        // Only entries with state QR count toward giveTotal. Other states are
                        // skipped whatever their type.
                        String state = outSpecialCosts.optJSONObject(i).optString("state");//状态
                        String target = outSpecialCosts.optJSONObject(i).optString("settleTargetName");
                        String type = outSpecialCosts.optJSONObject(i).optString("costType");
                        if (state.equals("QR")) {
                            // SFF adds only when settleTargetName is 司机. The empty branch keeps
                            // other SFF entries out of the final else, which would otherwise add
                            // them.
                            if (type.equals("SFF") && target.equals("司机")) {
                                giveTotal = giveTotal + outSpecialCosts.optJSONObject(i).optDouble("costAmount");
                            } else if (type.equals("SFF")) {
                                //结算对象不是司机的SFF不计入
                            } else if (type.equals("PCF")) {
                                // PCF is subtracted, and every other type is added. For example,
                                // QR entries of SFF 司机 100, PCF 30 and another type 20 give
                                // giveTotal 90.
                                giveTotal = giveTotal - outSpecialCosts.optJSONObject(i).optDouble("costAmount");
                            } else {
                                giveTotal = giveTotal + outSpecialCosts.optJSONObject(i).optDouble("costAmount");
                            }
                        }
                    }
                }

                // With the numbers above, 75 + 90 + 800 gives costsTotal 965.
                double costsTotal = deliveryTotal + giveTotal + orderTotal;
                orderCost.setCostAmount(giveTotal);
                // The fields not derived here are set to empty strings and 0.0, so they are never
                // null.
                orderCost.setCostName("");
                orderCost.setCosts(0.0);
                orderCost.setCostsTotal(costsTotal);
                orderCost.setCostsTransp(orderTotal);
                orderCost.setCostType("");
                orderCost.setItemName("");
                orderCost.setItemType("");
                orderCost.setSettleMode("");
                orderCost.setCostsFJ(deliveryTotal);
                // costsFJ and itemNameFJ carry the delivery sum and the first item name, computed
                // from outCostsDetails.
                orderCost.setItemNameFJ(returnName);

                order.setOrderCost(orderCost);
                order.setOrderInfos(orderList);
                order.setCostTypes(costList);
                return order;
            }
        });
        return res;
    }

    /**
     * Lists the goods of one waybill. OrderGoodsInfo.getBanner builds each entry.
     */
    @Override
    public Message goodsDetails(final Context context, String torderId) { //货物详情
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("torderId", torderId);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/selectTorderGoodsList";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                List<OrderGoodsInfo> listGoods = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        listGoods.add(OrderGoodsInfo.getBanner(jArr.optJSONObject(i)));
                    }
                }
                return listGoods;
            }
        });
        return res;
    }

    /**
     * Returns a PublicUpdate built from one data object. The whole object goes to
     * LocationData.getBanner, and teventInfoList gives the event list.
     */
    @Override
    public Message orderEvents(final Context context, String torderId) { //运单操作记录
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("torderId", torderId);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/selectTeventInfoList";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                PublicUpdate update = new PublicUpdate();
                List<UpdateOrderBean> list = new ArrayList<>();
                JSONObject jj = object.optJSONObject("data");
                // jj must be an object, because the line below reads teventInfoList from it.
                update.setLocationData(LocationData.getBanner(jj));
                JSONArray jArr = jj.optJSONArray("teventInfoList");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(UpdateOrderBean.getBanner(jArr.optJSONObject(i)));
                    }
                }
                update.setUpdateOrderList(list);
                return update;
            }
        });
        return res;
    }

    /**
     * Submits an evaluation. The rating and the three assessment strings are sent with the order
     * numbers, addresses and goods fields.
     */
    @Override
    public Message commonCut(final Context context, String dispNum, String orderNum, String goodsDescribe, int isAnonymous, int scorceLevel,
                             double scorce, String strAddress, String endAddress, String goodsName, String goodsType,
                             String serviceAttitude, String freight, String unloadingCondition) { //评价
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("dispNum", dispNum);//单号
        parms.put("orderNum", orderNum);//承运单号
        parms.put("serviceAttitude", serviceAttitude);//服务态度
        parms.put("freight", freight);                  //准时
        parms.put("unloadingCondition", unloadingCondition);//装卸情况
        parms.put("goodsDescribe", goodsDescribe);
        parms.put("isAnonymous", isAnonymous);          //是否匿名
        parms.put("scorceLevel", scorceLevel);
        parms.put("scorce", scorce);
        parms.put("strAddress", strAddress);
        parms.put("endAddress", endAddress);
        parms.put("goodsName", goodsName);
        parms.put("goodsType", goodsType);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/addEvaluate";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Lists evaluations for one scorceLevel. CommonInfo.getBanner builds each entry.
     */
    @Override
    public Message commonList(final Context context, int scorceLevel) { //评价列表
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("scorceLevel", scorceLevel);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/selectEvaluate";
        Message res = networking.getHttpPost(context, url, null, parms);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                List<CommonInfo> list = new ArrayList<>();
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    for (int i = 0; i < jArr.length(); i++) {
                        list.add(CommonInfo.getBanner(jArr.optJSONObject(i)));
                    }
                }
                return list;
            }
        });
        return res;
    }

    /**
     * Starts a payment. The map goes in the earlier slot, and the raw data object is returned,
     * which is null when data is not an object.
     */
    @Override
    public Message appPay(final Context context, String payNo, String fee, String payType, String type) { //支付
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("payNo", payNo);
        parms.put("fee", fee);
        parms.put("payType", payType);
        parms.put("type", type);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appPay";
        Message res = networking.getHttpPost(context, url, parms, null);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功 data
                JSONObject jArr = object.optJSONObject("data");
                return jArr;
            }
        });
        return res;
    }

    @Override
    public Message paySuccess(final Context context, String payNo) { //支付成功查询
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        // payNo is the stored text "<payNo>&payType=..&type=..". Query values are URL-encoded, so
        // each of its parts goes in as a parameter of its own.
        String[] parts = payNo.split("&");
        // For example, "P1&payType=WX&type=2" yields payNo P1, payType WX and type 2. Text with no
        // & leaves only payNo.
        parms.put("payNo", parts[0]);
        for (int i = 1; i < parts.length; i++) {
            // The limit of 2 keeps any later = inside the value, and a part without = is sent with
            // "". A later part named payNo replaces parts[0], because a map key holds one value.
            String[] kv = parts[i].split("=", 2);
            parms.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/orderQuery";
        Message res = networking.getHttpPost(context, url, parms, null);

        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                // Returns the data object as is, or null when data is not an object.
                return object.optJSONObject("data");
            }
        });
        return res;
    }

    /**
     * Submits a deposit image for an id together with the cached coordinates, which default to
     * "0.0".
     */
    @Override
    public Message updateDeposit(final Context context, String id, String imgUrl) {
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("id", id);
        parms.put("imgUrl", imgUrl);
        parms.put("latitude", ShareDate.getShare(context, "latitude", "0.0"));
        parms.put("longitude", ShareDate.getShare(context, "longitude", "0.0"));
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/updateDispPayStatus";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Submits an id and goods name for review. context is not declared final here, which is
     * possible because the callback does not use it.
     */
    @Override
    public Message updatePayStatus(Context context, Long id, String goodsName) { //建议付款提交审核
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("id", id);
        parms.put("goodsName", goodsName);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverGoods/updatePayStatus";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }


    /**
     * Reads an API record with custId fixed to 0 and apiType fixed to the constant shown. apiUrl
     * goes to web_url and secret goes to content.
     */
    @Override
    public Message apiInfoHYB(final Context context) { //hyb 详情
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("custId", 0);
        parms.put("apiType", "HYBSJ");
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/apiInfo/info";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                JSONObject jj = object.optJSONObject("data");
                Banner banner = new Banner();
                banner.setWeb_url(jj.optString("apiUrl"));  //url
                banner.setContent(jj.optString("secret"));  //secret
                return banner;
            }
        });
        return res;
    }

    /**
     * GET request to a URL supplied whole by the caller, with an empty map and the usual session
     * headers. The callback returns an empty string.
     */
    @Override   //wjy详情
    public Message apiInfoWJY(final Context context, String url) {
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.get接口
        Message res = networking.getHttpGet(context, url, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //code
                return "";
            }
        });
        return res;
    }

    /**
     * Requests a token for a driver phone, using the earlier-slot layout. data is returned as a
     * string, and "" is returned when it is absent.
     */
    @Override   //hyb token
    public Message apiTokenHYB(final Context context, String driverPhone) {
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("driverPhone", driverPhone);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/sys/appCarrierBasis/getHtmlPurseToken";
        Message res = networking.getHttpPost(context, url, parms, null);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //token
                return object.optString("data");
            }
        });
        return res;
    }

    /**
     * Sends an id and an image reference to the agreement endpoint. The callback returns an empty
     * string.
     */
    @Override
    public Message updateAgreementDisp(final Context context, String id, String imgUrl) { //触发电子协议
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("id", id);
        parms.put("imgUrl", imgUrl);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/to/appDriverCar/updateAgreementDisp";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                //成功
                return "";
            }
        });
        return res;
    }

    /**
     * Looks up payment applications for a bill number. Only the first entry is inspected.
     */
    @Override    //只判断油卡
    public Message paymentApply(final Context context, String businessBillNo) { //支付申请
        Map<String, Object> parms = new TreeMap<>(); //要传递的值
        parms.put("businessBillNo", businessBillNo);
        //1.创建对象
        Networking networking = new Networking(getHeadMap(context));
        //2.post接口
        String url = "https://api.freight.example/oc/paymentApply/list";
        Message res = networking.getHttpPost(context, url, null, parms);
        setData(res, context, new OnJson() {
            @Override
            public Object setData(JSONObject object) {
                JSONArray jArr = object.optJSONArray("data");
                if (jArr != null && jArr.length() > 0) {
                    JSONObject jObj = jArr.optJSONObject(0);
                    // Returns the negation of PublicUtil.isNotNull applied to the first entry's
                    // oilcardNos, as a boxed Boolean.
                    return !PublicUtil.isNotNull(jObj.optString("oilcardNos"));
                }
                // false is also the result when data is absent or empty, so that case cannot be
                // told apart from the test above returning false.
                return false;
            }
        });
        return res;
    }

}
