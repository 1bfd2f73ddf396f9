/*
 * Holds a payment outcome routed back to a caller identified by tag and callback function name,
 * which the constructor fixes; code, message and payId are filled in afterwards through setters.
 * Aliases map getCallbackName to functionName, getResultCode to code, getError to message and
 * getOrderId to payId.
 */
package com.talrotor.forum.event.pay;

public class PayResultEvent {
    private String tag;
    private String functionName;
    private int code;
    private String message;
    private int payId;
    private int payType;

    public PayResultEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public int getCode() {
        return code;
    }

    public int getResultCode() {
        return code;
    }

    public String getError() {
        return message;
    }

    public int getOrderId() {
        return payId;
    }

    public int getPayType() {
        return payType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }
}
