/*
 * Lists tip messages about pai posts. Each row shows the friend's avatar and name, the post cover,
 * an optional reply target, the time, and either a like icon or the reply text. A footer always
 * fills the last position and reflects the state given to setSelectedType; its retry text sends
 * message 1 to the owner's handler. Tapping the avatar opens PersonHomeActivity for the friend,
 * and tapping the row opens PaiDetailActivity for the post. addTips and clearTips change the list
 * and rebind every row, and getFirstTip reads entry 0.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.my.TipMessageEntity;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PaiMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private List<TipMessageEntity> tips;
    /**
     * Starts at -1, which falls to the default branch in binding and keeps the footer hidden until
     * a state is set.
     */
    private int selectedType = -1;

    public PaiMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        tips = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 tips getItemCount is 3, so position 2 is the footer. With no tips, position 0 is
        // the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1.
        if (viewType == 0) {
            View detailView = inflater.inflate(R.layout.item_pai_message_detail, parent, false);
            return new PaiMessageViewHolder(detailView);
        } else if (viewType == 1) {
            // Inflated against the parent without attaching, so the root keeps its XML layout
            // params.
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footerView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaiMessageViewHolder) {
            PaiMessageViewHolder paiMessageViewHolder = (PaiMessageViewHolder) holder;
            // Only positions below tips.size() reach here, because the last position is the
            // footer.
            final TipMessageEntity tip = tips.get(position);
            Uri.parse("" + tip.getFriend_icon());
            // Loads the friend's avatar through ImageUtils. The "" prefix turns a null icon into
            // the text "null".
            ImageUtils.displayImage(context, paiMessageViewHolder.avatar, "" + tip.getFriend_icon());
            paiMessageViewHolder.replyAuthorText.setText("" + tip.getFriend_name());
            // Each bind replaces the listener, so a recycled row opens the profile of the tip it
            // now shows. The friend id is sent as a string "uid" extra.
            paiMessageViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + tip.getFriend_id());
                    context.startActivity(intent);
                }
            });
            // The cover is made visible on every bind.
            paiMessageViewHolder.coverView.setVisibility(View.VISIBLE);
            String imgUrl = "" + tip.getCover();
            // GIF covers show the badge and have their URL passed through appendImageSuffix before
            // the 150x150 load. Other covers hide the badge.
            if (ImageLoader.isGif(imgUrl)) {
                paiMessageViewHolder.gifBadge.setVisibility(View.VISIBLE);
                imgUrl = ImageLoader.appendImageSuffix(imgUrl);
            } else {
                paiMessageViewHolder.gifBadge.setVisibility(View.GONE);
            }
            ImageLoader.loadResizedImage(paiMessageViewHolder.coverView, imgUrl, 150, 150);
            String reply_username = tip.getReply_username();
            // With no reply username, the "reply" label and the name are both hidden. Otherwise
            // both are shown. Setting visibility in each branch clears state left by a recycled
            // row.
            if (StringUtils.isEmpty(reply_username)) {
                paiMessageViewHolder.replyLabel.setVisibility(View.GONE);
                paiMessageViewHolder.replyerText.setVisibility(View.GONE);
            } else {
                paiMessageViewHolder.replyerText.setText(reply_username);
                paiMessageViewHolder.replyerText.setVisibility(View.VISIBLE);
                paiMessageViewHolder.replyLabel.setVisibility(View.VISIBLE);
            }
            paiMessageViewHolder.replyTimeText.setText("" + tip.getTime());
            // belong_type "0" and "2" show the like icon, other types show the reply content
            if ("0".equals(tip.getBelong_type()) || "2".equals(tip.getBelong_type())) {
                paiMessageViewHolder.likeIcon.setVisibility(View.VISIBLE);
                paiMessageViewHolder.replyContentText.setVisibility(View.GONE);
            } else {
                paiMessageViewHolder.likeIcon.setVisibility(View.GONE);
                paiMessageViewHolder.replyContentText.setVisibility(View.VISIBLE);
                // Only non-like types reach here. The content is linkified before it is shown.
                paiMessageViewHolder.replyContentText.setText(ForumTextLinker.linkify(context, paiMessageViewHolder.replyContentText,
                        "" + tip.getContent()));
            }
            // Opens the post itself, passing belong_id as the string "id" extra.
            paiMessageViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", "" + tip.getBelong_id());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer is made visible first, so a footer hidden by an earlier default bind
            // reappears once the state is 1, 2 or 3.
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
            // Sends what = 1 to the handler passed at construction, and the listener is set again
            // on each bind.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row.
        return tips.size() + 1;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        // Rebinds all rows, so the footer picks up the new state.
        notifyDataSetChanged();
    }

    public void addTips(List<TipMessageEntity> tips) {
        // Appends to the list that already exists; clearTips is what resets it.
        this.tips.addAll(tips);
        notifyDataSetChanged();
    }

    public TipMessageEntity getFirstTip() {
        // Needs at least one tip loaded. With none, ArrayList.get(0) throws
        // IndexOutOfBoundsException.
        return tips.get(0);
    }

    public void clearTips() {
        tips.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per holder so binding does not repeat the findViewById lookups.
     */
    public static class PaiMessageViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView avatar;
        ImageView gifBadge;
        TextView replyAuthorText;
        SimpleDraweeView coverView;
        TextView replyerText;
        TextView replyLabel;
        ImageView likeIcon;
        TextView replyTimeText;
        TextView replyContentText;

        public PaiMessageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.friend_head);
            replyAuthorText = (TextView) itemView.findViewById(R.id.tv_reply_author);
            replyLabel = (TextView) itemView.findViewById(R.id.tv_reply);
            replyerText = (TextView) itemView.findViewById(R.id.tv_replyer);
            replyContentText = (TextView) itemView.findViewById(R.id.tv_reply_content);
            replyTimeText = (TextView) itemView.findViewById(R.id.tv_reply_time);
            likeIcon = (ImageView) itemView.findViewById(R.id.img__like);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.img);
            gifBadge = (ImageView) itemView.findViewById(R.id.img_gif);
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
