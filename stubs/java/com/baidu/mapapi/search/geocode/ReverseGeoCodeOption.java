// Stand-in for the Baidu SDK class com.baidu.mapapi.search.geocode.ReverseGeoCodeOption: the point
// to reverse-geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
