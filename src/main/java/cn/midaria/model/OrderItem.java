/*
 * Describes one charge order through its location (station, group, factory, device, groove,
 * parking side and address), its timing (start, current and end times and reserved minutes) and
 * its fees (electric quantity, electricity and service fees, coupon and discount). Almost all of
 * these are strings. The checked flag is the only field that outside code can change; every other
 * field has just a getter.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One charge order (current or history).
 */
public class OrderItem implements Serializable {
    private String orderId;
    /**
     * Status codes stay strings; nothing in this class parses them or compares them to known
     * values.
     */
    private String orderStatus;
    private String payStatus;
    private String stationCode;
    private String groupNo;
    private String factoryNo;
    private String deviceNo;
    private String grooveNo;
    private String parkingSide;
    private String controlUrl;
    private String address;
    private String pilesInfo;
    private String carImageUrl;
    /**
     * Times are strings as received, and no parsing or time zone handling happens here.
     */
    private String startTime;
    private String currentTime;
    private String endTime;
    private String reservedMinutes;
    private String electricizeTitle;
    private String electricQuantity;
    /**
     * Amounts are strings, so any sum or comparison needs the caller to parse them first, and an
     * empty or non-numeric value would fail that parsing.
     */
    private String electricityFee;
    private String serviceFee;
    private String couponAmount;
    private String discountAmount;
    private String imageUrl;
    /**
     * checked starts false and changes only through setChecked, since no other code in the class
     * assigns it.
     */
    private boolean checked;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public String getFactoryNo() {
        return factoryNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getGrooveNo() {
        return grooveNo;
    }

    public String getParkingSide() {
        return parkingSide;
    }

    public String getControlUrl() {
        return controlUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getPilesInfo() {
        return pilesInfo;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReservedMinutes() {
        return reservedMinutes;
    }

    public String getElectricizeTitle() {
        return electricizeTitle;
    }

    public String getElectricQuantity() {
        return electricQuantity;
    }

    public String getElectricityFee() {
        return electricityFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
