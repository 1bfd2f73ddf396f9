/*
 * Response for one balance-detail record: a ret code plus a DataEntity of nine String fields
 * covering the account balance, amount, date, note, two trade numbers, pay type, type and type2,
 * with money values held as text.
 */
package com.talrotor.forum.entity.wallet;


public class MyAssetBalanceDetailEntity {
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
         * account_balance and amount are Strings, so any arithmetic or numeric comparison must
         * parse them first, and an unset one reads null.
         */
        private String account_balance;
        private String amount;
        private String date;
        private String note;
        /**
         * out_trade_no and trade_no are two separate identifiers kept side by side; neither is
         * derived from the other here.
         */
        private String out_trade_no;
        private String pay_type;
        private String trade_no;
        private String type;
        /**
         * type2 is a second label beside type; the two are set independently and nothing here
         * links them.
         */
        private String type2;

        public String getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(String account_balance) {
            this.account_balance = account_balance;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

    }

}
