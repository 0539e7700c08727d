/*
 * Draws a route from the Baidu map search API on a BaiduMap: one polyline through every step's way
 * points, plus start and terminal markers. setData must run before addToMap or zoomToSpan, because
 * both read routeLine through getPoints. Each overlay added to the map is recorded, so
 * onMarkerClick can tell this route's markers from other markers.
 */
package com.jalsafen.user.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：沿各段的途经点画线，起点、终点各一个标记（图标由子类给出）
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    private BaiduMap baiduMap;
    private RouteLine<?> routeLine;
    /**
     * Filled only by addToMap; while it is empty, onMarkerClick returns false for every marker.
     */
    private List<Overlay> overlays = new ArrayList<>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(RouteLine<?> routeLine) {
        this.routeLine = routeLine;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Rebuilt on each call by appending each step's way points in step order; a null routeLine
     * throws NullPointerException.
     */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        for (RouteStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        return points;
    }

    public void addToMap() {
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(getPoints()).color(0xAA3C8CE7).width(10)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker())));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker())));
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        // Fits the camera to the box around all route points, so the whole line is in view.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 点在本路线的起终点标记上时算已处理
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
