package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMMessageListener: messages that arrive for the logged-in
 * user and changes of the messages it sent, told by the in-process chat stand-in.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
