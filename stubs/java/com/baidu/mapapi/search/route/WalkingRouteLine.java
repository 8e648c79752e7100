// Stand-in for the Baidu SDK class com.baidu.mapapi.search.route.WalkingRouteLine: a walking route
// as steps. Distance is the sum of straight-line distances along the steps' points;
// duration assumes 5 km/h (see RouteMath).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {
    public static class WalkingStep {
        private List<LatLng> pathList = new ArrayList<LatLng>();

        public WalkingStep() {
        }

        public void setPathList(List<LatLng> pathList) {
            this.pathList = pathList == null ? new ArrayList<LatLng>() : pathList;
        }

        public List<LatLng> getWayPoints() {
            return pathList;
        }
    }

    private List<WalkingStep> steps = new ArrayList<WalkingStep>();

    public WalkingRouteLine() {
    }

    public void setSteps(List<WalkingStep> steps) {
        this.steps = steps == null ? new ArrayList<WalkingStep>() : steps;
    }

    /** Metres: sum over the steps. */
    public int getDistance() {
        double total = 0;
        for (WalkingStep step : steps) {
            total += RouteMath.pathLength(step.getWayPoints());
        }
        return (int) Math.round(total);
    }

    /** Seconds at the assumed walking speed. */
    public int getDuration() {
        return RouteMath.seconds(getDistance(), RouteMath.WALKING_METRES_PER_SECOND);
    }
}
