/*
 * Holds a startIndex together with a qf_String and a useName. All three can be changed through
 * setters.
 */
package com.talrotor.forum.entity.at;


public class ATEntity {
    private String qf_String;
    private int startIndex;
    private String useName;

    public ATEntity() {
    }

    /**
     * The argument order is startIndex, qf_String, useName, which differs from the field order.
     * Check call sites when adding or reordering fields.
     */
    public ATEntity(int startIndex, String qf_String, String useName) {
        this.startIndex = startIndex;
        this.qf_String = qf_String;
        this.useName = useName;
    }

    public String getQf_String() {
        return qf_String;
    }

    public void setQf_String(String qf_String) {
        this.qf_String = qf_String;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

}
