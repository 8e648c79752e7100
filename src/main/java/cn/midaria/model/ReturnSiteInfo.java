/*
 * Describes the return site of the current car: its name, flags for city circle, fee and
 * self-service return, the return fee as text, and two nested fee holders. No method here sets a
 * field, so every value is read as received; the nested Fee and Charge each wrap a single string.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Where and at what fee the current car can be returned.
 */
public class ReturnSiteInfo extends BaseResponse {
    private String siteName;
    private boolean isCityCircle;
    private boolean isCarFee;
    /**
     * A String rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String returnCarFee;
    private boolean siteIsSupportSelfHelpReturnCar;
    private Fee crossCityFee;
    private Charge chargeInfo;

    public String getSiteName() {
        return siteName;
    }

    public boolean getIsCityCircle() {
        return isCityCircle;
    }

    public boolean getIsCarFee() {
        return isCarFee;
    }

    public String getReturnCarFee() {
        return returnCarFee;
    }

    public boolean getSiteIsSupportSelfHelpReturnCar() {
        return siteIsSupportSelfHelpReturnCar;
    }

    public Fee getCrossCityFee() {
        return crossCityFee;
    }

    public Charge getChargeInfo() {
        return chargeInfo;
    }

    public static class Fee implements Serializable {
        private String fee;

        public String getFee() {
            return fee;
        }
    }

    public static class Charge implements Serializable {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
