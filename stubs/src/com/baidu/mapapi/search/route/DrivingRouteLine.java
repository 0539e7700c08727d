// Stand-in for the Baidu search SDK's driving route line.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public DrivingRouteLine(List<DrivingStep> steps) {
        super(steps);
    }

    public static class DrivingStep extends RouteStep {
        public DrivingStep(RouteNode entrance, RouteNode exit) {
            super(entrance, exit);
        }
    }
}
