/*
 * Tints icons by mutating and wrapping the drawable before applying the color, so other drawables
 * built from the same resource keep their look.
 */
package com.talrotor.forum.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标着色
 */
public class DrawableUtil {

    /** 给图标着色（复制一份，不影响共用同一资源的其它图标） */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Same as tintDrawable, and also returns null for null input.
     */
    public static Drawable tint(Drawable drawable, int color) {
        return tintDrawable(drawable, color);
    }
}
