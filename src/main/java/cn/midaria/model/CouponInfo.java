/*
 * Site detail reply that keeps two separate SiteInfo slots, site and data, which are filled and
 * read independently. SiteInfo gathers the rent, charge and park counts, opening hours and
 * location of a site, mostly as text. A few setters let callers build or adjust a SiteInfo by
 * hand.
 */
package cn.midaria.model;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * Site detail reply (rent, charge or park site) shown in the map info window. The map markers read site,
 * the info windows and the route screen read data.
 */
public class CouponInfo extends BaseResponse {
    /**
     * Separate from data: reading one slot does not fall back to the other.
     */
    private SiteInfo site;
    private SiteInfo data;

    public SiteInfo getSite() {
        return site;
    }

    public SiteInfo getData() {
        return data;
    }

    /**
     * Sets data; named like BaseResponse.setMsg, as the route screen calls it.
     */
    public void setMsg(SiteInfo data) {
        this.data = data;
    }

    /**
     * Location, counts and times are all text, so callers parse them. Several values appear twice
     * under different names (name and siteName, is24Hours and allDay, lat/lng and
     * latitude/longitude), and each pair is filled independently.
     */
    public static class SiteInfo implements Serializable {
        private String id;
        private String name;
        private String siteName;
        private String merchantId;
        private String address;
        private String distance;
        /**
         * hasLocation checks only lat and lng, not latitude and longitude.
         */
        private String lat;
        private String lng;
        private String latitude;
        private String longitude;
        /**
         * Counts are text, so callers must parse them and handle null.
         */
        private String availableCarCount;
        private String carCount;
        private String rentableCount;
        private boolean is24Hours;
        private boolean allDay;
        private String chargeCount;
        private String freeChargeCount;
        private String parkCount;
        private String parkingCount;
        private String freeParkingCount;
        /**
         * Times are kept as text exactly as given; this class does no parsing.
         */
        private String startTimeGet;
        private String endTimeGet;
        private String startTimeReturn;
        private String endTimeReturn;
        private String startTimeForWork;
        private String endTimeForWork;
        private String returnFee;

        public String getId() {
            return id;
        }

        /**
         * Setters exist for only some fields (id, siteName, address, distance, lat, lng and the
         * ForWork times), so a hand-built SiteInfo can carry only these.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAvailableCarCount() {
            return availableCarCount;
        }

        public String getCarCount() {
            return carCount;
        }

        public String getRentableCount() {
            return rentableCount;
        }

        public boolean is24Hours() {
            return is24Hours;
        }

        public boolean isAllDay() {
            return allDay;
        }

        public String getChargeCount() {
            return chargeCount;
        }

        public String getFreeChargeCount() {
            return freeChargeCount;
        }

        public String getParkCount() {
            return parkCount;
        }

        public String getParkingCount() {
            return parkingCount;
        }

        public String getFreeParkingCount() {
            return freeParkingCount;
        }

        public String getStartTimeGet() {
            return startTimeGet;
        }

        public String getEndTimeGet() {
            return endTimeGet;
        }

        public String getStartTimeReturn() {
            return startTimeReturn;
        }

        public String getEndTimeReturn() {
            return endTimeReturn;
        }

        public String getStartTimeForWork() {
            return startTimeForWork;
        }

        public void setStartTimeForWork(String startTimeForWork) {
            this.startTimeForWork = startTimeForWork;
        }

        public String getEndTimeForWork() {
            return endTimeForWork;
        }

        public void setEndTimeForWork(String endTimeForWork) {
            this.endTimeForWork = endTimeForWork;
        }

        public String getReturnFee() {
            return returnFee;
        }

        /**
         * True when both lat and lng are given.
         */
        public boolean hasLocation() {
            // TextUtils.isEmpty treats null and "" alike. lat "31.2" with lng null gives false,
            // and filled latitude and longitude with an empty lat also give false.
            return !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng);
        }
    }
}
