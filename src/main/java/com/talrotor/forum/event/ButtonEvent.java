/*
 * Immutable pair of type and action strings, both set once in the constructor and exposed without
 * setters.
 */
package com.talrotor.forum.event;

public class ButtonEvent {
    private String type;
    private String action;

    public ButtonEvent(String type, String action) {
        this.type = type;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
