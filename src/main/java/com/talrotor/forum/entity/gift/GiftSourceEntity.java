/*
 * Records where a gift is aimed: the fid, a targetId, the receiving toUid and an int type. All
 * four are primitive ints, so any value never set reads as 0.
 */
package com.talrotor.forum.entity.gift;


public class GiftSourceEntity {
    private int fid;
    private int targetId;
    private int toUid;
    private int type;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
