package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiIndoorResult (the stand-in has no indoor places, so it
 * never hands one out).
 */
public class PoiIndoorResult {
}
