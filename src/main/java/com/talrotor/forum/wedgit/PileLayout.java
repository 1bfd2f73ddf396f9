/*
 * Lays visible children left to right, each shifted left by a quarter of its own measured width so
 * it covers the previous one, and centres them vertically. onMeasure and onLayout apply the same
 * overlap rule, so the measured width matches the laid-out extent. GONE children are skipped in
 * both passes. Margin layout params are enforced so that the margin arithmetic always has them.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把子 View 横向排成一摞：每个子 View 与前一个重叠自身宽度的 1/4，竖直居中；子 View 的边距照常生效。
 */
public class PileLayout extends ViewGroup {

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int overlap(View child) {
        // Uses the overlapping child's own width, not the previous child's: a 40-pixel child
        // overlaps by 10.
        return child.getMeasuredWidth() / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Example: two 40-pixel children with no margins or padding measure 40 + (40 - 10) =
            // 70.
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin - (first ? 0 : overlap(child));
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            first = false;
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        // Centring uses the bounds actually given, which can differ from the measured height when
        // the parent resolves the size differently.
        int contentHeight = b - t - getPaddingTop() - getPaddingBottom();
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first visible child gets no overlap. Each later child starts a quarter of its
            // width before the point where the previous right margin ends.
            int left = x + lp.leftMargin - (first ? 0 : overlap(child));
            int top = getPaddingTop() + (contentHeight - h) / 2;
            child.layout(left, top, left + w, top + h);
            x = left + w + lp.rightMargin;
            first = false;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes the framework convert them through generateLayoutParams, so
        // the MarginLayoutParams casts above always succeed.
        return p instanceof MarginLayoutParams;
    }
}
