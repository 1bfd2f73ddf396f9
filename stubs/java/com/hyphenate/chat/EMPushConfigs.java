package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMPushConfigs: the logged-in user's push settings kept by
 * the in-process chat stand-in.
 */
public class EMPushConfigs {
    private final String displayNickname;

    EMPushConfigs(String displayNickname) {
        this.displayNickname = displayNickname;
    }

    public String getDisplayNickname() {
        return displayNickname;
    }
}
