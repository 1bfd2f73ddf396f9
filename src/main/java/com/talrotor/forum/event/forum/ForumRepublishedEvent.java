/*
 * One tab value, set by setTab, is returned by both getTabIndex and getType.
 */
package com.talrotor.forum.event.forum;

public class ForumRepublishedEvent {
    private int tab;

    public int getTabIndex() {
        return tab;
    }

    public int getType() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}
