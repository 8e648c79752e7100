/*
 * Command body whose field names become the JSON keys when Gson writes it. Every value is text,
 * including the Is* flags, and the class has setters but no getters, so it is filled in and then
 * serialized. A setter that is never called leaves its field null.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Charge control command body, written to JSON with Gson. The charge controller reads PascalCase keys
 * (as CarChargingFragment sends them), so the fields carry those names.
 */
public class BookingControlInfo implements Serializable {
    /**
     * Gson uses these exact field names, case included, as keys. Renaming a field, or changing its
     * capitals, changes the key that is sent.
     */
    private String IsOverComputeCost;
    private String IsNotification;
    private String IsHeart;
    private String StationCode;
    private String BookingNo;
    private String FactoryNo;
    private String GrooveNo;
    private String CtrlOrderType;
    private String GroupNo;
    private String IsCancelBooking;
    private String ControlKey;

    public void setIsOverComputeCost(String IsOverComputeCost) {
        this.IsOverComputeCost = IsOverComputeCost;
    }

    public void setIsNotification(String IsNotification) {
        this.IsNotification = IsNotification;
    }

    public void setIsHeart(String IsHeart) {
        this.IsHeart = IsHeart;
    }

    public void setStationCode(String StationCode) {
        this.StationCode = StationCode;
    }

    public void setBookingNo(String BookingNo) {
        this.BookingNo = BookingNo;
    }

    public void setFactoryNo(String FactoryNo) {
        this.FactoryNo = FactoryNo;
    }

    public void setGrooveNo(String GrooveNo) {
        this.GrooveNo = GrooveNo;
    }

    public void setCtrlOrderType(String CtrlOrderType) {
        this.CtrlOrderType = CtrlOrderType;
    }

    public void setGroupNo(String GroupNo) {
        this.GroupNo = GroupNo;
    }

    public void setIsCancelBooking(String IsCancelBooking) {
        this.IsCancelBooking = IsCancelBooking;
    }

    public void setControlKey(String ControlKey) {
        this.ControlKey = ControlKey;
    }
}
