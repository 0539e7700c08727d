/*
 * Driving-route overlay; takes all of its drawing from RouteOverlay, including the null marker
 * icons.
 */
package com.jalsafen.user.baidu;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 驾车路线图层
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
