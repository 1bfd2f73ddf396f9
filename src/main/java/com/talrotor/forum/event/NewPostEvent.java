/*
 * Pairs a string tag with an int type, both set once by the constructor and read through getters.
 */
package com.talrotor.forum.event;

public class NewPostEvent {
    private String tag;
    private int type;

    public NewPostEvent(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
