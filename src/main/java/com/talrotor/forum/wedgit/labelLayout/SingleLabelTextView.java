/*
 * A single-line, centered TextView with fixed padding that LabelLayout uses for each label; the
 * caller sets the color and background.
 */
package com.talrotor.forum.wedgit.labelLayout;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 一个标签的文字（单行、居中、左右留白），颜色和背景由调用者设置。
 */
public class SingleLabelTextView extends AppCompatTextView {

    public SingleLabelTextView(Context context) {
        this(context, null);
    }

    public SingleLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setGravity(Gravity.CENTER);
        // Padding of 10dp left and right and 4dp top and bottom, converted to pixels and
        // truncated.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(h, v, h, v);
    }
}
