/*
 * A RecyclerView subclass that only forwards the three standard view constructors, so measuring,
 * layout and scrolling are exactly RecyclerView's, driven by whatever layout manager and adapter
 * callers attach.
 */
package com.talrotor.forum.wedgit.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 只有一行、高度随内容的 RecyclerView（滤镜名称条）。
 */
public class SingleWrapContentRecyclerView extends RecyclerView {

    public SingleWrapContentRecyclerView(Context context) {
        super(context);
    }

    public SingleWrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleWrapContentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
