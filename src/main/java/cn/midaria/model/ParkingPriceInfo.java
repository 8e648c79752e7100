/*
 * Groups a parking answer on top of the BaseResponse fields. It holds one ParkingMap with an image
 * URL, a site code and a space id and number, a list of PriceItem rows, and two strings, minSure
 * and retainBook. Every value, including each cost, stays a string as given; this class parses
 * nothing.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

public class ParkingPriceInfo extends BaseResponse {
    /**
     * Null until setMap is called; the getter returns the stored object itself.
     */
    private ParkingMap map;
    private String minSure;
    /**
     * Stored by reference and null until set. The nested classes implement Serializable, so for
     * Java serialization of the whole object only the List implementation itself must also be
     * serializable.
     */
    private List<PriceItem> priceList;
    private String retainBook;

    public ParkingMap getMap() {
        return map;
    }

    public void setMap(ParkingMap map) {
        this.map = map;
    }

    public String getMinSure() {
        return minSure;
    }

    public void setMinSure(String s) {
        minSure = s;
    }

    public List<PriceItem> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceItem> s) {
        priceList = s;
    }

    public String getRetainBook() {
        return retainBook;
    }

    public void setRetainBook(String s) {
        retainBook = s;
    }
    /**
     * Serializable so that a ParkingPriceInfo holding one can be written through Java
     * serialization along with its map.
     */
    public static class ParkingMap implements Serializable{
        private String imgUrl   ;
        /**
         * The field keeps its underscore name while the accessors are getSiteCode and setSiteCode.
         * Code that reads fields by name sees site_code; code that uses the accessors sees
         * siteCode.
         */
        private String site_code;
        private String spaceId;
        private String spaceNO;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String s) {
            imgUrl = s;
        }

        public String getSiteCode() {
            return site_code;
        }

        public void setSiteCode(String s) {
            site_code = s;
        }

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String s) {
            spaceId = s;
        }

        public String getSpaceNO() {
            return spaceNO;
        }

        public void setSpaceNO(String s) {
            spaceNO = s;
        }
    }

    public static class PriceItem implements Serializable{
        private String carModel;
        /**
         * Costs are strings with no numeric check, so a value such as "12.5" must be parsed by the
         * caller.
         */
        private String hour4Cost;
        private String hourDayCost;
        private String hourHalfCost;
        private String hourOtherCost;
        private String id;

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String s) {
            carModel = s;
        }

        public String getHour4Cost() {
            return hour4Cost;
        }

        public void setHour4Cost(String s) {
            hour4Cost = s;
        }

        public String getHourDayCost() {
            return hourDayCost;
        }

        public void setHourDayCost(String s) {
            hourDayCost = s;
        }

        public String getHourHalfCost() {
            return hourHalfCost;
        }

        public void setHourHalfCost(String s) {
            hourHalfCost = s;
        }

        public String getHourOtherCost() {
            return hourOtherCost;
        }

        public void setHourOtherCost(String s) {
            hourOtherCost = s;
        }

        public String getId() {
            return id;
        }

        public void setId(String s) {
            id = s;
        }
    }
}
