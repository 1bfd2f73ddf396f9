/*
 * Holds a float money, an int num and a String msg, built either empty and filled by setters or
 * all at once.
 */
package com.talrotor.forum.entity.packet;


public class RedPacketMoneyNumEntity {
    private float money;
    private String msg;
    private int num;

    public RedPacketMoneyNumEntity() {
    }

    /**
     * The parameters run money, num, msg, which differs from the field order. Since money is a
     * float, a value such as 0.1 is stored only approximately.
     */
    public RedPacketMoneyNumEntity(float money, int num, String msg) {
        this.money = money;
        this.num = num;
        this.msg = msg;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
