/*
 * Vibrates the device once for the given number of milliseconds, using the activity's system
 * vibrator service.
 */
package com.talrotor.forum.util;

import android.app.Activity;
import android.os.Vibrator;

public class VibratorUtil {
    public static void vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

}
