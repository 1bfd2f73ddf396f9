/*
 * Mutable result of a gift action filled through setters: a tag, a status, an order id, the gift
 * shown, a function name, a target type and a type. Each field is independent and keeps its
 * default until its own setter runs.
 */
package com.talrotor.forum.event.gift;

import com.talrotor.forum.entity.gift.GiftDisplayEntity;

public class GiftSentEvent {
    private String tag;
    private int status;
    private int orderId;
    private GiftDisplayEntity gift;
    private String functionName;
    private int targetType;
    private int type;

    public String getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    /**
     * getCode and getStatus return the same status field.
     */
    public int getCode() {
        return status;
    }

    public int getOrderId() {
        return orderId;
    }

    public GiftDisplayEntity getGift() {
        return gift;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * getCallbackName and getFunctionName both return functionName.
     */
    public String getCallbackName() {
        return functionName;
    }

    /**
     * targetType and type are separate ints; setting one leaves the other unchanged.
     */
    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setGift(GiftDisplayEntity gift) {
        this.gift = gift;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
