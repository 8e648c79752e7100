// Stand-in for the Baidu SDK class com.baidu.location.BDLocation: one location fix with its
// reverse-geocoded address parts. The setters beyond latitude/longitude exist so tests can build the
// fix LocationClient reports (LocationClient.setTestLocation).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one fix in plain fields that only the setters change. A new instance starts as a GPS fix
 * (locType 61) with an empty POI list. The copy constructor gives the copy its own list, holding
 * the same Poi objects.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private float radius;
    private int locType = TypeGpsLocation;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;
    private List<Poi> poiList = new ArrayList<Poi>();

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        locType = other.locType;
        city = other.city;
        district = other.district;
        street = other.street;
        streetNumber = other.streetNumber;
        addrStr = other.addrStr;
        poiList = other.poiList == null ? null : new ArrayList<Poi>(other.poiList);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    @Override
    public String toString() {
        return "BDLocation{" + latitude + "," + longitude + " type=" + locType + " " + addrStr + "}";
    }
}
