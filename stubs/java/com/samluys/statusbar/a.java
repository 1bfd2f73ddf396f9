package com.samluys.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the status bar utility class of com.samluys:statusbar, named as the app's code
 * names it. Sets the status bar through the activity's Window: a(Activity) draws the content
 * under a transparent status bar, b(Activity) gives it dark text and icons (light mode),
 * c(Activity) light text and icons (dark mode); a() is the status bar height that was read.
 */
public class a {

    private static int statusBarHeight;

    /** Makes the status bar transparent with the content laid out under it. */
    public static void a(Activity activity) {
        readHeight(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar text and icons; false where the system can't do it (below Android 6). */
    public static boolean b(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /** Light status bar text and icons; false where the system can't do it (below Android 6). */
    public static boolean c(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /** The status bar height in pixels, as read by the last a(Activity) or StatusBarHelper.init. */
    public static int a() {
        return statusBarHeight;
    }

    static void readHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }
    }
}
