// Stand-in for the Baidu SDK class com.baidu.mapapi.map.ArcOptions: a builder whose overlay is an
// Arc through three points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class ArcOptions extends OverlayOptions {
    LatLng start;
    LatLng middle;
    LatLng end;
    int color;
    int width;

    public ArcOptions() {
    }

    public ArcOptions points(LatLng start, LatLng middle, LatLng end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ArcOptions color(int color) {
        this.color = color;
        return this;
    }

    public ArcOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Arc(this);
    }
}
