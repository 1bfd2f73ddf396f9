/*
 * Holds a gift's cover and num as text. It can be serialized because it implements Serializable
 * with a fixed UID of 1.
 */
package com.talrotor.forum.entity.gift;

import java.io.Serializable;

public class GiftDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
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
