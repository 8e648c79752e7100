// Stand-in for the Baidu SDK class com.baidu.mapapi.map.BitmapDescriptor: a marker icon (nothing is
// drawn, so it keeps no image).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }

    public void recycle() {
    }
}
