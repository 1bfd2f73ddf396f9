/*
 * Robolectric shadow that turns SoLoader.init into a no-op and makes loadLibrary report success
 * for any name without loading anything, so start-up code that loads native libraries carries on.
 */
package com.talrotor.forum;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's part: Robolectric has no native library folder for Fresco's SoLoader. */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }

    @Implementation
    public static boolean loadLibrary(String name) {
        return true;
    }
}
