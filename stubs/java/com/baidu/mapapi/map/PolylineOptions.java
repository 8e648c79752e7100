// Stand-in for the Baidu SDK class com.baidu.mapapi.map.PolylineOptions: a builder whose overlay is
// a Polyline (not called by the tree today; it is what a route overlay draws with).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int color;
    int width = 5;

    public PolylineOptions() {
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(this);
    }
}
