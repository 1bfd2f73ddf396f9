package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for Umeng push's Xiaomi channel (MiPushRegistar). The vendor push service can't be
 * had: registering does nothing and no message arrives through it.
 */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
