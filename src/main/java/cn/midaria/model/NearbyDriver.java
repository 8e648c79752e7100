/*
 * Serializable record of one nearby driver: longitude and latitude kept as strings, a driverId
 * string, an int level and a double distance. The class never parses the coordinate strings or
 * checks their range, and distance is stored as given.
 */
package cn.midaria.model;

import java.io.Serializable;

public class NearbyDriver implements Serializable{

	private String lng;
	private String lat;
	private String driverId;
	private int level;
	private double distance;

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
	
}
