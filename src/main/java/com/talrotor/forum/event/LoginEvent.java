/*
 * Sign-in event whose uid and hasReceived ints are filled by setters after construction.
 */
package com.talrotor.forum.event;

/** A sign-in (AccountManager.saveLoginSession); as a ChatLoginEvent it logs the main tabs in to the chat. */
public class LoginEvent extends ChatLoginEvent {
    private int uid;
    private int hasReceived;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
