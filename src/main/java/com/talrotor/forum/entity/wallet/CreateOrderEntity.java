/*
 * Order-creation result with a ret code, a text message and a nested DataEntity whose only value
 * is the int order_id.
 */
package com.talrotor.forum.entity.wallet;


public class CreateOrderEntity {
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

    public static class DataEntity {
        /**
         * order_id is a primitive int, so an id that was never set reads as 0, not null.
         */
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

    }

}
