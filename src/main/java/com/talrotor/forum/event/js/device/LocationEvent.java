/*
 * Event carrying a tag and a function name, the latter readable as getFunctionName or
 * getCallbackName.
 */
package com.talrotor.forum.event.js.device;

public class LocationEvent {
    private String tag;
    private String functionName;

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }
}
