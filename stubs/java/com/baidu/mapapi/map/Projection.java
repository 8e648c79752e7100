// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Projection: converts between screen pixels
// of the map view and coordinates, from the map's live status (centre drawn at targetScreen, or the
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

    public Point toScreenLocation(LatLng position) {
        if (position == null) {
            return null;
        }
        MapStatus status = map.getMapStatus();
        Point anchor = anchor(status);
        double mpp = MapStatusUpdate.metresPerPixel(status.zoom);
        double north = (position.latitude - status.target.latitude) * METRES_PER_DEGREE;
        double east = (position.longitude - status.target.longitude)
                * METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude));
        return new Point((int) Math.round(anchor.x + east / mpp), (int) Math.round(anchor.y - north / mpp));
    }

    private Point anchor(MapStatus status) {
        if (status.targetScreen != null) {
            return status.targetScreen;
        }
        return new Point(map.getViewWidth() / 2, map.getViewHeight() / 2);
    }
}
