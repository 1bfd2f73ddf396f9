package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMContactManager. The app keeps its contacts and blacklist
 * on the forum server (user/contacts, user/badman) and adds none here, so the chat service's own
 * lists are empty; the "FromServer" calls need a logged-in user. The stand-in has no other device,
 * so getSelfIdsOnOtherPlatform is empty too.
 */
public class EMContactManager {

    EMContactManager() {
    }

    /** No contact ever changes here, so the listener is never told anything. */
    public void setContactListener(EMContactListener listener) {
    }

    private List<String> none() throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return new ArrayList<String>();
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return none();
    }

    public List<String> getSelfIdsOnOtherPlatform() throws HyphenateException {
        return none();
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        return none();
    }
}
