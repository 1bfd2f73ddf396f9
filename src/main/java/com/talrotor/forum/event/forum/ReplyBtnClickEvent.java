/*
 * Exposes a protected tag that only a subclass or a class in this package can set.
 */
package com.talrotor.forum.event.forum;

public class ReplyBtnClickEvent {
    protected String tag;

    public String getTag() {
        return tag;
    }
}
