package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMCmdMessageBody: the action of a command message
 * (command messages are handed to the listeners and not kept in a conversation).
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    /**
     * Package-private here, unlike the SDK's public constructor.
     */
    EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
