/*
 * Checks runtime permissions for location and camera. When any is missing, it asks the system for
 * the whole group from an Activity or a Fragment. Callers get true only when every permission in
 * the group is already granted. False means a request may be pending, and the answer arrives in
 * onRequestPermissionsResult with the request code used here.
 */
package com.talrotor.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已有权限返回 true，否则发起申请并返回 false，结果在 onRequestPermissionsResult 里处理
 */
public class PermissionChecker {

    /** 定位权限申请码 */
    public static final int REQUEST_LOCATION = 124;
    /** 相机权限申请码 */
    public static final int REQUEST_CAMERA = 125;

    /**
     * Both fine and coarse location must be granted for a location check to pass.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Returns false at the first missing permission. An empty array would count as granted.
     */
    private static boolean granted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null activity returns false without requesting anything.
     */
    private static boolean check(Activity activity, String[] permissions, int requestCode) {
        if (activity == null) {
            return false;
        }
        if (granted(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    /**
     * Grant state is read from context, but the request goes through the fragment, so the result
     * reaches the fragment's onRequestPermissionsResult. fragment must not be null whenever a
     * request is needed.
     */
    private static boolean check(Context context, Fragment fragment, String[] permissions, int requestCode) {
        if (context == null) {
            return false;
        }
        if (granted(context, permissions)) {
            return true;
        }
        fragment.requestPermissions(permissions, requestCode);
        return false;
    }

    public static boolean checkLocationPermission(Activity activity) {
        return check(activity, LOCATION, REQUEST_LOCATION);
    }

    /**
     * The same location check with a caller-chosen code, which must match what the caller's
     * onRequestPermissionsResult expects.
     */
    public static boolean checkLocationPermissionWithRequestCode(Activity activity, int requestCode) {
        return check(activity, LOCATION, requestCode);
    }

    public static boolean checkLocationPermissionForFragment(Context context, Fragment fragment) {
        return check(context, fragment, LOCATION, REQUEST_LOCATION);
    }

    /**
     * Identical to checkLocationPermissionForFragment.
     */
    public static boolean checkLocationPermissionGated(Context context, Fragment fragment) {
        return checkLocationPermissionForFragment(context, fragment);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, CAMERA, REQUEST_CAMERA);
    }

    public static boolean checkCameraPermissionForFragment(Context context, Fragment fragment) {
        return check(context, fragment, CAMERA, REQUEST_CAMERA);
    }
}
