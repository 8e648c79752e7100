/*
 * Singleton helper for a Baidu map screen: it checks whether location is on, opens the system
 * location settings, and plans driving routes. Each route is drawn as an overlay on a given map.
 * One route search object is created lazily and reused by every call to planDrivingRoute until
 * release destroys it. The last drawn overlay is kept so that a newly drawn route replaces it.
 * When no caller listener is given, the default result listener stores the first route line's
 * duration for getDuration2 and hands the result to drawRoute.
 */
package cn.midaria.baidumap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import cn.midaria.util.map.route.DrivingRouteOverlay;

/**
 * 提供在百度地图上规划线路、绘制线路的功能
 */

public final class MapRouteHelper {
    /**
     * Request code passed with startActivityForResult in openLocationSettings, so the calling
     * activity can recognise the result in onActivityResult.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 0x00000100;

    /**
     * Created eagerly and never replaced; the private constructor makes this the only instance.
     */
    private static MapRouteHelper INSTANCE = new MapRouteHelper();
    /**
     * Set only by the default listener in planDrivingRoute. It stays 0, or keeps its previous
     * value, when a result has no route lines or when a caller-supplied listener is used.
     */
    private int duration = 0;
    /**
     * Overlay from the most recent successful drawRoute; its overlays are cleared when the next
     * route is drawn.
     */
    private DrivingRouteOverlay routeOverlay;
    /**
     * Created on the first planDrivingRoute, then reused; release destroys it and sets it back to
     * null.
     */
    private RoutePlanSearch routeSearch;

    private MapRouteHelper() {}

    public static MapRouteHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when either the GPS or the network provider is enabled; false only when both are off.
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsProvider || netProvider;
    }

    /**
     * Applies the bounds through setMapStatus, so the view jumps straight to fit them.
     */
    public void zoomToBounds(LatLngBounds latLngBounds, BaiduMap baiduMap) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        baiduMap.setMapStatus(update);
    }

    /**
     * Opens the system location source settings screen; the activity gets the outcome in
     * onActivityResult under REQUEST_CODE_LOCATION_SETTINGS.
     */
    public void openLocationSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    /**
     * Returns the duration stored by the default listener. The value changes only when that
     * listener's result callback runs, so it can still hold an earlier search's value.
     */
    public int getDuration2() {
        return duration;
    }

    /**
     * Starts a driving search from startPt to endPt. The route is planned with traffic included
     * and with the time-first policy. With a caller listener, the result goes only to that
     * listener, and nothing is drawn or recorded here. Without one, the default listener records
     * the duration and draws the route with the two markers.
     */
    public void planDrivingRoute(PlanNode startPt, PlanNode endPt, BaiduMap baiduMap, BitmapDescriptor beganCubeMarker, BitmapDescriptor endCubeMarker, OnGetDrivePlanListenter drivePlanListenter) {
        if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
        }
        // The shared search object holds a single result listener, so each call replaces the
        // listener set by the previous call.
        if (null != drivePlanListenter) {
            routeSearch.setOnGetRoutePlanResultListener(drivePlanListenter);
        } else {
            routeSearch.setOnGetRoutePlanResultListener(new OnGetDrivePlanListenter() {
                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                    // Reads the duration only when the result has at least one route line;
                    // otherwise duration keeps its earlier value.
                    if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null
                            && !drivingRouteResult.getRouteLines().isEmpty()) {
                        duration = ((DrivingRouteLine) drivingRouteResult.getRouteLines().get(0)).getDuration();
                    }
                    // drawRoute makes its own check of the result's error code, so it is called
                    // whether or not a duration was read.
                    if (baiduMap != null) {
                        drawRoute(drivingRouteResult, baiduMap, beganCubeMarker, endCubeMarker);
                    }
                }
            });
        }
        // Route type is set by the traffic policy ROUTE_PATH_AND_TRAFFIC and the driving policy
        // ECAR_TIME_FIRST.
        routeSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(startPt)
                .to(endPt)
                .trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST)
        );
    }

    /**
     * Draws the first route line only when the result is non-null and its error is NO_ERROR. It
     * builds a new overlay, sets both markers and the line, refreshes it, and zooms to fit. The
     * new overlay is returned, or null when nothing was drawn. For example, a result with an error
     * returns null and leaves the previous route on the map.
     */
    public DrivingRouteOverlay drawRoute(DrivingRouteResult result, BaiduMap baiduMap, BitmapDescriptor beganCubeMarker, BitmapDescriptor endCubeMarker) {
        DrivingRouteOverlay overlay = null;
        if (result != null &&
                result.error == SearchResult.ERRORNO.NO_ERROR &&
                result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR &&
                result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlayNew = new DrivingRouteOverlay (baiduMap);
            overlayNew.setStartMarker(beganCubeMarker);
            overlayNew.setEndMarker(endCubeMarker);
            overlayNew.setRouteLine((DrivingRouteLine) result.getRouteLines().get(0));
            overlayNew.refresh();
            overlayNew.zoomToFit();
            // The old route is cleared only after the new one is on the map, and only on a
            // successful result.
            if (routeOverlay != null) {
                routeOverlay.clearOverlays();
            }
            routeOverlay = overlayNew;
            overlay = routeOverlay;
        }
        return overlay;
    }

    /**
     * Must follow a planDrivingRoute since the last release, because routeSearch is used without a
     * null check. The overlay reference is dropped without clearOverlays, so a drawn route stays
     * on the map.
     */
    public void release() {
        routeSearch.destroy();
        routeSearch = null;
        routeOverlay = null;
    }
}
