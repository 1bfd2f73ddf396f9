package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人/群成员的结果列表，点击打开该用户的主页。
 */
public class SearchMemberAdapter extends RecyclerView.Adapter<SearchMemberAdapter.MemberViewHolder> {
    private final Context context;
    private final List<ContactsDetailEntity> members = new ArrayList<>();

    public SearchMemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContactsDetailEntity> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        members.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(new UserRowViews(context));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final ContactsDetailEntity member = members.get(position);
        ImageLoader.loadResizedImage(holder.views.avatar, "" + member.getAvatar(), 100, 100);
        holder.views.name.setText(member.getNickname());
        holder.views.info.setText(member.getIs_admin() == 1 ? "管理员" : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", member.getUid() + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        final UserRowViews views;

        MemberViewHolder(UserRowViews views) {
            super(views.row);
            this.views = views;
        }
    }
}
