/*
 * Holds one resolved location result: address parts, an error code, coordinates and the Poi list
 * from the Baidu location SDK. Callers fill it through the setters.
 */
package com.talrotor.forum.entity;

import com.baidu.location.Poi;

import java.util.List;

public class BaiduEntity {
    private String address;
    private String city;
    private String district;
    private int errorCode;
    /**
     * latitude and longitude are boxed Doubles, so they stay null until set. Unboxing an unset
     * value into a double throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Null until set, so check it before iterating.
     */
    private List<Poi> poiList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }


}
