/*
 * Holds one history row: an id, the site name, a status and the reach and leave times as strings,
 * plus a settable isCheckButton flag.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One parking order of the history list.
 */
public class ParkingOrderItem implements Serializable {
    private String id;
    private String siteName;
    private String status;
    private String reachTime;
    private String leaveTime;
    /**
     * isCheckButton is a Boolean object, so it can be null, and unboxing it into a boolean without
     * a null check throws NullPointerException.
     */
    private Boolean isCheckButton;

    public String getId() {
        return id;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getStatus() {
        return status;
    }

    public String getReachTime() {
        return reachTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public Boolean getIsCheckButton() {
        return isCheckButton;
    }

    public void setIsCheckButton(Boolean isCheckButton) {
        this.isCheckButton = isCheckButton;
    }
}
