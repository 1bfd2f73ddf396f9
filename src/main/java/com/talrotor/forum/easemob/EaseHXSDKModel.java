/*
 * Reads and writes Easemob chat settings as booleans and strings in a private SharedPreferences
 * file. Each setting has a fixed key and a default that applies until a value is saved. The model
 * also gives the current Easemob user, and reads contacts and robot users from the chat user
 * table. It posts a ConversationChangedEvent on the app bus when a conversation is read.
 */
package com.talrotor.forum.easemob;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.easemob.db.EaseUserDao;
import com.talrotor.forum.easemob.domain.EaseUser;
import com.talrotor.forum.easemob.domain.RobotUser;
import com.talrotor.forum.event.chat.ConversationChangedEvent;
import com.hyphenate.chat.EMClient;

import java.util.Map;

/**
 * 环信相关设置（保存在 SharedPreferences）和联系人缓存的读取。
 */
public class EaseHXSDKModel {
    /**
     * Name of the preferences file; changing it or any key below loses settings saved under the
     * old name.
     */
    private static final String PREFS = "easemob_settings";
    private static final String KEY_GROUPS_SYNCED = "SHARED_KEY_SETTING_GROUPS_SYNCED";
    private static final String KEY_CONTACTS_SYNCED = "SHARED_KEY_SETTING_CONTACT_SYNCED";
    private static final String KEY_BLACKLIST_SYNCED = "SHARED_KEY_SETTING_BALCKLIST_SYNCED";
    private static final String KEY_SOUND = "shared_key_setting_sound";
    private static final String KEY_VIBRATE = "shared_key_setting_vibrate";
    private static final String KEY_REST_SERVER = "SHARED_KEY_REST_SERVER";
    private static final String KEY_IM_SERVER = "SHARED_KEY_IM_SERVER";
    private static final String KEY_CUSTOM_SERVER = "SHARED_KEY_ENABLE_CUSTOM_SERVER";
    private static final String KEY_CUSTOM_APPKEY = "SHARED_KEY_ENABLE_CUSTOM_APPKEY";
    private static final String KEY_APPKEY = "SHARED_KEY_CUSTOM_APPKEY";
    private static final String KEY_CHATROOM_OWNER_LEAVE = "SHARED_KEY_SETTING_CHATROOM_OWNER_LEAVE";
    private static final String KEY_DELETE_MESSAGES_EXIT_GROUP = "SHARED_KEY_SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP";
    private static final String KEY_AUTO_ACCEPT_GROUP_INVITATION = "SHARED_KEY_SETTING_AUTO_ACCEPT_GROUP_INVITATION";
    private static final String KEY_SEND_PUSH_IF_OFFLINE = "SHARED_KEY_SETTING_OFFLINE_PUSH_CALL";

    private final Context context;
    /**
     * Opened once in the constructor and shared by every getter and setter.
     */
    private final SharedPreferences preferences;

    public EaseHXSDKModel(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private boolean get(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    private void set(String key, boolean value) {
        // apply writes to disk asynchronously; the in-memory value is updated at once, so a get
        // right after a set sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isGroupsSynced() {
        // false until marked, so groups count as not synced on a fresh install.
        return get(KEY_GROUPS_SYNCED, false);
    }

    /**
     * Saved asynchronously through set.
     */
    public void setGroupsSynced(boolean synced) {
        set(KEY_GROUPS_SYNCED, synced);
    }

    public boolean isContactsSynced() {
        return get(KEY_CONTACTS_SYNCED, false);
    }

    /**
     * Saved asynchronously through set.
     */
    public void setContactsSynced(boolean synced) {
        set(KEY_CONTACTS_SYNCED, synced);
    }

    public boolean isBlacklistSynced() {
        return get(KEY_BLACKLIST_SYNCED, false);
    }

    /**
     * Saved asynchronously through set.
     */
    public void setBlacklistSynced(boolean synced) {
        set(KEY_BLACKLIST_SYNCED, synced);
    }

    public boolean isSoundEnabled() {
        // Sound is on by default when nothing has been saved.
        return get(KEY_SOUND, true);
    }

    /**
     * Saved asynchronously through set.
     */
    public void setSoundEnabled(boolean enabled) {
        set(KEY_SOUND, enabled);
    }

    public boolean isVibrateEnabled() {
        return get(KEY_VIBRATE, true);
    }

    /**
     * Saved asynchronously through set.
     */
    public void setVibrateEnabled(boolean enabled) {
        set(KEY_VIBRATE, enabled);
    }

    public boolean isCustomServerEnabled() {
        return get(KEY_CUSTOM_SERVER, false);
    }

    public String getRestServer() {
        // null when no custom REST server has been saved.
        return preferences.getString(KEY_REST_SERVER, null);
    }

    public String getIMServer() {
        return preferences.getString(KEY_IM_SERVER, null);
    }

    public boolean isCustomAppKeyEnabled() {
        return get(KEY_CUSTOM_APPKEY, false);
    }

    public String getAppKey() {
        return preferences.getString(KEY_APPKEY, "");
    }

    public boolean isAllowChatroomOwnerLeave() {
        // Chatroom-owner-leave defaults to true when nothing has been saved.
        return get(KEY_CHATROOM_OWNER_LEAVE, true);
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return get(KEY_DELETE_MESSAGES_EXIT_GROUP, true);
    }

    public boolean isAutoAcceptGroupInvitation() {
        return get(KEY_AUTO_ACCEPT_GROUP_INVITATION, true);
    }

    public boolean isSendPushIfOffline() {
        // Offline push defaults to false when nothing has been saved.
        return get(KEY_SEND_PUSH_IF_OFFLINE, false);
    }

    public String getCurrentUserId() {
        // Reads the current user from the Easemob client, not from the preferences.
        return EMClient.getInstance().getCurrentUser();
    }

    public Map<String, EaseUser> getContactCache() {
        // A new EaseUserDao reads the stored contacts on every call; nothing is cached in this
        // class.
        return new EaseUserDao(context).getContactList();
    }

    public Map<String, RobotUser> getRobotCache() {
        return new EaseUserDao(context).getRobotUser();
    }

    /** 某个会话已读：通知首页刷新未读数 */
    public void setConversationRead() {
        // Only posts the event; it does not mark any conversation as read.
        MyApplication.getBus().post(new ConversationChangedEvent());
    }
}
