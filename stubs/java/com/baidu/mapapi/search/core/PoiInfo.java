// Stand-in for the Baidu SDK class com.baidu.mapapi.search.core.PoiInfo: one place in a POI search
// or reverse-geocode answer.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE {
        POINT
    }

    public String name;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;

    public PoiInfo() {
    }

    public PoiInfo(String name, String address, String city, LatLng location) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.location = location;
    }

    @Override
    public String toString() {
        return "PoiInfo{" + name + ", " + address + ", " + city + ", " + location + "}";
    }
}
