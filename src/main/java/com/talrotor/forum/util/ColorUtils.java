/*
 * Scales a color's alpha by ratio and keeps its RGB: alpha 255 at 0.5 rounds to 128.
 */
package com.talrotor.forum.util;

import android.graphics.Color;

/**
 * 颜色处理
 */
public class ColorUtils {

    /** 同一颜色按 ratio 调整透明度，用作未选中等弱化状态 */
    public static int blend(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
