/*
 * Shows one conversation as chat bubbles. Messages whose author id equals the current user's uid
 * use the sent layout, all others use the received layout, and a footer sits in the last position.
 * Both bubble types show the avatar, the linkified message, and a linkified friendly date that is
 * hidden when empty. The message list is the caller's own, held by reference, so the caller
 * changes it and then notifies the adapter. setFooterState refreshes only the footer, whose retry
 * text sends message 1 to the handler.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.my.RequestPrivateMsgContentEntity;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PrivateMsgHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 1: loading, 2: no more data, 3: load failed
    private int selectedType = 1;
    private Context context;
    /**
     * Held by reference and not copied, so entries the caller adds appear only after a notify
     * call.
     */
    private List<RequestPrivateMsgContentEntity.PrivateMsgContentEntity> messages;
    private LayoutInflater inflater;
    private Handler handler;

    public PrivateMsgHistoryAdapter(Context context, List<RequestPrivateMsgContentEntity
            .PrivateMsgContentEntity> messages, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.messages = messages;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so messages.get is never called with position equal to
        // size.
        if (position + 1 == getItemCount()) {
            return 2;
        } else if (messages.get(position).getAuthorid() == UserManager.getInstance().getUid()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields 0, 1 or 2, and the else branch handles 2, the footer.
        if (viewType == 0) {
            View sendView = inflater.inflate(R.layout.private_msg_history_send, parent, false);
            return new SendMsgViewHolder(sendView);
        } else if (viewType == 1) {
            View receiveView = inflater.inflate(R.layout.private_msg_history_received, parent, false);
            return new ReceivedMsgViewHolder(receiveView);
        } else {
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SendMsgViewHolder) {
            SendMsgViewHolder sendMsgViewHolder = (SendMsgViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            ImageUtils.displayImage(context, sendMsgViewHolder.iconView, entity.getIcon());
            SpannableStringBuilder contentCs = ForumTextLinker.linkify(context, sendMsgViewHolder.contentText, entity.getMessage());
            sendMsgViewHolder.contentText.setText(contentCs);
            // The time is shown only when the friendly date is non-empty. Otherwise it is set to
            // GONE, so a recycled bubble never shows an old time.
            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                SpannableStringBuilder timeCs = ForumTextLinker.linkify(context, sendMsgViewHolder.contentText, entity.getFriendlyDate());
                sendMsgViewHolder.timeText.setText(timeCs);
                sendMsgViewHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                sendMsgViewHolder.timeText.setVisibility(View.GONE);
            }

        } else if (holder instanceof ReceivedMsgViewHolder) {
            ReceivedMsgViewHolder receivedMsgViewHolder = (ReceivedMsgViewHolder) holder;
            RequestPrivateMsgContentEntity.PrivateMsgContentEntity entity = messages.get(position);
            ImageUtils.displayImage(context, receivedMsgViewHolder.iconView, "" + entity.getIcon());
            SpannableStringBuilder contentCs = ForumTextLinker.linkify(context, receivedMsgViewHolder.contentText, entity.getMessage());
            receivedMsgViewHolder.contentText.setText(contentCs);
            // Same rule as the sent bubble: an empty friendly date hides the time row.
            if (!TextUtils.isEmpty(entity.getFriendlyDate())) {
                SpannableStringBuilder timeCs = ForumTextLinker.linkify(context, receivedMsgViewHolder.timeText, entity.getFriendlyDate());
                receivedMsgViewHolder.timeText.setText(timeCs);
                receivedMsgViewHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                receivedMsgViewHolder.timeText.setVisibility(View.GONE);
            }
        } else {
            // A state outside 1 to 3 leaves the footer's views as the last bind set them. This
            // footer is never hidden.
            switch (selectedType) {
                case 1:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).retryText.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((FooterViewHolder) holder).retryText.setVisibility(View.VISIBLE);
                    ((FooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            ((FooterViewHolder) holder).retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row that follows the messages.
        return messages.size() + 1;
    }

    public void setFooterState(int selectedType) {
        this.selectedType = selectedType;
        // Only the footer position is rebound. With 10 messages, position 10 is refreshed and the
        // bubbles stay as they are.
        notifyItemChanged(getItemCount() - 1);
    }

    public class SendMsgViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        SimpleDraweeView iconView;
        TextView contentText;

        public SendMsgViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.pmsg_time_send);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_send);
            contentText = (TextView) itemView.findViewById(R.id.pmsg_tv_content_send);
        }
    }

    public class ReceivedMsgViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iconView;
        TextView timeText;
        TextView contentText;

        public ReceivedMsgViewHolder(View itemView) {
            super(itemView);
            iconView =  (SimpleDraweeView) itemView.findViewById(R.id.sdv_img_icon_received);
            timeText = (TextView) itemView.findViewById(R.id.pmsg_time_received);
            contentText = (TextView) itemView.findViewById(R.id.pmsg_tv_content_received);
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
