// Stand-in for the Baidu SDK class com.baidu.mapapi.search.route.DrivingRouteLine: a driving route
// as start, end and steps (each step a list of points). Distance is the sum of straight-line
// distances along the steps' points; duration assumes 30 km/h (see RouteMath).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    public static class DrivingStep {
        private List<LatLng> pathList = new ArrayList<LatLng>();

        public DrivingStep() {
        }

        public void setPathList(List<LatLng> pathList) {
            this.pathList = pathList == null ? new ArrayList<LatLng>() : pathList;
        }

        public List<LatLng> getWayPoints() {
            return pathList;
        }
    }

    private RouteNode starting;
    private RouteNode terminal;
    private List<DrivingStep> steps = new ArrayList<DrivingStep>();

    public DrivingRouteLine() {
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }

    public void setSteps(List<DrivingStep> steps) {
        this.steps = steps == null ? new ArrayList<DrivingStep>() : steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /** Metres: sum over the steps. */
    public int getDistance() {
        double total = 0;
        for (DrivingStep step : steps) {
            total += RouteMath.pathLength(step.getWayPoints());
        }
        return (int) Math.round(total);
    }

    /** Seconds at the assumed driving speed. */
    public int getDuration() {
        return RouteMath.seconds(getDistance(), RouteMath.DRIVING_METRES_PER_SECOND);
    }
}
