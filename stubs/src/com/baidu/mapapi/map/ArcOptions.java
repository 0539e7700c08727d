// Stand-in for the Baidu map SDK's arc options.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class ArcOptions extends OverlayOptions {
    private int color, width = 5;
    private LatLng start, middle, end;

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        this.width = width;
        return this;
    }

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    @Override
    Overlay build() {
        Arc arc = new Arc();
        arc.color = color;
        arc.width = width;
        arc.start = start;
        arc.middle = middle;
        arc.end = end;
        return arc;
    }
}
