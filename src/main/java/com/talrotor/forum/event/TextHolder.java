/*
 * Carries one string fixed at construction; it may be null.
 */
package com.talrotor.forum.event;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
