// Stand-in for the Baidu map SDK's arc overlay: an arc through three points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Arc extends Overlay {
    int color, width;
    LatLng start, middle, end;

    public LatLng getEndPoint() {
        return end;
    }
}
