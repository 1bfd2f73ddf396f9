/*
 * All settings are ignored and LocationMode has only Hight_Accuracy, unlike the Baidu SDK, which
 * applies them and offers more modes.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: how a location is asked for. The
 * stand-in reports its one set location whatever the settings, so it keeps none of them.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean value) {
    }

    public void setOpenGps(boolean value) {
    }

    public void setLocationNotify(boolean value) {
    }

    public void setIsNeedLocationDescribe(boolean value) {
    }

    public void setIsNeedLocationPoiList(boolean value) {
    }

    public void setIgnoreKillProcess(boolean value) {
    }

    public void SetIgnoreCacheException(boolean value) {
    }

    public void setEnableSimulateGps(boolean value) {
    }

    public void setNeedDeviceDirect(boolean value) {
    }

    public void setIsNeedAltitude(boolean value) {
    }
}
