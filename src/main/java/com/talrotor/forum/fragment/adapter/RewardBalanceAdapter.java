/*
 * Shows reward records followed by one footer row, for a RecyclerView. Positions 0 to size-1 map
 * straight into the rewards list, and the last position is the footer. Each entry shows the
 * sender's avatar, name, date, description, amount and VIP icon. Tapping an entry opens a post, a
 * pai detail page or a web link, depending on its sourcetype. The owner loads data with setRewards
 * or appendRewards and moves the footer between loading, load-more, no-more and retry views with
 * setFooterState. A retry tap posts message 1103 to the owner's Handler.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.my.MyRewardBalanceEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RewardBalanceAdapter extends RecyclerView.Adapter {
    /**
     * Tag passed to LogUtils when onCreateViewHolder gets a view type it does not know.
     */
    private static final String TAG = "y";
    /**
     * Chooses which footer child bindFooter makes visible; it starts at 1103, the progress-bar
     * state.
     */
    private int footerState = 1103;
    /**
     * Backing list for the entry rows; the footer is not stored here.
     */
    List<MyRewardBalanceEntity.MyRewardBalanceData> rewards;
    private LayoutInflater inflater;
    Context context;
    /**
     * Receives the empty message 1103 when the footer's retry text is tapped.
     */
    Handler handler;
    private int type;

    public RewardBalanceAdapter(Context context, Handler handler, int type) {
        this.context = context;
        this.rewards = new ArrayList<>();
        this.handler = handler;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is an entry; for example, 2 rewards give a count of 3, so
        // positions 0 and 1 are entries and position 2 is the footer.
        if (position < getItemCount() - 1) {
            return 1204;
        } else {
            return 1203;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is at least 1 even with no rewards.
        return rewards.size() + 1;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1204 for an entry, 1203 for the footer; any other
        // type is logged and yields null.
        switch (viewType) {
            case 1204:
                return new RewardHolder(inflater.inflate(R.layout.item_reward_balance, parent, false));
            case 1203:
                return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
            default:
                LogUtils.logFormattedWithTag(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardHolder) {
            // The position needs no offset because the footer sits after the last entry.
            final MyRewardBalanceEntity.MyRewardBalanceData reward = rewards.get(position);
            RewardHolder rewardHolder = (RewardHolder) holder;
            ImageUtils.displayImage(context, rewardHolder.headerView, reward.getAvatar());
            rewardHolder.nameText.setText(reward.getUsername());
            rewardHolder.timeText.setText(reward.getDate());
            rewardHolder.contentText.setText(reward.getDesc());
            rewardHolder.moneyText.setText(reward.getAmount());
            // The VIP icon shows only when vip is 1.
            if (reward.getVip() == 1)
                rewardHolder.vipIcon.setVisibility(View.VISIBLE);
            else
                rewardHolder.vipIcon.setVisibility(View.GONE);
            // The listener is set again on every bind because holders are recycled, so it captures
            // this row's reward.
            rewardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Source type 1 opens PostActivity with the source id as "tid", 2 opens
                    // PaiDetailActivity with it as "id", 3 opens the source link as a web URL, and
                    // any other value only shows a toast containing that type.
                    switch (reward.getSourcetype()) {
                        case 1:
                            Intent intent = new Intent(context, PostActivity.class);
                            intent.putExtra("tid", String.valueOf(reward.getSourceid()));
                            context.startActivity(intent);
                            break;
                        case 2:
                            Intent paiIntent = new Intent(context, PaiDetailActivity.class);
                            paiIntent.putExtra("id", String.valueOf(reward.getSourceid()));
                            context.startActivity(paiIntent);
                            break;
                        case 3:
                            NavigationUtils.openWebUrl(context, reward.getSourcelink(), null);
                            break;
                        default:
                            Toast.makeText(context, "跳转类型错误" + reward.getSourcetype(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (holder instanceof FooterHolder) {
            bindFooter(holder);
        }
    }

    /**
     * In each known state, exactly one of the four footer children is visible; an unknown state
     * leaves the views as they were last bound.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        final FooterHolder footerHolder = (FooterHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;

            case 1104:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;

            case 1105:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only sends the message; the owner decides whether to reload and which
                        // footer state to set next.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;

        }
    }

    /**
     * Redraws only the last position, which is always the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Adds the new items after the existing ones and redraws every row; a null list makes addAll
     * throw a NullPointerException.
     */
    public void appendRewards(List<MyRewardBalanceEntity.MyRewardBalanceData> rewards) {
        this.rewards.addAll(rewards);
        notifyDataSetChanged();
    }

    /**
     * Replaces all items and redraws; as with appendRewards, the list must not be null.
     */
    public void setRewards(List<MyRewardBalanceEntity.MyRewardBalanceData> rewards) {
        this.rewards.clear();
        this.rewards.addAll(rewards);
        notifyDataSetChanged();
    }

    /**
     * Looks up the item_reward_balance views once. It also stores the row view in its own itemView
     * field, which hides the inherited field but holds the same view.
     */
    class RewardHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView headerView;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView moneyText;
        ImageView vipIcon;

        RewardHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headerView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    /**
     * Looks up the shared item_footer views once; bindFooter only toggles their visibility.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        TextView noMoreText;
        TextView againText;

        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
