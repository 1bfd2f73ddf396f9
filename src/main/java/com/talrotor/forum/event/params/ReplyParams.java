/*
 * Fills the protected fields inherited through PaiReplyEvent from ShowReplyEvent, so one instance
 * can be read as either event type.
 */
package com.talrotor.forum.event.params;

import com.talrotor.forum.event.pai.PaiReplyEvent;

/**
 * PaiReplyAdapter 点击某条回复时发出，PaiReplyDialog 以 PaiReplyEvent、PaiDetailImageFragment 以
 * ShowReplyEvent 接收。belongId 是回复所属的动态 id。
 */
public class ReplyParams extends PaiReplyEvent {

    /**
     * belongId is stored in paiId, so getPaiId returns it.
     */
    public void setBelongId(int belongId) {
        this.paiId = belongId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setUsername(String username) {
        this.replyUserName = username;
    }
}
