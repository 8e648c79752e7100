/*
 * Holds the rent sites of a city as a list of SiteItem. SiteItem extends SiteInfo, so each item
 * carries the inherited siteId as well as its own int id. Most SiteItem fields are read-only, but
 * the red packet flag and couponFee have setters, so a caller can change an item after the list
 * arrives.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Rent sites of a city.
 */
public class SiteList extends BaseResponse {
    private List<SiteItem> list;

    public List<SiteItem> getList() {
        return list;
    }

    /**
     * Site id part of a rent site.
     */
    public static class SiteInfo implements Serializable {
        private int siteId;

        public int getSiteId() {
            return siteId;
        }
    }

    /**
     * A rent site.
     */
    public static class SiteItem extends SiteInfo {
        /**
         * A second id, distinct from the inherited siteId; getId returns this one and getSiteId
         * the parent's.
         */
        private int id;
        private String siteName;
        private String address;
        private String distance;
        private double lat;
        private double lng;
        private int useable;
        private int carCount;
        private int availableCarCount;
        /**
         * allDay and is24Hours are two separate flags; nothing here keeps them in step, so callers
         * read whichever one they need.
         */
        private boolean allDay;
        private boolean is24Hours;
        private boolean returnSite;
        /**
         * Working hours and return-car hours are kept as two separate string pairs, and no parsing
         * of them happens here.
         */
        private String startTimeForWork;
        private String endTimeForWork;
        private String startTimeForReturnCar;
        private String endTimeForReturnCar;
        /**
         * The field and its accessors keep the spelling "Packeage"; the boolean uses getIs/setIs
         * accessor names.
         */
        private boolean isShowRedPackeage;
        private String couponFee;

        public int getId() {
            return id;
        }

        public String getSiteName() {
            return siteName;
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

        public int getUseable() {
            return useable;
        }

        public int getCarCount() {
            return carCount;
        }

        public int getAvailableCarCount() {
            return availableCarCount;
        }

        public boolean isAllDay() {
            return allDay;
        }

        public boolean is24Hours() {
            return is24Hours;
        }

        public boolean isReturnSite() {
            return returnSite;
        }

        public String getStartTimeForWork() {
            return startTimeForWork;
        }

        public String getEndTimeForWork() {
            return endTimeForWork;
        }

        public String getStartTimeForReturnCar() {
            return startTimeForReturnCar;
        }

        public String getEndTimeForReturnCar() {
            return endTimeForReturnCar;
        }

        public boolean getIsShowRedPackeage() {
            return isShowRedPackeage;
        }

        /**
         * One of the two setters in the class; with setCouponFee it lets a caller change a loaded
         * item in place.
         */
        public void setIsShowRedPackeage(boolean isShowRedPackeage) {
            this.isShowRedPackeage = isShowRedPackeage;
        }

        public String getCouponFee() {
            return couponFee;
        }

        public void setCouponFee(String couponFee) {
            this.couponFee = couponFee;
        }
    }
}
