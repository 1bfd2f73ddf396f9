/*
 * Binds ranked topics into the shared topic row: the name, the count text and a 100x100 icon. A
 * click opens the topic page with the id and name only. The keyword passed in or set later is kept
 * for callers and is never read while binding.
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
import com.talrotor.forum.entity.pai.PaiTopicRankEntity;
import com.talrotor.forum.util.ImageLoader;

import java.util.List;

/**
 * 话题排行列表；点击打开对应的话题页。footer 重试向 handler 发消息 1
 */
public class RankTopicAdapter extends BaseTopicListAdapter<PaiTopicRankEntity.DataEntity> {

    private String keyword;

    public RankTopicAdapter(Context context, List<PaiTopicRankEntity.DataEntity> items, String keyword, Handler handler) {
        super(context, items, handler, 1);
        this.keyword = keyword;
    }

    /** 保存当前列表对应的关键词 */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_pai_search_topic, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        final PaiTopicRankEntity.DataEntity topic = items.get(position);
        // Prefixing with an empty string makes a null name or count show as the text null instead
        // of throwing.
        topicHolder.nameText.setText("" + topic.getName());
        topicHolder.descriptionText.setText("" + topic.getNum_str());
        // Icons are requested at 100x100, twice the size used in search results.
        ImageLoader.loadResizedImage(topicHolder.iconView, topic.getIcon() + "", 100, 100);
        topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No follow state or position is sent, so no row here is patched when the topic
                // page returns.
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra(PaiTagActivity.TAG_ID, topic.getId() + "");
                intent.putExtra(PaiTagActivity.TAG_NAME, topic.getName() + "");
                context.startActivity(intent);
            }
        });
    }
}
