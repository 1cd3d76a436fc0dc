/*
 * Tracks the driver's position with the Baidu location SDK and reacts to each fix.
 * setServiceLocation builds the client through setOptions with a 30-minute interval and the inner
 * listener, shows it as a foreground location with a notification and starts it; setOneLocation
 * and checkLocation act only after that. Each usable fix is saved to shared preferences and passed
 * to setLoactionPlan. There it either uploads the vehicle's track and position or, when
 * checkLocation set checkOrder, fetches orders for the current city and district and shows a
 * pickup or delivery prompt. onDestory stops the client.
 */
package com.talvitec.driver.logistics.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.portal.common.network.AsyncTask;
import com.portal.common.network.OnMutual;
import com.portal.common.util.UtilLog;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.application.PotalApplication;
import com.talvitec.driver.logistics.entitys.OrderInfo;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.service.NotificationUtils;
import com.talvitec.driver.logistics.view.DialogDefalt;

import java.util.List;

public class UtilLocation {
    private Context context;
    private LocationClient mLocationClient;
    /**
     * Every client that setServiceLocation creates is registered with this one listener instance.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * setServiceLocation sets this field. The listener and setLoactionPlan use it for preferences,
     * dialogs and the application object, so fixes must not arrive before that call.
     */
    private Activity activity;
    private Intent intent;
    /**
     * While true, the next usable fix is used for an order check instead of the uploads.
     * setLoactionPlan clears it, and so do both failure branches of the listener.
     */
    private boolean checkOrder = false;
    private UtilPopWindown utilPopWindown;
    /**
     * This is the activity passed to checkLocation. It is used for the order request and to show
     * the prompt.
     */
    private Activity homeCheckContext;

    public UtilLocation(Context context) {
        this.context = context;
        this.utilPopWindown = new UtilPopWindown();
    }

    /**
     * 配置
     *
     * @param rate
     * @param update
     */
    public LocationClient setOptions(int rate, BDAbstractLocationListener update) {
        // Each call replaces the stored client with a new one registered to the given listener.
        mLocationClient = new LocationClient(context);// 声明LocationClient类
        mLocationClient.registerLocationListener(update);// 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        // rate is the interval in milliseconds. setServiceLocation passes 30*60*1000 = 1,800,000,
        // which is one fix every 30 minutes.
        option.setScanSpan(rate);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setLocationNotify(false);// 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);    //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        // 5*60*1000 = 300,000 ms, which is five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
        option.setNeedNewVersionRgc(true);// 可选，设置是否需要最新版本的地址信息。默认不需要，即参数为false  需要，设置为true
        // Address details are needed because the listener stores province, city and district, and
        // the order check matches on city and district.
        option.setIsNeedAddress(true);// 可选，是否需要地址信息，默认为不需要，即参数为false
        mLocationClient.setLocOption(option);
        return mLocationClient;
    }

    /**
     * 开启常驻定位
     *
     * @param activity
     */
    public void setServiceLocation(Activity activity) {
        this.activity = activity;
        // This call also creates the client that setOneLocation, checkLocation and onDestory later
        // use.
        setOptions(30 * 60 * 1000, myLocationListener);

        Notification notification = null;
        // From Android 8 on, the notification comes from NotificationUtils. Older versions build
        // one here, with a PendingIntent back to the context's own class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils notificationUtils = new NotificationUtils(context);
            Notification.Builder builder = notificationUtils.getAndroidChannelNotification("适配android 8限制后台定位功能",
                    "正在后台定位");
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this.context);
            Intent notificationIntent = new Intent(context, context.getClass());
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
            builder.setContentIntent(pendingIntent).setContentTitle("适配android 8限制后台定位功能")
                    .setSmallIcon(R.mipmap.ic_launcher).setContentText("正在后台定位")
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }
        notification.defaults = Notification.DEFAULT_SOUND;
        // The client is placed in the foreground with notification id 1 before it starts.
        mLocationClient.enableLocInForeground(1, notification);
        mLocationClient.start();

    }

    /**
     * 停止服务
     */
    public void onDestory() {
        // Stopping and dropping the client makes setOneLocation and checkLocation do nothing until
        // setServiceLocation runs again.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (intent != null) {
            context.stopService(intent);
        }
        mLocationClient = null;
        intent = null;
    }

    /**
     * 单次定位
     */
    public void setOneLocation() {
        if (mLocationClient != null) {
            // The extra fix reaches the listener the same way periodic ones do, so it follows the
            // same path, including the order check when the flag is set.
            mLocationClient.requestLocation();
        }
    }

    /**
     * 用来检测是否接到新订单
     */
    public void checkLocation(Activity context) {
        this.homeCheckContext = context;
        // The flag is set only when a client exists. The next fix is then used for an order check
        // instead of track uploads, and the flag is cleared there; a fix that is not usable
        // clears it too, dropping that check.
        if (mLocationClient != null) {
            //是否获取新单
            checkOrder = true;
            mLocationClient.requestLocation();
        }
    }

    public static boolean stopRunningService(
            Context c,
            String className) {
        Intent serviceIntent = null;
        boolean ret = false;
        try {
            // If the class name cannot be resolved, the intent stays null and the method returns
            // false without stopping anything. Otherwise it returns what stopService reports.
            serviceIntent = new Intent(c, Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (serviceIntent != null) {
            ret = c.stopService(serviceIntent);
        }
        return ret;
    }

    /**
     * 判断服务是否开启
     *
     * @return
     */
    private static boolean isServiceRunning(Context c, String className) {
        ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 200 running services and returns true at the first whose class name
        // equals className exactly. An empty list gives false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 定位任务
     *
     * @param lon
     * @param lat
     * @param province
     * @param city
     * @param country
     * @param address
     */
    private void setLoactionPlan(final String lat, final String lon, final String province, final String city, final String country, final String address) {
        PotalApplication potalApplication = (PotalApplication) activity.getApplication();
        // Without the flag, a fix feeds up to two independent uploads. With the flag, the fix only
        // drives the order lookup.
        if (!checkOrder) {
            // The track upload needs the application's locationFlag and a plate number. It sends
            // the current order id, vehicle id and plate together with the coordinates and
            // address.
            if (PotalApplication.locationFlag && PublicUtil.isNotNull(PotalApplication.plateNum)) {
                new AsyncTask().startThread(40002, new OnMutual() {

                    @Override
                    public Message inPut() {
                        return new ClientHttpPost().vehicleHistrackAdd(context, PotalApplication.torderId,
                                PotalApplication.vehicleId, PotalApplication.plateNum, lat, lon, province, city,
                                country, address);
                    }

                    @Override
                    public void operationWin(Message msg) {

                    }

                    @Override
                    public void serviceExceptionError(Message msg) {

                    }

                });
            }

            // The position upload runs only when a car number is stored in preferences. The stored
            // car id defaults to 0.
            if (PublicUtil.isNotNull(ShareDate.getShare(context, "carNum", ""))) {
                new AsyncTask().startThread(40001, new OnMutual() {

                    @Override
                    public Message inPut() {
                        return new ClientHttpPost().vehicleLocation(context,
                                ShareDate.getShare(context, "carNum", ""),
                                ShareDate.getShareInt(context, "carId", 0), lat, lon, province, city, country,
                                address);
                    }

                    @Override
                    public void operationWin(Message msg) {
                    }

                    @Override
                    public void serviceExceptionError(Message msg) {
                    }

                });
            }
        } else {
            // The flag is cleared before the request, so one checkLocation call triggers at most
            // one lookup, even if the request fails.
            checkOrder = false;
            new AsyncTask().startThread(40632, new OnMutual() {

                @Override
                public Message inPut() {
                    // Orders are requested for the fix's city and district; the district arrives
                    // in the country parameter.
                    return new ClientHttpPost().driverOrderAddressList(homeCheckContext, city, country);
                }

                @Override
                public void operationWin(Message msg) {
                    List<OrderInfo> data = (List<OrderInfo>) msg.obj;
                    if (data.size() > 0) {
                        OrderInfo orderInfo = null;
                        // The first matching order in list order wins. States 300 and 105 with
                        // isOrder not 0 match on start city and area, and state 400 matches on end
                        // city and area. For example, a fix in city A, district B selects a
                        // state-400 order that ends in A/B, and prompt 2 is shown.
                        for (int i = 0; i < data.size(); i++) {
                            if ((data.get(i).getStateCode() == 300 || data.get(i).getStateCode() == 105) && data.get(i).getIsOrder() != 0
                                    && data.get(i).getStCity().equals(city) && data.get(i).getStArea().equals(country)) {
                                orderInfo = data.get(i);
                                break;
                            } else if (data.get(i).getStateCode() == 400 && data.get(i).getEdCity().equals(city)
                                    && data.get(i).getEdArea().equals(country)) {
                                orderInfo = data.get(i);
                                break;
                            }
                        }
                        if (orderInfo != null) {
                            // Mode 1 is shown for the start-side states 300 and 105, and mode 2
                            // for the end-side state 400.
                            if (orderInfo.getStateCode() == 300 || orderInfo.getStateCode() == 105) {
                                utilPopWindown.showPickChoice(homeCheckContext, orderInfo, 1);
                            } else if (orderInfo.getStateCode() == 400) {
                                utilPopWindown.showPickChoice(homeCheckContext, orderInfo, 2);
                            }
                        }
                    }
                }

                @Override
                public void serviceExceptionError(Message msg) {
                }

            });
        }
    }

    /**
     * Every branch writes all six position keys to preferences, either from the fix or as empty
     * strings, so readers see an empty position after a fix that is not usable.
     */
    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            final double latitude = location.getLatitude(); // 获取纬度
            final double longitude = location.getLongitude(); // 获取经度
            int locType = location.getLocType();

            UtilLog.shownNet("latitude==" + latitude + "longitude==" + longitude + "Province=="
                    + location.getProvince() + "city ==" + location.getCity() + "District" + location.getDistrict()
                    + "address==" + location.getAddrStr(), true);
            System.out.println("我在定位" + location.getCity());
            System.out.println("我在定位" + locType);
            // On a criteria exception, the stored position is emptied and a dialog offers to open
            // the system location settings.
            if (locType == BDLocation.TypeCriteriaException) {
                checkOrder = false;

                ShareDate.setShare(activity, "latitude", "");
                ShareDate.setShare(activity, "longitude", "");
                ShareDate.setShare(activity, "location_address", "");

                ShareDate.setShare(activity, "province", "");
                ShareDate.setShare(activity, "city", "");
                ShareDate.setShare(activity, "area", "");

                new DialogDefalt(activity, "无法获取有效定位，立即前往开启GPS定位", new DialogDefalt.OnSingleTouchListener() {

                    @Override
                    public void onSingleTouch() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }

                });

            } else if (locType == BDLocation.TypeNetWorkLocation || locType == BDLocation.TypeGpsLocation
                    || locType == BDLocation.TypeOffLineLocation) {
                // Network, GPS and offline fixes count as usable. Only these are stored and passed
                // on to setLoactionPlan.
                ShareDate.setShare(activity, "latitude", location.getLatitude() + "");
                ShareDate.setShare(activity, "longitude", location.getLongitude() + "");
                // This combined province, city and district text is what addTextWatermark stamps
                // onto photos.
                ShareDate.setShare(activity, "location_address",
                        location.getProvince() + location.getCity() + location.getDistrict());

                ShareDate.setShare(activity, "province", location.getProvince());
                ShareDate.setShare(activity, "city", location.getCity());
                ShareDate.setShare(activity, "area", location.getDistrict());

                // Coordinates are passed as decimal strings. The district goes in as the country
                // argument, and the full address string is passed separately.
                setLoactionPlan(location.getLatitude() + "", location.getLongitude() + "", location.getProvince(),
                        location.getCity(), location.getDistrict(), location.getAddrStr());
            } else {

                // Any other location type is handled like a failure, but without the dialog.
                checkOrder = false;
                ShareDate.setShare(activity, "latitude", "");
                ShareDate.setShare(activity, "longitude", "");
                ShareDate.setShare(activity, "location_address", "");

                ShareDate.setShare(activity, "province", "");
                ShareDate.setShare(activity, "city", "");
                ShareDate.setShare(activity, "area", "");
            }
        }

    }
}
