/*
 * Sends the user to the system's app-details screen for this package, where permissions can be
 * changed.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统里本应用的权限设置页
 */
public class PermissionPageManager {

    private final Context context;

    public PermissionPageManager(Context context) {
        this.context = context;
    }

    /** 各厂商的权限页入口不同，统一打开系统的应用详情页，用户可在其中进入权限设置 */
    public void openManufacturerSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package uri tells the settings screen which app to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is required when context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
