/*
 * Wraps an int ret and a DataBean that holds a list of ListBean entries together with num and sum
 * as Strings. Each ListBean entry has amt, direct, state, time and title Strings and an int type.
 * num and sum are set on their own and are never derived from the list, so nothing here recomputes
 * sum from the entries' amt values, and the totals may not match the entries.
 */
package com.talrotor.forum.entity.packet;

import java.util.List;

public class RedPacketShareEntity {
    private DataBean data;
    private int ret;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataBean {
        private List<DataBean.ListBean> list;
        /**
         * num is set independently of list, so list.size() need not equal the number that num
         * holds.
         */
        private String num;
        /**
         * sum is a String and is not checked against the amt values of the entries.
         */
        private String sum;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<DataBean.ListBean> list) {
            this.list = list;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public static class ListBean {
            private String amt;
            /**
             * direct and state are free-form Strings, and no allowed values are checked here.
             */
            private String direct;
            private String state;
            private String time;
            private String title;
            /**
             * type is the only int among the entry fields, so an absent value reads as 0.
             */
            private int type;

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

        }

    }


}
