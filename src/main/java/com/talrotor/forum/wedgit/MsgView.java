/*
 * Badge text view that shows a message count in white on a rounded, red-by-default background, and
 * hides itself when there is nothing to count.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * 圆角背景的消息数角标：数量为 0 时隐藏，超过 99 显示 "99+"；背景色用 setBackgroundColor 设置。
 */
public class MsgView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        background.setColor(Color.RED);
        // A 100px radius fully rounds the ends of any badge up to 200px tall, giving a pill or a
        // circle.
        background.setCornerRadius(100f);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the shared rounded drawable instead of letting View replace it with a square
        // ColorDrawable.
        background.setColor(color);
        setBackground(background);
    }

    public void setMsgCount(int count) {
        // Zero and negative counts hide the badge; 5 shows "5" and 100 shows "99+".
        if (count <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
