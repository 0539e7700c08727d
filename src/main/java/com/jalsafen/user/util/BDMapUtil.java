/*
 * Starts Baidu location updates on construction and caches the latest coordinates and address
 * parts. An optional callback is notified after each fix. The client asks for GPS, bd09ll
 * coordinates and address lookup, and repeats every 5000 ms. Readers poll the getters once the
 * callback fires. Before the first fix the coordinates are 0 and the address strings are empty.
 */
package com.jalsafen.user.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalsafen.user.App;

/**
 * 百度定位：创建后即开始定位，每次得到位置都回调 CallBack；省为空表示还没有定位（多为没有权限）
 */
public class BDMapUtil implements BDLocationListener {
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String district = "";
    private CallBack callBack;

    public BDMapUtil() {
        // The client is only a local variable. This object is linked to it through the registered
        // listener.
        LocationClient client = new LocationClient(App.getApp());
        client.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // A scan span of 5000 ms makes the SDK report periodically rather than once.
        option.setScanSpan(5000);
        client.setLocOption(option);
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // These overwrite the empty defaults with whatever the SDK reports for this fix.
        province = location.getProvince();
        city = location.getCity();
        district = location.getDistrict();
        if (callBack != null) {
            callBack.onCallBack();
        }
    }

    /**
     * Fixes that arrive before a callback is set still update the fields, but nobody is told.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onCallBack();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
