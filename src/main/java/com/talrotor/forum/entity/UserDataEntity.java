/*
 * User profile record, stored by greenDAO and also Serializable. Besides profile fields it holds
 * several cookie and token strings: bbscookiename, bbscookievalue, bbstoken, bearerToken and
 * login_token. Every field is a plain getter and setter with no checks.
 */
package com.talrotor.forum.entity;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserDataEntity implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until inserted; greenDAO then fills in an autoincrement key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * birthday is a String, so no date format is enforced here.
     */
    private String birthday;
    private String country;
    /**
     * cover, gender and has_received are ints that read 0 when unset. This class does not define
     * what their values mean.
     */
    private int cover;
    private String email;
    private String faceurl;
    private int gender;
    private int has_received;
    private String intelCode;
    /**
     * level and the three u_level fields are all Strings, including u_level_num. Parse them before
     * any numeric comparison.
     */
    private String level;
    private String nickname;
    private String phone;
    private String rename_card;
    private String sign;
    /**
     * uid is an int here, while FriendsEntity keeps uid as a String.
     */
    private int uid;
    private String username;
    /**
     * easemob is stored as given; nothing here checks that it is non-empty.
     */
    private String easemob;
    private String u_level;
    private String u_level_name;
    private String u_level_num;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public String getIntelCode() {
        return intelCode;
    }

    public void setIntelCode(String intelCode) {
        this.intelCode = intelCode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEasemob() {
        return easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public String getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(String u_level_num) {
        this.u_level_num = u_level_num;
    }


    /**
     * Fields declared below the accessors are still ordinary non-transient fields, so greenDAO
     * maps them to columns like the ones above.
     */
    private String bbscookiename;

    public String getBbscookiename() {
        return bbscookiename;
    }

    public void setBbscookiename(String bbscookiename) {
        this.bbscookiename = bbscookiename;
    }

    /**
     * The cookie name and value are separate columns with separate setters, so nothing here keeps
     * them in step.
     */
    private String bbscookievalue;

    public String getBbscookievalue() {
        return bbscookievalue;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    private String bbstoken;

    public String getBbstoken() {
        return bbstoken;
    }

    public void setBbstoken(String bbstoken) {
        this.bbstoken = bbstoken;
    }

    /**
     * bearerToken, bbstoken and login_token are independent strings: clearing one leaves the
     * others set.
     */
    private String bearerToken;

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    private String login_token;

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    /**
     * Returns null for an instance that has not been inserted yet.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
