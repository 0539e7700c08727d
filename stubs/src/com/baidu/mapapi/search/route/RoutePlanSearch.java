// Stand-in for the Baidu route search (its server can't be had): answers on the main thread with
// one route line straight from the start node to the end node, one step long.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.Collections;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        // No road is looked up: the one step runs straight between the two nodes and the error
        // stays NO_ERROR, where the Baidu search asks its server and its steps follow the roads.
        result.lines = Collections.singletonList(new DrivingRouteLine(Collections.singletonList(
                new DrivingRouteLine.DrivingStep(new RouteNode(option.from.location), new RouteNode(option.to.location)))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        result.lines = Collections.singletonList(new WalkingRouteLine(Collections.singletonList(
                new WalkingRouteLine.WalkingStep(new RouteNode(option.from.location), new RouteNode(option.to.location)))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
