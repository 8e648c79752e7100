/*
 * Holds a place's city, name, address text and coordinates, which the five-argument constructor
 * sets together.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * A place picked on the ride map; also kept as recent addresses (JSON).
 */
public class PlaceInfo implements Serializable {
    /**
     * city has no getter, so this class only stores it.
     */
    private String city;
    private String name;
    private String addrs;
    private double longitude;
    private double latitude;

    /**
     * Leaves the strings null and both coordinates at 0.0.
     */
    public PlaceInfo() {
    }

    /**
     * Longitude comes before latitude here; swapping the two puts the place at the wrong position.
     */
    public PlaceInfo(String city, String name, String addrs, double longitude, double latitude) {
        this.city = city;
        this.name = name;
        this.addrs = addrs;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public String getAddrs() {
        return addrs;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
