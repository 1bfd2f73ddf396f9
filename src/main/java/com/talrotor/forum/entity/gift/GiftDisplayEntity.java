/*
 * Holds the display values for one sent gift: the sender's avatar and userName plus the gift's
 * name, cover and count. These are all text, ready for labels and image loading.
 */
package com.talrotor.forum.entity.gift;


public class GiftDisplayEntity {
    private String avatar;
    /**
     * Kept as a String, so it can be shown directly, but it has to be parsed before counting or
     * comparing. For example, "10" sorts before "9" as text.
     */
    private String giftCount;
    private String giftCover;
    private String giftName;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftCover() {
        return giftCover;
    }

    public void setGiftCover(String giftCover) {
        this.giftCover = giftCover;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
