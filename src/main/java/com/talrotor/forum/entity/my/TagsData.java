/*
 * Holds a String name and two ints, background and textColor, as a plain mutable bean with no
 * logic.
 */
package com.talrotor.forum.entity.my;


public class TagsData {
    private int background;
    private int textColor;

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    /**
     * This field is declared after the accessors but is an ordinary field like the others, and it
     * stays null until setName is called.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
