/*
 * Payment-info response: a ret code plus one DataEntity holding a list of address entries, a
 * send_type, an allow_pay_type, an amount and a title, where each nested AddressEntity carries
 * only an aid.
 */
package com.talrotor.forum.entity.wallet;

import java.util.List;

public class PayInfoEntity {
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
        /**
         * The list is typed to the nested AddressEntity and stays null until setAddress is called.
         */
        private List<DataEntity.AddressEntity> address;

        public List<DataEntity.AddressEntity> getAddress() {
            return address;
        }

        public void setAddress(List<DataEntity.AddressEntity> address) {
            this.address = address;
        }

        public static class AddressEntity {
            private int aid;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

        }

    
        /**
         * send_type and allow_pay_type are int codes that read 0 when unset.
         */
        private int send_type;

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        private int allow_pay_type;

        public int getAllow_pay_type() {
            return allow_pay_type;
        }

        public void setAllow_pay_type(int allow_pay_type) {
            this.allow_pay_type = allow_pay_type;
        }

        /**
         * amount is text, so it must be parsed before it is used as a number.
         */
        private String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
}

}
