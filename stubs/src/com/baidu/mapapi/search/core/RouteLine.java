// Stand-in for the Baidu search SDK's route line: the nodes from start to end, each pair a step.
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
}
