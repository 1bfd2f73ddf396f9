package com.samluys.statusbar;

import android.app.Activity;

/**
 * Stand-in for StatusBarHelper of com.samluys:statusbar. init reads the status bar height of the
 * device for the status bar utility ({@link a#a()}).
 */
public class StatusBarHelper {

    public static void init(Activity activity) {
        a.readHeight(activity);
    }
}
