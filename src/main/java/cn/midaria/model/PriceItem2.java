/*
 * Describes one package price. It holds ids (its own, the merchant's and the price type's), name
 * and description texts, tariff and time/kilometre content, a discount tag and description,
 * insurance fee strings and a showAvrService flag. Only isCheckOps has a setter, so it is the one
 * field this class lets change after creation.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One package price of a car.
 */
public class PriceItem2 implements Serializable {
    private String id;
    private String merchantId;
    private String priceType;
    private String priceTypeId;
    private String priceTypeName;
    private String priceName;
    private String title;
    private String describe;
    private String tariffContent;
    private String timeKmContent;
    private String discountTag;
    private String discontDesc;
    /**
     * Both fees are strings, and nothing here checks that insuranceFee does not exceed
     * maxInsuranceFee.
     */
    private String insuranceFee;
    private String maxInsuranceFee;
    private boolean showAvrService;
    /**
     * Starts false; it is read through getIsCheckOps and changed through setIsCheckOps.
     */
    private boolean isCheckOps;

    public String getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPriceTypeId() {
        return priceTypeId;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public String getPriceName() {
        return priceName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTariffContent() {
        return tariffContent;
    }

    public String getTimeKmContent() {
        return timeKmContent;
    }

    public String getDiscountTag() {
        return discountTag;
    }

    public String getDiscontDesc() {
        return discontDesc;
    }

    public String getInsuranceFee() {
        return insuranceFee;
    }

    public String getMaxInsuranceFee() {
        return maxInsuranceFee;
    }

    public boolean isShowAvrService() {
        return showAvrService;
    }

    public boolean getIsCheckOps() {
        return isCheckOps;
    }

    public void setIsCheckOps(boolean isCheckOps) {
        this.isCheckOps = isCheckOps;
    }
}
