/*
 * Stores one saved login record as a greenDAO table row: account identity (uid, userName, phone),
 * third-party identity (openId, unionId, thirdLoginType), avatar, password fields, loginType, an
 * isWrong flag, and login and logout times. It also implements Serializable, so a record can be
 * passed as a serialized object. id is the table key, while uid is an ordinary column whose
 * uniqueness this class does not enforce.
 */
package com.talrotor.forum.entity.login;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO maps this class to a table, so adding, removing or renaming fields changes the table
 * schema.
 */
@Entity
public class UserLoginEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * With autoincrement on a Long key, leaving id null on insert lets the database assign the
     * next value; a primitive long could not be null.
     */
    @Id(autoincrement = true)
    private Long id;
    private String avatar;
    private String decodeUserPassword;
    private boolean isWrong;
    /**
     * Times are long values stored as given; this class assigns no clock value itself.
     */
    private long loginTime;
    private int loginType;
    private long logoutTime;
    private String openId;
    private String phone;
    private String thirdLoginType;
    private int uid;
    private String unionId;
    private String userName;
    private String userPassword;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDecodeUserPassword() {
        return userPassword;
    }

    public void setDecodeUserPassword(String decodeUserPassword) {
        this.decodeUserPassword = decodeUserPassword;
    }

    /**
     * Named getIsWrong rather than isWrong, matching the setIsWrong pair.
     */
    public boolean getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
