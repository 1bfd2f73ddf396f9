/*
 * Mutable event gathering the details of a reward action: tag and callback function name, numeric
 * type, status, step, source, reward type, pay type and category, float cash and gold, order id,
 * description, error text and an optional nested RewardEntity. It has no constructor with
 * arguments; callers populate it through setters and readers use the getters, several of which are
 * aliases such as getAmount for cash, getMessage for error and getCallbackName for functionName.
 */
package com.talrotor.forum.event.reward;

public class RewardEvent {
    private String tag;
    private int type;
    private int status;
    /**
     * step, orderId, payType and category have getters but no setters here, so they read 0 on an
     * instance filled only through the setters below.
     */
    private int step;
    /**
     * cash and gold are float, so a value like 0.1 is held only approximately.
     */
    private float cash;
    private int orderId;
    private String desc;
    private String error;
    private String functionName;
    private int source;
    private int rewardType;
    private int payType;
    private float gold;
    private int category;
    private RewardEntity rewardEntity;

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getStep() {
        return step;
    }

    public float getCash() {
        return cash;
    }

    public float getAmount() {
        return cash;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getDesc() {
        return desc;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return error;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public int getSource() {
        return source;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getPayType() {
        return payType;
    }

    public float getGold() {
        return gold;
    }

    public int getCategory() {
        return category;
    }

    public RewardEntity getRewardEntity() {
        return rewardEntity;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setRewardEntity(RewardEntity rewardEntity) {
        this.rewardEntity = rewardEntity;
    }

    /**
     * Nested holder with a single content string, attached through setRewardEntity;
     * getRewardEntity returns null until then.
     */
    public static class RewardEntity {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
