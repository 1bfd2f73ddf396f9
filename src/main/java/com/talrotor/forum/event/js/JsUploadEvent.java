/*
 * Carries an upload result back toward a web page: the callback function name, a tag, a data
 * string and an integer status, all set once in the constructor. getCallbackName, getJson and
 * getCode are aliases that return functionName, data and status.
 */
package com.talrotor.forum.event.js;

public class JsUploadEvent {
    private String functionName;
    private String tag;
    private String data;
    private int status;

    public JsUploadEvent(String functionName, String tag, String data, int status) {
        this.functionName = functionName;
        this.tag = tag;
        this.data = data;
        this.status = status;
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

    public String getData() {
        return data;
    }

    public String getJson() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return status;
    }
}
