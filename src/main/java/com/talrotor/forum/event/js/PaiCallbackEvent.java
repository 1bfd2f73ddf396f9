/*
 * Pairs a callback function name with a tag, both fixed in the constructor; getFunctionName and
 * getCallbackName return the same field.
 */
package com.talrotor.forum.event.js;

public class PaiCallbackEvent {
    private String functionName;
    private String tag;

    public PaiCallbackEvent(String functionName, String tag) {
        this.functionName = functionName;
        this.tag = tag;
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
