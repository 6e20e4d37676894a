/* Stand-in for the Baidu Location SDK (not available): a plain stand-in that lets the project code run; fixes come from the platform LocationManager. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors,
        Fuzzy_Locating
    }

    public String coorType = "gcj02";
    public int scanSpan;
    public boolean openGps;
    public boolean isNeedAddress;
    public boolean isNeedLocationDescribe;
    public boolean enableSimulateGps;
    public boolean isIgnoreKillProcess = true;
    public boolean locationNotify;
    public LocationMode locationMode = LocationMode.Hight_Accuracy;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            coorType = other.coorType;
            scanSpan = other.scanSpan;
            openGps = other.openGps;
            isNeedAddress = other.isNeedAddress;
            isNeedLocationDescribe = other.isNeedLocationDescribe;
            enableSimulateGps = other.enableSimulateGps;
            isIgnoreKillProcess = other.isIgnoreKillProcess;
            locationNotify = other.locationNotify;
            locationMode = other.locationMode;
        }
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setIsNeedAddress(boolean need) {
        this.isNeedAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        this.isNeedLocationDescribe = need;
    }

    public void setEnableSimulateGps(boolean enable) {
        this.enableSimulateGps = enable;
    }

    public void setLocationNotify(boolean notify) {
        this.locationNotify = notify;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

}
