// Stand-in for the Baidu SDK class com.baidu.mapapi.search.route.TransitRouteResult: only a listener parameter
// type here; the stand-in RoutePlanSearch never produces one.
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}
