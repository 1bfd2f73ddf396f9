/*
 * An event object with a tag, a functionName and a noneAddress flag. The two-argument constructor
 * takes tag first and then functionName, which is the reverse of the field order.
 */
package com.talrotor.forum.entity.reward;


public class AddressCancelEvent {
    private String functionName;
    private String tag;
    private boolean noneAddress;

    /**
     * Leaves every field null or false for the setters to fill.
     */
    public AddressCancelEvent() {
    }

    /**
     * noneAddress is not set here, so it stays false until setNoneAddress is called.
     */
    public AddressCancelEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isNoneAddress() {
        return noneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }

}
