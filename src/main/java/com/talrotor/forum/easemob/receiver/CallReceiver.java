/*
 * Turns an incoming-call broadcast into the voice or video call screen. The broadcast is ignored
 * when EaseHXSDKHelper reports that the user is not logged in.
 */
package com.talrotor.forum.easemob.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrotor.forum.EaseHXSDKHelper;
import com.talrotor.forum.activity.Chat.VideoCallActivity;
import com.talrotor.forum.activity.Chat.VoiceCallActivity;

/**
 * 来电广播：打开语音或视频通话界面。
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!EaseHXSDKHelper.getInstance().isLoggedIn()) {
            return;
        }
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        Intent callIntent;
        // Any type other than "video", including a missing one, opens the voice screen.
        if ("video".equals(type)) {
            callIntent = new Intent(context, VideoCallActivity.class);
        } else {
            callIntent = new Intent(context, VoiceCallActivity.class);
        }
        callIntent.putExtra("uid", from);
        // The caller id from the broadcast is passed as both uid and nickname.
        callIntent.putExtra("nickname", from);
        callIntent.putExtra("isComingCall", true);
        // A receiver has no Activity task of its own, so NEW_TASK is required to start the screen.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
