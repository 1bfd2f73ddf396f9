/*
 * Shows a feed of posts in a RecyclerView, followed by one footer row that reports paging status.
 * The adapter works on the caller's list in place, so each mutator changes that list and then
 * issues the matching RecyclerView notification. Adapter positions equal list indexes because the
 * footer always sits after the last post. Post rows are bound by PaiDynamicHolder, which receives
 * this adapter, the fragment manager, a shared expanded-state map and a listener whose block and
 * delete callbacks prune the list. A tap on the footer's retry text is forwarded to the caller's
 * Handler as message 1, and setFooterState chooses which of three footer views is visible.
 */
package com.talrotor.forum.activity.Pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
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
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.MoreActionDialog;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private FragmentManager fragmentManager;
    /**
     * Receives message 1 when the footer's retry text is tapped.
     */
    private Handler handler;
    /**
     * The caller's list, stored by reference, so changes made here and by the caller are seen on
     * both sides.
     */
    private List<InfoFlowPaiEntity> items;
    private Context context;
    //用来控制footer
    private int footerState = 1;

    private LayoutInflater inflater;
    /**
     * Created once here, and the same instance is passed to every PaiDynamicHolder.bind call, so
     * all rows share one map for the adapter's lifetime.
     */
    private SparseBooleanArray expandedStates;

    public InfoFlowPaiAdapter(Context context, List<InfoFlowPaiEntity> data, Handler handler, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = data;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
        expandedStates = new SparseBooleanArray();

    }


    /**
     * Type 1 marks the footer at the last position and type 0 a post, and onCreateViewHolder
     * switches on these values. With an empty list, position 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position);
    }

    private int isFooterPosition(int position) {
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * One more than the list size, for the footer, so an empty list still shows one row.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Drops every post and redraws everything, which leaves the footer as the only row.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * position is one past the list index: position 1 inserts at the front and position size + 1
     * appends. Values outside 1 to size + 1 make addAll throw IndexOutOfBoundsException.
     */
    public void insertItems(List<InfoFlowPaiEntity> adapterentities, int position) {
        items.addAll(position - 1, adapterentities);
        // Every inserted entry is reported, from index position - 1.
        notifyItemRangeInserted(position - 1, adapterentities.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = new PaiDynamicHolder(inflater.inflate(R.layout.item_info_flow_pai, parent, false));
                break;
            default:
                View view = inflater.inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
        }

        return viewHolder;
    }


    /**
     * Chooses between post and footer by the holder's class, not by the view type. Any exception
     * during binding is printed and swallowed, so a failing row is left partly bound instead of
     * stopping the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof PaiDynamicHolder) {

                PaiDynamicHolder pai_holder = (PaiDynamicHolder) holder;

                // The listener reads the items field when it fires, not when it is created, so it
                // always acts on the current list.
                pai_holder.bind(context, items.get(position), position, fragmentManager, this,
                        new MoreActionDialog.PaiActionListener() {
                            @Override
                            public void onBlockUser(int userId) {

                                //移除被拉黑用户的内容
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    // The loop walks backwards, so removing index i never shifts
                                    // an entry that is still to be checked. Every post by the
                                    // blocked user is removed, not just the first.
                                    if (items.get(i).getUser_id() == userId) {
                                        items.remove(i);
                                    }
                                }

                                // The removed rows need not be next to each other, so the whole
                                // list is refreshed instead of reporting single removals.
                                notifyDataSetChanged();

                                //更新账号黑名单
                                BlacklistManager.addToBlacklist("" + userId);

                            }

                            @Override
                            public void onDeleteItem(int pai_id) {

                                // Only the first post with a matching id is removed. Its list
                                // index is also its adapter position because the footer comes
                                // last.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getId() == pai_id) {
                                        items.remove(i);
                                        notifyItemRemoved(i);
                                        break;
                                    }
                                }

                            }
                        }, expandedStates);

                //设置间隔是否可见
                if (position == 0) {
                    // The first post shows no divider, and every later post does.
                    pai_holder.hideDivider();
                } else {
                    pai_holder.showDivider();
                }
            } else {

                // 1 shows the spinner, 2 the no-more text and 3 the retry text. Any other value
                // changes no visibility, so a recycled footer keeps what it showed before.
                switch (footerState) {
                    case 1:
                        ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).retryText.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
                        break;
                    case 2:
                        //显示"没有更多信息了"
                        ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).retryText.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).noMoreText.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        //显示重新加载

                        ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);

                        ((FooterViewHolder) holder).retryText.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).noMoreText.setVisibility(View.GONE);

                        break;
                }
                //底部重新加载监听
                ((FooterViewHolder) holder).retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter only signals message 1, and the handler decides how to
                        // reload.
                        handler.sendEmptyMessage(1);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerRoot;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerRoot = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * 修改footer状态
     *
     * @param footerState
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is the last position, getItemCount() - 1.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Applies a like or unlike by the current user to the post at list index position, and
     * notifies nothing, so the caller must redraw that row. isLiked 1 puts a Like with the current
     * user's uid and avatar first, creating the list if it is null, and raises the count, for
     * example from 5 to 6. isLiked 0 lowers the count and removes the first like with the current
     * uid. Any other value only sets is_liked.
     */
    public void updateLikeState(int position, int isLiked) {
        items.get(position).setIs_liked(isLiked);
        int likeNum = items.get(position).getLike_num();
        if(isLiked == 1){
            InfoFlowPaiEntity.Like likeEntity = new InfoFlowPaiEntity.Like();
            likeEntity.setUser_id(UserManager.getInstance().getUid());
            likeEntity.setAvatar(UserManager.getInstance().getFaceUrl());
            if(items.get(position).getLikes() == null){
                List<InfoFlowPaiEntity.Like> likes = new ArrayList<>();
                items.get(position).setLikes(likes);
            }
            items.get(position).getLikes().add(0,likeEntity);
            items.get(position).setLike_num(likeNum + 1);
        }else if(isLiked == 0){
            items.get(position).setLike_num(likeNum - 1);
            for(int i = 0;items.get(position).getLikes() != null && i<items.get(position).getLikes().size();i++){
                if(items.get(position).getLikes().get(i).getUser_id() == UserManager.getInstance().getUid()){
                    items.get(position).getLikes().remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Detaches this adapter from the application-wide bus returned by MyApplication.getBus().
     */
    public void unregisterFromBus(){
        MyApplication.getBus().unregister(this);
    }

    /**
     * 根据id更新数据并刷新界面
     *
     * @param id
     * @param isLike
     */
    public void updateLikeById(int id, boolean isLike) {
        // Updates only the first post whose id matches. like_num moves by one in either direction:
        // 3 becomes 4 on a like and 2 on an unlike, and only that row is redrawn.
        for (int i = 0; i < items.size(); i++) {
            InfoFlowPaiEntity dataEntity = items.get(i);
            if (dataEntity.getId() == id) {
                dataEntity.setIs_liked(isLike? 1 : 0);

                int likeNum = dataEntity.getLike_num();
                if (isLike) {
                    likeNum++;
                } else {
                    likeNum--;
                }
                dataEntity.setLike_num(likeNum);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Converts the reply entity into the feed's Reply shape, puts it first among the matching
     * post's replies, raises reply_num and redraws that row. The target-user fields are filled
     * only when getTo_user() is non-null. The post's reply list must already exist, because none
     * is created here.
     */
    public void addReply(int id, PaiReplyEntity replyTailEntity) {
        for (int i = 0; i < items.size(); i++) {
            InfoFlowPaiEntity dataEntity = items.get(i);
            if (dataEntity.getId() == id) {


                InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
                reply.setContent(replyTailEntity.getContent());
                reply.setId(replyTailEntity.getId());
                reply.setNickname(replyTailEntity.getUser().getUsername());

                if(replyTailEntity.getTo_user()!=null){
                    reply.setReply_nickname(replyTailEntity.getTo_user().getUsername());
                    reply.setReply_user_id(replyTailEntity.getTo_user().getUid());
                }
                reply.setUser_id(replyTailEntity.getUser().getUid());
                // The reply entity's type is stored as the reward type.
                reply.setReward_type(replyTailEntity.getType());

                dataEntity.getReplies().add(0,reply);

                dataEntity.setReply_num(dataEntity.getReply_num() + 1);

                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the first post whose id is pai_id. An unknown id leaves both the list and the view
     * unchanged.
     */
    public void removeById(int pai_id) {
        int targetIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getId() == pai_id){
                targetIndex = i;
                break;
            }
        }

        if(targetIndex >= 0){
            items.remove(targetIndex);
            notifyItemRemoved(targetIndex);
        }

    }
}
