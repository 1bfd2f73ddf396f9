/*
 * Keeps a caller-supplied item list followed by one footer row whose appearance depends on
 * footerState. Item versus footer is decided by position alone, so subclasses provide a single
 * item row through createItemHolder and bindItem. The fragment drives the footer with
 * setFooterState and grows the list with addData, which expects the full count including the
 * footer.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;

import java.util.List;

/**
 * 拍话题相关列表的公共部分：数据行之后总有一个 footer 行。
 * footer 状态：0 全部隐藏，1 加载中，2 没有更多，3 加载失败（点击后向 handler 发 retryWhat 重试）
 */
abstract class BaseTopicListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    private Handler handler;
    private int retryWhat;
    /**
     * Starts at 1, so the footer shows the progress bar before any state is set.
     */
    private int footerState = 1;

    BaseTopicListAdapter(Context context, List<T> items, Handler handler, int retryWhat) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.handler = handler;
        this.retryWhat = retryWhat;
    }

    protected abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // The footer row is always counted, even when items is empty.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. 3 items give item positions 0 to 2 and the footer at 3.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else {
            // An exception from a subclass bind is printed and swallowed, leaving that row partly
            // bound instead of stopping the list.
            try {
                bindItem(holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected int getFooterState() {
        return footerState;
    }

    private void bindFooter(FooterViewHolder holder) {
        int state = footerState;
        holder.progressBar.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        holder.noMoreText.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        holder.retryText.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        // The listener is set in every state, but the retry text is visible, and so clickable,
        // only in state 3.
        holder.retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(retryWhat);
            }
        });
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the last position, the footer, is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * position 为当前 getItemCount()（含 footer），新数据接在已有数据之后
     */
    public void addData(List<T> data, int position) {
        // Null or empty data changes nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        // position is getItemCount(), which counts the footer, so position - 1 equals
        // items.size(); e.g. 4 items give position 5, start 4, and the new rows follow the old
        // ones while the footer moves down.
        int start = position - 1;
        items.addAll(start, data);
        notifyItemRangeInserted(start, data.size());
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerRoot;

        FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerRoot = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * 话题行：图标、名称、描述
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView descriptionText;
        com.facebook.drawee.view.SimpleDraweeView iconView;
        View itemRoot;

        TopicViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (com.facebook.drawee.view.SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemRoot = itemView.findViewById(R.id.rel_item_topic);
        }
    }
}
