/*
 * Adds a list of PriceItem tariffs, an InsuranceInfo block, a PayCheckResult and an
 * insuranceRequired flag to the BaseResponse fields. All of them are getter-only. The nested
 * InsuranceInfo gives an experienced-driver flag, a day price string and a protocol URL.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Tariffs of a car reservation.
 */
public class PriceInfo extends BaseResponse {
    private List<PriceItem> priceList;
    private InsuranceInfo insuranceInfo;
    private PayCheckResult payCheck;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean insuranceRequired;

    public List<PriceItem> getPriceList() {
        return priceList;
    }

    public InsuranceInfo getInsuranceInfo() {
        return insuranceInfo;
    }

    public PayCheckResult getPayCheck() {
        return payCheck;
    }

    public boolean isInsuranceRequired() {
        return insuranceRequired;
    }

    public static class InsuranceInfo implements Serializable {
        private boolean experiencedDriver;
        private String dayPrice;
        private String protocolUrl;

        public boolean isExperiencedDriver() {
            return experiencedDriver;
        }

        public String getDayPrice() {
            return dayPrice;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }
    }
}
