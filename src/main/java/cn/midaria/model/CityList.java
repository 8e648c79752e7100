/*
 * Holds the cities under one initial as a list of name and code pairs, read-only through getters.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cities under one initial (BwListResult.data).
 */
public class CityList implements Serializable {
    private List<CityItem> cityList;

    public List<CityItem> getCityList() {
        return cityList;
    }

    /**
     * One city: its display name and its code, both text.
     */
    public static class CityItem implements Serializable {
        private String city;
        private String code;

        public String getCity() {
            return city;
        }

        public String getCode() {
            return code;
        }
    }
}
