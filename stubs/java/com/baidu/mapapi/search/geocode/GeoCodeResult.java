// Stand-in for the Baidu SDK class com.baidu.mapapi.search.geocode.GeoCodeResult: the point found
// for an address (null when error is not NO_ERROR); the address asked for is not kept.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final LatLng location;

    public GeoCodeResult(ERRORNO error, LatLng location, String address) {
        super(error);
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
