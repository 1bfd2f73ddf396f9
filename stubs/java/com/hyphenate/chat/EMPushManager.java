package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMPushManager. No push is ever sent, so the push nickname
 * is taken and kept nowhere; nothing mutes a group here, so no group is without push.
 */
public class EMPushManager {
    EMPushManager() {
    }

    private String currentUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    public synchronized EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        currentUser();
        return new EMPushConfigs();
    }

    public synchronized boolean updatePushNickname(String nickname) throws HyphenateException {
        if (nickname == null || nickname.length() == 0) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "empty nickname");
        }
        currentUser();
        return true;
    }

    public List<String> getNoPushGroups() {
        return new ArrayList<String>();
    }
}
