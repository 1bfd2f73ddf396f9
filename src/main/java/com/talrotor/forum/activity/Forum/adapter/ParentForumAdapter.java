/*
 * Shows a column of parent forums in which rows flagged selected are drawn highlighted and all
 * others muted. The adapter owns its list, filled by addForums and emptied by clearForums, and
 * each refreshes the whole list. Taps do not change the selection here: they post the row index to
 * the caller's handler. The highlight changes only after the isSelected flags are updated and the
 * adapter refreshed.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.Forum_AllActivity;
import com.talrotor.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

public class ParentForumAdapter extends RecyclerView.Adapter {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;

    public ParentForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        forums = new ArrayList<>();
    }

    /**
     * Creation and binding are split into public createHolder and bindHolder, which work on the
     * concrete holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentForumHolder parentHolder = (ParentForumHolder) holder;
        bindHolder(parentHolder, position);
    }

    public ParentForumHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_parent_forum, parent, false);
        return new ParentForumHolder(itemView);
    }

    public void bindHolder(ParentForumHolder holder, final int position) {
        // Every styled property is set in both branches, so a recycled row never keeps the look of
        // the row it showed before.
        ResultAllForumEntity.DataEntity.ForumsEntity entity = forums.get(position);
        if (entity.isSelected()) {
            // Selected rows use text size 18 on white with the colour marker shown and the divider
            // hidden; unselected rows use 16 on color_f5f5f5 with the divider shown.
            holder.titleText.setTextSize(18);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.colorView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.titleText.setTextSize(16);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
            holder.colorView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(entity.getName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends EVENT_CLICK_PARENT_FORUM with the tapped index in arg1; the handler is expected to update
                // isSelected and refresh the adapter.
                Message message = new Message();
                message.what = Forum_AllActivity.EVENT_CLICK_PARENT_FORUM;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forums.size();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter; rootView is the inflated
     * row itself.
     */
    public class ParentForumHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RelativeLayout container;
        View rootView;
        View colorView;
        View dividerView;
        public ParentForumHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_parent_title);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_parent_container);
            colorView = itemView.findViewById(R.id.view_color);
            dividerView = itemView.findViewById(R.id.v_divider);
        }
    }

    public void addForums(List<ResultAllForumEntity.DataEntity.ForumsEntity> list) {
        // Appends without clearing, so a full replace needs clearForums first; the whole list is
        // then rebound.
        forums.addAll(list);
        notifyDataSetChanged();
    }

    public void clearForums() {
        forums.clear();
        notifyDataSetChanged();
    }
}
