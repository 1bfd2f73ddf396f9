/*
 * Builds a centred success toast: white text under a symbol line, on a rounded, mostly opaque
 * black box. The toast is returned unshown, so callers must call show().
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 屏幕中间的成功提示 Toast。
 */
public class ExperienceToast {

    public static Toast makeToast(Context context, String message, int duration) {
        TextView textView = new TextView(context);
        // 14 dp in pixels; the sides get double, 28 dp, and the corner radius half, 7 dp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setText("\u2713\n" + message);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 204 of 255 makes the box about 80% opaque.
        bg.setColor(Color.argb(204, 0, 0, 0));
        bg.setCornerRadius(padding / 2f);
        textView.setBackground(bg);
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
