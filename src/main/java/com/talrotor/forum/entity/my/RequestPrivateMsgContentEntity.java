package com.talrotor.forum.entity.my;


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

    }

}
