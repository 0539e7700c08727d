// Stand-in for the Baidu search SDK's route step: a leg from one node to the next.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteStep {
    private final RouteNode entrance, exit;

    public RouteStep(RouteNode entrance, RouteNode exit) {
        this.entrance = entrance;
        this.exit = exit;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public List<LatLng> getWayPoints() {
        return Arrays.asList(entrance.getLocation(), exit.getLocation());
    }
}
