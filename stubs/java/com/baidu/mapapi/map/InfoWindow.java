// Stand-in for the Baidu SDK class com.baidu.mapapi.map.InfoWindow: a view pinned above a map
// position (the position and offset are not kept: nothing is drawn). BaiduMap.showInfoWindow adds
// the view to the map view so it can be found and clicked.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
