/*
 * Wraps the inflated footer layout. On each bind it shows exactly one of four views for a known
 * state code, or none for any other value. bind also attaches click listeners to the load-more and
 * retry views every time, capturing the given handler; with a null handler both clicks do nothing.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;

/**
 * 列表底部的加载行（item_footer）。状态：1103 加载中，1104 点击加载更多，1105 没有更多，1106 加载失败点击重试；
 * 点击时把对应的消息（1104 / 1103）发给页面的 handler。
 */
class FooterHolder extends RecyclerView.ViewHolder {
    private final View proFooter;
    private final View tvFooterLoadmore;
    private final View tvFooterNomore;
    private final View tvFooterAgain;

    FooterHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false));
        proFooter = itemView.findViewById(R.id.pro_footer);
        tvFooterLoadmore = itemView.findViewById(R.id.tv_footer_loadmore);
        tvFooterNomore = itemView.findViewById(R.id.tv_footer_nomore);
        tvFooterAgain = itemView.findViewById(R.id.tv_footer_again);
    }

    void bind(int footerState, final Handler handler) {
        // Each view is switched independently, so an unknown code such as 0 hides all four.
        proFooter.setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        tvFooterLoadmore.setVisibility(footerState == 1104 ? View.VISIBLE : View.GONE);
        tvFooterNomore.setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
        tvFooterAgain.setVisibility(footerState == 1106 ? View.VISIBLE : View.GONE);
        tvFooterLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(1104);
                }
            }
        });
        // Retry sends 1103, the loading code, not 1106.
        tvFooterAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(1103);
                }
            }
        });
    }
}
