/*
 * Wraps a list of SiteItem entries in a BaseResponse. Each SiteItem holds a coordinate pair, a
 * count, an address, a name, distance text and an id. Several getters are aliases over the same
 * field, so setting num or siteId changes every getter that reads it.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

public class SiteList2 extends BaseResponse {

    /**
     * Null until setList is called; the getter returns the same list object, not a copy.
     */
    private List<SiteItem> list;

    public List<SiteItem> getList() {
        return list;
    }

    public void setList(List<SiteItem> list) {
        this.list = list;
    }
    public static class SiteItem implements Serializable{
        /**
         * Primitive doubles, so a site without coordinates reads 0.0, 0.0, a valid point, rather
         * than null.
         */
        private double lng;
        private double lat;
        private int num;
        private String address;
        private String siteName;
        /**
         * A plain string as given; it is not computed from lng and lat here.
         */
        private String distance;
        private String siteId;

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public int getNum() {
            return num;
        }

        /**
         * Free parking spaces; the same value as getNum().
         */
        public int getFreeCount() {
            return num;
        }

        /**
         * Feeds both getNum() and getFreeCount().
         */
        public void setNum(int num) {
            this.num = num;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getSiteId() {
            return siteId;
        }

        /**
         * The same id as getSiteId().
         */
        public String getId() {
            return siteId;
        }

        /**
         * The same id as getSiteId().
         */
        public String getSiteCode() {
            return siteId;
        }

        /**
         * Feeds getSiteId(), getId() and getSiteCode() alike.
         */
        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }
    }
}
