/*
 * Sets up uniform auto-sizing in the constructor, ranging from 8sp up to the starting text size.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 单行文字，放不下时自动缩小字号（最小 8sp）。
 */
public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        // The upper bound is the initial text size converted from pixels to sp, and at least 9 so
        // it stays above the 8sp minimum; e.g. 42px at scaledDensity 3 gives 14sp.
        int max = Math.max(9, (int) (getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, max, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
