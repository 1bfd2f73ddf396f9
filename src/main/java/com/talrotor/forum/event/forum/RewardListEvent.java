/*
 * Carries a reward id, name, avatar, tag, author id and header type; id, name, avatar and tag are
 * filled through setters after the default constructor.
 */
package com.talrotor.forum.event.forum;

public class RewardListEvent {
    private int id;
    private String name;
    private String avatar;
    private String tag;
    private int authorId;
    private String headerType;

    /**
     * Returns the field written by setId, under a reward-specific name.
     */
    public int getRewardId() {
        return id;
    }

    /**
     * Reads 0 unless set elsewhere in this class.
     */
    public int getAuthorId() {
        return authorId;
    }

    public String getHeaderType() {
        return headerType;
    }

    public String getTag() {
        return tag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
