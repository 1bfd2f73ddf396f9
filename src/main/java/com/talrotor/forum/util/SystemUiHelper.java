/*
 * Hides the navigation and status bars for an Activity, Window or Dialog, but only when
 * hasNavigationBar reports an on-screen navigation bar. The Window path sets sticky immersive
 * flags once on KitKat and later, and low-profile flags on earlier releases. The Dialog path sets
 * plain hide flags, then registers a listener that reapplies a larger flag set whenever system UI
 * visibility changes.
 */
package com.talrotor.forum.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

public class SystemUiHelper {

    public static void applyImmersive(Activity activity) {
        applyImmersive(activity.getWindow());
    }

    public static void applyImmersive(final Window window) {
        if (!hasNavigationBar(window)) {
            return;
        }

        // IMMERSIVE_STICKY exists only from KitKat, so older releases fall back to LOW_PROFILE
        // combined with the hide flags.
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor needs Lollipop; the colour given is fully transparent.
            window.setNavigationBarColor(Color.parseColor("#00000000"));
        }
        try {
            window.getDecorView().setSystemUiVisibility(mode);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void applyImmersive(final Dialog dialog) {
        if (dialog.getWindow() != null) {
            if (!hasNavigationBar(dialog.getWindow())) {
                return;
            }

            // No sticky flag is set here; the listener below restores hiding after the bars
            // reappear.
            int mode = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
            }
            dialog.getWindow().getDecorView().setSystemUiVisibility(mode);

            // Replaces any visibility listener already on the dialog's decor view. Each change
            // reapplies flags that also lay the content out behind the bars.
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 系统UI可见性变化后，重新设置全屏标志
                    int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            : View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    dialog.getWindow().getDecorView().setSystemUiVisibility(flag);

                }
            });
        }

    }

    /**
     * From API 17 this compares the real display height with the usable height. For example, a
     * real height of 1920 and a usable height of 1794 mean a bar is present, and the method
     * returns true.
     */
    public static boolean hasNavigationBar(Window window) {
        boolean hasNavigationBar = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Only heights are compared, so a bar that takes width rather than height leaves the
            // result false.
            hasNavigationBar = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(window.getContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, a device with neither a permanent menu key nor a back key is treated
            // as having an on-screen bar.
            hasNavigationBar = !menu && !back;
        }
        return hasNavigationBar;
    }
}
