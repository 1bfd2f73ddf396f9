/*
 * Carries a single text string for a search module; it stays null until set.
 */
package com.talrotor.forum.entity.infoflowmodule;


public class InfoFlowSearchEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
