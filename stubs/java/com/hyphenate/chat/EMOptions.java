package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMOptions: the settings given to EMClient.init. The
 * in-process stand-in has no server to reach and no behaviour that they change, so it takes
 * them and keeps none.
 */
public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setAutoLogin(boolean value) {
    }

    public void setRestServer(String value) {
    }

    public void setIMServer(String value) {
    }

    public void setImPort(int value) {
    }

    public void setAppKey(String value) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }
}
