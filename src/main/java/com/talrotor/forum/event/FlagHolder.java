/*
 * Exposes one boolean, false by default, through two getters that read the same field.
 */
package com.talrotor.forum.event;

public class FlagHolder {
    private boolean selected;


    public boolean isSelected() {
        return selected;
    }

    public boolean getFlag() {
        return selected;
    }

}
