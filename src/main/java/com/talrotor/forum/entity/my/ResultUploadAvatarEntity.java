/*
 * Carries an int ret, a String text and a DataEntity that holds only an icon String.
 */
package com.talrotor.forum.entity.my;


public class ResultUploadAvatarEntity {
    private DataEntity data;
    private int ret;
    private String text;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Static nested; icon stays null until set, and data itself is null until setData, so reaching
     * the icon needs two null checks.
     */
    public static class DataEntity {
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

    }

}
