/*
 * Displays a reward ranking as one flat RecyclerView list of up to two sections, cash then coin,
 * followed by a single footer row. getItemViewType checks the footer first, then the section
 * header indices derived from the sizes of cashList and coinList, and treats every other position
 * as a ranking row whose data index comes from getDataPosition. Ranking rows open a user's home
 * page, start a chat or send a follow request. The section close icon and the footer retry text
 * only forward message codes to the Handler supplied by the owner.
 */
package com.talrotor.forum.wedgit.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.reward.RewardListEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {

    /**
     * Cash entries followed by coin entries, in that order; getDataPosition returns indexes into
     * this list.
     */
    private List<RewardListEntity.DataEntity.RewardListItem> items;
    private List<RewardListEntity.DataEntity.RewardListItem> cashList;
    private List<RewardListEntity.DataEntity.RewardListItem> coinList;
    private Context context;
    /**
     * Selects the visible footer view: 10 to 13 are the states named in the footer switch, and any
     * other value leaves the footer views as they were.
     */
    private int loadState;
    /**
     * Owned by the caller; the adapter only sends it empty messages, 4 from the close icon and 3
     * from the retry text.
     */
    private Handler handler;
    private ForumRequest<SimpleReplyEntity> apiRequest;
    /**
     * One dialog shared by every follow request, shown in onBefore and dismissed in onAfter.
     */
    private ProgressDialog progressDialog;

    public RewardListAdapter(Context context, List<RewardListEntity.DataEntity.RewardListItem> cashList,
                             List<RewardListEntity.DataEntity.RewardListItem> coinList, Handler handler) {
        this.context = context;
        this.cashList = cashList;
        this.coinList = coinList;
        this.handler = handler;
        // items is built once here, while section positions are recomputed from cashList and
        // coinList on every call, so the three stay consistent only while the passed lists keep
        // their sizes.
        items = new ArrayList<>(cashList);
        items.addAll(coinList);
        apiRequest = new ForumRequest<>();
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_rank, viewGroup, false);
            return new ItemViewHolder(rootView);
        } else if (viewType == 1) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_section, viewGroup, false);
            return new SectionViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
            return new FooterViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position counts header rows, so it is first mapped to an index in items.
            final RewardListEntity.DataEntity.RewardListItem item = items.get(getDataPosition(position));
            ImageUtils.loadImage(itemViewHolder.dvHead, Uri.parse(item.getAvatar() + ""));
            itemViewHolder.tvNickname.setText(item.getUsername() + "");
            itemViewHolder.tvRewardContent.setText(item.getSign());
            // For the logged-in user's own entry, the follow and chat control is made INVISIBLE
            // rather than GONE, so it still takes its space and the row keeps the same layout as
            // the others.
            if (UserManager.getInstance().isLogin() && item.getUid() == UserManager.getInstance().getUid()) {
                itemViewHolder.imvFocus.setVisibility(View.INVISIBLE);
                itemViewHolder.tvFocus.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.imvFocus.setVisibility(View.VISIBLE);
                itemViewHolder.tvFocus.setVisibility(View.VISIBLE);
            }
            // followed 0 draws the follow look and 1 the chat look; any other value leaves
            // whatever this recycled holder showed before.
            switch (item.getFollowed()) {
                case 0: {// 关注
                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_follow);
                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#50d165"));
                    itemViewHolder.tvFocus.setText("关注");
                    break;
                }
                case 1: {// 聊天
                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                    itemViewHolder.tvFocus.setText("聊天");
                    break;
                }
            }
            itemViewHolder.rlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", item.getUid() + "");
                    context.startActivity(intent);
                }
            });
            // The rank shown comes from the entry's floor value, not from the list position.
            itemViewHolder.tvRank.setText(item.getFloor() + "");
            itemViewHolder.llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is read at click time, so a row already followed by an earlier tap
                    // opens the chat instead of following again.
                    if (item.getFollowed() == 1) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", item.getUid() + "");
                        intent.putExtra("nickname", item.getUsername() + "");
                        intent.putExtra("headimagename", item.getAvatar() + "");
                        context.startActivity(intent);
                    } else {
                        // Sends a follow request for the row's user, with the progress dialog on
                        // screen from onBefore until onAfter.
                        apiRequest.followUser(item.getUid() + "", 1, new ResponseCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity response) {
                                onFollowResult((SimpleReplyEntity) response);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            public void onFollowResult(SimpleReplyEntity response) {
                                super.onSuccess(response);
                                // Only ret 0 counts as success: the entry is marked followed, so
                                // later binds and clicks treat it as chat, and the views switch to
                                // the chat look directly without notifying the adapter.
                                if (response.getRet() == 0) {
                                    item.setFollowed(1);
                                    itemViewHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                                    itemViewHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                                    itemViewHolder.tvFocus.setText("聊天");
                                }
                            }
                        });
                    }

                }
            });
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Position 0 is always the first header, cash if cash entries exist and coin
            // otherwise, so only the top header shows the close icon.
            if (position == 0) {
                sectionViewHolder.imvClose.setVisibility(View.VISIBLE);
                sectionViewHolder.imvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(4);
                    }
                });
            } else {
                sectionViewHolder.imvClose.setVisibility(View.GONE);
            }
            // With 3 cash and 2 coin entries, the cash header sits at 0 and the coin header at 4,
            // after the three cash rows.
            if (position == getCashSectionIndex()) {
                sectionViewHolder.tvSection.setText("现金排行");
            } else if (position == getCoinSectionIndex()) {
                sectionViewHolder.tvSection.setText("金币排行");
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (loadState) {
                case 10:// 加载更多
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11:// 正在加载
                    footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:// 到底了。没有数据
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:// 加载出错，显示重试
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }
            // The retry listener is set on every footer bind, whatever the state, but the text is
            // visible and can be tapped only in state 13.
            footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first, so the last position is never treated as a header or a row.
        if (isFooterPosition(position)) {
            return 2;
        } else if (isSectionPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    private boolean isFooterPosition(int position) {
        // The footer is always the last position; when items is empty, getItemCount is 0 and no
        // position exists at all.
        return position == getItemCount() - 1;
    }

    private boolean isSectionPosition(int position) {
        return position == getCashSectionIndex() || position == getCoinSectionIndex();
    }

    @Override
    public int getItemCount() {
        // One row per entry, one header per non-empty list and one footer: 3 cash and 2 coin
        // entries give 5 + 2 + 1 = 8, and no entries give 0, so even the footer is dropped.
        return items.size() > 0 ? items.size() + getSectionCount() + 1 : 0;
    }

    /**
     * Adds 1 for each of cashList and coinList that has entries, so the result is 0, 1 or 2.
     */
    private int getSectionCount() {
        return (cashList.size() > 0 ? 1 : 0) + (coinList.size() > 0 ? 1 : 0);
    }

    /**
     * The cash header comes first whenever cash entries exist; -1 means there is no cash header,
     * and no position matches it.
     */
    private int getCashSectionIndex() {
        if (cashList.size() > 0) return 0;
        else return -1;
    }

    /**
     * With cash entries, the coin header follows the cash header and its rows, at cashList.size()
     * + 1; without them it takes position 0; with no coin entries it is -1.
     */
    private int getCoinSectionIndex() {
        if (coinList.size() > 0) {
            if (cashList.size() > 0 && coinList.size() > 0) return cashList.size() + 1;
            else if (cashList.size() <= 0 && coinList.size() > 0) return 0;
        }
        return -1;
    }

    /**
     * Maps an adapter position to an index in items. With both lists non-empty, for example 3 cash
     * and 2 coin, positions 1 to 3 give 0 to 2, and positions 5 and 6 subtract both headers to
     * give 3 and 4. With a single list, each row sits one past its index. Header positions and the
     * no-entry case fall back to 0, so only ranking-row positions give a meaningful result.
     */
    public int getDataPosition(int position) {
        if (cashList.size() > 0 && coinList.size() > 0)
            if (position > 0 && position < getCoinSectionIndex()) return position - 1;
            else if (position > getCoinSectionIndex()) return position - getSectionCount();
            else return 0;
        else if (cashList.size() <= 0 && coinList.size() > 0 || cashList.size() > 0 && coinList.size() <= 0)
            return position - 1;
        else return 0;
    }

    /**
     * Header for one section: tvSection holds the title, and imvClose is the close icon shown only
     * on the top header.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_section)
        TextView tvSection;

        @BindView(R.id.imv_close)
        ImageView imvClose;

        public SectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Ranking row whose fields ButterKnife.bind fills from the annotated ids; onBindViewHolder
     * sets them up for each entry.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;

        @BindView(R.id.dv_head)
        SimpleDraweeView dvHead;

        @BindView(R.id.tv_nickname)
        TextView tvNickname;

        @BindView(R.id.tv_reward_content)
        TextView tvRewardContent;

        @BindView(R.id.imv_focus)
        ImageView imvFocus;

        @BindView(R.id.tv_focus)
        TextView tvFocus;

        @BindView(R.id.ll_focus)
        LinearLayout llFocus;

        @BindView(R.id.rl_item_container)
        RelativeLayout rlItemContainer;
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer row with a progress bar and state texts; onBindViewHolder toggles four of them by
     * loadState, while tvFooterLoadAll and llFooter are only bound.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;

        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;

        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;

        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;

        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;

        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
