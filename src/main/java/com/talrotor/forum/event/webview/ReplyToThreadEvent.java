/*
 * Adds only setTag, which writes the tag field inherited from ReplyBtnClickEvent.
 */
package com.talrotor.forum.event.webview;

import com.talrotor.forum.event.forum.ReplyBtnClickEvent;

/**
 * 网页请求回复帖子（jumpForumComment），SystemPostActivity 以 ReplyBtnClickEvent 接收
 */
public class ReplyToThreadEvent extends ReplyBtnClickEvent {

    public void setTag(String tag) {
        this.tag = tag;
    }
}
