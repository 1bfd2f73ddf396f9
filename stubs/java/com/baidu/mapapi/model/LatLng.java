/*
 * distance exists only in this stub; the Baidu SDK's LatLng has no such method.
 */
package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's LatLng: a point (bd09ll latitude and longitude).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Distance in metres between two points (great-circle, mean Earth radius). */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371008.8;
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
