/*
 * Holds a list of GroupsBean entries, each a bgcolor and a text String, plus an int is_join_meet.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class UserTagEntity {
    private List<GroupsBean> groups;
    /**
     * is_join_meet is an int rather than a boolean, so an unset value reads as 0, and no values
     * are given meaning here.
     */
    private int is_join_meet;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public static class GroupsBean {
        /**
         * bgcolor is a String, so any colour parsing happens outside this class.
         */
        private String bgcolor;
        private String text;

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

}
