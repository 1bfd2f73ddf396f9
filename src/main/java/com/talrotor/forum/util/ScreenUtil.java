/*
 * Works out the screen's pixel size, preferring Display.getRealMetrics called through reflection
 * and falling back to the app's DisplayMetrics. From that it derives a size with the same aspect
 * ratio scaled to a height of 1024, with the width rounded up to an even number.
 */
package com.talrotor.forum.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtil {
    public static Pair<Integer, Integer> getScaledScreenSize(Activity activity) {
        Pair<Integer, Integer> screenSize = getRealScreenSize(activity);

        // The ratio is width over height as reported. A portrait 1080x1920 screen gives 0.5625,
        // and 0.5625 * 1024 = 576, which is already even; a result of 575 would become 576.
        float ratio = (float) screenSize.first / (float) screenSize.second;

        // 取 1024 像素的高度
        int ratioHeight = 1024;
        int ratioWidth = (int) (ratio * ratioHeight);

        // 宽度调整为偶数
        ratioWidth = (ratioWidth % 2 != 0) ? (ratioWidth + 1) : ratioWidth;

        return new Pair<>(ratioWidth, ratioHeight);
    }

    public static Pair<Integer, Integer> getRealScreenSize(Activity activity) {
        int width = 0, height = 0;

        Pair<Integer, Integer> screenSize = getScreenSize(activity);
        width = screenSize.first;
        height = screenSize.second;

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();//屏幕分辨率容器
        Display display = wm.getDefaultDisplay();

        // If the reflective lookup or call throws, the width and height from getScreenSize are
        // returned instead, and they can be smaller than the real metrics.
        try {

            Class<?> cls = Class.forName("android.view.Display");
            Method method = cls.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            width = dm.widthPixels;
            height = dm.heightPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair<>(width, height);
    }

    private static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }
}
