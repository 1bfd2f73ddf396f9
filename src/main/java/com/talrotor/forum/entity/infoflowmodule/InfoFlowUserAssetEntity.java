/*
 * Holds a user-asset block: an assign_status int, an assign_url string and ItemsEntity rows of
 * direct, text and value. value is a String, so a caller that needs a number must parse it and
 * handle NumberFormatException.
 */
package com.talrotor.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowUserAssetEntity {
    /**
     * Int status with no range check; it reads 0 when never set.
     */
    private int assign_status;
    private String assign_url;
    private List<ItemsEntity> items;

    public int getAssign_status() {
        return assign_status;
    }

    public void setAssign_status(int assign_status) {
        this.assign_status = assign_status;
    }

    public String getAssign_url() {
        return assign_url;
    }

    public void setAssign_url(String assign_url) {
        this.assign_url = assign_url;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    /**
     * Row type; all three fields are Strings and default to null.
     */
    public static class ItemsEntity {
        private String direct;
        private String text;
        private String value;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
