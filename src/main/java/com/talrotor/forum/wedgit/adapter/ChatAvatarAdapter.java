/*
 * Shows a row of user avatar images in a RecyclerView, one per ChatRecentlyEntity. The adapter
 * keeps its own list: setEntities copies the caller's entries into it and redraws the whole list.
 * onCreateViewHolder inflates an item holding a single SimpleDraweeView, and onBindViewHolder
 * parses the entry's avatar string as a Uri and hands it to ImageUtils for loading.
 */
package com.talrotor.forum.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.chat.ChatRecentlyEntity;
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 until setEntities runs; its contents are replaced in
     * place rather than the field being reassigned.
     */
    private List<ChatRecentlyEntity> entities;

    public ChatAvatarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(inflater.inflate(R.layout.item_share_chat_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AvatarViewHolder) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
            ChatRecentlyEntity entity = entities.get(position);
            ImageUtils.loadImage(avatarViewHolder.avatarView, Uri.parse(entity.getUserAvatar()));
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * A null argument is ignored and leaves the current avatars on screen, while an empty list
     * clears them.
     */
    public void setEntities(List<ChatRecentlyEntity> entities) {
        if (entities != null) {
            this.entities.clear();
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
        }
    }

}
