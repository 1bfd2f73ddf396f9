package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK's EMPushManager: each user's push nickname and the groups
 * whose messages they get no push for, kept in the app's process (no push is ever sent).
 */
public class EMPushManager {
    private final Map<String, String> nicknameByUser = new HashMap<String, String>();
    private final Map<String, Set<String>> noPushGroupsByUser = new HashMap<String, Set<String>>();

    EMPushManager() {
    }

    private String currentUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private synchronized Set<String> noPushGroups(String user) {
        Set<String> set = noPushGroupsByUser.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            noPushGroupsByUser.put(user, set);
        }
        return set;
    }

    public synchronized EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        return new EMPushConfigs(nicknameByUser.get(currentUser()));
    }

    public synchronized EMPushConfigs getPushConfigs() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? null : new EMPushConfigs(nicknameByUser.get(user));
    }

    public synchronized boolean updatePushNickname(String nickname) throws HyphenateException {
        if (nickname == null || nickname.length() == 0) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "empty nickname");
        }
        nicknameByUser.put(currentUser(), nickname);
        return true;
    }

    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        Set<String> set = noPushGroups(currentUser());
        if (groupIds == null) {
            return;
        }
        if (noPush) {
            set.addAll(groupIds);
        } else {
            set.removeAll(groupIds);
        }
    }

    public synchronized List<String> getNoPushGroups() {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? new ArrayList<String>() : new ArrayList<String>(noPushGroups(user));
    }
}
