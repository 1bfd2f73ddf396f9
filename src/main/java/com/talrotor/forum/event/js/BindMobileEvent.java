/*
 * Reports a phone-binding result for the tag fixed by the constructor; the success flag and
 * function name are set afterwards.
 */
package com.talrotor.forum.event.js;

public class BindMobileEvent {
    private String tag;
    private boolean success;
    private String functionName;

    public BindMobileEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * getFunctionName and getCallbackName return the same field.
     */
    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    /**
     * success stays false until this runs.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
