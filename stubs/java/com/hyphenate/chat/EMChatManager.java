package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager. The IM service can't be had, so messages
 * stay in the app's process: each user has their own conversations; sending a message stores it
 * in the sender's conversation and a received copy (unread) in each receiver's conversation (the
 * group's members for a group message; EMGroupManager learns a group that the forum server made
 * when a member writes to it, so messages go to the members learned so far), then tells the
 * message's status callback and the registered listeners (onMessageChanged for the sender's
 * message; onMessageReceived or onCmdMessageReceived when the receiver is the logged-in user).
 * Command messages are handed to the listeners only, as in the SDK. From outside, messages arrive
 * only from the inbox that the system property hyphenate.inbox names (the forum server's
 * replacement queues its notices there, from system senders such as "comment" and "like"): when
 * the app reads the conversations or the unread count, the logged-in user's pending messages are
 * fetched from it (GET inbox?user=name, answered {"data":[{"from","text","ext":{...}}]} and
 * removed there) and each is kept unread in the conversation with its sender, as a received text
 * message. The listeners are not told of these: what they do reads the conversations again. With
 * the property unset nothing arrives from outside. A direct message to a user whose blacklist (kept
 * by the service at "blacklist" beside the inbox, GET blacklist?user=name answering the names on it)
 * holds the sender is refused: it stays, failed, in the sender's conversation, and its callback and
 * the listeners are told that it failed.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private synchronized Map<String, EMConversation> store(String user, boolean create) {
        if (user == null) {
            return create ? new LinkedHashMap<String, EMConversation>() : Collections.<String, EMConversation>emptyMap();
        }
        Map<String, EMConversation> store = conversationsByUser.get(user);
        if (store == null) {
            if (!create) {
                return Collections.emptyMap();
            }
            store = new LinkedHashMap<String, EMConversation>();
            conversationsByUser.put(user, store);
        }
        return store;
    }

    private synchronized EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> store = store(user, true);
        EMConversation conversation = store.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            store.put(id, conversation);
        }
        return conversation;
    }

    private synchronized EMConversation getConversation(String id) {
        return id == null ? null : store(EMClient.getInstance().getCurrentUser(), false).get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = getConversation(id);
        String user = EMClient.getInstance().getCurrentUser();
        if (conversation == null && createIfNotExists && id != null && user != null) {
            conversation = conversationOf(user, id, type == null ? EMConversation.EMConversationType.Chat : type);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        receive();
        return new Hashtable<String, EMConversation>(store(EMClient.getInstance().getCurrentUser(), false));
    }

    /**
     * deleteMessages is ignored: the conversation and its messages are always dropped together,
     * while the SDK keeps the stored messages when it is false.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = getConversation(id);
        if (conversation == null) {
            return false;
        }
        store(EMClient.getInstance().getCurrentUser(), false).remove(id);
        return true;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : store(EMClient.getInstance().getCurrentUser(), false).values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized boolean updateMessage(EMMessage message) {
        if (message == null) {
            return false;
        }
        EMConversation conversation = getConversation(message.conversationId());
        return conversation != null && conversation.updateMessage(message);
    }

    public synchronized int getUnreadMessageCount() {
        receive();
        int count = 0;
        for (EMConversation conversation : store(EMClient.getInstance().getCurrentUser(), false).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Asks the chat service whose inbox the system property hyphenate.inbox names: page is resolved
     * against the inbox's address (e.g. "inbox", "group"), name=value is its query. Answers the
     * JSON answer's "data", or null with the property unset, the service not reached or ret not 0.
     */
    static Object askService(String page, String name, String value) {
        String inbox = System.getProperty("hyphenate.inbox");
        if (inbox == null || inbox.length() == 0 || value == null) {
            return null;
        }
        try {
            URL url = new URL(new URL(inbox), page + "?" + name + "=" + URLEncoder.encode(value, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            return json.optInt("ret") == 0 ? json.opt("data") : null;
        } catch (IOException | JSONException e) {
            // The service can't be reached or answers otherwise: no answer this time.
            return null;
        }
    }

    /** Keeps the logged-in user's messages waiting in the hyphenate.inbox, if that is set. */
    private synchronized void receive() {
        String user = EMClient.getInstance().getCurrentUser();
        Object data = askService("inbox", "user", user);
        JSONArray pending = data instanceof JSONArray ? (JSONArray) data : null;
        try {
            for (int i = 0; pending != null && i < pending.length(); i++) {
                JSONObject sent = pending.getJSONObject(i);
                EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                message.setFrom(sent.getString("from"));
                message.addBody(new EMTextMessageBody(sent.optString("text")));
                message.setStatus(EMMessage.Status.SUCCESS);
                JSONObject ext = sent.optJSONObject("ext");
                for (Iterator<String> keys = ext == null ? null : ext.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    message.setAttribute(key, ext.getString(key));
                }
                conversationOf(user, message.conversationId(), EMConversation.EMConversationType.Chat).insertMessage(message);
            }
        } catch (JSONException e) {
            // The inbox answers otherwise: nothing arrives this time.
        }
    }

    /** Conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** Keeps a message in the logged-in user's conversation without sending it. */
    public synchronized void saveMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (message == null || user == null || message.conversationId() == null) {
            return;
        }
        conversationOf(user, message.conversationId(), EMConversation.typeOf(message.getChatType())).insertMessage(message);
    }

    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            fail(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.getTo() == null || message.getTo().length() == 0) {
            fail(message, EMError.MESSAGE_INVALID, "message has no receiver");
            return;
        }
        List<String> receivers = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            Object blacklist = askService("blacklist", "user", message.getTo());
            if (blacklist instanceof JSONArray && blacklist.toString().contains(JSONObject.quote(user))) {
                saveMessage(message);
                fail(message, EMError.USER_PERMISSION_DENIED, user + " is on the blacklist of " + message.getTo());
                return;
            }
            receivers.add(message.getTo());
        } else {
            EMGroup group = EMClient.getInstance().groupManager().groupToWrite(message.getTo(), user);
            if (group == null) {
                fail(message, EMError.GROUP_NOT_JOINED, "not a member of group " + message.getTo());
                return;
            }
            receivers.addAll(group.getMembers());
        }
        message.setFrom(user);
        message.setDirection(EMMessage.Direct.SEND);
        // Status goes straight to SUCCESS and onProgress is never called; the SDK sets INPROGRESS
        // and reports progress while a message, above all one with an attachment, is on its way.
        message.setStatus(EMMessage.Status.SUCCESS);
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        List<EMMessage> toCurrentUser = new ArrayList<EMMessage>();
        synchronized (this) {
            EMConversation.EMConversationType type = EMConversation.typeOf(message.getChatType());
            if (!cmd) {
                conversationOf(user, message.getTo(), type).insertMessage(message);
            }
            for (String receiver : receivers) {
                if (receiver.equals(user) && message.getChatType() != EMMessage.ChatType.Chat) {
                    continue;
                }
                EMMessage copy = message.copyForReceiver();
                if (receiver.equals(user)) {
                    toCurrentUser.add(copy);
                }
                if (!cmd && !receiver.equals(user)) {
                    conversationOf(receiver, copy.conversationId(), type).insertMessage(copy);
                }
            }
        }
        // The callback and the listeners run on the caller's thread before sendMessage returns;
        // the SDK sends asynchronously and answers later from its own thread.
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
            if (!toCurrentUser.isEmpty()) {
                if (cmd) {
                    listener.onCmdMessageReceived(toCurrentUser);
                } else {
                    listener.onMessageReceived(toCurrentUser);
                }
            }
        }
    }

    private void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
    }
}
