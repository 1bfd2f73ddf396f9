/*
 * Lazy singleton that starts one location request on the application's shared location service and
 * hands the first fix back to that service.
 */
package com.talrotor.forum.util.location;

import android.app.Activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talrotor.forum.MyApplication;

/**
 * 单次定位：用应用里共享的定位服务（MyApplication.locationService）取一次位置，
 * 结果存进该服务（getLocation 可读），拿到结果后停止定位。
 */
public class LocationHelper {

    private static LocationHelper instance;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    private LocationHelper() {
    }

    public void startLocation(Activity activity) {
        final MyApplication application = (MyApplication) activity.getApplicationContext();
        final com.talrotor.forum.service.LocationHelper service = application.locationService;
        if (service == null) {
            return;
        }
        // The listener is registered before restart, so the first result reaches it. On that first
        // callback it unregisters itself and stops the service, so each call yields one fix. Each
        // call adds its own listener.
        service.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                service.unregisterListener(this);
                service.stop();
                service.setLocation(location);
            }
        });
        service.restart();
    }
}
