/*
 * Lists the user's replies, with a footer row after them that shows a loading, no-more-data or
 * retry state. The owner appends pages with addEntities, empties the list with clearEntities and
 * sets the footer with setSelectedType, and each of these rebinds the whole list. The footer
 * always takes the last position, so getItemCount is one more than the number of entries. Tapping
 * a row or its text passes the entry's direct value to showMessage. Tapping retry sends message 1
 * to the handler given at construction.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.my.MyReplyPaiEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyReplyPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private List<MyReplyPaiEntity> entities;
    /**
     * The footer state starts at -1, so the footer stays hidden until setSelectedType is called.
     */
    private int selectedType = -1;

    public MyReplyPaiAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        entities = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only yields 0 for entries and 1 for the
        // footer.
        if (viewType == 0) {
            View detailView = inflater.inflate(R.layout.item_my_pai_reply_detail, parent, false);
            return new ReplyDetailViewHolder(detailView);
        } else if (viewType == 1) {
            // Inflating without a parent drops the root's XML layout params, so full width and
            // wrap-content height are set here instead.
            View footerView = inflater.inflate(R.layout.item_footer, null, false);
            footerView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footerView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyDetailViewHolder) {
            final ReplyDetailViewHolder detailViewHolder = (ReplyDetailViewHolder) holder;
            // Only reached for positions below entities.size(), because the last position always
            // binds the footer.
            final MyReplyPaiEntity replyEntity = entities.get(position);
            // Linkifies the name together with the entry's tags. The "" prefix turns a null name
            // into the text "null".
            detailViewHolder.replyerName.setText(ForumTextLinker.linkifyWithTopics(context, true,
                    detailViewHolder.replyerName, "" + replyEntity.getUsername(), replyEntity.getTags()));
            replyEntity.getGender();
            String imgUrl = "" + replyEntity.getImage().getUrl();
            // GIF images get the badge and have their URL passed through appendImageSuffix before
            // the 150x150 load. Other images load unchanged and the badge is hidden, which also
            // clears it from a recycled row.
            if (ImageLoader.isGif(imgUrl)) {
                detailViewHolder.gifBadge.setVisibility(View.VISIBLE);
                imgUrl = ImageLoader.appendImageSuffix(imgUrl);
            } else {
                detailViewHolder.gifBadge.setVisibility(View.GONE);
            }
            ImageLoader.loadResizedImage(detailViewHolder.avatar, imgUrl, 150, 150);
            detailViewHolder.timeText.setText(replyEntity.getDateline());
            detailViewHolder.contentText.setText(ForumTextLinker.linkifyReply(context, detailViewHolder.contentText,
                    "" + replyEntity.getContent(), "" + replyEntity.getContent(), false, replyEntity.getTags(), 0, 0, false));
            // Both the text and the whole row route to showMessage, so a tap on the linkified text
            // gives the same result as a tap elsewhere on the row.
            detailViewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(replyEntity.getDirect());
                }
            });
            detailViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(replyEntity.getDirect());
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer is made visible first, so a footer hidden by an earlier default bind
            // reappears when the state becomes 1, 2 or 3.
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
            // Sends what = 1 to the owner's handler. The listener is attached again on every bind.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    private void showMessage(String message) {
        // Hands the text to DensityUtil.showToast with false as the third argument.
        DensityUtil.showToast(context, message, false);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries getItemCount is 4, so position 3 is the footer. An empty list gives a
        // single footer at position 0.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        // Rebinds every row, not just the footer.
        notifyDataSetChanged();
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public int getItemCount() {
        return entities.size() + 1;
    }

    public void addEntities(List<MyReplyPaiEntity> paiReplies) {
        // Appends, so pages accumulate until clearEntities is called.
        entities.addAll(paiReplies);
        notifyDataSetChanged();
    }

    public void clearEntities() {
        entities.clear();
        notifyDataSetChanged();
    }

    public class ReplyDetailViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView avatar;
        TextView replyerName;
        ImageView gifBadge;
        TextView timeText;
        TextView contentText;

        public ReplyDetailViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img);
            gifBadge = (ImageView) itemView.findViewById(R.id.img_gif);
            replyerName = (TextView) itemView.findViewById(R.id.replyer);
            timeText = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content);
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
