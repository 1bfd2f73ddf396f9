/*
 * Reuses the voice call screen and hang-up flow, changing only the incoming waiting text and
 * setting the helper's video-call flag instead.
 */
package com.talrotor.forum.activity.Chat;

import com.talrotor.forum.EaseHXSDKHelper;

/**
 * 视频通话界面：和语音通话相同的界面与挂断流程。
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected String getCallingText() {
        return isComingCall ? "邀请你视频通话" : "正在等待对方接受邀请";
    }

    @Override
    protected void setInCall(boolean inCall) {
        EaseHXSDKHelper.getInstance().inVideoCall = inCall;
    }
}
