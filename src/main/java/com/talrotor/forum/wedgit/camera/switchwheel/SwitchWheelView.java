/*
 * Centres a WheelViewPager inside a RelativeLayout that does not clip its children, so pages drawn
 * beyond the narrow pager stay visible. Touches that land on this wrapper are also handed to the
 * pager.
 */
package com.talrotor.forum.wedgit.camera.switchwheel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SwitchWheelView extends RelativeLayout {

    private WheelViewPager pager;

    public SwitchWheelView(Context context) {
        this(context,null);
    }

    public SwitchWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        // The pager is only as wide as its narrowest page, so neighbouring pages lie outside its
        // bounds and would be cut off if clipping stayed on.
        setClipChildren(false);
        pager=new WheelViewPager(getContext());
        addView(pager);
        // addView without params gives the pager default RelativeLayout params, which are cast
        // here so the centring rule can be added.
        RelativeLayout.LayoutParams lp=(LayoutParams)pager.getLayoutParams();
        lp.addRule(CENTER_IN_PARENT);
    }

    /**
     * 注入PagerAdapter
     */
    public void setAdapter(PagerAdapter adapter){
        pager.setAdapter(adapter);
    }

    public WheelViewPager getWheelViewPager(){
        return pager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the narrow pager still reach it, so swipes and taps on side labels work.
        return pager.dispatchTouchEvent(event);
    }
}
