package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.util.j;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate chat SDK's EMClient. The IM service can't be had, so this is a small
 * working replacement inside the app's process: it keeps who is logged in and hands out the
 * managers that keep conversations, groups, contacts and push settings (see each). Logging in
 * takes any non-empty user name and password (the app's own server hands out the chat password;
 * the stand-in has no account list to check it against) and tells the connection listeners
 * onConnected; logging out forgets the user. State lasts as long as the process.
 */
public class EMClient {
    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMCallManager callManager = new EMCallManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<EMClientListener>();
    private final List<EMMultiDeviceListener> multiDeviceListeners = new CopyOnWriteArrayList<EMMultiDeviceListener>();
    private Context context;
    private volatile String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public synchronized void init(Context context, EMOptions options) {
        // options is ignored, where the SDK takes its app key and log-in settings from it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        j.a().a(new File(this.context.getFilesDir(), "hyphenate"));
        callManager.listen(this.context);
    }

    public Context getContext() {
        return context;
    }

    /** The stand-in writes no log of its own. */
    public void setDebugMode(boolean debugMode) {
    }

    public void login(String username, String password, EMCallBack callback) {
        int error = 0;
        String message = null;
        synchronized (this) {
            if (username == null || username.trim().length() == 0) {
                error = EMError.INVALID_USER_NAME;
                message = "invalid user name";
            } else if (password == null || password.length() == 0) {
                error = EMError.INVALID_PASSWORD;
                message = "invalid password";
            } else if (currentUser != null && !currentUser.equals(username)) {
                error = EMError.USER_ALREADY_LOGIN;
                message = "another user is logged in";
            } else {
                currentUser = username;
            }
        }
        if (error != 0) {
            if (callback != null) {
                callback.onError(error, message);
            }
            return;
        }
        // The listeners and the callback run on the caller's thread before login returns; the
        // SDK's login is asynchronous and answers from its own thread.
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored and no push token is unbound, which the SDK does when it is true.
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        // True whenever a user is logged in; the SDK's isConnected reflects the live link to its
        // server, which can drop while the user stays logged in.
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void addClientListener(EMClientListener listener) {
        if (listener != null && !clientListeners.contains(listener)) {
            clientListeners.add(listener);
        }
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    public void addMultiDeviceListener(EMMultiDeviceListener listener) {
        if (listener != null && !multiDeviceListeners.contains(listener)) {
            multiDeviceListeners.add(listener);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }
}
