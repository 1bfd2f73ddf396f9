/*
 * Draws a row of dots, one per real item of an AutoViewPager, and highlights the dot for the page
 * being shown. Styled attributes are read first and setup fills in defaults: 5dp dots, a default
 * animator and a default drawable. setViewPager is the entry point: it stores the pager, picks the
 * starting real position, builds the dots, registers this view as a page listener and selects the
 * first dot. From then on, onPageSelected moves the highlight. Two Animator instances are shared
 * by all dots and retargeted on each change, so the previous dot animates out while the new one
 * animates in.
 */
package com.talrotor.forum.wedgit.autoviewpager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.talrotor.forum.R;

public class AutoCircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * -1 marks "not set by XML"; setup replaces any negative size or margin with 5dp.
     */
    private int indicatorMargin = -1;

    private int indicatorWidth = -1;

    private int indicatorHeight = -1;

    private int animatorRes = R.animator.scale_with_alpha;

    /**
     * 0 means no reverse animator was given, so setup plays the forward animator backwards
     * instead.
     */
    private int reverseAnimatorRes = 0;

    private int selectedDrawable = R.drawable.white_radius;

    /**
     * Defaults to the selected drawable, so without an XML value both states look the same and
     * only the animation tells them apart.
     */
    private int unselectedDrawable = R.drawable.white_radius;

    private Animator selectedAnimator;

    private Animator unselectedAnimator;

    /**
     * Holds the folded real index, in 0..realCount-1, of the dot currently highlighted.
     */
    private int currentPosition = 0;

    private AutoViewPager viewPager;

    public AutoCircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        readAttributes(context, attrs);
        setup(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        // Attributes are read by styleable index, with -1 or a default resource as the fallback
        // when one is absent; the array must be recycled once all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCircleIndicator);
        indicatorWidth = typedArray.getDimensionPixelSize(6, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(4, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(5, -1);


        animatorRes = typedArray.getResourceId(0, R.animator.scale_with_alpha);
        reverseAnimatorRes = typedArray.getResourceId(1, 0);
        selectedDrawable = typedArray.getResourceId(2, R.drawable.white_radius);
        // The unselected drawable falls back to whatever selected drawable was just resolved, not
        // to the built-in default.
        unselectedDrawable = typedArray.getResourceId(3, selectedDrawable);

        typedArray.recycle();
    }

    private void setup(Context context) {
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;

        animatorRes = (animatorRes == 0) ? R.animator.scale_with_alpha : animatorRes;

        // The unselected animator is inflated as its own instance so both animators can run at
        // once on two different dots.
        selectedAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
        if (reverseAnimatorRes == 0) {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorRes);
            // Runs the same animation from its end values back to its start.
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, reverseAnimatorRes);
        }

        selectedDrawable = (selectedDrawable == 0) ? R.drawable.white_radius : selectedDrawable;
        unselectedDrawable = (unselectedDrawable == 0) ? selectedDrawable : unselectedDrawable;
    }

    /**
     * 已废弃
     *
     * @param listener Any custom ViewPager OnPageChangeListener
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }

        // Removing before adding keeps the listener from being registered twice when this is
        // called again.
        viewPager.removeOnPageChangeListener(listener);
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    @Override
    public void onPageScrollStateChanged(int i) { }

    @Override
    public void onPageSelected(int position) {


        // With no adapter or an empty list there are no dots to update, and the modulo below would
        // divide by zero.
        if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            return;
        }

        // end() jumps a running animation to its final values before the animator is retargeted,
        // so no dot is left half-scaled.
        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
        }
        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
        }

        View currentIndicator = getChildAt(currentPosition);
        currentIndicator.setBackgroundResource(unselectedDrawable);
        unselectedAnimator.setTarget(currentIndicator);
        unselectedAnimator.start();

        // The adapter reports a huge virtual count, so the pager position is folded into
        // 0..realCount-1; a real count of zero gives a count of 0, which returns above.
        position = (position) % viewPager.getAutoAdapter().getRealCount();

        currentPosition = position;

        View selectedIndicator = getChildAt(currentPosition);
        selectedIndicator.setBackgroundResource(selectedDrawable);
        selectedAnimator.setTarget(selectedIndicator);
        selectedAnimator.start();
    }

    public void setViewPager(AutoViewPager viewPager) {
        this.viewPager = viewPager;
        // An empty list starts at 0. Otherwise the pager's real position is used, e.g. 2 of 4
        // items; folding it again in onPageSelected leaves 2.
        currentPosition = viewPager.getAutoAdapter().getRealCount() > 0 ? viewPager.getAutoAdapter().getRealPosition() : 0;
        // Dots must exist before onPageSelected runs, since that method looks them up with
        // getChildAt.
        createIndicators(viewPager);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        onPageSelected(currentPosition);
    }

    private void createIndicators(AutoViewPager viewPager) {
        removeAllViews();
        if (viewPager.getAdapter() == null)
            return;

        int count = viewPager.getAutoAdapter().getRealCount();
        if (count <= 0)
            return;

        // Every dot starts unselected. The single shared animator is ended and retargeted for each
        // one, so when the loop finishes it is running only on the last dot.
        for (int i = 0; i < count; i++) {
            addIndicator(unselectedDrawable, unselectedAnimator);
        }
    }

    private void addIndicator(int backgroundDrawableId, Animator animator) {
        if (animator.isRunning())
            animator.end();

        final View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableId);
        addView(Indicator, indicatorWidth, indicatorHeight);

        final LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        Indicator.setLayoutParams(lp);

        animator.setTarget(Indicator);
        animator.start();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5
     * = 8.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private class ReverseInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1, 0.25 to 0.75 and 1 to 0.
            return Math.abs(1.0f - value);
        }
    }
}
