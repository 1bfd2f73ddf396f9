/*
 * Lists user rankings in a RecyclerView, followed by one footer row that shows loading, nothing or
 * a retry hint. getItemCount and getItemViewType decide which rows exist and which one is the
 * footer, and onCreateViewHolder and onBindViewHolder act on that type. setData and appendData
 * change the list and redraw all rows, while setFooterState refreshes only the footer. Tapping a
 * rank row opens that user's home page, or shows the name in a toast when the uid is 0.
 */
package com.talrotor.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.forum.RankDetailEntity;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<RankDetailEntity> rankList = new ArrayList<RankDetailEntity>();

    public RankAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a rank row and type 0 is the footer, matching getItemViewType. Any other type
        // falls through to null.
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_rank, parent, false);
            return new RankAdapter.ViewHolder(view);
        } else if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.item_footer, parent, false);
            return new FooterHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // State 1 shows the spinner, 2 hides every footer view and 3 shows the retry text.
            // noMoreText stays hidden in all three, and any other value leaves the recycled views
            // as they were.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
        } else {
            final RankDetailEntity rank = rankList.get(position);
            if (holder instanceof ViewHolder) {
                ViewHolder rankHolder = (RankAdapter.ViewHolder) holder;
                rankHolder.tv_num.setText("" + rank.getFloor());
                rankHolder.tv_name.setText(rank.getUsername());
                rankHolder.tv_follow.setText(rank.getAmount());
                rankHolder.user_level.setTags(rank.getTags());


                ImageUtils.setRandomPlaceholder(context, rankHolder.sdv_image, rank.getAvatar());
                rankHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With uid 0 no profile is opened and the name is shown in a long toast
                        // instead. Otherwise the uid goes to PersonHomeActivity as a string extra.
                        if (rank.getUid() == 0) {
                            Toast.makeText(context, rank.getUsername(), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", rank.getUid() + "");
                            context.startActivity(intent);
                        }
                    }
                });

                // Both branches set the badge because holders are recycled and may still show a
                // previous rank's VIP state.
                if (rank.getVip() == 1) {
                    rankHolder.imv_vip.setVisibility(View.VISIBLE);
                } else {
                    rankHolder.imv_vip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // No footer is added when the list is empty, so an empty ranking draws no rows at all.
        // Otherwise, for example, 20 ranks give 21 rows.
        if (rankList != null && rankList.size() > 0) {
            return rankList.size() + 1;
        } else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, index size(), is the footer (type 0); every earlier position indexes
        // rankList.
        if (position + 1 == getItemCount()) {
            return 0;
        }
        return 1;
    }

    /**
     * Replaces all ranks with the given elements and redraws the whole list.
     */
    public void setData(List<RankDetailEntity> difusionList) {
        rankList.clear();
        if (rankList == null) {
            rankList = new ArrayList<RankDetailEntity>();
        }
        rankList.addAll(difusionList);
        notifyDataSetChanged();
    }
    /**
     * Adds a page of ranks after the current ones. The footer moves to the new last position
     * because the count grows.
     */
    public void appendData(List<RankDetailEntity> difusionList) {
        rankList.addAll(difusionList);
        notifyDataSetChanged();
    }
    // 底部状态：1 加载中，2 全部隐藏，3 显示重试
    private int footerState = 1;
    /**
     * Refreshes only the last row, which is the footer. With no ranks there is no footer, and the
     * index passed is -1.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Views are looked up by id here rather than bound, and onBindViewHolder drives them from
     * footerState.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
        LinearLayout footerContainer;

        public FooterHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView
                    .findViewById(R.id.pro_footer);
            footerContainer = (LinearLayout) itemView
                    .findViewById(R.id.ll_footer);
        }

    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.sdv_image)
        SimpleDraweeView sdv_image;
        @BindView(R.id.imv_vip)
        ImageView imv_vip;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_follow)
        TextView tv_follow;
        @BindView(R.id.user_level)
        UserLevelLayout user_level;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
