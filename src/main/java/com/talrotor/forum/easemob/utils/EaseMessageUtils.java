/*
 * Builds, sends and locally saves chat messages carrying the app's extension attributes, and reads
 * those attributes back for conversation lists and notifications. Every outgoing message passes
 * through setUserAttributes, which stamps the sender from UserManager and the recipient or group
 * details. It then goes through send(), which hands it to the chat manager and posts a
 * ConversationChangedEvent on the app bus. Server-pushed cards and system messages are instead
 * built by receivedMessage and stored with saveMessage, never sent.
 */
package com.talrotor.forum.easemob.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.easemob.ChatHelper;
import com.talrotor.forum.easemob.domain.EaseUser;
import com.talrotor.forum.event.chat.ConversationChangedEvent;
import com.talrotor.forum.util.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * 聊天消息的发送、本地保存和显示文字。
 * 每条消息带扩展属性：from/fheadimg（发送人昵称、头像），单聊时 toname/toheadimg（对方昵称、头像），
 * 群聊时 groupname/groupimage（群名称、头像），以及 followed、mefollowed、em_ignore_notification。
 */
public class EaseMessageUtils {

    /**
     * Shared for the life of the process. Hashtable rejects null keys and values, which is why
     * cacheUser checks both the user and its username.
     */
    private static final Map<String, EaseUser> userCache = new Hashtable<String, EaseUser>();

    /** 环信 SDK 已初始化，可以登录 */
    public static boolean isReady(Context context) {
        // The context is not used; readiness depends only on ChatHelper.
        return ChatHelper.getInstance().isInited();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // Returns false when there is no connectivity service or no active network, as well as for
        // a null context.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 缓存用户资料 */
    public static void cacheUser(EaseUser user) {
        // A later user with the same username replaces the earlier entry.
        if (user != null && user.getUsername() != null) {
            userCache.put(user.getUsername(), user);
        }
    }

    public static EaseUser getCachedUser(String username) {
        // Returns null for a null username or for one that was never cached.
        return username == null ? null : userCache.get(username);
    }

    /** 会话对方（或群）的名称：取自消息的扩展属性 */
    public static String getConversationName(EMMessage message) {
        if (message == null) {
            return "";
        }
        // Any chat type other than one-to-one uses the group name. Every branch falls back to the
        // conversation id when the attribute is missing.
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            return message.getStringAttribute("groupname", message.conversationId());
        }
        // For a sent one-to-one message the other party is the recipient, so toname is read. For a
        // received one, the sender's "from" attribute names them.
        if (message.direct() == EMMessage.Direct.SEND) {
            return message.getStringAttribute("toname", message.conversationId());
        }
        return message.getStringAttribute("from", message.conversationId());
    }

    /** 会话对方（或群）的头像：取自消息的扩展属性 */
    public static String getConversationAvatar(EMMessage message) {
        if (message == null) {
            return "";
        }
        // Missing avatar attributes give an empty string rather than the conversation id.
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            return message.getStringAttribute("groupimage", "");
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            return message.getStringAttribute("toheadimg", "");
        }
        return message.getStringAttribute("fheadimg", "");
    }

    /** 消息在会话列表和通知中显示的文字 */
    public static String getMessageText(EMMessage message, Context context) {
        // Red packets are sent as text messages, so this check must come before the type switch or
        // they would show their raw text.
        if (message.ext().containsKey("red_packet")) {
            return "[红包]";
        }
        switch (message.getType()) {
            case TXT:
                // A TXT message without a text body shows as an empty string.
                if (message.getBody() instanceof EMTextMessageBody) {
                    return ((EMTextMessageBody) message.getBody()).getMessage();
                }
                return "";
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                // The address attribute is appended after the tag. When the address is unset, only
                // the tag remains.
                return "[位置]" + message.getStringAttribute("address", "");
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    private static void setUserAttributes(EMMessage message, EMMessage.ChatType chatType, String toName, String toAvatar,
                                          int followed, int mefollowed, boolean isSystem) {
        // chatType is applied here, so every sender passes it. It also decides which pair of
        // recipient keys is written below.
        message.setChatType(chatType);
        // the sender's name as the app shows people: the nickname, else the user name
        String nickname = UserManager.getInstance().getUserData() == null ? null : UserManager.getInstance().getUserData().getNickname();
        message.setAttribute("from", TextUtils.isEmpty(nickname) ? UserManager.getInstance().getUsername() : nickname);
        message.setAttribute("fheadimg", UserManager.getInstance().getFaceUrl());
        if (chatType == EMMessage.ChatType.Chat) {
            // A null name or avatar is written as an empty string, so these keys are always
            // present on sent messages.
            message.setAttribute("toname", toName == null ? "" : toName);
            message.setAttribute("toheadimg", toAvatar == null ? "" : toAvatar);
        } else {
            message.setAttribute("groupname", toName == null ? "" : toName);
            message.setAttribute("groupimage", toAvatar == null ? "" : toAvatar);
        }
        message.setAttribute("followed", followed);
        message.setAttribute("mefollowed", mefollowed);
        // isSystem is stored as em_ignore_notification, the flag EaseMessageNotifier checks to
        // skip alerts for a message.
        message.setAttribute("em_ignore_notification", isSystem);
    }

    private static void send(EMMessage message, EMCallBack callback) {
        if (callback != null) {
            // The callback is attached before sendMessage, so it is in place when status updates
            // start. With null, the message keeps whatever callback it already had.
            message.setMessageStatusCallback(callback);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The event is posted right after sendMessage returns, regardless of the callback's later
        // outcome.
        MyApplication.getBus().post(new ConversationChangedEvent());
    }

    public static EMMessage sendTextMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                            int followed, int mefollowed, boolean isSystem, EMCallBack callback) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        // A null from createTxtSendMessage is returned as null, with nothing sent and no event
        // posted.
        if (message == null) {
            return null;
        }
        setUserAttributes(message, chatType, toName, toAvatar, followed, mefollowed, isSystem);
        send(message, callback);
        return message;
    }

    /** 发送网络图片 */
    public static EMMessage sendImageMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                             int followed, int mefollowed, boolean isSystem, String imageUrl, EMCallBack callback) {
        // The image is referenced only by the image_url attribute; no message body is added here.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.setTo(to);
        message.setAttribute("image_url", imageUrl == null ? "" : imageUrl);
        setUserAttributes(message, chatType, toName, toAvatar, followed, mefollowed, isSystem);
        send(message, callback);
        return message;
    }

    /** 发送位置：地点名称和经纬度 */
    public static EMMessage sendLocationMessage(EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                                String address, String latitude, String longitude) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        message.setTo(to);
        message.setAttribute("address", address == null ? "" : address);
        message.setAttribute("latitude", latitude == null ? "" : latitude);
        message.setAttribute("longitude", longitude == null ? "" : longitude);
        // Location messages always carry followed and mefollowed as 0, are never flagged to skip
        // notifications, and take no status callback.
        setUserAttributes(message, chatType, toName, toAvatar, 0, 0, false);
        send(message, null);
        return message;
    }

    /** 发送分享（帖子、用户、链接等）消息 */
    public static EMMessage sendShareMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                             int followed, int mefollowed, boolean isSystem, String title, String desc,
                                             String image, String direct, String url, int type) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        if (message == null) {
            return null;
        }
        setUserAttributes(message, chatType, toName, toAvatar, followed, mefollowed, isSystem);
        // Each share field is written, with null replaced by an empty string, so readers find
        // every key present.
        JSONObject share = new JSONObject();
        try {
            share.put("title", title == null ? "" : title);
            share.put("desc", desc == null ? "" : desc);
            share.put("image", image == null ? "" : image);
            share.put("direct", direct == null ? "" : direct);
            share.put("url", url == null ? "" : url);
            share.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("share", share);
        send(message, null);
        return message;
    }

    /** 发送红包消息 */
    public static EMMessage sendRedPacketMessage(String content, EMMessage.ChatType chatType, String to, String toName, String toAvatar,
                                                 int followed, int mefollowed, boolean isSystem, int packetId, String packetMsg) {
        EMMessage message = EMMessage.createTxtSendMessage(content, to);
        if (message == null) {
            return null;
        }
        setUserAttributes(message, chatType, toName, toAvatar, followed, mefollowed, isSystem);
        JSONObject packet = new JSONObject();
        try {
            packet.put("red_packet_id", packetId);
            packet.put("red_packet_msg", packetMsg == null ? "" : packetMsg);
            // New packets start with status 0. getMessageText shows any message with this
            // red_packet attribute as "[红包]".
            packet.put("red_packet_status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("red_packet", packet);
        send(message, null);
        return message;
    }

    private static EMMessage receivedMessage(String listMsg, EMMessage.ChatType chatType, String conversationId) {
        // Built as a received text message, so it appears in the conversation as if it came from
        // the other side.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(listMsg == null ? "" : listMsg));
        message.setChatType(chatType);
        // The conversation id serves as the sender. For group chats it is also the recipient,
        // which places the message in the group's conversation.
        message.setFrom(conversationId);
        if (chatType != EMMessage.ChatType.Chat) {
            message.setTo(conversationId);
        }
        return message;
    }

    /** 保存服务器推来的卡片消息（透传消息转成一条本地消息） */
    public static void saveCardMessage(String listMsg, EMMessage.ChatType chatType, String conversationId, String from, String fheadimg,
                                       int followed, int mefollowed, boolean isSystem, String icon, String title, String desc,
                                       String right, String limitedVersion, String limitedStr, String bottom, String url, int type) {
        // Unlike saveSystemMessage, this sets no groupname or groupimage even for group chats, so
        // getConversationName returns the conversation id for them.
        EMMessage message = receivedMessage(listMsg, chatType, conversationId);
        message.setAttribute("from", from == null ? "" : from);
        message.setAttribute("fheadimg", fheadimg == null ? "" : fheadimg);
        message.setAttribute("followed", followed);
        message.setAttribute("mefollowed", mefollowed);
        message.setAttribute("em_ignore_notification", isSystem);
        message.setAttribute("list_msg", listMsg == null ? "" : listMsg);
        message.setAttribute("limitedVersion", limitedVersion == null ? "" : limitedVersion);
        message.setAttribute("limitedStr", limitedStr == null ? "" : limitedStr);
        JSONObject card = new JSONObject();
        try {
            // Unlike sendShareMessage, null card fields are passed through unchanged. org.json's
            // put with a null value removes the key, so a null field is simply absent from the
            // card.
            card.put("icon", icon);
            card.put("title", title);
            card.put("desc", desc);
            card.put("right", right);
            card.put("bottom", bottom);
            card.put("url", url);
            card.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("card", card);
        // saveMessage stores the message locally without sending it. The event that follows
        // refreshes conversation lists, just as send() does.
        EMClient.getInstance().chatManager().saveMessage(message);
        MyApplication.getBus().post(new ConversationChangedEvent());
    }

    /** 保存服务器推来的系统消息 */
    public static void saveSystemMessage(String listMsg, EMMessage.ChatType chatType, String conversationId, String name, String image,
                                         int followed, int mefollowed, boolean isSystem, JSONObject sysMsg, JSONArray redirct) {
        EMMessage message = receivedMessage(listMsg, chatType, conversationId);
        // One-to-one system messages set the sender fields that the conversation getters read.
        // Group ones set groupname and groupimage, plus eid holding the conversation id.
        if (chatType == EMMessage.ChatType.Chat) {
            message.setAttribute("from", name == null ? "" : name);
            message.setAttribute("fheadimg", image == null ? "" : image);
        } else {
            message.setAttribute("eid", conversationId);
            message.setAttribute("groupname", name == null ? "" : name);
            message.setAttribute("groupimage", image == null ? "" : image);
        }
        message.setAttribute("followed", followed);
        message.setAttribute("mefollowed", mefollowed);
        message.setAttribute("em_ignore_notification", isSystem);
        message.setAttribute("list_msg", listMsg == null ? "" : listMsg);
        // sys_msg and redirct are written only when provided, so readers must handle their
        // absence.
        if (sysMsg != null) {
            message.setAttribute("sys_msg", sysMsg);
        }
        if (redirct != null) {
            message.setAttribute("redirct", redirct);
        }
        EMClient.getInstance().chatManager().saveMessage(message);
        MyApplication.getBus().post(new ConversationChangedEvent());
    }
}
