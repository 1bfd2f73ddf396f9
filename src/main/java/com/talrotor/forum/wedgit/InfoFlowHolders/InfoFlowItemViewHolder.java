/*
 * Holds one feed row, made of a title of up to two lines above a 1px divider, both built in code
 * and added to the item view. bind copies the entity's title, greys it for rows already clicked,
 * and shows or hides the divider.
 */
package com.talrotor.forum.wedgit.InfoFlowHolders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.entity.home.InfoFlowEntity;

/**
 * 信息流的一条：标题（点过的变灰）和下方分隔线；整条可点击。
 */
public class InfoFlowItemViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private View divider;

    public InfoFlowItemViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        // 14dp of padding on every side, truncated to whole pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setMaxLines(2);
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        // A LinearLayout parent must be vertical so that the divider sits under the title rather
        // than beside it.
        if (itemView instanceof LinearLayout) {
            ((LinearLayout) itemView).setOrientation(LinearLayout.VERTICAL);
        }
        // If the item view is not a ViewGroup, the title and divider are never attached, although
        // bind still updates them.
        if (itemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) itemView;
            group.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            group.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public View getClickView() {
        return itemView;
    }

    public void bind(Context context, int type, boolean isClicked, InfoFlowEntity entity, int position, boolean showDivider) {
        titleView.setText(entity.getTitle());
        // Clicked rows use #999999 and the rest #333333; both branches set a colour because a
        // recycled holder keeps its last one.
        titleView.setTextColor(isClicked ? Color.parseColor("#999999") : Color.parseColor("#333333"));
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }
}
