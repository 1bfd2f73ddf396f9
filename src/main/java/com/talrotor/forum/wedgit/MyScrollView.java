/*
 * Plain ScrollView subclass; both constructors pass straight to the superclass and no behaviour is
 * added.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 发布页的 ScrollView。
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
