/*
 * Bundles what a reward screen needs about one recipient: name, avatar, target ids and link,
 * amount options for two payment kinds, their on/off flags and texts. It implements Serializable
 * with a fixed serialVersionUID, which keeps serialized instances readable after compatible
 * changes to the class. All other members are plain accessors.
 */
package com.talrotor.forum.entity.reward;

import java.io.Serializable;

public class RewardDataEntity implements Serializable {

    /**
     * Changing this value makes streams written with the old value fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -388621605953910409L;

    /**
     * 被打赏人姓名
     */
    private String userName;

    /**
     * 被打赏人头像
     */
    private String faceUrl;

    /**
     * 圈子||拍客id
     */
    private int targetTid;

    /**
     * 打赏渠道来源 Q客圈 ||拍客
     */
    private int targetSource;

    /**
     * 类型 临时||固定
     */
    private int targetType;

    /**
     * 打赏链接
     */
    private String targetLink;

    /**
     * 被打赏人id
     */
    private int toUid;

    /**
     * QB打赏的选项
     */
    private float[] goldStep;

    /**
     * QB人民币的打赏选项
     */
    private float[] cashStep;

    /**
     * 默认留言
     */
    private String defaultReply;

    /**
     * 是否开启QB人民币
     */
    private boolean isOpenCash;

    /**
     * 是否开启QB
     */
    private boolean isOpenGold;

    /**
     * 说明内容
     */
    private String desc;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(int targetSource) {
        this.targetSource = targetSource;
    }

    public int getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(int targetTid) {
        this.targetTid = targetTid;
    }

    /**
     * Both step accessors hand out and keep the array itself without copying, so a caller that
     * edits its elements changes this object's options too.
     */
    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    /**
     * The field is named isOpenCash, but the accessors are isOpenCash and setOpenCash, so
     * bean-style tools see a property called openCash; the gold flag follows the same pattern.
     */
    public boolean isOpenCash() {
        return isOpenCash;
    }

    public void setOpenCash(boolean openCash) {
        isOpenCash = openCash;
    }

    public boolean isOpenGold() {
        return isOpenGold;
    }

    public void setOpenGold(boolean openGold) {
        isOpenGold = openGold;
    }

}
