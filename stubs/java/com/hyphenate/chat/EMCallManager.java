package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.exceptions.EMNoActiveCallException;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallManager. Audio/video calls need a media device and
 * the IM service, so the stand-in keeps the call options and never has a call going on: no
 * incoming-call broadcast is ever sent, and ending a call reports that there is none.
 */
public class EMCallManager {
    private final EMCallOptions callOptions = new EMCallOptions();

    EMCallManager() {
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public String getIncomingCallBroadcastAction() {
        Context context = EMClient.getInstance().getContext();
        return (context != null ? context.getPackageName() : "com.hyphenate") + ".action.incomingcall";
    }

    public void endCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no active call");
    }
}
