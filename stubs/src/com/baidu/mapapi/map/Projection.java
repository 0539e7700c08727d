// Stand-in for the Baidu map SDK's projection, plate carree: at zoom z, 256 * 2^z pixels span
// 360 degrees, the map status target at the centre of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        return new Point((int) Math.round(width / 2.0 + (point.longitude - status.target.longitude) * scale),
                (int) Math.round(height / 2.0 - (point.latitude - status.target.latitude) * scale));
    }
}
