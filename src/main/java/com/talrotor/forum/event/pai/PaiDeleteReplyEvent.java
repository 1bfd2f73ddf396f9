/*
 * Event carrying a pai id and a reply id, both exposed read-only.
 */
package com.talrotor.forum.event.pai;

public class PaiDeleteReplyEvent {
    private int paiId;
    private int replyId;

    public int getPaiId() {
        return paiId;
    }

    public int getReplyId() {
        return replyId;
    }
}
