// Stand-in for the Baidu SDK class com.baidu.location.LocationClientOption: request settings,
// only stored (LocationClient reports one fix per start()/requestLocation(), whatever the scan span).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String coorType = "gcj02";
    private boolean needAddress;
    private int scanSpan;
    private int timeOut;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpanMs) {
        this.scanSpan = scanSpanMs;
    }

    public void setTimeOut(int timeOutMs) {
        this.timeOut = timeOutMs;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public String getCoorType() {
        return coorType;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }
}
