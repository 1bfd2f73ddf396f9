package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PoiResult: one page of places found.
 */
public class PoiResult {
    /**
     * Holds only the places found; the SDK's PoiResult also carries an error and page counts,
     * which this stub lacks.
     */
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
