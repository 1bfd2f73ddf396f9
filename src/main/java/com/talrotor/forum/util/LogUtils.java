package com.talrotor.forum.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

/**
 * Thin wrappers over Logger. The variants that pass an empty Object array hand the string over
 * with no format arguments.
 */
@SuppressWarnings("ALL")
public class LogUtils {

    public static void logWithTag(String tag, String string) {
        Logger.a(tag).c(string);
    }

    public static void logWithTagAndArgs(String tag, String string) {
        Logger.a(tag).b(string, new Object[0]);
    }

    public static void logObjectWithTag(String tag, String object) {
        Logger.a(tag).a((Object) object);
    }

    public static void logObject(String object) {
        Logger.a((Object) object);
    }

    public static void logFormattedWithTag(String tag, String string) {
        Logger.a(tag).a(string, new Object[0]);
    }

    public static void logFormatted(String string) {
        Logger.a(string, new Object[0]);
    }

    /**
     * Null or empty strings are not logged.
     */
    public static void logIfNotEmpty(String tag, String string) {
        if (!TextUtils.isEmpty(string)) {
            Logger.a(tag).b(string);
        }
    }

    public static void logDefault(String string) {
        Logger.b(string);
    }
}
