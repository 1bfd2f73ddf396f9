/*
 * Logs ad displays and clicks through LogUtils under one tag. Every public method, whatever its
 * name, funnels into record with the same four arguments, so a click and a display produce
 * identical log lines.
 */
package com.talrotor.forum.util;

import android.content.Context;

/**
 * 广告展示/点击统计：只记在本地日志里，不向外发送
 */
public class AdStatistics {

    private static final String TAG = "AdStatistics";

    public static void record(Context context, int adType, String position, String adId) {
        // The context argument is unused. The line reads like type=2 position=top id=17, and a
        // null position or id prints as null through string concatenation.
        LogUtils.logWithTag(TAG, "type=" + adType + " position=" + position + " id=" + adId);
    }

    public static void report(Context context, int adType, String position, String adId) {
        record(context, adType, position, adId);
    }

    public static void recordAdClick(Context context, int adType, String position, String adId) {
        record(context, adType, position, adId);
    }

    public static void recordClick(Context context, int adType, String position, String adId) {
        record(context, adType, position, adId);
    }

    public static void recordEvent(Context context, int adType, String position, String adId) {
        record(context, adType, position, adId);
    }

    public static void reportAdClick(Context context, int adType, String position, String adId) {
        record(context, adType, position, adId);
    }

    public static void reportClick(Context context, int adType, String position, String adId) {
        record(context, adType, position, adId);
    }
}
