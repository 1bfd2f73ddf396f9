package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UmengNotificationClickHandler: what the app does when a push
 * notification is tapped. No push notification is shown, so the stand-in never calls it.
 */
public class UmengNotificationClickHandler {
    /**
     * This is empty here, while Umeng's handleMessage acts on the message's after_open, for
     * example by calling dealWithCustomAction.
     */
    public void handleMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
