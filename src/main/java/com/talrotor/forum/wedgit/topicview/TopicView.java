/*
 * Builds one rounded text chip per topic in a horizontal scrolling row and recolours every chip
 * whenever the topics, the limit, the current count or a selection changes. Selection is kept in a
 * boolean array that setTopic sizes, parallel to the chips by index. The full state is worked out
 * from the count and the limit on each refresh. setTopic must come before setTopicSelected, since
 * positions outside the array are ignored.
 */
package com.talrotor.forum.wedgit.topicview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.entity.pai.TopicEntity;

import java.util.List;

/**
 * 发布页的热门话题条：一排“#话题#”，已加入内容的话题高亮；已选数量达到上限时其余话题变灰。
 */
public class TopicView extends HorizontalScrollView {
    private LinearLayout container;
    /**
     * With no limit set, the count can never reach it, so unselected chips are never greyed.
     */
    private int maxSize = Integer.MAX_VALUE;
    private int currentTopicSize;
    private boolean[] selected = new boolean[0];

    public TopicView(Context context) {
        this(context, null);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /**
     * Converts dp to pixels and truncates, e.g. dp(10) at density 2 gives 20.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTopic(List<TopicEntity.DataEntity> topics) {
        container.removeAllViews();
        // A new topic list clears every earlier selection.
        selected = new boolean[topics.size()];
        for (TopicEntity.DataEntity topic : topics) {
            TextView chip = new TextView(getContext());
            chip.setText("#" + topic.getName() + "#");
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setPadding(dp(10), dp(4), dp(10), dp(4));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(8);
            container.addView(chip, lp);
        }
        refresh();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        refresh();
    }

    public void setmCurrentTopicSize(int size) {
        currentTopicSize = size;
        refresh();
    }

    public void setTopicSelected(int position, boolean isSelected) {
        if (position >= 0 && position < selected.length) {
            selected[position] = isSelected;
            refresh();
        }
    }

    private void refresh() {
        // Full when the count reaches the limit, e.g. limit 3 and count 3; only unselected chips
        // change colour then, and selected ones keep their highlight.
        boolean full = currentTopicSize >= maxSize;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView chip = (TextView) container.getChildAt(i);
            // Each pass makes a new drawable per chip, so chips never share one background.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(12));
            if (selected[i]) {
                bg.setColor(Color.parseColor("#fff1e5"));
                chip.setTextColor(Color.parseColor("#ff6633"));
            } else {
                bg.setColor(Color.parseColor("#f2f2f2"));
                chip.setTextColor(full ? Color.parseColor("#cccccc") : Color.parseColor("#666666"));
            }
            chip.setBackground(bg);
        }
    }
}
