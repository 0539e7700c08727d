/*
 * Walking-route overlay; takes all of its drawing from RouteOverlay, including the null marker
 * icons.
 */
package com.jalsafen.user.baidu;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 步行路线图层
 */
public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
