/*
 * A RelativeLayout subclass that adds no behaviour of its own; both constructors simply pass their
 * arguments on to RelativeLayout unchanged.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 论坛页内容区的 RelativeLayout。
 */
public class QfRelativeLayout extends RelativeLayout {

    public QfRelativeLayout(Context context) {
        super(context);
    }

    public QfRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
