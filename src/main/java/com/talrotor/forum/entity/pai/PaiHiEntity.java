/*
 * Holds an int ret, a response-level text, and a list of PaiHiData entries that each have a String
 * id and text.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class PaiHiEntity {
    private List<PaiHiData> data;
    private int ret;
    /**
     * This text belongs to the whole object and is separate from each PaiHiData text, and the two
     * are never merged here.
     */
    private String text;

    public List<PaiHiData> getData() {
        return data;
    }

    public void setData(List<PaiHiData> data) {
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

    public static class PaiHiData {
        /**
         * id is a String, stored as given.
         */
        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }

}
