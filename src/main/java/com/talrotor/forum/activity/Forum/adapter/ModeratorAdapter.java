/*
 * Lists a forum's moderators as rows with name and avatar, and each row opens that user's home
 * page when tapped. The rows come from an adapter-owned copy that updateModerators refills, and
 * each row is bound from that copy by position.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.forum.ForumResultEntity;
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ModeratorAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Adapter-owned copy filled by updateModerators, so later changes to the caller's list show
     * only after the next update.
     */
    List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators;

    public ModeratorAdapter(Context c) {
        context = c;
        moderators = new ArrayList<>();
    }

    /**
     * Replaces the rows with a copy of the given moderators. An empty list is ignored and the old
     * rows stay.
     */
    public void updateModerators(List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators) {
        if (!moderators.isEmpty()) {
            this.moderators.clear();
            this.moderators.addAll(moderators);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forum_moderator, parent, false);
        return new ModeratorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModeratorViewHolder) {
            ModeratorViewHolder viewHolder = (ModeratorViewHolder) holder;
            // Held final so the listener below can read this moderator's uid.
            final ForumResultEntity.ForumThreadEntity.MasterEntity moderator = moderators.get(position);
            viewHolder.nameText.setText(moderator.getUsername());
            // The avatar is loaded from the icon value turned into text.
            ImageUtils.displayImage(context, viewHolder.avatar, moderator.getIcon() + "");
            viewHolder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The uid is passed as a string extra, so a null uid becomes "null".
                    String temp_uid = moderator.getUid() + "";
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", temp_uid);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return moderators.size();
    }

    /**
     * Views of one moderator row, looked up once per inflated row.
     */
    class ModeratorViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        LinearLayout row;

        public ModeratorViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_moderator_icon);
            nameText = (TextView) itemView.findViewById(R.id.moderator_name);
            row = (LinearLayout) itemView.findViewById(R.id.ll_moderator);
        }
    }
}
