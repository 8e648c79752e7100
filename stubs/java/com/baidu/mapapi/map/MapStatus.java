// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapStatus: the camera of a BaiduMap
// (centre, zoom level, the screen point the centre is drawn at, and the bounds last fitted).
// A status built without a target or zoom leaves that part unchanged when applied.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;
    public final LatLngBounds bound;
    final boolean hasZoom;

    MapStatus(LatLng target, float zoom, boolean hasZoom, Point targetScreen, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.hasZoom = hasZoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + ", targetScreen=" + targetScreen + "}";
    }

    public static final class Builder {
        private Point targetScreen;

        public Builder() {
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(null, 0, false, targetScreen, null);
        }
    }
}
