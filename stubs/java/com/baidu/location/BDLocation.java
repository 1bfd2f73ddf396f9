/*
 * Unlike the Baidu SDK's BDLocation, which carries what the location service measured, getLocType
 * is always TypeNetWorkLocation and radius is always 40. Speed, direction, altitude and satellite
 * count are always zero, and getTime is when this object was built.
 */
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's BDLocation: the location LocationClient reports (the
 * stand-in's set point, reported as a network location), with its address and the places of the
 * stand-in's list that lie within 1 km.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int USER_INDOOR_UNKNOW = -1;
    public static final int GPS_ACCURACY_UNKNOWN = 0;
    public static final int OPERATORS_TYPE_UNKONWN = 0;

    private static final double POI_RADIUS = 1000;

    private final double latitude;
    private final double longitude;
    private final String time;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String street;
    private final String addrStr;
    private final String country;
    private final String countryCode;
    private final String locationDescribe;
    private final List<Poi> poiList = new ArrayList<Poi>();

    BDLocation(double latitude, double longitude, String country, String countryCode, String city, String cityCode,
               String district, String street, String addrStr, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.country = country;
        this.countryCode = countryCode;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        LatLng here = new LatLng(latitude, longitude);
        List<PoiInfo> near = new ArrayList<PoiInfo>();
        for (PoiInfo place : PoiSearch.places()) {
            place.distance = (int) Math.round(LatLng.distance(here, place.location));
            if (place.distance <= POI_RADIUS) {
                int i = near.size();
                while (i > 0 && near.get(i - 1).distance > place.distance) {
                    i--;
                }
                near.add(i, place);
            }
        }
        // Rank here only reflects order by distance: with 4 places within 1000 m the ranks are
        // 1.0, 0.75, 0.5 and 0.25.
        for (int i = 0; i < near.size(); i++) {
            poiList.add(new Poi(near.get(i).uid, near.get(i).name, 1.0 - (double) i / near.size()));
        }
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getLocTypeDescription() {
        return "NetWork location successful!";
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 40f;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(addrStr);
    }

    public int getUserIndoorState() {
        return USER_INDOOR_UNKNOW;
    }

    public float getDirection() {
        return 0f;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<Poi>(poiList);
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public boolean hasAltitude() {
        return false;
    }

    public double getAltitude() {
        return 0;
    }

    public int getGpsAccuracyStatus() {
        return GPS_ACCURACY_UNKNOWN;
    }

    public int getOperators() {
        return OPERATORS_TYPE_UNKONWN;
    }
}
