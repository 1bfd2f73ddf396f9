/*
 * Holds two independent booleans, scrollUp and isScrollUp, each with its own getter and setter.
 */
package com.talrotor.forum.entity.pai;


public class PaiFloatEntity {
    private boolean scrollUp;
    private boolean isScrollUp;

    /**
     * isScrollUp() returns the scrollUp field, not isScrollUp. The isScrollUp field is read
     * through getIsScrollUp().
     */
    public boolean isScrollUp() {
        return scrollUp;
    }

    public void setScrollUp(boolean scrollUp) {
        this.scrollUp = scrollUp;
    }

    public boolean getIsScrollUp() {
        return isScrollUp;
    }

    public void setIsScrollUp(boolean isScrollUp) {
        this.isScrollUp = isScrollUp;
    }

}
