// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapStatusUpdateFactory: builds the camera
// changes the app asks for (move, zoom, fit bounds, whole status).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, null, null, 0, 0, null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom, null, 0, 0, null);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom, null, 0, 0, null);
    }

    /** Centre on the bounds and pick the largest zoom at which they fit the map view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, null, bounds, 0, 0, null);
    }

    /** As newLatLngBounds(bounds), fitting them in a width x height pixel area. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(null, null, bounds, width, height, null);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(null, null, null, 0, 0, status);
    }
}
