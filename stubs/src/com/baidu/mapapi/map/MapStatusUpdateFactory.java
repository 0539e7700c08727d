// Stand-in for the Baidu map SDK's camera-move factory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        MapStatusUpdate update = new MapStatusUpdate();
        update.status = status;
        return update;
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        MapStatusUpdate update = new MapStatusUpdate();
        update.bounds = bounds;
        return update;
    }
}
