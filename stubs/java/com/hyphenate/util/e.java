package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's app-state helper, which the code calls under its shrunk
 * name com.hyphenate.util.e (the SDK's EasyUtils; that name is not in the code): a(context) tells
 * whether the app's process is running in the foreground.
 */
public class e {
    public static boolean a(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
