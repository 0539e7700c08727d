// Stand-in for the Baidu map SDK's camera move: to a status, or to fit a box into the view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    MapStatus status;
    LatLngBounds bounds;

    MapStatus apply(int width, int height) {
        if (bounds == null) {
            return status;
        }
        // Zoom z shows 256 * 2^z pixels for 360 degrees: take the largest zoom that holds the box.
        double lonSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
        double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
        double zoom = Math.min(Math.log(width * 360 / (256 * lonSpan)), Math.log(height * 360 / (256 * latSpan))) / Math.log(2);
        return new MapStatus.Builder().target(bounds.getCenter()).zoom((float) Math.floor(zoom)).build();
    }
}
