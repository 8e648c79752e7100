// Stand-in for the Baidu SDK class com.baidu.mapapi.map.ArcOptions: a builder whose overlay is an
// Arc (the points, colour and width are not kept: nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class ArcOptions extends OverlayOptions {
    public ArcOptions() {
    }

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        return this;
    }

    public ArcOptions color(int color) {
        return this;
    }

    public ArcOptions width(int width) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Arc();
    }
}
