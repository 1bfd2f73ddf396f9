/*
 * Holds two int ids, post_favid and side_favid, in a mutable bean whose getters and setters read
 * and write them directly; both stay zero until set.
 */
package com.talrotor.forum.entity.infoflowmodule;

public class CollectIdExt {


    private int post_favid;
    private int side_favid;

    public int getPost_favid() {
        return post_favid;
    }

    public void setPost_favid(int post_favid) {
        this.post_favid = post_favid;
    }

    public int getSide_favid() {
        return side_favid;
    }

    public void setSide_favid(int side_favid) {
        this.side_favid = side_favid;
    }
}
