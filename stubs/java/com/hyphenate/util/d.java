package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the Hyphenate chat SDK's log helper, which the code calls under its shrunk name
 * com.hyphenate.util.d (its real name, EMLog, is not named in the code): a(tag, msg) writes a
 * debug line to the Android log; b(tag, msg) writes an error line.
 */
public class d {
    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
