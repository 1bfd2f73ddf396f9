/*
 * Plain RelativeLayout subclass; both constructors only pass through to the superclass, so it
 * behaves exactly like RelativeLayout.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 首页最外层的 RelativeLayout。
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
