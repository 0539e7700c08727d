// Stand-in for the Baidu map SDK's marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
