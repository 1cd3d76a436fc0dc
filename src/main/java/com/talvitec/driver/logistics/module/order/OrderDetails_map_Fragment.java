/*
 * Shows an order's event timeline in a list over a map that tracks the device location and draws a
 * driving route from shipper to receiver. The first time the fragment becomes visible, init sets
 * the map to zoom 15, starts the location client, attaches the route-search listener and the
 * adapter, then starts a load through onMutual. onMutual's inPut requests the order events by the
 * "torderId" argument. Its operationWin fills the list, hides the list area when it is empty, and
 * when all four shipper and receiver coordinates are positive asks mresearch for a driving route,
 * which the route listener draws on mBaiduMap. MyLocationListener pushes each location fix onto
 * the same map.
 */
package com.talvitec.driver.logistics.module.order;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.portal.common.network.OnMutual;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.baseactivity.BaseFragment;
import com.talvitec.driver.logistics.entitys.LocationData;
import com.talvitec.driver.logistics.entitys.PublicUpdate;
import com.talvitec.driver.logistics.entitys.UpdateOrderBean;
import com.talvitec.driver.logistics.network.ClientHttpPost;
import com.talvitec.driver.logistics.utils.CommonListAdapter;
import com.talvitec.driver.logistics.utils.PublicUtil;
import com.talvitec.driver.logistics.utils.UtilString;
import com.talvitec.driver.logistics.utils.UtilsTime;
import com.talvitec.driver.logistics.utils.ViewHolder;
import com.talvitec.driver.logistics.utils.overlayutil.DrivingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails_map_Fragment extends BaseFragment {
    /**
     * Inflated once and reused, so the map view and list found in init stay part of the view
     * returned by later onCreateView calls.
     */
    private View parentView = null;
    private CommonListAdapter adapt;
    /**
     * Backing list for the event adapter; operationWin clears and refills it in place.
     */
    private List<UpdateOrderBean> UpdateOrderList;
    private MapView mMapView;
    /**
     * Map controller shared by init, the location listener and the route overlay.
     */
    private BaiduMap mBaiduMap;
    private ListView map_listview;
    private LocationClient locationClient; //定位客户端
    private MyLocationListener myLocationListener;
    /**
     * Created in init and destroyed in onDestroy; its driving-search results arrive in
     * onGetRoutePlanResultListener.
     */
    private RoutePlanSearch mresearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.orderdetails_map_fragment, container, false);
        }
        return parentView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // init runs the first time the fragment becomes visible (adapt is still null). It creates
        // the route search, the location client and the adapter, then starts the load; onDestroy
        // releases the search and stops the client.
        if (visible && adapt == null) {
            init();
        }
    }

    @Override
    public void onDestroy() {
        // locationClient and mresearch are set together in init, so a non-null client means the
        // search exists too, and both are released only when init has run.
        if (locationClient != null) {
            locationClient.stop();
            mresearch.destroy();
        }
        super.onDestroy();
    }

    private void init() {
        UpdateOrderList = new ArrayList<>();
        map_listview = (ListView) parentView.findViewById(R.id.map_listview);

        mresearch = RoutePlanSearch.newInstance();

        mMapView = (MapView) parentView.findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        // Zoom 15 applies until a route is found; the route overlay's zoomToSpan then replaces it.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build());
        mBaiduMap.setMapStatus(msu);
        // FOLLOWING mode keeps the map centred on each new location; the layer stays off until the
        // first fix turns it on in MyLocationListener.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        mBaiduMap.setMyLocationEnabled(false);

        initLocationOption();
        // The listener is attached before the load starts, so a route search issued by
        // operationWin has a receiver.
        mresearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);


        adapt = new CommonListAdapter<UpdateOrderBean>(getActivity(), UpdateOrderList, R.layout.map_item) {
            @Override
            public void convert(ViewHolder holder, UpdateOrderBean updateOrderBean, int pos, View contentView) {
                // Each row shows the formatted create time, the title, the source role mapped to a
                // label after "来源 ", and the memo.
                holder.setText(R.id.map_item_time, UtilsTime.formatTimeNext(updateOrderBean.getTimeCreate()));
                holder.setText(R.id.map_item_title, updateOrderBean.getTitle());
                holder.setText(R.id.map_item_role, "来源 " + UtilString.sourceRole(updateOrderBean.getSourceRole()));
                // An empty memo writes "" so a reused row does not keep another event's memo.
                if (PublicUtil.isNotNull(updateOrderBean.getMemo())) {
                    holder.setText(R.id.map_item_meno, updateOrderBean.getMemo());
                } else {
                    holder.setText(R.id.map_item_meno, "");
                }
            }
        };
        map_listview.setAdapter(adapt);

        // start type 1: initial load
        asyncTask.startThread(1, onMutual);
    }

    /**
     * 设置定位参数
     */
    private void initLocationOption() {
        //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
        locationClient = new LocationClient(getActivity());
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        // The listener is registered before setLocOption and start, so the first fix has somewhere
        // to go.
        myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        locationOption.setCoorType("gcj02");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        locationOption.setScanSpan(1000);
        //可选，设置是否需要地址信息，默认不需要
        locationOption.setIsNeedAddress(true);
        //可选，默认false,设置是否需要位置语义化结果
        //可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        locationOption.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要DeviceDirect，可以在BDLocation.getUserDirect里得到
        locationOption.setNeedDeviceDirect(false);
        //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        locationOption.setLocationNotify(true);
        //可选，默认true，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        locationOption.setIgnoreKillProcess(true);
        //设置是否需要位置语义化结果
        locationOption.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        locationOption.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否收集CRASH信息，默认收集
        locationOption.SetIgnoreCacheException(false);
        //可选，默认false，设置是否开启Gps定位
        locationOption.setOpenGps(true);
        //可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        locationOption.setIsNeedAltitude(false);
        // 设置打开自动回调位置模式，该开关打开后，期间只要定位SDK检测到位置变化就会主动回调给开发者，该模式定位耗电最省，根据实际需求选择
        locationOption.setOpenAutoNotifyMode();
        // 设置打开自动回调位置模式，该开关打开后，期间只要定位SDK检测到位置变化就会主动回调给开发者
        locationOption.setOpenAutoNotifyMode(3000, 1, 1);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        locationClient.setLocOption(locationOption);
        // After start, fixes keep arriving at the 1000 ms scan span while the fragment lives;
        // onDestroy stops them.
        locationClient.start();
    }


    /*****
     * 定位结果回调
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Each fix turns the location layer on and replaces its data with the fix's accuracy
         * radius, direction and coordinates; with FOLLOWING mode the map recentres on it.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            mBaiduMap.setMyLocationEnabled(true);
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            //获取定位精度
            float radius = location.getRadius();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
            String coorType = location.getCoorType();
            //获取定位类型、定位错误返回码
            int errorCode = location.getLocType();
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locationData);


        }
    }

    OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // A null result, an ambiguous address or any error other than NO_ERROR draws nothing
            // and leaves the map as it is.
            if (drivingRouteResult == null) {
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                // Only the first returned route line is drawn; the overlay then becomes the marker
                // click listener so taps on its markers reach it.
                DrivingRouteLine routeLine = drivingRouteResult.getRouteLines().get(0);
                overlay.setData(routeLine);
                //添加覆盖物
                overlay.addToMap();
                // Fitting the camera to the route overrides the zoom set in init.
                overlay.zoomToSpan();
                mBaiduMap.setOnMarkerClickListener(overlay);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };


    OnMutual onMutual = new OnMutual() {
        @Override
        public void showView() {
            super.showView();
            // Start type 1 is the only load this fragment starts, so the loading view shows on
            // each load.
            if (asyncTask.getStartType() == 1)
                showUploadView(parentView);
        }

        @Override
        public void hideView() {
            super.hideView();
        }

        @Override
        public void serviceExceptionError(Message msg) {
            showFailView(R.mipmap.img_error, msg.obj + "", onMutual, true, parentView);
        }

        @Override
        public Message inPut() {
            return new ClientHttpPost().orderEvents(getActivity(), getArguments().getString("torderId"));
        }

        @Override
        public void operationWin(Message msg) {
            showSucceedView(parentView);
            // msg.obj is cast to PublicUpdate, which carries both the event list and the shipper
            // and receiver coordinates.
            PublicUpdate publicUpdate = (PublicUpdate) msg.obj;
            UpdateOrderList.clear();
            UpdateOrderList.addAll(publicUpdate.getUpdateOrderList());
            // With no events the list area map_liner is hidden while the map stays, and the route
            // is still searched below.
            if (UpdateOrderList.size() > 0) {
                adapt.setDatas(UpdateOrderList);
            } else
                parentView.findViewById(R.id.map_liner).setVisibility(View.GONE);

            LocationData locationData = publicUpdate.getLocationData();
            // Zero or negative coordinates mean no route: shipper (31.2, 121.4) and receiver
            // (30.3, 120.2) start a search, but a receiver latitude of 0 skips it and no route is
            // drawn.
            if (locationData.getShipperLatitude() > 0 && locationData.getShipperLongitude() > 0 && locationData.getReceiverLatitude() > 0 && locationData.getReceiverLongitude() > 0) {
                PlanNode stNode = PlanNode.withLocation(new LatLng(locationData.getShipperLatitude(), locationData.getShipperLongitude()));
                PlanNode enNode = PlanNode.withLocation(new LatLng(locationData.getReceiverLatitude(), locationData.getReceiverLongitude()));

                // The result arrives later in onGetDrivingRouteResult, not as a return value here.
                mresearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
            }
        }
    };
}
