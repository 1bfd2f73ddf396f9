/*
 * Binds a topic's hot posts as staggered-grid cards: a 300x300 cover, a 50x50 avatar, the
 * nickname, the like count and optional content text. A click opens the post detail by id. The
 * base class creates item holders through createItemHolder, and onCreateViewHolder only changes
 * the footer holder it returns so that the footer spans both columns.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.StringUtils;

import java.util.List;

/**
 * 话题页“最热”两列瀑布流：封面、文字、作者、点赞数；点击打开动态详情。
 * footer 占满一行，重试向 handler 发消息 1
 */
public class TopicHotAdapter extends BaseTopicListAdapter<Pai_Tag_HotFragmentEntity.DataEntity> {

    public TopicHotAdapter(Context context, List<Pai_Tag_HotFragmentEntity.DataEntity> items, Handler handler) {
        super(context, items, handler, 1);
    }

    public void clearData() {
        // A thin alias over the base class's clear, kept for callers.
        clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Only the footer is changed, and item cards keep their own layout params.
        if (holder instanceof FooterViewHolder) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Without full span the footer would take one column and sit beside a card instead of
            // below the grid.
            params.setFullSpan(true);
            holder.itemView.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new HotViewHolder(inflater.inflate(R.layout.layout_short_video, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        HotViewHolder hotHolder = (HotViewHolder) holder;
        final Pai_Tag_HotFragmentEntity.DataEntity entity = items.get(position);
        // Cover and avatar URLs are concatenated with an empty string, so a null URL is passed on
        // as the text null.
        ImageLoader.loadResizedImage(hotHolder.coverView, entity.getCover() + "", 300, 300);
        ImageLoader.loadResizedImage(hotHolder.avatarView, entity.getAvatar() + "", 50, 50);
        hotHolder.usernameText.setText("" + entity.getNickname());
        hotHolder.likeNumText.setText("" + entity.getLike_num());
        // Visibility is set in both branches because a recycled card may arrive with the content
        // view still hidden from an earlier post.
        if (StringUtils.isEmpty(entity.getContent())) {
            hotHolder.contentText.setVisibility(View.GONE);
        } else {
            hotHolder.contentText.setVisibility(View.VISIBLE);
            hotHolder.contentText.setText(entity.getContent());
        }
        hotHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                // The id is passed as a string extra under the key id.
                intent.putExtra("id", entity.getId() + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Views are looked up once per holder, so binding only sets values.
     */
    static class HotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        SimpleDraweeView avatarView;
        TextView usernameText;
        TextView likeNumText;
        TextView contentText;

        HotViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            likeNumText = (TextView) itemView.findViewById(R.id.tv_like_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
