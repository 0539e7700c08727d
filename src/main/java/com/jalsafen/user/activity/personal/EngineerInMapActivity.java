/*
 * Shows the user's position on a map and plans a walking or driving route between two points
 * passed in the launching Intent as latitude and longitude strings. initView reads those strings,
 * sets up the map and a RoutePlanSearch, and starts a single location request. The first location
 * fix centers the map and calls searchRoute. searchRoute picks driving or walking by straight-line
 * distance, and the matching result callback draws the first returned route with an overlay. The
 * route's endpoints come from the Intent extras, not from the located position, which only sets
 * the location marker and the camera. The map view and location client are created in initView, so
 * the lifecycle overrides rely on it having run.
 */
package com.jalsafen.user.activity.personal;

import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalsafen.user.BaseActivityABS;
import com.jalsafen.user.R;
import com.jalsafen.user.baidu.DrivingRouteOverlay;
import com.jalsafen.user.baidu.WalkingRouteOverlay;
import com.jalsafen.user.util.ToastUtils;

public class EngineerInMapActivity extends BaseActivityABS implements OnGetRoutePlanResultListener{
    /**
     * Toast text shown when a walking or driving search returns null or an error.
     */
    private static final String NO_RESULT = "未找到结果";
    /**
     * Straight-line distance in metres above which a driving route is planned instead of a walking
     * one.
     */
    private static final int MAX_DISTANCE = 4000;

    /**
     * Guards the one-time camera move and route search in MyLocationListener; it is cleared on the
     * first non-null fix.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private MapView mMapView;
    private BaiduMap baiduMap;
    /**
     * Start and end icons, loaded in initView and recycled in onDestroy.
     */
    private BitmapDescriptor startBitmap;
    private BitmapDescriptor endBitmap;

    private RoutePlanSearch planSearch;
    /**
     * When true, the route overlays supply icon_st and icon_en as start and end markers; while
     * false, they return null.
     */
    private boolean useDefaultIcon=false;

    private MyLocationListener myListener = new MyLocationListener();

    private LocationClient mLocClient;//定位的客户端

    /**
     * Coordinates as decimal strings from the Intent extras. searchRoute parses them with
     * Double.valueOf, so each must be present and numeric, or the parse throws:
     * NullPointerException for a missing extra, NumberFormatException for non-numeric text.
     */
    private String myLatitude = "";
    private String myLongitude = "";
    private String endLatitude = "";
    private String endLongitude = "";


    @Override
    public void setView() {
        setContentView(R.layout.activity_engineer_in_map_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("地图上的位置");
        setOnBack();

        Intent intent = getIntent();
        myLatitude = intent.getStringExtra("myLatitude");
        myLongitude = intent.getStringExtra("myLongitude");
        endLatitude = intent.getStringExtra("endLatitude");
        endLongitude = intent.getStringExtra("endLongitude");

        Log.e("BaseActivity", "a=" + myLatitude + "b=" + myLongitude + "c=" + endLatitude + "d=" + endLongitude);
        startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        endBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);

        mMapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();

        // The search must exist with this activity as its listener before showMyLocation runs. The
        // first fix calls searchRoute, and its results arrive through the
        // OnGetRoutePlanResultListener methods below.
        planSearch = RoutePlanSearch.newInstance();
        planSearch.setOnGetRoutePlanResultListener(this);

        showMyLocation();

    }

    @Override
    public void setListener() {

    }

    /**
     * Turns on the map's location layer and starts one high-accuracy location request in bd09ll
     * coordinates. Results reach myListener, so nothing is drawn and no route is searched until
     * the first fix arrives.
     */
    private void showMyLocation() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 声明LocationClient类
        mLocClient = new LocationClient(this);
        // 注册监听函数
        mLocClient.registerLocationListener(myListener);
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();//设置参数
        //打开GPS
        option.setOpenGps(true);
        //设置定位模式，定位模式的意思如下：
        //|Hight_Accuracy：               高精度|Battery_Saving：                  低功耗|Device_Sensors：仅用设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回定位结果是百度经纬度，默认值gcj02
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔, int类型, 间隔时间不能小于1000（1s）,如果设置了＜1000，则认为是0，表示单次请求,默认为0
        option.setScanSpan(0);//定位一次
        //设置定位参数
        mLocClient.setLocOption(option);
        // 启动定位
        mLocClient.start();

    }

    private void searchRoute() {

        Log.e("BaseActivity", "a=" + myLatitude + "b=" + myLongitude + "c=" + endLatitude + "d=" + endLongitude);
        // Both points come from the Intent strings; see the field note on missing or non-numeric
        // values.
        LatLng my = new LatLng(Double.valueOf(myLatitude), Double.valueOf(myLongitude));
        LatLng end = new LatLng(Double.valueOf(endLatitude), Double.valueOf(endLongitude));
        PlanNode myNode = PlanNode.withLocation(my);
        PlanNode endNode = PlanNode.withLocation(end);
        //距离超过MAX_DISTANCE时规划驾车路线，否则规划步行路线
        if (DistanceUtil.getDistance(my, end)>MAX_DISTANCE){
            // Reached when the straight-line distance exceeds 4000 m, e.g. 5,000 m. A distance of
            // 3,000 m, or exactly 4000 m, takes the walking branch because the test is strictly
            // greater.
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();//驾车线路规划检索选项类
            drivingRoutePlanOption.from(myNode).to(endNode);
            // ECAR_AVOID_JAM asks the planner for a driving route that avoids congestion.
            drivingRoutePlanOption.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM);
            planSearch.drivingSearch(drivingRoutePlanOption);
        }else {
            WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
            walkingRoutePlanOption.from(myNode).to(endNode);
            planSearch.walkingSearch(walkingRoutePlanOption);
        }

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * Updates the location marker on every fix. Only the first fix also moves the camera to
         * zoom 12 and starts the route search, so a later fix never triggers a second search.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 没有位置或 map view 不存在时不处理
            if (location == null || mMapView == null) {
                return;
            }

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                // 第一次定位时，将地图位置移动到当前位置
                isFirstLoc = false;

                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(12f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                // Runs once per activity, after the map and planSearch exist, so this is the only
                // place a route search is started.
                searchRoute();

            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result or any error code shows NO_RESULT and leaves the map without a route.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(NO_RESULT);
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //图层,规划线路显示
            MyWalkingRouteOverlay walkingOverlay = new MyWalkingRouteOverlay(baiduMap);
            // Making the overlay the marker-click listener replaces whatever listener the map had
            // before.
            baiduMap.setOnMarkerClickListener(walkingOverlay);
            // Only the first returned route line is drawn, and zoomToSpan then fits the camera to
            // it.
            walkingOverlay.setData(walkingRouteResult.getRouteLines().get(0));
            walkingOverlay.addToMap();
            walkingOverlay.zoomToSpan();
        }
    }

    /**
     * The transit, mass transit, indoor and biking callbacks stay empty because searchRoute issues
     * only driving and walking searches.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show(NO_RESULT);
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //图层,规划线路显示
            MyDrivingRouteOverlay drivingOverlay = new MyDrivingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(drivingOverlay);
            // As with walking, only the first driving route line is shown.
            drivingOverlay.setData(drivingRouteResult.getRouteLines().get(0));
            drivingOverlay.addToMap();
            drivingOverlay.zoomToSpan();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    //驾车覆盖
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        /**
         * Driving overlay whose start and end markers depend on useDefaultIcon.
         */
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }

    }

    //步行规划
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        /**
         * Walking counterpart of MyDrivingRouteOverlay with the same marker rule.
         */
        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * 管理Activity生命周期操作地图
     */
    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mMapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 在activity执行onDestroy时必须调用mMapView.onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Stops location updates, disables the location layer, and frees the icons and the route
        // search before the map view is destroyed; super.onDestroy runs last. Each call
        // dereferences a field set in initView, so initView must have completed.
        mLocClient.stop();// 停止定位
        baiduMap.setMyLocationEnabled(false);
        startBitmap.recycle();
        endBitmap.recycle();
        planSearch.destroy();
        baiduMap = null;
        //在activity执行onDestroy时，必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        super.onDestroy();
    }
}
