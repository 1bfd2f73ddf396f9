package org.android.agoo.huawei;

import android.content.Context;

/**
 * Stand-in for Umeng push's Huawei channel (HuaWeiRegister). The vendor push service can't be
 * had: registering does nothing and no message arrives through it.
 */
public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
