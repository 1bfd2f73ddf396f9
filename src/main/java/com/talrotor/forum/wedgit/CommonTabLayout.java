/*
 * setTabData rebuilds the tabs from the items and gives each one a click handler that compares its
 * index with currentTab. setCurrentTab stores that index and recolours every tab. The listener is
 * called only from taps, never from setTabData.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.wedgit.tab.TabItem;
import com.talrotor.forum.wedgit.tab.TabSelectListener;

import java.util.List;

/**
 * 一排等宽的标签（文字，有图标时在文字上方），点击选中并回调 TabSelectListener，再点当前标签回调重选。
 */
public class CommonTabLayout extends LinearLayout {
    private TabSelectListener listener;
    /**
     * Kept across setTabData, so rebuilding the tabs keeps the selected index when it still fits.
     */
    private int currentTab = 0;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(List<? extends TabItem> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of the index, so each click handler keeps its own position.
            final int position = i;
            TabItem item = tabs.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Zero means no icon; any other value is drawn above the text at its intrinsic size.
            if (item.getIconRes() != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselected(position);
                        }
                    } else {
                        // Selection and colours are updated before the listener runs, so the
                        // listener sees the new state.
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelected(position);
                        }
                    }
                }
            });
            // Zero width with weight 1 splits the row equally among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Clamps the kept index to the new last tab; e.g. currentTab 3 with 2 tabs becomes 1, and
        // an empty list gives 0.
        setCurrentTab(Math.min(currentTab, Math.max(0, tabs.size() - 1)));
    }

    private void setCurrentTab(int position) {
        currentTab = position;
        // The selected tab gets the highlight colour and all others get grey; both colours are
        // parsed again on every call.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#ff6633") : Color.parseColor("#666666"));
        }
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }
}
