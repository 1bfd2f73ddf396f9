/*
 * Places tag labels left to right and starts a new row when the next label would pass the content
 * width, with 8dp gaps between labels and between rows. setLabels rebuilds the children from
 * TagsData. onMeasure and onLayout walk the same wrapping rule, so they must stay in step, or
 * labels would be placed outside the measured height.
 */
package com.talrotor.forum.wedgit.labelLayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.entity.my.TagsData;

import java.util.List;

/**
 * 自动换行排列的标签：每个标签一个 SingleLabelTextView，文字颜色和背景取 TagsData 里的资源。
 */
public class LabelLayout extends ViewGroup {
    /**
     * 8dp in pixels, used both between labels in a row and between rows.
     */
    private final int spacing;
    private boolean clickable;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * @param clickable 标签是否可点（可点时点击切换选中状态）
     */
    public void setLabels(List<TagsData> labels, boolean clickable) {
        this.clickable = clickable;
        // Old labels are removed first, so each call replaces the whole set.
        removeAllViews();
        for (TagsData tag : labels) {
            SingleLabelTextView label = new SingleLabelTextView(getContext());
            label.setText(tag.getName());
            // Zero means no resource and keeps the TextView default; the background check below
            // works the same way.
            if (tag.getTextColor() != 0) {
                label.setTextColor(ContextCompat.getColor(getContext(), tag.getTextColor()));
            }
            if (tag.getBackground() != 0) {
                label.setBackgroundResource(tag.getBackground());
            }
            label.setClickable(clickable);
            if (clickable) {
                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only flips the view's selected state; nothing else records it.
                        v.setSelected(!v.isSelected());
                    }
                });
            }
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for labels; the layout always reports the spec size as its own width,
        // whatever the mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a label wider than the row alone on its own row. Example: with
            // a width of 300px, spacing of 8px and three labels 100px wide, the first two leave x
            // at 216, and 216 + 100 > 300 moves the third label to the next row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The height is the rows so far plus the tallest label of the last row and the vertical
        // padding; resolveSize then applies an exact or at-most spec.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Uses the sizes measured in onMeasure and the same wrapping rule, shifted by the
            // padding.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
