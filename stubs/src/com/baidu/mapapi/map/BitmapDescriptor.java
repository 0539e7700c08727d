// Stand-in for the Baidu map SDK's marker icon (MapView draws every marker as a plain dot).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public void recycle() {
    }
}
