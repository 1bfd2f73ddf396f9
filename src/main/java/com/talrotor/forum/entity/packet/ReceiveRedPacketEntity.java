/*
 * Wraps an int ret and a DataEntity that carries a msg, an int status and the grabbed amount as a
 * String shown unchanged.
 */
package com.talrotor.forum.entity.packet;


public class ReceiveRedPacketEntity {
    private DataEntity data;
    private int ret;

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

    public static class DataEntity {
        private String msg;
        /**
         * status is an int with no values defined here, so interpreting it is up to callers, and
         * an unset status reads as 0.
         */
        private int status;
        /** 抢到的金额（元），按服务器原样显示 */
        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

}
