/*
 * A ViewPager subclass that adds no behaviour of its own; both constructors simply forward to
 * ViewPager.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页各频道的 ViewPager。
 */
public class PaiViewPager extends ViewPager {

    public PaiViewPager(Context context) {
        super(context);
    }

    public PaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
