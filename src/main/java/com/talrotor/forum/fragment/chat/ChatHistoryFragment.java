/*
 * Lists recent chat conversations, newest first, in views built entirely in code. refresh()
 * rebuilds the list from the chat SDK's conversations. It runs on create, on resume and on
 * pull-to-refresh, and it keeps only conversations that have a last message. The comparator and
 * the row binding both read that last message. Tapping a row calls open, which routes the fixed
 * system ids to their notice screens and every other id to ChatActivity.
 */
package com.talrotor.forum.fragment.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Chat.ChatSysMessageActivity;
import com.talrotor.forum.activity.Chat.MessageAtActivity;
import com.talrotor.forum.activity.Chat.MessageCommentActivity;
import com.talrotor.forum.activity.Chat.MessageLikeActivity;
import com.talrotor.forum.easemob.utils.EaseMessageUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.UserManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天页的“消息”分页：最近的会话，新的在前，显示名称、最后一条消息、时间和未读数。
 * 评论、点赞、系统通知等系统会话打开对应的通知页，其余打开聊天界面。
 */
public class ChatHistoryFragment extends Fragment {
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Shared between refresh and HistoryAdapter, which reads it directly by position.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private final HistoryAdapter adapter = new HistoryAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        android.widget.FrameLayout root = new android.widget.FrameLayout(context);
        refreshLayout = new SwipeRefreshLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh reads local SDK data without waiting on a request, so the spinner can be
                // stopped as soon as it returns.
                refresh();
                refreshLayout.setRefreshing(false);
            }
        });
        root.addView(refreshLayout);
        // Added after refreshLayout so it is drawn on top of the list inside the FrameLayout.
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.rgb(153, 153, 153));
        root.addView(emptyView);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** 重新读取会话列表 */
    public void refresh() {
        // Before onCreateView has run the views do not exist, so a call from outside, such as from
        // the pager adapter, is ignored.
        if (emptyView == null) {
            return;
        }
        conversations.clear();
        // When logged out no conversations are read and the empty view shows the login prompt.
        if (UserManager.getInstance().isLogin()) {
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                // Conversations with no last message are left out, because sorting and binding
                // both use the last message without a null check.
                if (conversation.getLastMessage() != null) {
                    conversations.add(conversation);
                }
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Sorts by last message time in descending order. It compares rather than
                // subtracts, so large timestamps cannot overflow an int. For example, times 200
                // and 100 give -1, so the message at 200 comes first.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        adapter.notifyDataSetChanged();
        emptyView.setText(UserManager.getInstance().isLogin() ? "暂无消息" : "登录后查看消息");
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 系统会话（评论、点赞、通知等通知页的会话），不是聊天 */
    public static boolean isSystemConversation(String id) {
        // id is dereferenced, so it must not be null. Any id starting with "qianfan_" counts as a
        // system conversation.
        return "comment".equals(id) || "like".equals(id) || "notice".equals(id) || "system".equals(id) || id.startsWith("qianfan_");
    }

    private void open(EMConversation conversation) {
        Context context = getContext();
        String id = conversation.conversationId();
        Intent intent;
        // Specific ids are checked before isSystemConversation, because "comment", "like" and
        // "qianfan_at" would also match it and would otherwise reach the generic notice screen.
        if ("comment".equals(id)) {
            intent = new Intent(context, MessageCommentActivity.class);
        } else if ("like".equals(id)) {
            intent = new Intent(context, MessageLikeActivity.class);
        } else if ("qianfan_at".equals(id)) {
            intent = new Intent(context, MessageAtActivity.class);
        } else if (isSystemConversation(id)) {
            // Only the generic system branch marks messages read here; the comment, like and at
            // screens do not.
            conversation.markAllMessagesAsRead();
            intent = new Intent(context, ChatSysMessageActivity.class);
        } else {
            EMMessage last = conversation.getLastMessage();
            intent = new Intent(context, ChatActivity.class);
            // The conversation id is passed as the other side's id, and the name and avatar come
            // from the last message.
            intent.putExtra("uid", id);
            intent.putExtra("nickname", EaseMessageUtils.getConversationName(last));
            intent.putExtra("headimagename", EaseMessageUtils.getConversationAvatar(last));
            // chatType is only set for group conversations; one-to-one chats leave it out.
            if (conversation.isGroup()) {
                intent.putExtra("chatType", 2);
            }
        }
        startActivity(intent);
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            final EMConversation conversation = conversations.get(position);
            EMMessage last = conversation.getLastMessage();
            String name = EaseMessageUtils.getConversationName(last);
            // Falls back to the raw conversation id when no name can be read from the last
            // message.
            holder.name.setText(TextUtils.isEmpty(name) ? conversation.conversationId() : name);
            // The avatar is requested at 100 by 100.
            ImageLoader.loadResizedImage(holder.avatar, "" + EaseMessageUtils.getConversationAvatar(last), 100, 100);
            holder.message.setText(EaseMessageUtils.getMessageText(last, getContext()));
            holder.time.setText(DateUtils.getRelativeTimeSpanString(last.getMsgTime()));
            int unread = conversation.getUnreadMsgCount();
            holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped, so 150 shows "99+". The badge is hidden when the count
            // is 0.
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            // The listener captures this row's conversation, so a recycled holder opens what it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(conversation);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }

    private static class HistoryHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView name;
        final TextView message;
        final TextView time;
        final TextView unread;

        HistoryHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            // The 12dp padding serves as the row's outer padding, the text column's side padding
            // and, divided by 3, the badge's horizontal padding.
            int padding = DensityUtil.dp2px(context, 12.0F);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = DensityUtil.dp2px(context, 45.0F);
            avatar = new SimpleDraweeView(context);
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.rgb(51, 51, 51));
            name.setSingleLine(true);
            texts.addView(name);
            message = new TextView(context);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            message.setTextColor(Color.rgb(153, 153, 153));
            message.setSingleLine(true);
            texts.addView(message);
            // Zero width with weight 1 makes the text column take all the space left between the
            // avatar and the right column.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.RIGHT);
            time = new TextView(context);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            time.setTextColor(Color.rgb(153, 153, 153));
            right.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            unread = new TextView(context);
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.rgb(249, 63, 37));
            int badge = DensityUtil.dp2px(context, 16.0F);
            unread.setGravity(Gravity.CENTER);
            unread.setMinWidth(badge);
            // Integer division of the pixel value; at a density of 2.0, 24px becomes 8px on each
            // side.
            unread.setPadding(padding / 3, 0, padding / 3, 0);
            // Fixed 16dp height, also used as the minimum width, so a single digit shows as a
            // square badge.
            right.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, badge));
            row.addView(right);
        }
    }
}
