package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiDetailResult (the stand-in has no place details, so it
 * never hands one out).
 */
public class PoiDetailResult {
}
