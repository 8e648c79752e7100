/*
 * Describes one tariff. It holds its ids and type fields, display texts (title, description, and
 * HTML title and subtitle), a price URL, a discount, hourly and daily prices and the matching
 * insurance prices, all as strings. It also holds display and insurance flags and a CarTypeInfo
 * label/value pair. Only selctCheckInfo can change after creation, through a setter that is paired
 * with two getters. The class and its nested CarTypeInfo are Serializable.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One tariff of a car.
 */
public class PriceItem implements Serializable {
    private String id;
    private String priceType;
    private String priceTypeId;
    private String priceTypeName;
    private String priceName;
    private String favorableTypeId;
    private String title;
    private String describe;
    private String titleHtml;
    private String subtitleHtml;
    private String priceUrl;
    private String discount;
    /**
     * Prices are strings, so comparing or summing them needs the caller to parse them, and an
     * empty or non-numeric value would fail that parsing.
     */
    private String hourlyPrice;
    private String dailyPrice;
    private String insuranceHourPrice;
    private String insuranceDayPrice;
    private boolean displayStatus;
    /**
     * needInsurance, insurance and insuranceLocked are separate flags, and this class enforces no
     * link between them.
     */
    private boolean needInsurance;
    private boolean insurance;
    private boolean insuranceLocked;
    /**
     * Defaults to false and is the only field with a setter.
     */
    private boolean selctCheckInfo;
    private CarTypeInfo carTypeInfo;

    public String getId() {
        return id;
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

    public String getFavorableTypeId() {
        return favorableTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTitleHtml() {
        return titleHtml;
    }

    public String getSubtitleHtml() {
        return subtitleHtml;
    }

    public String getPriceUrl() {
        return priceUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public String getHourlyPrice() {
        return hourlyPrice;
    }

    public String getDailyPrice() {
        return dailyPrice;
    }

    public String getInsuranceHourPrice() {
        return insuranceHourPrice;
    }

    public String getInsuranceDayPrice() {
        return insuranceDayPrice;
    }

    public boolean isDisplayStatus() {
        return displayStatus;
    }

    public boolean isNeedInsurance() {
        return needInsurance;
    }

    /**
     * Returns the insurance field, which is not the same flag as the one isNeedInsurance returns.
     */
    public boolean hasInsurance() {
        return insurance;
    }

    public boolean isInsuranceLocked() {
        return insuranceLocked;
    }

    public boolean isSelctCheckInfo() {
        return selctCheckInfo;
    }

    public void setSelctCheckInfo(boolean selctCheckInfo) {
        this.selctCheckInfo = selctCheckInfo;
    }

    public CarTypeInfo getCarTypeInfo() {
        return carTypeInfo;
    }

    /**
     * The same flag as isSelctCheckInfo().
     */
    public boolean getSelctCheckInfo() {
        return selctCheckInfo;
    }

    public static class CarTypeInfo implements Serializable {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
