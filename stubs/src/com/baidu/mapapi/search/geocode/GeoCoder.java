// Stand-in for the Baidu geocoder (its address database can't be had): answers a point on the
// main thread with the address of the setting "location" (BDLocation.ofSetting) when the point lies
// within 1 km of that position, and with the point's own coordinates as text otherwise.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng p = option.location;
        BDLocation here = BDLocation.ofSetting(true);
        if (DistanceUtil.getDistance(p, new LatLng(here.getLatitude(), here.getLongitude())) < 1000) {
            result.address = here.getAddrStr();
        } else {
            result.address = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
