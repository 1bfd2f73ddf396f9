/*
 * Binds new topics into the shared topic row: the name, the count text and a 100x100 icon. A click
 * builds the topic page intent with the id and name as strings, plus the current follow state and
 * this row's index. updateTopic later uses that index to patch is_followed on that row.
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
import com.talrotor.forum.entity.pai.PaiNewTopicEntity;
import com.talrotor.forum.util.ImageLoader;

import java.util.List;

/**
 * 新话题列表；点击打开话题页并带上行号和关注状态，话题页关注/取消后用 TopicUpdateEvent 回传，
 * 由 updateTopic 改这一行。footer 重试向 handler 发消息 1
 */
public class PaiNewTopicAdapter extends BaseTopicListAdapter<PaiNewTopicEntity.DataEntity> {

    public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> items, Handler handler) {
        super(context, items, handler, 1);
    }

    /**
     * @param position 行号（打开话题页时传入的 pai_new_topic_item_position）
     * @param status   关注状态，1 已关注，0 未关注
     */
    public void updateTopic(int position, int status) {
        // An index outside the current list, such as one reported after the list was reloaded with
        // fewer items, is ignored.
        if (position >= 0 && position < items.size()) {
            items.get(position).setIs_followed(status);
            notifyItemChanged(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_pai_search_topic, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        final PaiNewTopicEntity.DataEntity topic = items.get(position);
        // Concatenating with an empty string turns any value into text, null included, so a null
        // name shows as the word null.
        topicHolder.nameText.setText("" + topic.getName());
        topicHolder.descriptionText.setText("" + topic.getNum_str());
        ImageLoader.loadResizedImage(topicHolder.iconView, topic.getIcon() + "", 100, 100);
        topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra(PaiTagActivity.TAG_ID, topic.getId() + "");
                intent.putExtra(PaiTagActivity.TAG_NAME, topic.getName() + "");
                intent.putExtra("pai_follow_topic", topic.getIs_followed());
                // position is the index at bind time, and it is what updateTopic receives back.
                intent.putExtra("pai_new_topic_item_position", position);
                context.startActivity(intent);
            }
        });
    }
}
