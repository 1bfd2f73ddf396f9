/*
 * Holds one tab index, exposed twice as getTabIndex and getPosition.
 */
package com.talrotor.forum.event.forum;

public class ForumRefreshEvent {
    private int tabIndex;

    public int getTabIndex() {
        return tabIndex;
    }

    public int getPosition() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
