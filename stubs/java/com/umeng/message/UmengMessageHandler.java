package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UmengMessageHandler: what the app does with an arriving push
 * message. The push service can't be had, so no message arrives and the stand-in never calls
 * dealWithCustomMessage or getNotification.
 */
public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /** The large icon of a notification: the app's icon (no picture is fetched from outside). */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }

    /** The small icon of a notification: Umeng's default small icon if the app has one, else the app's icon. */
    public int getSmallIconId(Context context, UMessage msg) {
        int id = context.getResources().getIdentifier("umeng_push_notification_default_small_icon", "drawable",
                context.getPackageName());
        return id != 0 ? id : context.getApplicationInfo().icon;
    }
}
