/*
 * Carries a list of sites on top of BaseResponse. Each site is a SiteInfo with an id, coordinates,
 * a free count, an address, a name and a distance. SiteInfo also offers getChargeId and
 * getFreeCount, which read the same fields as getId and getFreeCounts.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

public class SiteListResult extends BaseResponse {

    private List<SiteInfo> siteList;

    public List<SiteInfo> getSiteList() {
        return siteList;
    }

    public void setSiteList(List<SiteInfo> siteList) {
        this.siteList = siteList;
    }

    /**
     * An inner class, so it holds a hidden reference to its SiteListResult. Java serialization
     * writes that reference too, so the enclosing object must also be serializable for a write to
     * succeed.
     */
    public class SiteInfo implements Serializable {
        private String id;
        private double lng;
        private double lat;
        /**
         * Kept as text, so a count must be parsed before use. Integer.parseInt, for example,
         * throws on null or non-numeric text.
         */
        private String freeCounts;//空闲车辆数量
        private String address;
        private String siteName;
        /**
         * Stored as text; nothing here computes it from lat and lng.
         */
        private String distance;//距离

        public String getId() {
            return id;
        }

        /**
         * The charge station id; the same value as getId().
         */
        public String getChargeId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getFreeCounts() {
            return freeCounts;
        }

        /**
         * The same value as getFreeCounts().
         */
        public String getFreeCount() {
            return freeCounts;
        }

        public void setFreeCounts(String freeCounts) {
            this.freeCounts = freeCounts;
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
    }
}
