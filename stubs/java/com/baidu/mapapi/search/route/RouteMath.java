// Part of the Baidu SDK stand-in (no such class in the SDK): path lengths and travel times for the
// stand-in route lines. Lengths are sums of straight-line (haversine) distances between consecutive
// points; times assume a constant speed (driving 30 km/h, walking 5 km/h).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

final class RouteMath {
    static final double DRIVING_METRES_PER_SECOND = 30000.0 / 3600.0;
    static final double WALKING_METRES_PER_SECOND = 5000.0 / 3600.0;

    private RouteMath() {
    }

    static double pathLength(List<LatLng> path) {
        double total = 0;
        if (path != null) {
            for (int i = 1; i < path.size(); i++) {
                if (path.get(i - 1) != null && path.get(i) != null) {
                    total += DistanceUtil.getDistance(path.get(i - 1), path.get(i));
                }
            }
        }
        return total;
    }

    static int seconds(double metres, double metresPerSecond) {
        return (int) Math.round(metres / metresPerSecond);
    }
}
