// Stand-in for the Baidu SDK class com.baidu.mapapi.map.MyLocationConfiguration: how the
// "my location" dot is drawn; BaiduMap does not keep it (nothing is drawn), nor does it keep its parts.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
