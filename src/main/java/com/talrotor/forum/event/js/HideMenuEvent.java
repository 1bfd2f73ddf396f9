/*
 * Event object holding a hide flag and a menu type fixed at construction, with a tag that callers
 * attach afterwards through setTag.
 */
package com.talrotor.forum.event.js;

public class HideMenuEvent {
    private int hide;
    private int menuType;
    private String tag;

    public HideMenuEvent(int hide, int menuType) {
        this.hide = hide;
        this.menuType = menuType;
    }

    public int getHide() {
        return hide;
    }

    /**
     * Returns the same hide value as getHide; getValue below does too, so all three always agree.
     */
    public int getHideValue() {
        return hide;
    }

    public int getValue() {
        return hide;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getType() {
        return menuType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
