/*
 * Both fields are protected so subclasses such as PingThreadEvent can set them.
 */
package com.talrotor.forum.event.forum;

public class LikeEvent {
    protected String functionName;
    protected String tag;

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }
}
