/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and draws an indicator
 * bar under the current tab. setViewPager must be called first: it registers pageListener on the
 * pager and builds the tabs through notifyDataSetChanged. notifyDataSetChanged must be called
 * again whenever the adapter's page count or titles change. As the pager scrolls, pageListener
 * stores the position and offset, scrolls the tab into the centre and redraws, and onDraw blends
 * the bar between the current and next tab. Every page event is then forwarded to an optional
 * delegate listener.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方可横向滚动的标签栏：每页一个标签（文字取 adapter 的 getPageTitle），
 * 点击标签翻到该页，当前页标签下画一条指示线并随翻页滑动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the scroll in progress and drive the
     * indicator. selectedPosition is the settled page and drives the text colours.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorColor = Color.parseColor("#ff6633");
    private int textColor = Color.parseColor("#333333");
    private int unselectTextColor = Color.parseColor("#999999");
    private int indicatorHeight;
    private int tabPadding;
    private Paint indicatorPaint;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks the previous pager so its scrolling no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Each click listener captures its own index, so tabs are recreated from scratch rather
        // than patched when the count changes.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Both positions are reset to the pager's current page so the bar and the colours are
        // right before any scroll event arrives.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? textColor : unselectTextColor);
        }
    }

    /**
     * Scrolls so that the tab at position, shifted by offset pixels, sits in the middle of the
     * strip. Example: strip width 400, tab left 300, tab width 100, offset 0 gives 300 - (200 -
     * 50) = 150.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at zero offset skips centring and scrolls to its own left edge, which is
        // 0.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - tabsContainer.getChildAt(position).getWidth() / 2;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft() + tabPadding;
        float lineRight = currentTab.getRight() - tabPadding;
        // The bar's edges are blended linearly toward the next tab. Example: offset 0.25, current
        // left 12, next left 112 gives 0.25*112 + 0.75*12 = 37.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * (nextTab.getLeft() + tabPadding) + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * (nextTab.getRight() - tabPadding) + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The fractional offset is turned into pixels using the current tab's width, so
                // the strip scrolls in step with the page swipe.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours change here; the indicator itself follows onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the settled page's centred position,
            // dropping any rounding left over from the drag.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** 选中标签的文字颜色。 */
    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setUnselectTextColor(int color) {
        unselectTextColor = color;
        updateTabStyles();
    }
}
