/*
 * Shows a map centred on the user's location, with one marker per nearby outlet returned by
 * getUrl. onCreateView inflates once and caches the view, initView sets up the map and the
 * marker-click handler, and initData fetches the outlets and adds the markers. list and markers
 * run in parallel: the marker at index i belongs to list item i, and a click maps back through
 * that index. Subclasses change only getUrl, and they must return a response shaped like
 * AfterSalesBean.
 */
package com.jalsafen.user.fragment.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.jalsafen.user.App;
import com.jalsafen.user.R;
import com.jalsafen.user.bean.AfterSalesBean;
import com.jalsafen.user.http.ServerUrl;
import com.jalsafen.user.util.PostCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 发现·人工售后：地图上标出用户附近的售后网点，点标记显示名称、地址和电话
 */
public class CustomerServiceFragment extends Fragment {
    private View view;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView tv_info;
    /**
     * Index i here must correspond to markers index i; initData keeps them aligned.
     */
    private List<AfterSalesBean.DataBean> list = new ArrayList<>();
    /**
     * Holds the overlays in the same order as list, so a clicked marker can find its data.
     */
    private List<Marker> markers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so when the fragment view is recreated, setup and the request are
        // not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_near_map, null);
            initView();
            initData();
        }
        return view;
    }

    /**
     * 附近列表的接口
     */
    protected String getUrl() {
        return ServerUrl.AfterSalesOutletsNearby;
    }

    private void initView() {
        mapView = (MapView) view.findViewById(R.id.bmapView);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        baiduMap = mapView.getMap();
        // Reads the location once from the app-wide map helper; the map does not follow later
        // moves.
        double lat = App.getApp().bdMapUtil.getLatitude();
        double lon = App.getApp().bdMapUtil.getLongitude();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(lat).longitude(lon).build());
        // Centres the camera on the user's location at zoom level 12.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lon)).zoom(12).build()));
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Looks up the clicked marker's position in markers and reads the same index in
                // list.
                AfterSalesBean.DataBean bean = list.get(markers.indexOf(marker));
                tv_info.setText(bean.getName() + "\n" + bean.getAddress() + "\n电话：" + bean.getPhone());
                tv_info.setVisibility(View.VISIBLE);
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return true;
            }
        });
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The coordinates are converted to strings by concatenation with "".
        params.put("lat", "" + App.getApp().bdMapUtil.getLatitude());
        params.put("lon", "" + App.getApp().bdMapUtil.getLongitude());
        PostCall.call(getContext(), getUrl(), params, new PostCall.RequestResult<AfterSalesBean>() {
            @Override
            public void successful(String response, int id, AfterSalesBean bean) {
                list = bean.getData();
                // markers is cleared before refilling, so its indexes start over with the new
                // list.
                markers.clear();
                for (AfterSalesBean.DataBean data : list) {
                    // Double.valueOf throws NumberFormatException for non-numeric text and
                    // NullPointerException for null.
                    LatLng latLng = new LatLng(Double.valueOf(data.getLat()), Double.valueOf(data.getLon()));
                    // The cast assumes addOverlay returns a Marker for MarkerOptions.
                    markers.add((Marker) baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo))));
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, AfterSalesBean.class, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView is told about lifecycle changes here and in the next two methods, keeping its
        // rendering in step with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
