package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's PoiInfo: one place found by the place search (from the
 * stand-in's short list of places, see PoiSearch).
 */
public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public LatLng location;
    /** Distance in metres from the point searched around. */
    public int distance;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
