package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMConversation: the messages the logged-in user has with
 * one user or group, kept in time order in the app's process, with their unread marks.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String conversationId;
    private final EMConversationType type;
    /**
     * Messages live only in this list while the process runs, whereas the SDK also stores them in
     * its local database, so there they outlast a restart.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversationType.GroupChat;
        }
        return EMConversationType.Chat;
    }

    public String conversationId() {
        return conversationId;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread() && message.direct() == EMMessage.Direct.RECEIVE) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        EMMessage message = find(msgId);
        if (message != null && markAsRead) {
            message.setUnread(false);
        }
        return message;
    }

    /** Puts the message at its place by time. */
    synchronized boolean insertMessage(EMMessage message) {
        if (message == null || find(message.getMsgId()) != null) {
            return false;
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
        return true;
    }

    /**
     * Package-private in this stub, as is insertMessage, whereas the SDK's EMConversation offers
     * both insertMessage and updateMessage to app code.
     */
    synchronized boolean updateMessage(EMMessage message) {
        EMMessage old = find(message.getMsgId());
        if (old == null) {
            return false;
        }
        messages.set(messages.indexOf(old), message);
        return true;
    }

    private EMMessage find(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (EMMessage message : messages) {
            if (msgId.equals(message.getMsgId())) {
                return message;
            }
        }
        return null;
    }
}
