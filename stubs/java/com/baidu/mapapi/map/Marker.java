// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Marker: a point overlay made from
// MarkerOptions, keeping the position, icon and extra-info Bundle it was given.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private BitmapDescriptor icon;
    private final Bundle extraInfo;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.extraInfo = options.extraInfo;
    }

    /** The very Bundle given to MarkerOptions.extraInfo (null if none). */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
