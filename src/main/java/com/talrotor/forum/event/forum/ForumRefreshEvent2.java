package com.talrotor.forum.event.forum;

public class ForumRefreshEvent2 {
    private String sort;
    private boolean fromUser;

    public ForumRefreshEvent2(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
