/*
 * Holds a named point with latitude, longitude and an optional city, filled through constructors
 * or setters.
 */
package cn.midaria.model;

public class LocationInfo {
    private double lat;
    private double lng;
    private String name;
    private String city;

    public  LocationInfo(){}

    /**
     * lat and lng stay 0.0 here, so new LocationInfo("A") reads as the point 0,0, which getLat and
     * getLng cannot tell from a real one. No constructor sets city, so it stays null until setCity
     * is called.
     */
    public  LocationInfo(String name){
        this.name = name;
    }

    public LocationInfo(String name, double lat, double lng){
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
