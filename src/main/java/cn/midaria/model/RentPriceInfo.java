/*
 * Holds the price data of a car for the order screen: a price detail, enterprise info, price items
 * and cross-city info, plus two flags, all exposed through getters only. RentPriceDetail is the
 * one part with logic, deciding whether a price-rise warning is present.
 */
package cn.midaria.model;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tariffs of a car (order screen).
 */
public class RentPriceInfo extends BaseResult {
    private RentPriceDetail priceDetail;
    private EnterpriseInfo enterpriseInfo;
    private ArrayList<PriceItem> priceItems;
    private StrideCityInfo strideCityInfo;
    private boolean favorablePrice;
    private boolean enterpriseOnly;

    public RentPriceDetail getPriceDetail() {
        return priceDetail;
    }

    public EnterpriseInfo getEnterpriseInfo() {
        return enterpriseInfo;
    }

    public ArrayList<PriceItem> getPriceItems() {
        return priceItems;
    }

    public StrideCityInfo getStrideCityInfo() {
        return strideCityInfo;
    }

    public boolean hasFavorablePrice() {
        return favorablePrice;
    }

    public boolean isEnterpriseOnly() {
        return enterpriseOnly;
    }

    public static class RentPriceDetail implements Serializable {
        private String priceRiseWarn;
        private String serviceUrl;
        private boolean insuranceAvailable;

        public String getPriceRiseWarn() {
            return priceRiseWarn;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public boolean isInsuranceAvailable() {
            return insuranceAvailable;
        }

        /**
         * True only when priceRiseWarn has text: null and "" both give false, while a single space
         * gives true, since TextUtils.isEmpty does not trim.
         */
        public boolean hasPriceRiseWarn() {
            return !TextUtils.isEmpty(priceRiseWarn);
        }
    }
}
