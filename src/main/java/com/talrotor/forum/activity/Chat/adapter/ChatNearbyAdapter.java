/*
 * A RecyclerView adapter for nearby users that always ends with exactly one footer row, so the
 * item count is the user count plus one. Items of any type are converted by fastjson into
 * JSONObjects and appended. setFooterState stores the page's own status codes and rebinds only the
 * footer, which translates them into FooterHolder codes. The footer's inner views are bound
 * without a handler, so in this list the only retry path is the whole footer row, and it posts to
 * the page handler only in the failed state.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人列表，最后一行是加载行。底部状态：5 加载中，6 可继续加载，7 没有更多，8 加载失败（点击重新定位加载，
 * 给页面的 handler 发 1204）。每个人显示头像、名字、签名和距离，点击打开其主页。
 * 列表项是接口返回的对象（uid、username、avatar、sign、distance）。
 */
public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int GET_DATA_AGAIN = 1204;

    private final Context context;
    private final Handler handler;
    private final List<JSONObject> users = new ArrayList<>();
    /**
     * Starts at 6, which the footer translates to none of its visible views.
     */
    private int footerState = 6;

    public ChatNearbyAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void addData(List<?> list) {
        if (list != null) {
            for (Object item : list) {
                // Beans and maps become JSONObjects; an item that converts to anything else, such
                // as a plain string or number, is skipped.
                Object json = JSON.toJSON(item);
                if (json instanceof JSONObject) {
                    users.add((JSONObject) json);
                }
            }
        }
        // Appends rather than replaces, so each page calls addData once and clearData resets the
        // list.
        notifyDataSetChanged();
    }

    public void clearData() {
        users.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the last position, the footer, is rebound; with no users that is position 0.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_USER;
    }

    @Override
    public int getItemCount() {
        return users.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent);
        }
        return new UserViewHolder(new UserRowViews(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            int state;
            // Page codes map as 5 to 1103, 7 to 1105 and 8 to 1106. Anything else, including the
            // initial 6, becomes 0, which hides all four footer views.
            switch (footerState) {
                case 5:
                    state = 1103;
                    break;
                case 7:
                    state = 1105;
                    break;
                case 8:
                    state = 1106;
                    break;
                default:
                    state = 0;
                    break;
            }
            ((FooterHolder) holder).bind(state, null);
            // Set or cleared on every bind, so a footer that leaves state 8 stops sending retries.
            if (footerState == 8) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handler != null) {
                            handler.sendEmptyMessage(GET_DATA_AGAIN);
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
            return;
        }
        final JSONObject user = users.get(position);
        UserRowViews views = ((UserViewHolder) holder).views;
        // fastjson's getString returns null for a missing key, so concatenation passes "null" in
        // that case.
        ImageLoader.loadResizedImage(views.avatar, "" + user.getString("avatar"), 100, 100);
        String sign = user.getString("sign");
        // The sign goes on a second line only when present, which is why the holder turns off
        // single-line mode.
        views.name.setText(user.getString("username") + (sign == null || sign.isEmpty() ? "" : "\n" + sign));
        // A missing distance shows as empty text rather than "null".
        views.info.setText(user.getString("distance") == null ? "" : user.getString("distance"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", user.getString("uid") + "");
                context.startActivity(intent);
            }
        });
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final UserRowViews views;

        UserViewHolder(UserRowViews views) {
            super(views.row);
            this.views = views;
            views.name.setSingleLine(false);
        }
    }
}
