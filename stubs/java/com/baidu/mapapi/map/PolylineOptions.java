// Stand-in for the Baidu SDK class com.baidu.mapapi.map.PolylineOptions: a builder whose overlay is
// a Polyline (what the route overlay draws with; the points, colour and width are not kept: nothing
// is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    public PolylineOptions() {
    }

    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline();
    }
}
