/*
 * A RecyclerView adapter that shows Hyphenate chat messages as text bubbles built in code, with
 * one layout for every message type. Each bind takes the direction from the message: sent messages
 * sit on the right on a blue bubble, received ones on the left on white. Received messages outside
 * single chats also show a sender line. Taps dispatch on the message's ext keys: a "red_packet"
 * entry becomes a ChatRedPacketEntity passed to RedPacketHelper, and a "share" entry opens its
 * link. setMessages replaces the private copy of the list wholesale.
 */
package com.talrotor.forum.activity.Chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.easemob.utils.EaseMessageUtils;
import com.talrotor.forum.entity.chat.ChatRedPacketEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.util.RedPacketHelper;
import com.talrotor.forum.util.DensityUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的消息列表：自己发的靠右，收到的靠左（群聊里收到的消息上面显示发送人）。点红包消息打开红包，点分享消息打开分享的内容。
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {
    private final Context context;
    private final List<EMMessage> messages = new ArrayList<>();

    public ChatAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<EMMessage> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same shape, a name line above a bubble, so viewType is ignored and
        // bind only changes gravity, visibility, colours and text.
        int padding = DensityUtil.dp2px(context, 10.0F);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.rgb(153, 153, 153));
        row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding(padding, padding, padding, padding);
        // Caps bubble width at 250dp so long text wraps instead of spanning the row.
        text.setMaxWidth(DensityUtil.dp2px(context, 250.0F));
        row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageViewHolder(row, name, text);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final EMMessage message = messages.get(position);
        boolean send = message.direct() == EMMessage.Direct.SEND;
        // Both children's gravity is rewritten on every bind, because a recycled row may last have
        // held a message in the other direction.
        int gravity = send ? Gravity.RIGHT : Gravity.LEFT;
        ((LinearLayout.LayoutParams) holder.name.getLayoutParams()).gravity = gravity;
        ((LinearLayout.LayoutParams) holder.text.getLayoutParams()).gravity = gravity;
        // Every chat type other than Chat counts as a group, so the name line appears only on
        // received messages in non-single chats.
        if (!send && message.getChatType() != EMMessage.ChatType.Chat) {
            holder.name.setVisibility(View.VISIBLE);
            // Falls back to the sender id when the "from" attribute is absent; concatenation
            // yields "null" if getFrom returns null.
            holder.name.setText(message.getStringAttribute("from", message.getFrom() + ""));
        } else {
            holder.name.setVisibility(View.GONE);
        }
        String text = EaseMessageUtils.getMessageText(message, context);
        // Only outgoing messages in FAIL status get the failure suffix; received messages are
        // never marked.
        if (send && message.status() == EMMessage.Status.FAIL) {
            text = text + "（发送失败）";
        }
        holder.text.setText(text);
        holder.text.setTextColor(send ? Color.WHITE : Color.rgb(51, 51, 51));
        // A fresh drawable per bind keeps each row's colour independent, because GradientDrawable
        // state is mutable.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(DensityUtil.dp2px(context, 6.0F));
        bubble.setColor(send ? Color.rgb(21, 191, 255) : Color.WHITE);
        holder.text.setBackground(bubble);
        // The gravity was changed by editing the existing layout params in place, and that alone
        // does not trigger a new layout pass.
        holder.text.requestLayout();
        // red_packet is checked before share, so a message carrying both opens the red packet.
        // With neither key the listener is cleared, so a recycled row loses its earlier tap
        // action.
        holder.text.setOnClickListener(message.ext().containsKey("red_packet") ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedPacket(message);
            }
        } : message.ext().containsKey("share") ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShare(message);
            }
        } : null);
    }

    /** 点分享消息：打开分享的内容（direct，没有时打开链接） */
    private void openShare(EMMessage message) {
        try {
            // If reading the attribute throws, the tap only logs the stack trace.
            JSONObject share = message.getJSONObjectAttribute("share");
            String direct = share.optString("direct");
            // The "url" value is used only when "direct" is missing or empty.
            DensityUtil.openDirect(context, TextUtils.isEmpty(direct) ? share.optString("url") : direct, false);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /** 点红包消息：按消息里的红包 id 和状态打开红包（领取或看详情） */
    private static void openRedPacket(EMMessage message) {
        JSONObject info;
        try {
            // If the attribute can't be read, the tap is silently ignored.
            info = message.getJSONObjectAttribute("red_packet");
        } catch (HyphenateException e) {
            return;
        }
        ChatRedPacketEntity packet = new ChatRedPacketEntity();
        // optInt and optString return 0 and "" for missing keys, so a partial payload still builds
        // an entity.
        packet.setPid(info.optInt("red_packet_id"));
        packet.setStatus(info.optInt("red_packet_status"));
        packet.setFailureMsg(info.optString("red_packet_failure_msg"));
        packet.setWishes(info.optString("red_packet_msg"));
        packet.setEmMessageId(message.getMsgId());
        packet.setEid(message.conversationId());
        // Only single chats map to the chat target type; every other chat type maps to group.
        packet.setTargetType(message.getChatType() == EMMessage.ChatType.Chat
                ? SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                : SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP);
        try {
            // A null or non-numeric sender id, such as "abc", gives uid 0 instead of an exception.
            packet.setUid(Integer.parseInt(message.getFrom()));
        } catch (NumberFormatException e) {
            packet.setUid(0);
        }
        // Sender name and avatar come from message attributes and default to empty strings.
        packet.setUserName(message.getStringAttribute("from", ""));
        packet.setUserAvatar(message.getStringAttribute("fheadimg", ""));
        RedPacketHelper.openRedPacket(packet);
    }

    /**
     * Holds the two TextViews created in onCreateViewHolder, so bind needs no lookups.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView text;

        MessageViewHolder(View itemView, TextView name, TextView text) {
            super(itemView);
            this.name = name;
            this.text = text;
        }
    }
}
