package com.talrotor.forum.entity.gift;


public class GiftDataEntity {
    private String cover;
    private String num;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
