/*
 * Lists recommended users through showUser, with is_vip == 1 as VIP. Each click opens the person
 * home with position -1 and a null entry flag, so unlike the ranking lists no row index goes with
 * it.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.talrotor.forum.entity.common.CommonUserEntity;

/**
 * 好友动态为空（还没关注任何人）时显示的推荐关注用户列表；点击打开个人主页
 */
public class PaiFriendRecommendForCareAdapter extends BaseUserListAdapter<CommonUserEntity> {

    public PaiFriendRecommendForCareAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 重新开始：清空列表，footer 回到加载中
     */
    public void reset() {
        // The list is emptied before the footer state changes, and one full refresh redraws both.
        items.clear();
        setFooterState(5);
        notifyDataSetChanged();
    }

    @Override
    protected void bindUser(UserViewHolder holder, final CommonUserEntity user, int position) {
        showUser(holder, user.getAvatar(), user.getUsername(), user.getIs_vip() == 1, user.getSignature());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonHome("" + user.getUid(), -1, null);
            }
        });
    }
}
