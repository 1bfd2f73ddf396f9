/*
 * Carries a sort string fixed at construction and a fromUser flag that is false unless setFromUser
 * is called.
 */
package com.talrotor.forum.event.forum;

public class ForumSortRefreshEvent {
    private String sort;
    private boolean fromUser;

    public ForumSortRefreshEvent(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
