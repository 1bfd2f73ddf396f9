/*
 * A SwipeRefreshLayout subclass that adds no behaviour of its own; both constructors simply
 * forward their arguments to the parent class.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局。
 */
public class QFSwipeRefreshLayout extends SwipeRefreshLayout {

    public QFSwipeRefreshLayout(Context context) {
        super(context);
    }

    public QFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
