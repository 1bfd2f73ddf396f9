/*
 * Handles a broadcast by fetching the mobile and Wi-Fi NetworkInfo from ConnectivityManager and
 * returning early when either is null; otherwise the method simply ends. Any exception from these
 * lookups is printed, not thrown.
 */
package com.talrotor.forum.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (gprs == null || wifi == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
