package com.sdu.didi.openapi;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

/**
 * Stand-in for DIOpenSDK of the Didi ride-hailing open SDK, named as the app's code names its
 * methods. The ride-hailing service can't be had here: registering does nothing, and opening
 * the ride page tells the user that the service is not available.
 */
public class DIOpenSDK {

    /** Registers the app with its Didi key and secret. */
    public static void a(Context context, String key, String secret) {
    }

    /** Opens the Didi ride page with the given parameters. */
    public static void a(Context context, Map<String, String> params) {
        Toast.makeText(context, "滴滴出行服务暂不可用", Toast.LENGTH_SHORT).show();
    }
}
