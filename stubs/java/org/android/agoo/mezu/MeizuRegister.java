package org.android.agoo.mezu;

import android.content.Context;

/**
 * Stand-in for Umeng push's Meizu channel (MeizuRegister). The vendor push service can't be had:
 * registering does nothing and no message arrives through it.
 */
public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
