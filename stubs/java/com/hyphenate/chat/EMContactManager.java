package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK's EMContactManager: each user's contacts and blacklist,
 * kept in the app's process. The "FromServer" calls read them and need a logged-in user. The
 * stand-in has no other device, so getSelfIdsOnOtherPlatform is empty.
 */
public class EMContactManager {
    private final Map<String, Set<String>> contactsByUser = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> blacklistByUser = new HashMap<String, Set<String>>();
    private EMContactListener contactListener;

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (contactListener == listener) {
            contactListener = null;
        }
    }

    private synchronized Set<String> setOf(Map<String, Set<String>> byUser, String user) {
        Set<String> set = byUser.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            byUser.put(user, set);
        }
        return set;
    }

    private String currentUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<String>(setOf(contactsByUser, currentUser()));
    }

    public List<String> getSelfIdsOnOtherPlatform() throws HyphenateException {
        currentUser();
        return new ArrayList<String>();
    }

    /** Both users become each other's contact (there is no other side to accept the request). */
    public void addContact(String username, String reason) throws HyphenateException {
        String user = currentUser();
        if (username == null || username.length() == 0 || username.equals(user)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid contact " + username);
        }
        boolean added;
        synchronized (this) {
            added = setOf(contactsByUser, user).add(username);
            setOf(contactsByUser, username).add(user);
        }
        EMContactListener listener = contactListener;
        if (added && listener != null) {
            listener.onContactAdded(username);
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        String user = currentUser();
        boolean removed;
        synchronized (this) {
            removed = setOf(contactsByUser, user).remove(username);
            if (username != null) {
                setOf(contactsByUser, username).remove(user);
            }
        }
        EMContactListener listener = contactListener;
        if (removed && listener != null) {
            listener.onContactDeleted(username);
        }
    }

    public synchronized List<String> getBlackListFromServer() throws HyphenateException {
        return new ArrayList<String>(setOf(blacklistByUser, currentUser()));
    }

    public synchronized List<String> getBlackListUsernames() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new ArrayList<String>() : new ArrayList<String>(setOf(blacklistByUser, user));
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (username == null || username.length() == 0) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user " + username);
        }
        setOf(blacklistByUser, currentUser()).add(username);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        setOf(blacklistByUser, currentUser()).remove(username);
    }
}
