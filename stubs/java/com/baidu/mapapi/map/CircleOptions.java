// Stand-in for the Baidu SDK class com.baidu.mapapi.map.CircleOptions: a builder whose overlay is
// a Circle (the centre, radius and colour are not kept: nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(int radius) {
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Circle();
    }
}
