/*
 * Extends ShowReplyEvent, adding getUserName as a second accessor for the inherited replyUserName.
 */
package com.talrotor.forum.event.pai;

public class PaiReplyEvent extends ShowReplyEvent {

    public String getUserName() {
        return replyUserName;
    }
}
