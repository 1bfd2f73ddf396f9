/*
 * A ListView adapter over a private copy of member entities. It draws each row with the shared
 * UserRowViews and returns the tapped member to the calling activity as its result. setData
 * replaces the whole list. Taps only have an effect when the adapter's context is an Activity,
 * because the result is set on that context and it is then finished.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要@的群成员：点击后把该成员的 uid 和昵称交回聊天界面并关闭选择页。
 */
public class AtUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContactsDetailEntity> users = new ArrayList<>();

    public AtUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContactsDetailEntity> list) {
        // The caller's list is copied, so later changes to it don't reach the adapter until
        // setData runs again; a null list empties the adapter.
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public ContactsDetailEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserRowViews views;
        // Rows are recycled: the UserRowViews holder is stored as the row's tag and read back when
        // a view is reused.
        if (convertView == null) {
            views = new UserRowViews(context);
            convertView = views.row;
            convertView.setTag(views);
        } else {
            views = (UserRowViews) convertView.getTag();
        }
        final ContactsDetailEntity user = users.get(position);
        ImageLoader.loadResizedImage(views.avatar, "" + user.getAvatar(), 100, 100);
        views.name.setText(user.getNickname());
        // The listener is replaced on every bind, so a recycled row always returns the member it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Intent data = new Intent();
                    // Appending "" makes both extras strings whatever getUid returns; a null
                    // nickname becomes "null".
                    data.putExtra("uid", user.getUid() + "");
                    data.putExtra("nickname", user.getNickname() + "");
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                }
            }
        });
        return convertView;
    }
}
