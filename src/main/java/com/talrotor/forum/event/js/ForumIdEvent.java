/*
 * Exposes an int id, a function name under two getter names, and a tag, through getters only.
 */
package com.talrotor.forum.event.js;

public class ForumIdEvent {
    private int id;
    private String functionName;
    private String tag;

    public int getId() {
        return id;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }
}
