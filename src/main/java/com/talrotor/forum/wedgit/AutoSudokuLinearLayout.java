/*
 * setData builds one image view per attachment, onMeasure sizes them, and onLayout places them row
 * by row. setData also stores keepRatio and singleRatio, which onMeasure reads to choose between
 * the single-image path and the grid path, so setData ends with requestLayout.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.entity.AttachesEntity;

import java.util.List;

/**
 * 图片九宫格：一张图时按原图宽高比显示（keepRatio 为 true，且高度不超过宽度），
 * 多张时每行三张正方形，最多九张。
 */
public class AutoSudokuLinearLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private static final int MAX = 9;
    private final int spacing;
    private boolean keepRatio;
    private float singleRatio = 1f;

    public AutoSudokuLinearLayout(Context context) {
        this(context, null);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setData(List<AttachesEntity> attaches, boolean keepRatio, Context context) {
        this.keepRatio = keepRatio;
        removeAllViews();
        // Attachments beyond the ninth are dropped; an empty list leaves no children and a content
        // height of zero.
        int count = Math.min(attaches.size(), MAX);
        for (int i = 0; i < count; i++) {
            SimpleDraweeView image = new SimpleDraweeView(context);
            // String concatenation turns a null URL into the text "null" rather than passing null
            // to Uri.parse.
            image.setImageURI(Uri.parse("" + attaches.get(i).getUrl()));
            addView(image);
        }
        if (count == 1 && attaches.get(0).getWidth() > 0 && attaches.get(0).getHeight() > 0) {
            // The ratio is height over width, capped at 1 so a tall image is shown no taller than
            // it is wide; e.g. 800x600 gives 0.75, and 600x900 gives 1. Several images or a
            // missing size reset it to 1.
            singleRatio = Math.min(1f, attaches.get(0).getHeight() / (float) attaches.get(0).getWidth());
        } else {
            singleRatio = 1f;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int height;
        // The single-image path needs both exactly one child and keepRatio; one child without
        // keepRatio falls through to a single grid cell.
        if (getChildCount() == 1 && keepRatio) {
            // The image takes two thirds of the inner width; e.g. an inner width of 900px with
            // ratio 0.75 gives 600x450.
            int w = inner * 2 / 3;
            int h = (int) (w * singleRatio);
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else {
            // Three equal square cells share the row with two gaps; e.g. an inner width of 900px
            // and 12px spacing give (900-24)/3 = 292px cells.
            int cell = (inner - spacing * (COLUMNS - 1)) / COLUMNS;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
            // Ceiling division, so 4 images give 2 rows and a height of 2 cells plus 1 spacing.
            int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
            height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Position uses the child's own measured size, so in the single-image case the one
            // image lands at the top left with its two-thirds width.
            int left = getPaddingLeft() + (i % COLUMNS) * (w + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (h + spacing);
            child.layout(left, top, left + w, top + h);
        }
    }
}
