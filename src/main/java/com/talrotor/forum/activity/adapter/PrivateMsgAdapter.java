/*
 * Lists private-message conversations. Each row shows the other user's avatar, name, friendly date
 * and last summary, and a footer row follows them. Tapping a row opens MyPrivateMsgHistoryActivity
 * with the conversation's username, touid, icon and plid as string extras. The footer follows
 * selectedType as set through setSelectedType, and its retry text sends message 1 to the handler
 * given at construction.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.talrotor.forum.entity.my.PrivateMsgEntity;
import com.talrotor.forum.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private List<PrivateMsgEntity> entities;
    /**
     * The initial -1 hits the default branch in binding, so the footer stays hidden until a state
     * is set.
     */
    private int selectedType = -1;

    public PrivateMsgAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        entities = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields 0 for conversations and 1 for the last position.
        if (viewType == 0) {
            View detailView = inflater.inflate(R.layout.item_private_msg_detail, parent, false);
            return new PrivateMsgViewHolder(detailView);
        } else if (viewType == 1) {
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footerView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivateMsgViewHolder) {
            final PrivateMsgViewHolder privateMsgViewHolder = (PrivateMsgViewHolder) holder;
            // Footer positions never reach here, so the index is always below entities.size().
            final PrivateMsgEntity msgEntity = entities.get(position);
            // The "" prefixes turn any null field into the text "null" instead of passing null on.
            ImageUtils.displayImage(context, privateMsgViewHolder.avatar, "" + msgEntity.getIcon());
            privateMsgViewHolder.usernameText.setText("" + msgEntity.getTousername());
            privateMsgViewHolder.timeText.setText("" + msgEntity.getFriendlyDate());
            privateMsgViewHolder.messageText.setText("" + msgEntity.getLastsummary());
            // The listener captures this entity and is replaced on each bind, so a recycled row
            // opens the conversation it now shows.
            privateMsgViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openMsgHistoryIntent = new Intent(context, MyPrivateMsgHistoryActivity.class);
                    openMsgHistoryIntent.putExtra("username", "" + msgEntity.getTousername());
                    openMsgHistoryIntent.putExtra("touid", "" + msgEntity.getTouid());
                    openMsgHistoryIntent.putExtra("icon", "" + msgEntity.getIcon());
                    openMsgHistoryIntent.putExtra("plid", "" + msgEntity.getPlid());
                    context.startActivity(openMsgHistoryIntent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer is made visible before the switch, so one hidden by the default branch
            // shows again when the state changes to 1, 2 or 3.
            footerViewHolder.footerView.setVisibility(View.VISIBLE);
            // 1: loading, 2: no more data, 3: load failed, anything else: footer hidden
            switch (selectedType) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    footerViewHolder.footerView.setVisibility(View.GONE);
                    break;
            }
            // Sends what = 1 to the owner's handler.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 4 conversations the count is 5 and position 4 is
        // the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of conversations, to make room for the footer.
        return entities.size() + 1;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        // Calls notifyDataSetChanged, which rebinds every row to show the new footer state.
        notifyDataSetChanged();
    }

    public class PrivateMsgViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView usernameText;
        TextView messageText;
        TextView timeText;
        View rootView;

        public PrivateMsgViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_user_head);
            usernameText = (TextView) itemView.findViewById(R.id.send_msg_username);
            timeText = (TextView) itemView.findViewById(R.id.send_msg_time);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
