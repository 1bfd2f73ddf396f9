/*
 * Binds each 24-hour active user through showUser, counting is_vip == 1 as VIP. A click opens the
 * person home with the uid as a string, the row position and the enter_from_24_active flag.
 * setPageInfo is the write-back path: it changes is_followed on one row and refreshes only that
 * row.
 */
package com.talrotor.forum.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.talrotor.forum.entity.pai.Pai24hActiveEntity;

/**
 * 拍-24小时活跃榜：一行一个用户，点击打开个人主页（带 enter_from_24_active 标记和行号）
 */
public class Pai24hActiveAdapter extends BaseUserListAdapter<Pai24hActiveEntity.DataEntity> {

    public Pai24hActiveAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 个人主页关注/取消关注后回传：改 position 这一行的关注状态
     */
    public void setPageInfo(int position, int followState) {
        // Positions outside the current list are ignored.
        if (position >= 0 && position < items.size()) {
            items.get(position).setIs_followed(followState);
            notifyItemChanged(position);
        }
    }

    @Override
    protected void bindUser(UserViewHolder holder, final Pai24hActiveEntity.DataEntity user, final int position) {
        showUser(holder, user.getAvatar(), user.getUsername(), user.getIs_vip() == 1, user.getSignature());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPersonHome("" + user.getUid(), position, "enter_from_24_active");
            }
        });
    }
}
