/*
 * Holds the response for the red-dot notice: a ret code and text at the top level, and a nested
 * data object with a number and a txt string, in the JSON shape shown below.
 */
package com.talrotor.forum.entity;

/* 我的小红点ENTITY*/

public class NoticeEntity {

    /**
     * ret : 0
     * text :
     * data : {"number":0,"txt":""}
     */

    private int ret;
    private String text;
    private NoticeEntityData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        // Both text here and txt in the nested class fall back to an empty string when null, but
        // getData itself can still return null if no data object was set.
        if (text != null) {
            return text;
        }
        return "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public NoticeEntityData getData() {
        return data;
    }

    public void setData(NoticeEntityData data) {
        this.data = data;
    }

    public static class NoticeEntityData {
        /**
         * number : 0
         * txt :
         */

        private int number;
        private String txt;

        /**
         * number reads as 0 when it was never set, the same value as an explicit zero count.
         */
        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTxt() {
            if (txt != null) {
                return txt;
            }
            return "";
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
