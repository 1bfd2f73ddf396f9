/*
 * Pairs a tag with a function name, both fixed by the constructor; the name is read back through
 * getCallbackName.
 */
package com.talrotor.forum.event.js;

public class CancelPostEvent {
    private String tag;
    private String functionName;

    public CancelPostEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return functionName;
    }
}
