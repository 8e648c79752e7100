// Stand-in for the Baidu SDK class com.baidu.location.LocationClientOption: request settings, not
// kept (LocationClient reports one fix per start()/requestLocation(), whatever the scan span).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setScanSpan(int scanSpanMs) {
    }

    public void setTimeOut(int timeOutMs) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
