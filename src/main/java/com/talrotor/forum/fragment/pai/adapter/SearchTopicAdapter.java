/*
 * Binds topic search results with the introduction as the second line and a 50x50 icon, and opens
 * the topic page by id and name on click. searchState is stored for callers, and setting it to 1
 * also switches the footer state.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.entity.pai.PaiSearchTopicEntity;
import com.talrotor.forum.util.ImageLoader;

import java.util.List;

/**
 * 话题搜索结果；点击打开对应的话题页。footer 重试向 handler 发消息 2
 */
public class SearchTopicAdapter extends BaseTopicListAdapter<PaiSearchTopicEntity.DataEntity> {

    /** 1 = 正在按输入内容搜索 */
    private int searchState;

    public SearchTopicAdapter(Context context, List<PaiSearchTopicEntity.DataEntity> items, Handler handler) {
        // Code 2 keeps this adapter's retry message apart from code 1, which the other topic lists
        // use.
        super(context, items, handler, 2);
    }

    /**
     * 开始一次新的搜索时调用：footer 显示加载中
     */
    public void setSearchState(int searchState) {
        this.searchState = searchState;
        // Any other value is only stored, and the footer keeps whatever state it had.
        if (searchState == 1) {
            setFooterState(1);
        }
    }

    public int getSearchState() {
        return searchState;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_pai_search_topic, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        final PaiSearchTopicEntity.DataEntity topic = items.get(position);
        topicHolder.nameText.setText("" + topic.getName());
        // Unlike the rank and new topic lists, the second line is the introduction, not the count
        // string.
        topicHolder.descriptionText.setText("" + topic.getIntroduce());
        ImageLoader.loadResizedImage(topicHolder.iconView, topic.getIcon() + "", 50, 50);
        topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra(PaiTagActivity.TAG_ID, topic.getId() + "");
                intent.putExtra(PaiTagActivity.TAG_NAME, topic.getName() + "");
                // Only the id and name go in the intent, with no follow state or row index.
                context.startActivity(intent);
            }
        });
    }
}
