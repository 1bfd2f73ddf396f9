/*
 * Lists notification messages from TipMessageEntity records and adds one trailing footer row,
 * using the same size-plus-one counting as the other paged lists. A message row shows the friend's
 * avatar (tapping it opens PersonHomeActivity), an optional title, the friend's name, an optional
 * reply-to name and the time. For belong types "0" and "2" it shows a like icon; for others it
 * shows linkified content. Tapping the row opens PostActivity with belong_id as tid. The footer
 * starts in mode -1, which hides it until setFooterState sets 1, 2 or 3, and its retry text sends
 * message 1 to the owner's Handler.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.my.TipMessageEntity;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * -1 falls to the default branch of the footer switch, which hides the footer. So no spinner
     * shows until the owner sets a mode.
     */
    private int footerState = -1;
    private List<TipMessageEntity> messages;

    public MessageDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType: 0 for messages, 1 for the footer. Any other type
        // returns null.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_forum_message_detail, parent, false);
            return new MessageViewHolder(view);
        } else if (viewType == 1){
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            final TipMessageEntity tip = messages.get(position);

            ImageUtils.displayImage(context, viewHolder.headView, tip.getFriend_icon());

            viewHolder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + tip.getFriend_id());
                    context.startActivity(intent);
                }
            });

            String title = tip.getTitle();
            // Title and reply fields toggle visibility in both directions, because a recycled row
            // may have hidden them for an earlier message.
            if (StringUtils.isEmpty(title)) {
                viewHolder.titleView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(title);
            }

            viewHolder.replyAuthorView.setText("" + tip.getFriend_name());

            String replyName = tip.getReply_username();
            // The reply label and the reply name are hidden or shown together, so the label never
            // appears without a name.
            if (StringUtils.isEmpty(replyName)) {
                viewHolder.replyView.setVisibility(View.GONE);
                viewHolder.replyerView.setVisibility(View.GONE);
            } else {
                viewHolder.replyerView.setText(replyName);
                viewHolder.replyView.setVisibility(View.VISIBLE);
                viewHolder.replyerView.setVisibility(View.VISIBLE);
            }

            viewHolder.timeView.setText("" + tip.getTime());

            // Belong type "0" or "2" shows only the like icon. Any other value, including null,
            // shows the content text instead.
            if ("0".equals(tip.getBelong_type()) || "2".equals(tip.getBelong_type())) {
                viewHolder.likeIcon.setVisibility(View.VISIBLE);
                viewHolder.contentView.setVisibility(View.GONE);
            } else {
                viewHolder.likeIcon.setVisibility(View.GONE);
                viewHolder.contentView.setVisibility(View.VISIBLE);
                // Concatenating "" means null content is linkified and shown as the text "null".
                viewHolder.contentView.setText(ForumTextLinker.linkifyAtAndUrls(context, viewHolder.contentView, "" + tip.getContent()));
            }

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The message's belong_id is passed as the post id under the extra key "tid".
                    intent.putExtra("tid", tip.getBelong_id());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Reset to VISIBLE first because an earlier bind with the default mode may have hidden
            // this same holder.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    viewHolder.loadingBar.setVisibility(View.VISIBLE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.GONE);
                    viewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.loadingBar.setVisibility(View.GONE);
                    viewHolder.retryView.setVisibility(View.VISIBLE);
                    viewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.itemView.setVisibility(View.GONE);
                    break;
            }
            viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 messages give a count of 6, so position 5 is the footer (type 1) and
        // positions 0 to 4 are messages.
        if ((position + 1) == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return messages.size() + 1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    /**
     * Appends pages without checking for duplicates; only clearMessages empties the list.
     */
    public void addMessages(List<TipMessageEntity> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when no messages are loaded, so callers must check for an
     * empty list first.
     */
    public TipMessageEntity getFirstMessage() {
        return this.messages.get(0);
    }

    public void clearMessages() {
        this.messages.clear();
        notifyDataSetChanged();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView headView;
        TextView replyAuthorView;
        TextView replyView;
        TextView replyerView;
        TextView contentView;
        TextView timeView;
        TextView titleView;
        View rootView;
        ImageView likeIcon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headView = (SimpleDraweeView) itemView.findViewById(R.id.friend_head);
            replyAuthorView = (TextView) itemView.findViewById(R.id.tv_reply_author);
            replyView = (TextView) itemView.findViewById(R.id.tv_reply);
            replyerView = (TextView) itemView.findViewById(R.id.tv_replyer);
            contentView = (TextView) itemView.findViewById(R.id.tv_reply_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_reply_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_forum_title);
            likeIcon = (ImageView) itemView.findViewById(R.id.img__like);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept as a field so onBindViewHolder can hide or show the whole footer row.
         */
        View itemView;
        ProgressBar loadingBar;
        TextView noMoreView;
        TextView retryView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            loadingBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
