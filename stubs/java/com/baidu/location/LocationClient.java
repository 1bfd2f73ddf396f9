/*
 * start reports one location once and never asks the service, ignoring the options and the
 * context, while the Baidu SDK's LocationClient asks the service and keeps reporting when a scan
 * span is set.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The device and the location service
 * can't be had: each start() reports one location, posted to the main thread, to the listeners
 * registered by then, whatever the options (they are not kept). The location is the stand-in's
 * setting: setStandInLocation(...), else the system property baidu.location
 * ("latitude,longitude[,city[,district[,address]]]"), else a default point (Tian'anmen, Beijing).
 */
public class LocationClient {
    private static final String[] DEFAULT = {"39.915", "116.404", "北京市", "东城区", "中国北京市东城区东长安街"};

    private static volatile String[] standInLocation;

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<BDAbstractLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the location every LocationClient reports (null city/district/address give empty ones); null latitude clears it. */
    public static void setStandInLocation(Double latitude, Double longitude, String city, String district, String address) {
        standInLocation = latitude == null || longitude == null ? null
                : new String[]{String.valueOf(latitude), String.valueOf(longitude), city, district, address};
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stop() before the posted report runs drops it, so calling start and then stop
                // at once reports nothing.
                if (!started) {
                    return;
                }
                BDLocation location = current();
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    static BDLocation current() {
        String[] set = standInLocation;
        if (set == null) {
            String property = System.getProperty("baidu.location");
            if (property != null && property.trim().length() > 0) {
                String[] parts = property.split(",", 5);
                set = new String[5];
                System.arraycopy(parts, 0, set, 0, Math.min(parts.length, 5));
            }
        }
        boolean isDefault = false;
        if (set == null || set[0] == null || set[1] == null) {
            set = DEFAULT;
            isDefault = true;
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(set[0].trim());
            longitude = Double.parseDouble(set[1].trim());
        } catch (NumberFormatException e) {
            set = DEFAULT;
            isDefault = true;
            latitude = Double.parseDouble(set[0]);
            longitude = Double.parseDouble(set[1]);
        }
        String city = set[2] == null ? "" : set[2];
        String district = set[3] == null ? "" : set[3];
        String address = set[4] == null ? city + district : set[4];
        return new BDLocation(latitude, longitude, "中国", "0", city, isDefault ? "131" : "", district,
                isDefault ? "东长安街" : "", address, isDefault ? "在天安门附近" : "");
    }
}
