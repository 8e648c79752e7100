/*
 * Carries a list of CityCode entries, each a city name paired with a code, on top of BaseResponse.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

public class CityListResult extends BaseResponse {

    private List<CityCode> list;

    public List<CityCode> getList() {
        return list;
    }

    public void setList(List<CityCode> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances need no enclosing CityListResult and are serialized from their
     * own two fields only.
     */
    public static class CityCode implements Serializable {

        private String city;

        private String code;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCode() {
            return code;
        }

        /**
         * The city name; the same value as getCity().
         */
        public String getName() {
            return city;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
