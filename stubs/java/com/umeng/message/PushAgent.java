package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng push's PushAgent. The push service can't be had: registering succeeds with
 * an empty device token (none comes from outside), turning push on or off succeeds, aliases and
 * the notification sound and vibration settings are kept here, nothing is sent and no message
 * arrives by itself.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<String, String>();
    private int notificationPlaySound = MsgConstant.NOTIFICATION_PLAY_SERVER;
    private int notificationPlayVibrate = MsgConstant.NOTIFICATION_PLAY_SERVER;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * One alias per type is kept here, and a later one replaces the earlier. In Umeng, addAlias
     * can add several aliases per type, and setAlias is the call that replaces them.
     */
    public synchronized void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        if (callback != null) {
            callback.onMessage(true, "");
        }
    }

    public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
        }
        if (callback != null) {
            callback.onMessage(true, "");
        }
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setNotificaitonOnForeground(boolean onForeground) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationPlaySound(int value) {
        notificationPlaySound = value;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    public void setNotificationPlayVibrate(int value) {
        notificationPlayVibrate = value;
    }

    public int getNotificationPlayVibrate() {
        return notificationPlayVibrate;
    }
}
