package com.hyphenate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.hyphenate.exceptions.EMNoActiveCallException;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallManager. Audio/video calls need a media device and
 * the IM service, so the stand-in keeps the call options and places no call; it sends no
 * incoming-call broadcast by itself. A call rings when the incoming-call broadcast announces it
 * (sent in the app as the SDK sends it, with the caller as "from"): the callee may answer it, and
 * ending it (ringing or answered) leaves no call going on. With none going on, answering or ending
 * reports that there is none.
 */
public class EMCallManager {
    private final EMCallOptions callOptions = new EMCallOptions();
    /** The caller of the call going on (null: none), and whether it has been answered. */
    private String caller;
    private boolean answered;

    EMCallManager() {
    }

    /** Listens (on the app's context, from EMClient.init) for the incoming-call broadcast: that call rings. */
    void listen(Context context) {
        BroadcastReceiver ring = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synchronized (EMCallManager.this) {
                    caller = intent.getStringExtra("from");
                    answered = false;
                }
            }
        };
        IntentFilter filter = new IntentFilter(getIncomingCallBroadcastAction());
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(ring, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(ring, filter);
        }
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public String getIncomingCallBroadcastAction() {
        Context context = EMClient.getInstance().getContext();
        return (context != null ? context.getPackageName() : "com.hyphenate") + ".action.incomingcall";
    }

    public synchronized void answerCall() throws EMNoActiveCallException {
        if (caller == null || answered) {
            throw new EMNoActiveCallException("no incoming call");
        }
        // This only marks the call answered, and no audio or video starts; the SDK's answerCall
        // connects the call's media.
        answered = true;
    }

    public synchronized void endCall() throws EMNoActiveCallException {
        if (caller == null) {
            throw new EMNoActiveCallException("no active call");
        }
        caller = null;
        answered = false;
    }
}
