// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Projection: converts screen pixels of the
// map view to coordinates, from the map's live status (centre drawn at targetScreen, or the
// view centre) using the zoom model described in MapStatusUpdate (flat-earth approximation).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double METRES_PER_DEGREE = 111320.0;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        MapStatus status = map.getMapStatus();
        Point anchor = anchor(status);
        double mpp = MapStatusUpdate.metresPerPixel(status.zoom);
        double north = -(point.y - anchor.y) * mpp;
        double east = (point.x - anchor.x) * mpp;
        double lat = status.target.latitude + north / METRES_PER_DEGREE;
        double lng = status.target.longitude
                + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude)));
        return new LatLng(lat, lng);
    }

    private Point anchor(MapStatus status) {
        if (status.targetScreen != null) {
            return status.targetScreen;
        }
        return new Point(map.getViewWidth() / 2, map.getViewHeight() / 2);
    }
}
