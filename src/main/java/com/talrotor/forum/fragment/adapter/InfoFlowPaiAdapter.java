/*
 * Backs a RecyclerView of feed posts followed by one footer row whose look follows footerState.
 * Post rows are bound through PaiDynamicHolder, which receives this adapter, the shared selection
 * map and a listener. That listener prunes the list when an author is blacklisted or a post is
 * deleted. The owner adds pages with addItems, drives the footer with setFooterState and pushes
 * new replies with addReply. Retry taps post message 1 to the supplied handler.
 */
package com.talrotor.forum.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow.holder.PaiDynamicHolder;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.newpai.PaiReplyEntity;
import com.talrotor.forum.util.BlacklistManager;
import com.talrotor.forum.wedgit.dialog.MoreActionDialog;

import java.util.List;

/**
 * 拍动态列表适配器
 */

public class InfoFlowPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //Adapter持有的数据集
    private List<InfoFlowPaiEntity> items;
    /**
     * Spinner-style progress dialog built once in the constructor, with its blacklist message
     * already set.
     */
    private ProgressDialog progressDialog;

    private LayoutInflater inflater;
    private Context context;

    //handler，用于通知外部重新加载
    private Handler handler;

    /**
     * One selection map shared by every bound row and passed into each PaiDynamicHolder.bind call;
     * it lives on the adapter rather than on any holder, so it outlives view recycling.
     */
    private SparseBooleanArray selectedItems;
    private FragmentManager fragmentManager;
    //footer状态：1 加载中，2 没有更多，3 重试，4 加载更多
    private int footerState = 1;

    /**
     * The given list is kept by reference, not copied, so edits made here also change the caller's
     * list.
     */
    public InfoFlowPaiAdapter(Context context, List<InfoFlowPaiEntity> items, Handler handler, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.selectedItems = new SparseBooleanArray();
        this.fragmentManager = fragmentManager;

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");

    }

    /**
     * Only the final position is the footer (type 1); e.g. with 3 items getItemCount is 4, so
     * positions 0 to 2 are posts and 3 is the footer. An empty list still yields the footer row.
     */
    @Override
    public int getItemViewType(int position) {
        //1 footer，0 动态条目
        if (position + 1 == getItemCount())
            return 1;
        else return 0;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer; there is no header, so a post's adapter position equals its
        // list index.
        return items.size() + 1;
    }

    /**
     * The insertion index is position - 1, so position 1 inserts at the front, while position 0
     * gives index -1 and addAll throws. Only the inserted range is notified, sized by the new
     * list.
     */
    public void addItems(List<InfoFlowPaiEntity> items, int position) {
        this.items.addAll(position - 1, items);
        notifyItemRangeInserted(position - 1, items.size());
    }

    /**
     * The footer row remains after clearing, since the count is still 1.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void unregisterBus() {
        MyApplication.getBus().unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets a post holder; any other type, here only 1, gets the footer layout.
        if (viewType == 0) {
            return new PaiDynamicHolder(inflater.inflate(R.layout.item_info_flow_pai, parent, false));
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new PaiFooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof PaiFooterViewHolder) {

            final PaiFooterViewHolder footHolder = (PaiFooterViewHolder) holder;
            footHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // Each known state shows exactly one of the four footer views; a value outside 1 to 4
            // skips the switch and leaves the recycled views as they were.
            switch (footerState) {
                case 1: {
                    footHolder.progressBar.setVisibility(View.VISIBLE);
                    footHolder.retryText.setVisibility(View.GONE);
                    footHolder.noMoreText.setVisibility(View.GONE);
                    footHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.retryText.setVisibility(View.GONE);
                    footHolder.noMoreText.setVisibility(View.VISIBLE);
                    footHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.retryText.setVisibility(View.VISIBLE);
                    footHolder.noMoreText.setVisibility(View.GONE);
                    footHolder.loadMoreText.setVisibility(View.GONE);

                    break;
                }
                case 4: {
                    footHolder.progressBar.setVisibility(View.GONE);
                    footHolder.retryText.setVisibility(View.GONE);
                    footHolder.noMoreText.setVisibility(View.GONE);
                    footHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
                }
            }


            // The retry listener is attached in every state, though the retry view is visible only
            // in state 3.
            footHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (holder instanceof PaiDynamicHolder) {
            ((PaiDynamicHolder) holder).bind(context, items.get(position), position, fragmentManager, this,
                    new MoreActionDialog.PaiActionListener() {
                        @Override
                        public void onUserBlacklisted(int userId) {
                            // Walks backwards so removing index i never shifts entries still to be
                            // checked; e.g. with matches at 2 and 3, index 3 goes first and the
                            // other match is still at 2.
                            for (int i = items.size() - 1; i >= 0; i--) {
                                if (items.get(i).getUser_id() == userId) {
                                    items.remove(i);
                                }
                            }
                            // Several rows may vanish, so the whole list is refreshed rather than
                            // single positions; the id is then added to the blacklist as a string.
                            notifyDataSetChanged();
                            BlacklistManager.addUser("" + userId);
                        }

                        @Override
                        public void onPaiDeleted(int deletedId) {
                            // Removes only the first post with the matching id, then stops; with
                            // no header, list index i is also the adapter position given to
                            // notifyItemRemoved.
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getId() == deletedId) {
                                    items.remove(i);
                                    notifyItemRemoved(i);
                                    return;
                                }
                            }
                        }
                    }, selectedItems);
            // The first post has no divider; every other post shows one. This is set on every bind
            // because holders are reused.
            if (position == 0)
                ((PaiDynamicHolder) holder).hideDivider();
            else
                ((PaiDynamicHolder) holder).showDivider();
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always at getItemCount() - 1, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * 增加动态回复
     */
    public void addReply(int dynamicId, PaiReplyEntity reply) {
        // Linear scan for the first post whose id matches; if none matches, the loop ends and
        // nothing changes.
        int localDynamicIndex = 0;
        while (localDynamicIndex < items.size()) {
            InfoFlowPaiEntity item = items.get(localDynamicIndex);
            if (item.getId() == dynamicId) {
                InfoFlowPaiEntity.Reply replyInlist = new InfoFlowPaiEntity.Reply();
                replyInlist.setContent(reply.getContent());
                replyInlist.setId(reply.getId());
                // reply.getUser() must be non-null here; the target user is optional, and when it
                // is absent the reply-to fields stay unset.
                replyInlist.setNickname(reply.getUser().getUsername());
                if (reply.getTo_user() != null) {
                    replyInlist.setReply_nickname(reply.getTo_user().getUsername());
                    replyInlist.setReply_user_id(reply.getTo_user().getUid());
                }
                // The author's uid is kept in the author's own id field, apart from the reply user id.
                replyInlist.setUser_id(reply.getUser().getUid());

                replyInlist.setReward_type(reply.getType());
                // The new reply goes to index 0 of the post's reply list, and the reply count is
                // raised by one to match.
                item.getReplies().add(0, replyInlist);
                //更新评论数量显示
                item.setReply_num(item.getReply_num() + 1);
                notifyItemChanged(localDynamicIndex);
                break;
            } else {
                localDynamicIndex++;
            }
        }
    }

    /**
     * Looks up the five views of item_footer once per holder; onBindViewHolder only toggles their
     * visibility.
     */
    static class PaiFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        TextView loadMoreText;

        public PaiFooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }
}
