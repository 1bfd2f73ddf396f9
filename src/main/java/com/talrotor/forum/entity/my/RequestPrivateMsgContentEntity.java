/*
 * Pairs an int ret with a list of PrivateMsgContentEntity messages. The nested class is declared
 * before the outer fields and authorid after its accessors, but declaration order has no effect in
 * Java, so moving these members changes nothing at runtime.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class RequestPrivateMsgContentEntity {

    public static class PrivateMsgContentEntity {
        private String friendlyDate;
        private String icon;
        private String message;

        public String getFriendlyDate() {
            return friendlyDate;
        }

        public void setFriendlyDate(String friendlyDate) {
            this.friendlyDate = friendlyDate;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    
        /**
         * Defaults to 0 when unset, so a message with no authorid set reads as 0.
         */
        private int authorid;

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }
}


    private List<PrivateMsgContentEntity> data;

    public List<PrivateMsgContentEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgContentEntity> data) {
        this.data = data;
    }

    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
