/*
 * A process-wide holder for the Easemob client. initWithOptions starts the SDK and the message
 * notifier once. It also holds the user and settings providers that other chat code sets and
 * reads, and tracks chat activities in the foreground. It keeps the group ids muted for push as
 * well. The activity list and mute list are each guarded by their own lock.
 */
package com.talrotor.forum.easemob;

import android.app.Activity;
import android.content.Context;

import com.talrotor.forum.EaseHXSDKHelper;
import com.talrotor.forum.easemob.domain.EaseUser;
import com.talrotor.forum.easemob.notifier.EaseMessageNotifier;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信 SDK 的初始化、用户和设置提供者、新消息通知，以及前台聊天界面的记录。
 */
public class ChatHelper {
    private static ChatHelper instance;

    private Context appContext;
    private boolean sdkInited = false;
    private EaseUserProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseMessageNotifier notifier;
    private final List<Activity> activityList = new ArrayList<Activity>();
    private final List<String> noPushGroups = new ArrayList<String>();

    private ChatHelper() {
    }

    /**
     * Synchronized lazy creation, so two threads cannot build two instances.
     */
    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * 初始化环信 SDK，只做一次
     *
     * @return 是否已初始化
     */
    public synchronized boolean initWithOptions(Context context, EMOptions options) {
        // A second call returns true without re-initializing, and its context and options are
        // ignored.
        if (sdkInited) {
            return true;
        }
        // Stored as passed; the caller decides whether it is an application or an activity
        // context.
        appContext = context;
        EMClient.getInstance().init(context, options);
        notifier = new EaseMessageNotifier(context);
        // Set only after the SDK and notifier are created, so if init throws the next call tries
        // again.
        sdkInited = true;
        return true;
    }

    public boolean isInited() {
        return sdkInited;
    }

    public Context getContext() {
        return appContext;
    }

    public EaseMessageNotifier getNotifier() {
        return notifier;
    }

    public EaseHXSDKModel getModel() {
        return EaseHXSDKHelper.getInstance().getModel();
    }

    public void setUserProvider(EaseUserProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProvider getUserProvider() {
        return userProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void pushActivity(Activity activity) {
        synchronized (activityList) {
            // Newest activity goes to index 0, and an activity already present is not added twice.
            if (!activityList.contains(activity)) {
                activityList.add(0, activity);
            }
        }
    }

    public void popActivity(Activity activity) {
        synchronized (activityList) {
            // Removing an activity not in the list does nothing.
            activityList.remove(activity);
        }
    }

    public boolean hasForegroundActivities() {
        synchronized (activityList) {
            // True while at least one pushed activity has not been popped.
            return activityList.size() != 0;
        }
    }

    /** 设置免打扰的群组 */
    public void setNoPushGroups(List<String> groups) {
        // Replaces the whole set; null clears it.
        synchronized (noPushGroups) {
            noPushGroups.clear();
            if (groups != null) {
                noPushGroups.addAll(groups);
            }
        }
    }

    public boolean isNoPushGroup(String groupId) {
        synchronized (noPushGroups) {
            // A null id is never muted.
            return groupId != null && noPushGroups.contains(groupId);
        }
    }

    public interface EaseUserProvider {
        EaseUser getUser(String username);
    }

    public interface EaseSettingsProvider {
        boolean isSoundEnabled(EMMessage message);

        boolean isVibrateEnabled(EMMessage message);
    }
}
