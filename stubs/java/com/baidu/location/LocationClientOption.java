package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: how a location is asked for. The
 * stand-in keeps the settings; it reports its one set location whatever they are.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;
    private boolean locationNotify;
    private boolean needLocationDescribe;
    private boolean needLocationPoiList;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException = true;
    private boolean enableSimulateGps;
    private boolean needDeviceDirect;
    private boolean needAltitude;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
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

    public void setIsNeedAddress(boolean value) {
        needAddress = value;
    }

    public void setOpenGps(boolean value) {
        openGps = value;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setLocationNotify(boolean value) {
        locationNotify = value;
    }

    public void setIsNeedLocationDescribe(boolean value) {
        needLocationDescribe = value;
    }

    public void setIsNeedLocationPoiList(boolean value) {
        needLocationPoiList = value;
    }

    public void setIgnoreKillProcess(boolean value) {
        ignoreKillProcess = value;
    }

    public void SetIgnoreCacheException(boolean value) {
        ignoreCacheException = value;
    }

    public void setEnableSimulateGps(boolean value) {
        enableSimulateGps = value;
    }

    public void setNeedDeviceDirect(boolean value) {
        needDeviceDirect = value;
    }

    public void setIsNeedAltitude(boolean value) {
        needAltitude = value;
    }
}
