/*
 * Describes one rental site as used for the start and end of a trip: two ids, name, merchant,
 * address, distance, coordinates and working hours. Every field is read-only here; distance and
 * the working-hours fields are strings, so any comparison or sum needs parsing first.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * A site of a rental trip (TripOrder start/end site).
 */
public class SiteDetail implements Serializable {
    private String id;
    private int siteId;
    private String siteName;
    private String merchantId;
    private String address;
    private String distance;
    private double lat;
    private double lng;
    private String startTimeForWork;
    private String endTimeForWork;

    public String getId() {
        return id;
    }

    public int getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getStartTimeForWork() {
        return startTimeForWork;
    }

    public String getEndTimeForWork() {
        return endTimeForWork;
    }
}
