// Stand-in for the Baidu SDK class com.baidu.mapapi.search.core.RouteNode: a start, end or turn
// point of a route line.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private final LatLng location;

    private RouteNode(LatLng location) {
        this.location = location;
    }

    public static RouteNode location(LatLng location) {
        return new RouteNode(location);
    }

    public LatLng getLocation() {
        return location;
    }
}
