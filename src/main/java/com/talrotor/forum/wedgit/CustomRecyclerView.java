/*
 * Turns off nested scrolling in the constructor, so its scroll gestures are not passed up to a
 * nested-scrolling parent.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在可滚动父布局或列表项里的 RecyclerView：不参与嵌套滚动，由父布局滚动。
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
