/*
 * Wallet summary response: a ret code plus one MyWalletDetailData that holds balance and gold
 * amounts, display names and tips as Strings alongside int values buy_gold, cash, charge, gift,
 * pay and tips_type, so unset Strings read null while unset ints read 0.
 */
package com.talrotor.forum.entity.wallet;


public class MyWalletDetailEntity {
    private MyWalletDetailData data;
    private int ret;

    public MyWalletDetailData getData() {
        return data;
    }

    public void setData(MyWalletDetailData data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class MyWalletDetailData {
        /**
         * balance is text, not a number, so it has to be parsed before it is compared or added,
         * and it reads null when the response leaves it out.
         */
        private String balance;
        /**
         * buy_gold is an int kept next to the String fields buy_gold_cash and buy_gold_str; the
         * class holds them separately, so setting one never updates the others.
         */
        private int buy_gold;
        private String buy_gold_cash;
        private String buy_gold_str;
        private int cash;
        private int charge;
        private int gift;
        /**
         * gold is text like balance, while gold_name and gold_store_name are separate labels held
         * beside it and set on their own.
         */
        private String gold;
        private String gold_name;
        private String gold_store_name;
        private int pay;
        private String record;
        private String tips;
        /**
         * tips_type is an int code kept next to the tips text; the two are set separately and
         * never checked against each other.
         */
        private int tips_type;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getBuy_gold() {
            return buy_gold;
        }

        public void setBuy_gold(int buy_gold) {
            this.buy_gold = buy_gold;
        }

        public String getBuy_gold_cash() {
            return buy_gold_cash;
        }

        public void setBuy_gold_cash(String buy_gold_cash) {
            this.buy_gold_cash = buy_gold_cash;
        }

        public String getBuy_gold_str() {
            return buy_gold_str;
        }

        public void setBuy_gold_str(String buy_gold_str) {
            this.buy_gold_str = buy_gold_str;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_store_name() {
            return gold_store_name;
        }

        public void setGold_store_name(String gold_store_name) {
            this.gold_store_name = gold_store_name;
        }

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }


    }

}
