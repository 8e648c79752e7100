/*
 * Adds a list of PriceItem2 package prices, a nested PriceDetail, a CityConfig, a rent flag and a
 * URL to the BaseResponse fields. Inside this class the simple name PriceDetail means the nested
 * class, not cn.midaria.model.PriceDetail, so the data field holds the nested type. The nested
 * type adds checkRiseInPrice over its message field.
 */
package cn.midaria.model;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tariffs of a car (booking screen).
 */
public class PriceInfo2 extends BaseResponse {
    private ArrayList<PriceItem2> price;
    private PriceDetail data;
    private CityConfig cityCharge;
    /**
     * Read through getIsRentCar rather than an is-prefixed getter.
     */
    private boolean isRentCar;
    private String redPockCarUrl;

    public ArrayList<PriceItem2> getPrice() {
        return price;
    }

    public PriceDetail getData() {
        return data;
    }

    public CityConfig getCityCharge() {
        return cityCharge;
    }

    public boolean getIsRentCar() {
        return isRentCar;
    }

    public String getRedPockCarUrl() {
        return redPockCarUrl;
    }

    public static class PriceDetail implements Serializable {
        /**
         * isPay and isEnterprise are primitives and read false when never set.
         */
        private boolean isPay;
        private String defaultPriceType;
        private boolean isEnterprise;
        private boolean priveTypeSum;
        private String disclaimerUrl;
        private String riseInPriceMsg;

        public boolean getIsPay() {
            return isPay;
        }

        public String getDefaultPriceType() {
            return defaultPriceType;
        }

        public boolean getIsEnterprise() {
            return isEnterprise;
        }

        public boolean getPriveTypeSum() {
            return priveTypeSum;
        }

        public String getDisclaimerUrl() {
            return disclaimerUrl;
        }

        public String getRiseInPriceMsg() {
            return riseInPriceMsg;
        }

        /**
         * True when there is a price rise message to show.
         */
        public boolean checkRiseInPrice() {
            // TextUtils.isEmpty is true for null as well as for an empty string, so both mean no
            // price rise; a message such as "up 10%" gives true.
            return !TextUtils.isEmpty(riseInPriceMsg);
        }
    }
}
