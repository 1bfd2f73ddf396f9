/*
 * Shows a single footer row whose state is stored here and handed, together with the page handler,
 * to FooterHolder on every bind; the state starts at 1104, load more.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分类通知列表。目前只有底部的加载行（状态见 FooterHolder）。
 */
public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Handler handler;
    private int footerState = 1104;

    public NoticeAdapter(Handler handler) {
        this.handler = handler;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, so setFooterState always rebinds position 0.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FooterHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FooterHolder) holder).bind(footerState, handler);
    }
}
