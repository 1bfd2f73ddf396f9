package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' MobclickAgent. The analytics service can't be had: the calls
 * are taken and nothing is recorded or sent.
 */
public class MobclickAgent {
    public static void enableEncrypt(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
