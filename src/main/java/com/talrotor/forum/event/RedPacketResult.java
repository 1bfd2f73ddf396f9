/*
 * Holds an int code, an int count and an open-red-packet content object; each is set by its own
 * setter and stays 0 or null until then.
 */
package com.talrotor.forum.event;

import com.talrotor.forum.entity.my.OpenRedPacketEntity;

public class RedPacketResult {
    private int code;
    private int count;
    private OpenRedPacketEntity.RedPacketContentEntity content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public OpenRedPacketEntity.RedPacketContentEntity getContent() {
        return content;
    }

    public void setContent(OpenRedPacketEntity.RedPacketContentEntity content) {
        this.content = content;
    }
}
