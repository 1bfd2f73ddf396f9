package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's PoiNearbySearchOption: keyword, centre, radius (metres),
 * order and page (0-based) of a nearby place search.
 */
public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int radius = 1000;
    PoiSortType sortType = PoiSortType.comprehensive;
    int pageNum;
    int pageCapacity = 10;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
