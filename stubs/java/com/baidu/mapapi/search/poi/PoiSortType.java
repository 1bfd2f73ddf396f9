package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiSortType: how nearby places are ordered.
 */
public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
