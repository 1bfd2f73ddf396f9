/*
 * Event carrying a callback function name and a tag, both exposed read-only.
 */
package com.talrotor.forum.event.webview;

public class PublishForumCallbackEvent {
    private String functionName;
    private String tag;

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }
}
