/*
 * Carries the data for a crop or upload action coming from a web page: a numeric js type, a
 * callback function name, a tag, JsUploadOptions and a video path, all fixed in the constructor.
 * Several getters are paired aliases over one field, so getType and getJsType, getFunctionName and
 * getCallbackName, and getTag and getWebviewTag always return the same values.
 */
package com.talrotor.forum.event.js;

import com.talrotor.forum.entity.js.JsUploadOptions;

public class JsCropEvent {
    private int jsType;
    private String functionName;
    private String tag;
    private JsUploadOptions options;
    private String videoPath;

    public JsCropEvent(int jsType, String functionName, String tag, JsUploadOptions options, String videoPath) {
        this.jsType = jsType;
        this.functionName = functionName;
        this.tag = tag;
        this.options = options;
        this.videoPath = videoPath;
    }

    public int getType() {
        return jsType;
    }

    public int getJsType() {
        return jsType;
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

    public String getWebviewTag() {
        return tag;
    }

    public JsUploadOptions getOptions() {
        return options;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
