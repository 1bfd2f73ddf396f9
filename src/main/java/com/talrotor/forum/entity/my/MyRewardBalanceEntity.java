/*
 * Pairs an int ret with a list of MyRewardBalanceData rows; each row stores its values exactly as
 * set, with amount and date kept as text and only sourcetype and vip held as ints.
 */
package com.talrotor.forum.entity.my;

import java.util.List;

public class MyRewardBalanceEntity {
    private List<MyRewardBalanceData> data;
    private int ret;

    /**
     * Returns the stored list itself, or null if setData was never called.
     */
    public List<MyRewardBalanceData> getData() {
        return data;
    }

    public void setData(List<MyRewardBalanceData> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested, so rows exist independently of any MyRewardBalanceEntity.
     */
    public static class MyRewardBalanceData {
        /**
         * Held as a String, so summing rows needs parsing first; new BigDecimal(amount) throws
         * NumberFormatException on text that is not a number.
         */
        private String amount;
        private String avatar;
        private String date;
        private String desc;
        private String sourceid;
        private String sourcelink;
        /**
         * Both ints default to 0, so a row with no sourcetype or vip set reads as 0.
         */
        private int sourcetype;
        private String username;
        private int vip;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSourceid() {
            return sourceid;
        }

        public void setSourceid(String sourceid) {
            this.sourceid = sourceid;
        }

        public String getSourcelink() {
            return sourcelink;
        }

        public void setSourcelink(String sourcelink) {
            this.sourcelink = sourcelink;
        }

        public int getSourcetype() {
            return sourcetype;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

    }

}
