// Stand-in for the Baidu SDK class com.baidu.mapapi.search.route.RoutePlanSearch: no route server,
// so a search answers with one route whose steps are the straight legs start -> pass-by points -> end
// (so its distance is the sum of straight-line distances, see RouteMath). The answer is posted on the
// main looper and goes to the listener set at that time (callers may set it after searching).
// A missing start/end point gives RESULT_NOT_FOUND with null route lines.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.TestAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds every answer locally from the option's own points and sends no request, unlike the Baidu
 * SDK, which asks Baidu's route service for road routes. The driving answer has one two-point step
 * for each straight leg. The walking answer has a single step through just the start and the end.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final List<PlanNode> nodes = new ArrayList<PlanNode>();
        nodes.add(option.from);
        nodes.addAll(option.passBy);
        nodes.add(option.to);
        TestAddress.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (destroyed || l == null) {
                    return;
                }
                List<LatLng> points = pointsOf(nodes);
                if (points == null) {
                    l.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
                    return;
                }
                DrivingRouteLine line = new DrivingRouteLine();
                line.setStarting(RouteNode.location(points.get(0)));
                line.setTerminal(RouteNode.location(points.get(points.size() - 1)));
                List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
                for (int i = 1; i < points.size(); i++) {
                    DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
                    step.setPathList(new ArrayList<LatLng>(Arrays.asList(points.get(i - 1), points.get(i))));
                    steps.add(step);
                }
                line.setSteps(steps);
                List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
                lines.add(line);
                l.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines));
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final List<PlanNode> nodes = Arrays.asList(option.from, option.to);
        TestAddress.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (destroyed || l == null) {
                    return;
                }
                List<LatLng> points = pointsOf(nodes);
                if (points == null) {
                    l.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
                    return;
                }
                WalkingRouteLine line = new WalkingRouteLine();
                WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
                step.setPathList(new ArrayList<LatLng>(points));
                List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
                steps.add(step);
                line.setSteps(steps);
                List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
                lines.add(line);
                l.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines));
            }
        });
        return true;
    }

    /** The nodes' points, or null when the start or end (first/last) has none; pointless pass-bys are skipped. */
    private static List<LatLng> pointsOf(List<PlanNode> nodes) {
        PlanNode first = nodes.get(0);
        PlanNode last = nodes.get(nodes.size() - 1);
        if (first == null || first.getLocation() == null || last == null || last.getLocation() == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (PlanNode node : nodes) {
            if (node != null && node.getLocation() != null) {
                points.add(node.getLocation());
            }
        }
        return points;
    }
}
