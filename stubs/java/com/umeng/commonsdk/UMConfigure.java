package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure (set-up of the Umeng SDKs). The Umeng services can't be had:
 * the settings are taken and nothing is sent.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
