/*
 * Feeds a RecyclerView with topic cells followed by one footer row that is always present. addData
 * appends a page of topics and reports only the inserted range. setFooterState redraws only the
 * footer. Tapping a topic opens PaiTagActivity with its id. The footer's retry label sets the
 * loading state, then sends message 1 to the Handler supplied by the owner, which is expected to
 * fetch more topics and call addData or setFooterState again.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.entity.home.HomeTopicEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页话题栏目：两列话题（图标、名称、参与数），最后一项是footer
 * footer状态：1 加载中，2 没有更多，3 加载失败（点击通过handler发送what=1重新加载）
 */
public class HomeTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private List<HomeTopicEntity.DataEntity.HomeTopicData> topics = new ArrayList<>();
    /**
     * Starts in the loading state, so an empty list shows a spinner until the owner reports a
     * result.
     */
    private int footerState = 1;

    public HomeTopicAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position, so with no topics position 0 is the footer;
        // every other position indexes topics directly.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_TOPIC;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the count is never zero.
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new TopicViewHolder(inflater.inflate(R.layout.item_pai_recommend_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicHolder = (TopicViewHolder) holder;
            // Safe to index because getItemViewType sends the last position to the footer holder,
            // so position is always below topics.size().
            final HomeTopicEntity.DataEntity.HomeTopicData topic = topics.get(position);
            topicHolder.iconView.setImageURI(Uri.parse("" + topic.getIcon()));
            topicHolder.nameView.setText("#" + topic.getName() + "#");
            topicHolder.numView.setText(topic.getJoin_img_numStr());
            // A new listener is set on every bind so a recycled cell opens the topic it now shows,
            // not the one it showed before.
            topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiTagActivity.class);
                    // The id is sent as a String extra under "tag_id", built by concatenation
                    // whatever type getId returns.
                    intent.putExtra("tag_id", "" + topic.getId());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // footer占满两列
            ViewGroup.LayoutParams params = footerHolder.itemView.getLayoutParams();
            // Full span only applies under a StaggeredGridLayoutManager; with any other layout
            // manager the footer keeps its default params.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
            footerHolder.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footerHolder.noMoreText.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footerHolder.againText.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer is put back into the loading state before the reload request, so
                    // a second tap cannot be made while the retry label is hidden.
                    setFooterState(1);
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * 追加一页话题
     */
    public void addData(List<HomeTopicEntity.DataEntity.HomeTopicData> list) {
        // The start index is read before addAll. For example, with 10 topics and 5 new ones,
        // positions 10 to 14 are inserted and the footer moves from 10 to 15.
        int start = topics.size();
        topics.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * 清空话题
     */
    public void clear() {
        topics.clear();
        // The footer remains after clearing, so the list then holds only the footer at position 0.
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // getItemCount() - 1 is always the footer's position, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView numView;

        TopicViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_topic_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
