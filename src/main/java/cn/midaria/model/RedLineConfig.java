/*
 * Groups the red packet lines of one site. It holds a list of RedLineEntry destinations, each with
 * a coupon fee and coordinates, plus the pick-up SiteInfo, a coupon URL and a RedLineRule time
 * window. Every nested class is Serializable, so the whole graph serializes along with the outer
 * object.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Red packet lines of a pick-up site.
 */
public class RedLineConfig implements Serializable {
    private List<RedLineEntry> redLines;
    /**
     * Because the field is named getSite, its getter becomes getGetSite.
     */
    private SiteInfo getSite;
    private String couponUrl;
    private RedLineRule redLineRule;

    public List<RedLineEntry> getRedLines() {
        return redLines;
    }

    public SiteInfo getGetSite() {
        return getSite;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public RedLineRule getRedLineRule() {
        return redLineRule;
    }

    public static class RedLineEntry implements Serializable {
        private String returnSiteName;
        private String couponFee;
        /**
         * These coordinates are doubles, unlike the string lat and lng in OrderTrackMessage.
         */
        private double lat;
        private double lng;

        public String getReturnSiteName() {
            return returnSiteName;
        }

        public String getCouponFee() {
            return couponFee;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public static class RedLineRule implements Serializable {
        /**
         * Both times are strings, and nothing here checks that startTime comes before endTime.
         */
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static class SiteInfo implements Serializable {
        private String siteName;
        private double lat;
        private double lng;

        public String getSiteName() {
            return siteName;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
