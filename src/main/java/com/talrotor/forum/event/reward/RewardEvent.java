package com.talrotor.forum.event.reward;

public class RewardEvent {
    private String tag;
    private int type;
    private int status;
    private int step;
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

    public static class RewardEntity {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
