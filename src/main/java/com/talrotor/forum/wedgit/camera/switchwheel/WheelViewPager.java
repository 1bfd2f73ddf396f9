/*
 * Provides a ViewPager sized to its tallest and narrowest page, so neighbouring pages extend past
 * its edges. It turns a quick tap on a visible page into a jump to that page. The down time is
 * recorded first. On an up within 200 ms, the touched child is found and its page index is derived
 * from how many children lie to its left.
 */
package com.talrotor.forum.wedgit.camera.switchwheel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WheelViewPager extends ViewPager {
    public WheelViewPager(Context context) {
        this(context,null);
    }
    public WheelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setClipChildren(false);
        // Turns off the edge glow at the first and last page.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 以最高的child的高度和最窄的child的宽度作为自身的高度和宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight=0;
        // Seed value for the narrowest width. With no children, the exact width spec is built from
        // this value.
        int minWidth=Integer.MAX_VALUE>>1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured against the pager's own incoming specs.
            child.measure(widthMeasureSpec,heightMeasureSpec);
            int height=child.getMeasuredHeight();
            int width=child.getMeasuredWidth();
            if (height>maxHeight){
                maxHeight=height;
            }
            if (width<minWidth){
                minWidth=width;
            }
        }
        // For example, children measuring 120×40 and 100×48 give an exact size of 100 wide by 48
        // high.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.EXACTLY);
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(minWidth,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }


    /**
     * 处理点击事件
     * 开始活动时监听到点击事件是抬起的时候
     * 设置newItem，然后设置currentItem
     */
    private long lastDownTime;
    /**
     * Handles taps here, before ViewPager's own handling, so a tap on a neighbouring page can
     * select it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            lastDownTime=System.currentTimeMillis();
        }
        if (ev.getAction()==MotionEvent.ACTION_UP){
            long currTime=System.currentTimeMillis();
            //判断是点击事件才能跳转
            if (currTime-lastDownTime<200){
                View tagView=findTouchedView(ev);
                if (tagView!=null){
                    int newItem=indexOfView(tagView);
                    if ((getCurrentItem())!=newItem){
                        setCurrentItem(newItem);
                    }
                }
            }

        }
        // Every event still goes to ViewPager, so normal swiping keeps working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取view的位置
     */
    private int indexOfView(View tagView){
        // The index comes from left edges, not child order. For example, children at lefts 0, 100
        // and 200 with the tapped one at 200 give index 2.
        int viewLeft=tagView.getLeft();
        int totalBefore=0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childLeft=child.getLeft();
            if (childLeft<viewLeft){
                totalBefore++;
            }
        }
        return totalBefore;
    }

    private View findTouchedView(MotionEvent ev){
        int childCount=getChildCount();
        int[] location=new int[2];
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Horizontal bounds come from the child's screen position and width. Vertical bounds
            // reuse the pager's own top and bottom within its parent.
            child.getLocationOnScreen(location);
            int childLeft=location[0];
            int childTop=WheelViewPager.this.getTop();
            int childRight=location[0]+child.getWidth();
            int childBottom=WheelViewPager.this.getBottom();
            float mX=ev.getX();
            float mY=ev.getY();
            // Uses strict comparisons, so a touch exactly on an edge matches no child. The first
            // matching child wins, and null means no child was hit.
            if (mX>childLeft&&mX<childRight&&mY>childTop&&mY<childBottom){
                return child;
            }
        }
        return null;
    }
}
