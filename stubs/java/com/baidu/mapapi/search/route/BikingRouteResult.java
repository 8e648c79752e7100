// Stand-in for the Baidu SDK class com.baidu.mapapi.search.route.BikingRouteResult: only a listener parameter
// type here; the stand-in RoutePlanSearch never produces one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    public BikingRouteResult() {
    }
}
