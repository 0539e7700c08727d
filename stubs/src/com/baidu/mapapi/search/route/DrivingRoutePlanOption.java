// Stand-in for the Baidu search SDK's driving-route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy { ECAR_AVOID_JAM }

    PlanNode from, to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /**
     * The policy is ignored in this stub, unlike the Baidu SDK.
     */
    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        return this;
    }
}
