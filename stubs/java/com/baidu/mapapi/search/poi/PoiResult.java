package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PoiResult: one page of places found, with the total count.
 */
public class PoiResult {
    private final List<PoiInfo> allPoi;
    private final int totalPoiNum;
    private final int currentPageNum;
    private final int totalPageNum;

    PoiResult(List<PoiInfo> allPoi, int totalPoiNum, int currentPageNum, int totalPageNum) {
        this.allPoi = allPoi;
        this.totalPoiNum = totalPoiNum;
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
