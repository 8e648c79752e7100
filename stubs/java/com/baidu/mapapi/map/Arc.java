// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Arc: an arc overlay through three points,
// made from ArcOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Arc extends Overlay {
    private final LatLng start;
    private final LatLng middle;
    private final LatLng end;
    private final int color;
    private final int width;

    Arc(ArcOptions options) {
        this.start = options.start;
        this.middle = options.middle;
        this.end = options.end;
        this.color = options.color;
        this.width = options.width;
    }

    public LatLng getStartPoint() {
        return start;
    }

    public LatLng getMiddlePoint() {
        return middle;
    }

    public LatLng getEndPoint() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
