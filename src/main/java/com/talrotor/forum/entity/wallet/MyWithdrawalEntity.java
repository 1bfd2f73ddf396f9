/*
 * Withdrawal settings response: a ret code plus one MyWithdrawalData holding the account and
 * nicknames, the balance, fee figures, upper and lower limits, int flags and tips text, with the
 * fee and limit fields spread over float, boxed Double and String types.
 */
package com.talrotor.forum.entity.wallet;


public class MyWithdrawalEntity {
    private MyWithdrawalData data;
    private int ret;

    public MyWithdrawalData getData() {
        return data;
    }

    public void setData(MyWithdrawalData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyWithdrawalData {
        private String account;
        private String ali_nickname;
        private String balance;
        /**
         * fee is a primitive float, so it reads 0 when unset, unlike fee_max and fee_min below.
         */
        private float fee;
        /**
         * fee_max and fee_min are boxed Doubles that stay null until set; unboxing either into a
         * double without a null check throws NullPointerException.
         */
        private Double fee_max;
        private Double fee_min;
        private int is_ali;
        private int is_wx;
        /**
         * max is a String while min is a float, so checking an amount against both limits means
         * parsing max first; for example max "500" and min 1.0f come back as different types.
         */
        private String max;
        private float min;
        private String nickname;
        /**
         * phone and pwd are ints, not text, and both read 0 when unset.
         */
        private int phone;
        private int pwd;
        private String tips;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAli_nickname() {
            return ali_nickname;
        }

        public void setAli_nickname(String ali_nickname) {
            this.ali_nickname = ali_nickname;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public float getFee() {
            return fee;
        }

        public void setFee(float fee) {
            this.fee = fee;
        }

        public Double getFee_max() {
            return fee_max;
        }

        public void setFee_max(Double fee_max) {
            this.fee_max = fee_max;
        }

        public Double getFee_min() {
            return fee_min;
        }

        public void setFee_min(Double fee_min) {
            this.fee_min = fee_min;
        }

        public int getIs_ali() {
            return is_ali;
        }

        public void setIs_ali(int is_ali) {
            this.is_ali = is_ali;
        }

        public int getIs_wx() {
            return is_wx;
        }

        public void setIs_wx(int is_wx) {
            this.is_wx = is_wx;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

    

}

}
