/*
 * Forwards invite-notification and unread-count operations to the shared EaseDbManager. Instances
 * hold no state and ignore the Context they are given, so any number of them may be created.
 */
package com.talrotor.forum.easemob.db;

import android.content.ContentValues;
import android.content.Context;

import com.talrotor.forum.easemob.domain.InviteMessage;

import java.util.List;

/**
 * 用来保存邀请消息的dao
 */
public class InviteMessageDao {

    public InviteMessageDao(Context context) {
    }

    /** 保存邀请消息，返回它的 id */
    public Integer saveMessage(InviteMessage message) {
        // The int id from EaseDbManager is boxed here. A value of -1 means the new row's id could
        // not be read back.
        return EaseDbManager.getInstance().saveMessage(message);
    }

    public void updateMessage(int msgId, ContentValues values) {
        EaseDbManager.getInstance().updateMessage(msgId, values);
    }

    public List<InviteMessage> getAllMessages() {
        return EaseDbManager.getInstance().getMessagesList();
    }

    public void deleteMessage(String from) {
        EaseDbManager.getInstance().deleteMessage(from);
    }

    public void deleteGroupMessages(String groupId) {
        EaseDbManager.getInstance().deleteGroupMessages(groupId);
    }

    /** 某人在该群的申请/邀请已被处理：删掉原来那条，由调用方记下新的状态 */
    public void updateGroupInvite(String groupId, String inviter) {
        // The delete matches the group id and the stored groupinviter column, not the username
        // column.
        EaseDbManager.getInstance().deleteGroupMessage(groupId, inviter);
    }

    public int getUnreadMessagesCount() {
        return EaseDbManager.getInstance().getUnreadNotifyCount();
    }

    /**
     * The count is kept in the one-row pref table and read back by getUnreadMessagesCount.
     */
    public void setUnreadCount(int count) {
        EaseDbManager.getInstance().setUnreadNotifyCount(count);
    }
}
