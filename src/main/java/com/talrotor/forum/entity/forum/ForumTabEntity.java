/*
 * Holds a tab's tab_info text and its int tabid. Neither field is checked, so an unset tabid reads
 * as 0 and an unset tab_info reads as null.
 */
package com.talrotor.forum.entity.forum;


public class ForumTabEntity {
    private String tab_info;

    public String getTab_info() {
        return tab_info;
    }

    public void setTab_info(String tab_info) {
        this.tab_info = tab_info;
    }


    private int tabid;

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }
}
