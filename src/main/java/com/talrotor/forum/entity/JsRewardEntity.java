/*
 * Plain bean of reward parameters: description text and its placeholder, reward_type, target_id
 * and uid. Each has a getter and a setter.
 */
package com.talrotor.forum.entity;


public class JsRewardEntity {
    private String desc;
    private String descplaceholder;
    /**
     * The three int fields default to 0, so a real 0 can't be told apart from a value that was
     * never set.
     */
    private int reward_type;
    private int target_id;
    private int uid;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescplaceholder() {
        return descplaceholder;
    }

    public void setDescplaceholder(String descplaceholder) {
        this.descplaceholder = descplaceholder;
    }

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
