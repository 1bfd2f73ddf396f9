/*
 * Wraps one push UMessage; the no-arg constructor leaves it null, so getMessage callers must allow
 * for that.
 */
package com.talrotor.forum.event;

import com.umeng.message.entity.UMessage;

public class PushMessageHolder {
    private UMessage message;

    public PushMessageHolder(){}

    public PushMessageHolder(UMessage message) {
        this.message = message;
    }

    public UMessage getMessage() {
        return message;
    }
}
