/*
 * Read-only record of one car. Every field is text, counts and distances included, and there are
 * only getters, so callers convert and check values themselves. Any field that is not filled stays
 * null.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * A rentable car of a site (list item of ItemPage, CalCarResponse.carInfo, intent extra "bean").
 */
public class CarInfo implements Serializable {
    private String id;
    private String carId;
    private String carNumber;
    private String plate;
    private String carTypeName;
    private String manufacturerName;
    /**
     * seatCount, surplusKms and batteryRange are numbers kept as text. Callers must parse them and
     * handle null or non-numeric values.
     */
    private String seatCount;
    private String surplusKms;
    private String batteryRange;
    private String batteryStatus;
    private String deviceNO;
    /**
     * status is free text here. This class gives no meaning to its values.
     */
    private String status;
    private String littleImgs;
    private String fastdfsUrl;
    private String imageUrl;
    private String couponValue;
    private String describe;
    private String merchantId;
    private String carSpotConnectStatus;

    public String getId() {
        return id;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getPlate() {
        return plate;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getSeatCount() {
        return seatCount;
    }

    public String getSurplusKms() {
        return surplusKms;
    }

    public String getBatteryRange() {
        return batteryRange;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getDeviceNO() {
        return deviceNO;
    }

    public String getStatus() {
        return status;
    }

    public String getLittleImgs() {
        return littleImgs;
    }

    public String getFastdfsUrl() {
        return fastdfsUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getCarSpotConnectStatus() {
        return carSpotConnectStatus;
    }
}
