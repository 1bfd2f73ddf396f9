/*
 * initialize does nothing here, while the Baidu map SDK's initialize must run before its map
 * classes work.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer. The map service can't be had and the
 * stand-ins need no set-up, so initialize does nothing.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
