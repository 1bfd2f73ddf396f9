package com.umeng.message;

/**
 * Stand-in for Umeng push's MsgConstant: the notification sound/vibration settings.
 */
public class MsgConstant {
    public static final int NOTIFICATION_PLAY_SERVER = 0;
    public static final int NOTIFICATION_PLAY_SDK_ENABLE = 1;
    public static final int NOTIFICATION_PLAY_SDK_DISABLE = 2;
}
