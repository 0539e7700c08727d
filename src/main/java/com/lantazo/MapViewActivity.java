/*
 * Shows a map where a banknote serial number, typed in or returned by the scan screen, is looked
 * up and its recorded trail is drawn as markers joined by arcs. Location fixes arrive every 3 s
 * through MyLocationListenner, which centres the map on the first fix, keeps that fix's
 * coordinates cut to two decimals and passes each fix's address to logMsg. logMsg stores the
 * address and, gated by isFirst and hadRefresh, calls refreshData. refreshData sends the serial
 * number, address and coordinates through RestAPI and draws the returned points. A search or a
 * scan result resets those flags and clears the map so that the next query can run.
 */
package com.lantazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rentarex.Common;
import com.rentarex.RequestResult;
import com.rentarex.RestAPI;
import com.rentarex.bean.GZHRequestBean;
import com.rentarex.bean.GZHResponseBean;
import com.jalsafen.user.App;
import com.jalsafen.user.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import util.fileUtil.FileUtils;
import util.type.MoneyRequestType;

public class MapViewActivity extends Activity {

    /**
     * Last scan result from onActivityResult; its first flag decides the genuine or suspicious
     * label.
     */
    private MoneyRequestType mMoney;
    private TextView mMoneyInfo;
    private TextView mDetailInfo;
    private EditText mGetCrownValue;
    private Button mSearch;
    private TextView mCashTrue;
    /**
     * Serial number sent with each query: 10 characters upper-cased when typed, or the first 10
     * characters of the scan output. It is null until a search, a scan result or a history click
     * sets it.
     */
    private String serialNumber;
    /**
     * Latest address from a location fix, stored on every fix even when it is null or the text
     * "null"; refreshData and the history request both send it.
     */
    private String mAddressValue;
    /**
     * Coordinates of the first fix, truncated to two decimals as text, e.g. 116.4079 becomes
     * "116.4"; null until that fix arrives.
     */
    private String mLongitude;
    private String mLatitude;
    private TextView mAddress;
    /**
     * Text of the search box as of its last edit; the history button falls back to it when no
     * serial number is set.
     */
    private String tempNumber;
    private ProgressDialog mWaitingDlg;
    private FrameLayout mBottomLayer;
    private LinearLayout mMainBottomLayer;
    private LocationService locationService;
    private ImageButton mShow;
    private ImageButton mHide;
    private ImageButton mHistoryBtn;
    private ImageButton mBack;
    private ImageButton mCashScan;

    /**
     * When true, location fixes never trigger the query. Read from the "is_first" extra, which
     * defaults to false; a search or a scan result clears it.
     */
    private boolean isFirst = true;
    private LatLng firstLat; //第一次定位的经纬度

    //地图控件
    public BDLocationListener myListener = new MyLocationListenner();
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private LocationClient mLocClient;
    /**
     * Created with the activity and destroyed in onDestroy; marker clicks feed it, and its reverse
     * result fills the address line.
     */
    private GeoCoder mGeoCoder = GeoCoder.newInstance();
    /**
     * One icon shared by every trail marker.
     */
    private BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);
    //定位相关
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Set once refreshData has actually sent a query, so later fixes don't repeat it until a
     * search or a scan result clears it.
     */
    boolean hadRefresh = false;
    /**
     * Once true, later fixes no longer overwrite the address line; each new search or scan result
     * clears it.
     */
    boolean hasAddress = false; //判断是否从百度地图里获取地址
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_map);
        initData();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultType.HAD_VALUE) {
            // Clearing these gates makes the next fix with an address re-show it and send the
            // query for the scanned number; no request is sent from here directly.
            isFirst = false;
            hadRefresh = false;
            hasAddress = false;
            // Dismissed by refreshData's callbacks or by its send error.
            mWaitingDlg.show();
            // Removes the previous trail's markers and arcs before a new one is drawn.
            mMapView.getMap().clear();
            // firstLat is set only by the first location fix, which centres the map itself.
            if (firstLat != null) {
                LatLng ll = new LatLng(firstLat.latitude, firstLat.longitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                // 设置缩放中心点；缩放比例；
                builder.target(ll).zoom(8.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            // A HAD_VALUE result must carry a "moneyInfo" serializable extra.
            mMoney = (MoneyRequestType) data.getExtras().getSerializable("moneyInfo");
            String[] value = ParseDataUtil.RMBRecognize(mMoney);
            mMoneyInfo.setText(value[0]);
            // ParseDataUtil returns the text "null" for a non-RMB result, so the detail and
            // genuineness rows are hidden.
            if (value[1].equals("null")) {
                shouldShowDetail(false);
            } else {
                shouldShowDetail(true);
                mDetailInfo.setText(value[1]);
                // Only the first flag is read: true labels the note genuine in black, false labels
                // it suspicious in red.
                if (mMoney.getFlag()[0]) {
                    mCashTrue.setText("真伪： 真币");
                    mCashTrue.setTextColor(Color.BLACK);
                } else {
                    mCashTrue.setText("真伪： 可疑币");
                    mCashTrue.setTextColor(Color.RED);
                }
            }
            // The scanned output must be at least 10 characters long, or substring throws
            // StringIndexOutOfBoundsException.
            serialNumber = String.valueOf(mMoney.getSingle_out());
            serialNumber = serialNumber.substring(0, 10);
        }
    }

    private void initData() {
        // Overrides the field's initial true; a caller that omits the extra gets false.
        isFirst = getIntent().getBooleanExtra("is_first", false);
        mBack = (ImageButton) findViewById(R.id.map_back);
        // A single waiting dialog reused by every search and scan query.
        mWaitingDlg = Common.ShowWaitingDlg(this, "正在查询记录...");
        mMoneyInfo = (TextView) findViewById(R.id.crown_num);
        mDetailInfo = (TextView) findViewById(R.id.detail_info);
        mCashTrue = (TextView) findViewById(R.id.true_cash);
        mAddress = (TextView) findViewById(R.id.map_address);
        mGetCrownValue = (EditText) findViewById(R.id.crown_input_search);
        mSearch = (Button) findViewById(R.id.do_search);
        mCashScan = (ImageButton) findViewById(R.id.cash_scan);
        // Lets a long address scroll inside its text view.
        mAddress.setMovementMethod(ScrollingMovementMethod.getInstance());
        mHistoryBtn = (ImageButton) findViewById(R.id.cash_history);
        mHide = (ImageButton) findViewById(R.id.hide);
        mShow = (ImageButton) findViewById(R.id.show);
        mBottomLayer = (FrameLayout) findViewById(R.id.bottom_layer);
        mMainBottomLayer = (LinearLayout) findViewById(R.id.main_bottom_layer);
        // Opened in is_first mode, the screen shows a back button and starts with the detail rows
        // collapsed.
        if (isFirst) {
            mBack.setVisibility(View.VISIBLE);
            shouldShowDetail(false);
        }

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);// 不显示缩放控件
        mMapView.showScaleControl(false);// 不显示比例尺控件
        // Hides the map view's second child only when it is an image or a zoom control; any other
        // child is left alone.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //隐藏室内地图
        mBaiduMap.setIndoorEnable(false);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // The same listener also serves the application's locationService below, so fixes from
        // both sources reach logMsg.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 3000 ms; with setIsNeedAddress each fix carries an address string
        // for logMsg.
        option.setScanSpan(3000); //设置查询间隔
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // -----------location config ------------
        locationService = ((App) getApplication()).locationService;
        // 注册监听
        locationService.registerListener(myListener);
        // 启动定位
        locationService.start();
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapViewActivity.this.finish();
            }
        });

        mCashScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0; the result comes back through onActivityResult.
                Intent intent = new Intent(MapViewActivity.this, MainActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        mGetCrownValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the raw text; the history button upper-cases it only when it uses it.
                tempNumber = editable.toString();
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts only input exactly 10 characters long; the characters themselves are not
                // checked.
                if (TextUtils.isEmpty(mGetCrownValue.getText().toString())) {
                    mGetCrownValue.setError("冠字号不能为空");
                } else if (mGetCrownValue.getText().toString().length() != 10) {
                    mGetCrownValue.setError("冠字号格式不对");
                } else  {
                    // Collapses the detail rows, which describe a scanned note and not a typed
                    // number.
                    if (mDetailInfo.getVisibility() == View.VISIBLE) {
                        shouldShowDetail(false);
                    }
                    hideSoftKeyboard(mSearch);
                    serialNumber = mGetCrownValue.getText().toString();
                    // Upper-cased before display and query, so "ab12345678" is sent as
                    // "AB12345678".
                    serialNumber = serialNumber.toUpperCase();
                    mMoneyInfo.setText("冠字号:" + serialNumber);
                    hasAddress = false;
                    // Without an address yet, the next fix that carries one sends the query.
                    isFirst = false;
                    hadRefresh = false;
                    mWaitingDlg.show();
                    mMapView.getMap().clear();
                    // Sends the query at once if an address is already known; otherwise
                    // refreshData returns, and the next fix with an address sends it from logMsg.
                    refreshData();
                    // Recentres on the first fix at zoom 8, as the scan result path does.
                    if (firstLat != null) {
                        LatLng ll = new LatLng(firstLat.latitude, firstLat.longitude);
                        MapStatus.Builder builder = new MapStatus.Builder();
                        // 设置缩放中心点；缩放比例；
                        builder.target(ll).zoom(8.0f);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }
            }
        });

        mHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A searched or scanned number takes precedence over the text box; the box is
                // checked with the same empty and 10-character rules as the search button.
                if (serialNumber == null || serialNumber.isEmpty()) {
                    if (TextUtils.isEmpty(tempNumber)) {
                        mGetCrownValue.setError("冠字号不能为空");
                        return;
                    }
                    if (tempNumber.length() != 10) {
                        mGetCrownValue.setError("冠字号格式不对");
                        return;
                    }
                    serialNumber = tempNumber.toUpperCase();
                }
                Intent intent = new Intent(MapViewActivity.this, HistoryActivity.class);
                GZHRequestBean bean = new GZHRequestBean();
                bean.setGzh(serialNumber);
                // Address and coordinates are still null if no fix has arrived yet.
                bean.setLocation(mAddressValue);
                bean.setLongitude(mLongitude);
                bean.setLatitude(mLatitude);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the panel reveals the show button; showing the panel hides that button
                // again.
                mBottomLayer.setVisibility(View.GONE);
                mShow.setVisibility(View.VISIBLE);
            }
        });

        mShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShow.setVisibility(View.GONE);
                mBottomLayer.setVisibility(View.VISIBLE);
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // The answer arrives in onGetReverseGeoCodeResult below, which replaces the
                // address line.
                mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(marker.getPosition()));
                // Reopens a collapsed panel so that the looked-up address can be seen.
                if (mBottomLayer.getVisibility() == View.GONE) {
                    mShow.setVisibility(View.GONE);
                    mHide.setVisibility(View.VISIBLE);
                    mBottomLayer.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Overwrites whatever address logMsg showed; hasAddress is not changed here.
                mAddress.setText(result.getAddress());
            }
        });
    }

    protected void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Skips the call when no input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示定位得到的地址
     */
    public void logMsg(String str) {
        try {
            if (mAddress != null) {
                // Stored on every call, even when the text is null or "null", so refreshData
                // always sees the latest value.
                mAddressValue = str;
                // getAddrStr can give null, and StringBuffer.append writes null as the text
                // "null", so both are checked; only the first usable address is shown.
                if (mAddressValue != null && !mAddressValue.isEmpty() && !mAddressValue.equals("null") && !hasAddress) {
                    mAddress.setText(str);
                    hasAddress = true;
                }
                // Unless the screen was opened with is_first and has had no search or scan since,
                // the first fix that carries an address sends the query once. hadRefresh then
                // blocks the fixes that follow every 3 s.
                if (!isFirst && !hadRefresh)
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        private String lastFloor = null;

        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向固定为0
                    .direction(0)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Moves the my-location dot on every fix; only the first fix also moves the camera.
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix centres the map at zoom 8 and sets the coordinates sent with
            // every later query; later fixes never update them.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(8.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // Truncates toward zero to two decimals, e.g. 121.4737 becomes "121.47", and
                // -0.127 becomes "-0.12".
                mLongitude = String.valueOf(new BigDecimal(location.getLongitude())
                        .setScale(2, RoundingMode.DOWN).doubleValue());
                mLatitude = String.valueOf(new BigDecimal(location.getLatitude())
                        .setScale(2, RoundingMode.DOWN).doubleValue());
                //第一次定位到的经纬度
                firstLat = new LatLng(location.getLatitude(), location.getLongitude());
            }

            // Every fix passes its address to logMsg, not only the first, so a query waiting on an
            // address can still be sent later.
            StringBuffer sb = new StringBuffer(256);
            sb.append(location.getAddrStr());
            logMsg(sb.toString());
        }
    }

    /**
     * 销毁时释放地图资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops mLocClient; locationService was already stopped in onStop.
        mGeoCoder.destroy();
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // With the view nulled, onReceiveLocation drops any fix that arrives afterwards.
        mMapView = null;
    }

    /**
     * 恢复地图控件
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 暂停地图控件
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        // Only the application's locationService is stopped here; mLocClient keeps running until
        // onDestroy.
        locationService.unregisterListener(myListener); // 注销掉监听
        locationService.stop(); // 停止定位服务
        super.onStop();
    }

    private void refreshData() {
        // Without a usable address no request is sent and hadRefresh stays false, so logMsg tries
        // again on the next fix.
        if (mAddressValue == null || mAddressValue.isEmpty() || mAddressValue.equals("null")) {
            return;
        }
        // Set before sending, so fixes that arrive while the request is in flight don't send it
        // again.
        hadRefresh = true;
        RestAPI restAPI = new RestAPI(new RestAPI.RestAPICallback() {
            @Override
            public void onFailed(RequestResult result) {
                // A failure shows a toast and closes the dialog; hadRefresh stays true, so nothing
                // is retried until a new search or scan result.
                Toast.makeText(MapViewActivity.this, "访问出错", Toast.LENGTH_SHORT).show();
                mWaitingDlg.dismiss();
            }

            @Override
            public void onSuccess(Object response, RequestResult result) {
                GZHResponseBean responseBean = (GZHResponseBean) response;
                // An empty or missing trail just closes the dialog and leaves the map cleared.
                if (responseBean.getList() == null || responseBean.getList().size() == 0) {
                    mWaitingDlg.dismiss();
                    return;
                }

                List<LatLng> mLatList = new ArrayList<>();
                if (responseBean.getList() != null && !responseBean.getList().isEmpty()) {
                    for (GZHResponseBean.TraceList item : responseBean.getList()) {
                        // Points flagged as hidden or lacking either coordinate are dropped; the
                        // others must parse as doubles, or parseDouble throws.
                        if (item.getIsShow() && item.getLatitude() != null && item.getLongitude() != null) {
                            mLatList.add(new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude())));
                        }
                    }
                    LatLng temp = null;
                    // Two successive points whose rounded latitudes and longitudes both differ by
                    // less than 0.01 count as the same place.
                    double EPS = 0.01;
                    if (!mLatList.isEmpty()) {
                        for (LatLng item : mLatList) {
                            if (temp != null) {
                                // Rounds away from zero to two decimals, e.g. 30.123 becomes
                                // 30.13; the rounded values serve both the closeness test and the
                                // drawn positions.
                                double itemLa = new BigDecimal(item.latitude)
                                        .setScale(2, RoundingMode.UP).doubleValue();
                                double itemLo = new BigDecimal(item.longitude)
                                        .setScale(2, RoundingMode.UP).doubleValue();
                                double tempLa = new BigDecimal(temp.latitude)
                                        .setScale(2, RoundingMode.UP).doubleValue();
                                double tempLo = new BigDecimal(temp.longitude)
                                        .setScale(2, RoundingMode.UP).doubleValue();
                                // 与上一点过近时不画弧线
                                if (Math.abs(itemLa - tempLa) < EPS && Math.abs(itemLo - tempLo) < EPS) {
                                    // A point too close to the previous one becomes the new
                                    // previous point but gets neither an arc nor a marker:
                                    // 30.123,120.456 after 30.128,120.459 both round to
                                    // 30.13,120.46 and are skipped.
                                    temp = item;
                                    continue;
                                }
                                LatLng tempScale = new LatLng(tempLa, tempLo);
                                LatLng itemScale = new LatLng(itemLa, itemLo);
                                // The arc's middle point comes from CalUtil.calArcCenter using the
                                // unrounded coordinates, while both ends use the rounded ones.
                                LatLng centerPont = CalUtil.calArcCenter(temp, item);
                                OverlayOptions arcOption = new ArcOptions().color(0xAA23238E)
                                        .points(tempScale, centerPont, itemScale).width(5);
                                mBaiduMap.addOverlay(arcOption);
                            }
                            // Every point that is not skipped gets a marker, including the first,
                            // which has no arc.
                            temp = item;
                            double itemLa = new BigDecimal(item.latitude)
                                    .setScale(2, RoundingMode.UP).doubleValue();
                            double itemLo = new BigDecimal(item.longitude)
                                    .setScale(2, RoundingMode.UP).doubleValue();
                            LatLng itemScale = new LatLng(itemLa, itemLo);
                            OverlayOptions markerOption = new MarkerOptions().position(itemScale)
                                    .icon(mCurrentMarker).zIndex(9).draggable(false);
                            mBaiduMap.addOverlay(markerOption);
                        }
                    }
                }
                mWaitingDlg.dismiss();
            }
        });

        // An error while building or sending the request is reported the same way as a failed
        // request.
        try {
            GZHRequestBean bean = new GZHRequestBean();
            // serialNumber is sent as it stands; the history button sends the same four fields.
            bean.setGzh(serialNumber);
            bean.setLocation(mAddressValue);
            bean.setLongitude(mLongitude);
            bean.setLatitude(mLatitude);
            restAPI.sendRequest(this, bean);
        } catch (Exception e) {
            Toast.makeText(this, "访问出错", Toast.LENGTH_SHORT).show();
            mWaitingDlg.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Collapsed, the panel is 125 dp and the inner layout 100 dp, with the detail and genuineness
     * rows gone; expanded, they are 205 dp and 180 dp with both rows shown.
     */
    private void shouldShowDetail(boolean isShow) {
        if (!isShow) {
            mDetailInfo.setVisibility(View.GONE);
            mCashTrue.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mBottomLayer.getLayoutParams();
            params.height = FileUtils.dip2px(this, 125);
            mBottomLayer.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = mMainBottomLayer.getLayoutParams();
            params2.height = FileUtils.dip2px(this, 100);
            mMainBottomLayer.setLayoutParams(params2);
        } else {
            mDetailInfo.setVisibility(View.VISIBLE);
            mCashTrue.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mBottomLayer.getLayoutParams();
            params.height = FileUtils.dip2px(this, 205);
            mBottomLayer.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = mMainBottomLayer.getLayoutParams();
            params2.height = FileUtils.dip2px(this, 180);
            mMainBottomLayer.setLayoutParams(params2);
        }
    }
}
