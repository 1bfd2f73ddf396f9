/*
 * A CoordinatorLayout behaviour that hides its view by sliding it up by its own height and shows
 * it by sliding it back to zero translation. Vertical nested scrolls feed a running sum of dy. The
 * sum resets on a change of direction and after each animation, so only a steady run past
 * scrollDistance toggles the view. The setters return this for chaining; minOffset and
 * scrollDistance start at 0.
 */
package com.talrotor.forum.wedgit.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * 随列表滚动收起、展开的顶部栏：向上滚过 scrollDistance 后栏向上移出，向下滚过同样距离后移回；
 * 列表滚动位置小于 minOffset 时栏总是显示。show() 立即移回。
 */
public class CommonBehavior extends CoordinatorLayout.Behavior<View> {
    private View child;
    private int minOffset;
    private int scrollDistance;
    private long duration = 300;
    private Interpolator interpolator;
    private boolean hidden;
    private int accumulated;

    public CommonBehavior() {
    }

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 取得 view 的 CommonBehavior，view 在 CoordinatorLayout 里且还没有时装上一个。 */
    public static CommonBehavior from(View view) {
        CommonBehavior behavior = null;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior old = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (old instanceof CommonBehavior) {
                behavior = (CommonBehavior) old;
            } else {
                behavior = new CommonBehavior();
                ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
            }
        }
        if (behavior == null) {
            behavior = new CommonBehavior();
        }
        // child is set even when the view is not in a CoordinatorLayout, so show still moves it.
        // onStartNestedScroll later replaces it with the child being laid out.
        behavior.child = view;
        return behavior;
    }

    public CommonBehavior setMinOffset(int minOffset) {
        this.minOffset = minOffset;
        return this;
    }

    public CommonBehavior setScrollDistance(int scrollDistance) {
        this.scrollDistance = scrollDistance;
        return this;
    }

    public CommonBehavior setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CommonBehavior setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int axes, int type) {
        this.child = child;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        // A dy of the opposite sign clears the sum first. For example, with scrollDistance 50,
        // scrolling 40 down and then 10 up leaves -10, not 30.
        if ((dy > 0 && accumulated < 0) || (dy < 0 && accumulated > 0)) {
            accumulated = 0;
        }
        accumulated += dy;
        // Being near the top forces the bar to show and blocks hiding. canScrollVertically(-1)
        // returning false means the list is at its top.
        boolean nearTop = !target.canScrollVertically(-1) || target.getScrollY() < minOffset;
        if (!hidden && !nearTop && accumulated > scrollDistance) {
            hide();
        } else if (hidden && (nearTop || accumulated < -scrollDistance)) {
            show();
        }
    }

    private void animateTo(float translationY) {
        if (child == null) {
            return;
        }
        // The sum restarts after each hide or show, so the next toggle needs a fresh run past
        // scrollDistance.
        accumulated = 0;
        child.animate().cancel();
        child.animate().translationY(translationY).setDuration(duration).setInterpolator(interpolator).start();
    }

    private void hide() {
        hidden = true;
        // Moves up by the full measured height. For example, a 56 px bar goes to -56, so its
        // bottom edge meets the top of its original place.
        animateTo(child == null ? 0 : -child.getHeight());
    }

    public void show() {
        hidden = false;
        animateTo(0);
    }
}
