/*
 * Wraps one location client created with a cached default option, and adds listener registration,
 * option changes, start and stop control, a 30-second request throttle and a slot for the last
 * location. Callers register a listener and then call restart() to begin updates. setOption stops
 * a running client and leaves restarting it to the caller. Start and stop synchronize on a
 * per-instance lock, while the throttle time and the stored location are read and written without
 * it.
 */
package com.talrotor.forum.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talrotor.forum.util.LogUtils;

public class LocationHelper {

    private LocationClient client = null;
    private Object lock = new Object();
    private LocationClientOption option;
    private LocationClientOption defaultOption;
    /**
     * Starts at 0, so the first isWithinInterval call sees a large gap and returns false.
     */
    private Long lastRequestTime = 0L;
    private BDLocation location = null;

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                // The default option is not stored in option, so getOption returns null until
                // setOption succeeds.
                client.setLocOption(createDefaultOption());
            }
        }
    }

    /**
     * 注册
     *
     * @param listener 位置监听
     * @return 是否注册成功
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 注销
     */
    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 定位参数设置
     *
     * @return 是否设置成功
     */
    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // The client is stopped and not started again; a call to restart() is needed for a
            // running session to pick up the new option.
            if (client.isStarted())
                client.stop();
            this.option = option;
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 获取定位参数类
     */
    public LocationClientOption getOption() {
        return option;
    }

    /**
     * 创建百度默认参数
     */
    public LocationClientOption createDefaultOption() {
        // Built once and then cached, so later calls return the same object and any change a
        // caller makes to it is shared.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.SetIgnoreCacheException(false);
            defaultOption.setIsNeedAltitude(false);
        }
        return defaultOption;
    }

    public void restart() {
        synchronized (lock) {
            // Stops a running client and then starts it; a client that was not running is simply
            // started.
            if (client != null && client.isStarted()) {
                LogUtils.logFormatted("定位停止");
                client.stop();
            }
            if (client != null && !client.isStarted()) {
                LogUtils.logFormatted("定位启动");
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted())
                client.stop();
        }
    }

    // 距上次请求不足30秒时返回true，否则记录本次时间
    public boolean isWithinInterval() {
        boolean isWithinInterval = false;
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastRequestTime;
        // Example: with a saved time T, a call at T+10000 gives an interval of 10000, returns true
        // and keeps T; a call at T+31000 returns false and saves T+31000. An interval of 0 or less
        // also counts as outside and saves the current time.
        if (0 < interval && interval < 30000) {
            isWithinInterval = true;
        } else {
            lastRequestTime = currentTime;
        }
        return isWithinInterval;
    }

    /**
     * Returns whatever setLocation last stored, or null before that; the helper never fills this
     * from the client itself.
     */
    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }
}
