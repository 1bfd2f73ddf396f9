/*
 * Thin static wrappers around the Logger library; each forwards one message to a single Logger
 * call. They differ only in format (XML or JSON pretty-printing, debug or error text) and in
 * whether a tag is applied through Logger.t.
 */
package com.talrotor.forum.util;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

@SuppressWarnings("ALL")
public class LogUtils {

    public static void logWithTag(String tag, String string) {
        Logger.t(tag).xml(string);
    }

    public static void logWithTagAndArgs(String tag, String string) {
        Logger.t(tag).e(string, new Object[0]);
    }

    public static void logObjectWithTag(String tag, String object) {
        Logger.t(tag).d((Object) object);
    }

    public static void logObject(String object) {
        Logger.d((Object) object);
    }

    public static void error(String message) {
        Logger.e(message);
    }

    public static void logFormattedWithTag(String tag, String string) {
        Logger.t(tag).d(string, new Object[0]);
    }

    public static void logFormatted(String string) {
        Logger.d(string, new Object[0]);
    }

    /**
     * Null or empty input is skipped before it reaches Logger's JSON formatting.
     */
    public static void logIfNotEmpty(String tag, String string) {
        if (!TextUtils.isEmpty(string)) {
            Logger.t(tag).json(string);
        }
    }

    public static void logDefault(String string) {
        Logger.json(string);
    }
}
