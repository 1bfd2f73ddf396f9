/*
 * Only provides a ViewHolder that adds nothing to RecyclerView.ViewHolder, so code binding this
 * row works directly on its itemView.
 */
package com.talrotor.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首页列表的顶部一行（item_home_top）。InfoFlowAdapter 的 998 类型复用这里的 holder。
 */
public class HomeMainAdapter {

    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {

        public HomeTopItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
