package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UTrack (reports what the user did with a push message). The push
 * service can't be had, so nothing is reported.
 */
public class UTrack {
    private static UTrack instance;

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
    }

    public void trackMsgDismissed(UMessage message) {
    }
}
