// Stand-in for the Baidu search SDK's route line: the nodes from start to end, each pair a step;
// its length is the sum of the steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final List<T> steps = new ArrayList<>();

    public RouteLine(List<T> steps) {
        this.steps.addAll(steps);
    }

    public RouteNode getStarting() {
        return steps.get(0).getEntrance();
    }

    public RouteNode getTerminal() {
        return steps.get(steps.size() - 1).getExit();
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int distance = 0;
        for (T step : steps) {
            distance += step.getDistance();
        }
        return distance;
    }
}
