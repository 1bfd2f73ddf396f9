/*
 * ViewGroup that fills itself with one SimpleDraweeView per attachment in setAttaches and places
 * them in a fixed three-column grid. onMeasure derives the square cell size from the given width
 * and sets the height from the row count. onLayout repeats the same arithmetic, so children land
 * exactly where they were measured.
 */
package com.talrotor.forum.wedgit.AlbumLayout;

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
 * 个人相册里一天的照片：每行三张的正方形缩略图，点击回调 AlbumClickListener。
 */
public class AlbumLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private final int spacing;
    private AlbumClickListener listener;

    public AlbumLayout(Context context) {
        this(context, null);
    }

    public AlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        removeAllViews();
        // The list must not be null. Each call drops the previous images before adding the new
        // ones.
        for (int i = 0; i < attaches.size(); i++) {
            // Copying i into a final local lets each click handler report its own position.
            final int index = i;
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            // Concatenating with "" always gives Uri.parse a String; a null url becomes the text
            // "null".
            image.setImageURI(Uri.parse("" + attaches.get(i).getUrl()));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(index);
                    }
                }
            });
            addView(image);
        }
    }

    public void setOnAlbumClickListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    private int cellSize(int width) {
        // With width 1080, no padding and 9 px spacing (3 dp at density 3), each cell is (1080 -
        // 18) / 3 = 354 px.
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Ceiling division: seven photos need (7 + 2) / 3 = 3 rows, giving 3*354 + 2*9 = 1080 px
        // of content.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // No photos gives zero height, so an empty day takes no space apart from padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            // The row is i / 3 and the column is i % 3, so photos fill the grid in list order.
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
