/*
 * Each constructor sets only one of its two fields, so goMain is 0 when the event is built from a
 * function name.
 */
package com.talrotor.forum.event.forum;

public class CloseEvent {
    private String functionName;
    private int goMain;
    private String tag;

    public CloseEvent(String functionName) {
        this.functionName = functionName;
    }

    public CloseEvent(int goMain) {
        this.goMain = goMain;
    }

    public int getGoMain() {
        return goMain;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The tag is set afterwards and stays null until then.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
