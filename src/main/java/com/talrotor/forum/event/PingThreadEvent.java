/*
 * Fills the protected function name and tag inherited from LikeEvent, so receivers typed on
 * LikeEvent read them through its getters; the function name comes from the constructor and the
 * tag from setTag.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.event.forum.LikeEvent;

/**
 * 网页点赞帖子（client_ping_thread），SystemPostActivity 以 LikeEvent 接收
 */
public class PingThreadEvent extends LikeEvent {

    public PingThreadEvent(String functionName) {
        this.functionName = functionName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
