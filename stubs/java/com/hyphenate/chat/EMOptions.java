package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMOptions: the settings given to EMClient.init. The
 * in-process stand-in keeps them; it reads deleteMessagesAsExitGroup when a group is left.
 */
public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck;
    private boolean autoLogin = true;
    private String restServer;
    private String imServer;
    private int imPort;
    private String appKey;
    private boolean chatroomOwnerLeave = true;
    private boolean deleteMessagesAsExitGroup = true;
    private boolean autoAcceptGroupInvitation = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }

    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }

    public void setRestServer(String value) {
        restServer = value;
    }

    public String getRestServer() {
        return restServer;
    }

    public void setIMServer(String value) {
        imServer = value;
    }

    public String getImServer() {
        return imServer;
    }

    public void setImPort(int value) {
        imPort = value;
    }

    public int getImPort() {
        return imPort;
    }

    public void setAppKey(String value) {
        appKey = value;
    }

    public String getAppKey() {
        return appKey;
    }

    public void allowChatroomOwnerLeave(boolean value) {
        chatroomOwnerLeave = value;
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return chatroomOwnerLeave;
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        deleteMessagesAsExitGroup = value;
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return deleteMessagesAsExitGroup;
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }

    public boolean isAutoAcceptGroupInvitation() {
        return autoAcceptGroupInvitation;
    }
}
