/*
 * Holds a flat set of five strings: birthday, header, sex, sign and phone. Every value is text, so
 * birthday here is a String, while EditInfoEntity keeps birthday as a Double and its matching
 * gender value as an int.
 */
package com.talrotor.forum.entity.my;


public class BasicInfoEntity {
    /**
     * Unparsed text; any date arithmetic needs the caller to parse it first, and null comes back
     * when it was never set.
     */
    private String birthday;
    private String header;
    private String sex;
    private String sign;
    private String phone;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
