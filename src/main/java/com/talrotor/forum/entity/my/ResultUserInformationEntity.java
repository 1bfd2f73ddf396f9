/*
 * Pairs an int ret with one UserInformationEntity that gathers a user's display, relation, level,
 * share and privacy values. The outer class is not Serializable but the nested one is, so the
 * nested object can be serialized alone while writing the wrapper through ObjectOutputStream
 * throws NotSerializableException. Values are stored exactly as set: counts such as fans and
 * follows are Strings, flags are ints defaulting to 0, and gifts and home_page_privacy refer to
 * types from other packages.
 */
package com.talrotor.forum.entity.my;

import com.talrotor.forum.entity.PrivacyEntity;
import com.talrotor.forum.entity.gift.GiftDataEntity;
import java.io.Serializable;
import java.util.List;

public class ResultUserInformationEntity {
    /**
     * Null until setData runs, so reading through getData needs a null check when setData may not
     * have been called.
     */
    private UserInformationEntity data;
    private int ret;

    public UserInformationEntity getData() {
        return data;
    }

    public void setData(UserInformationEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested, so it can be created, stored and serialized without a
     * ResultUserInformationEntity.
     */
    public static class UserInformationEntity implements Serializable {
        /**
         * Fixed at 1L so serialized data still reads back after compatible changes to the class.
         */
        private static final long serialVersionUID = 1L;
        private String avatar;
        private String cover;
        private String direct;
        private String faceurl;
        /**
         * fans and follows are Strings, so sorting or summing them needs parsing; compared as
         * text, "9" sorts after "10".
         */
        private String fans;
        private String follows;
        /**
         * gender is an int here, unlike the String gender in MyReplyPaiEntity.
         */
        private int gender;
        /**
         * Serializing this object succeeds only if the list and every GiftDataEntity in it are
         * serializable at runtime; a null list is written as null.
         */
        private List<GiftDataEntity> gifts;
        private String group_color;
        private String group_name;
        /**
         * The same rule as for gifts applies: a non-null PrivacyEntity must itself be
         * serializable, or writeObject throws NotSerializableException.
         */
        private PrivacyEntity home_page_privacy;
        private String hot;
        /**
         * These five int flags all default to 0 and accept any int; nothing restricts them to 0
         * and 1.
         */
        private int in_blacklist;
        private int in_her_blacklist;
        private int is_be_followed;
        private int is_join;
        private int isattention;
        /**
         * level and level_name are separate Strings, and nothing keeps them in step.
         */
        private String level;
        private String level_name;
        /**
         * The four share values are independent Strings, each null until set.
         */
        private String share_content;
        private String share_pic;
        private String share_title;
        private String share_url;
        private String show_name;
        private String sign;
        /**
         * tags is a single String here, whereas MyPublishPaiEntity and MyReplyPaiEntity hold tags
         * as lists.
         */
        private String tags;
        /**
         * uid and vipid are ints defaulting to 0; uid tops out at 2147483647.
         */
        private int uid;
        private String username;
        private int vipid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getFollows() {
            return follows;
        }

        public void setFollows(String follows) {
            this.follows = follows;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public List<GiftDataEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDataEntity> gifts) {
            this.gifts = gifts;
        }

        public String getGroup_color() {
            return group_color;
        }

        public void setGroup_color(String group_color) {
            this.group_color = group_color;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public PrivacyEntity getHome_page_privacy() {
            return home_page_privacy;
        }

        public void setHome_page_privacy(PrivacyEntity home_page_privacy) {
            this.home_page_privacy = home_page_privacy;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public int getIn_blacklist() {
            return in_blacklist;
        }

        public void setIn_blacklist(int in_blacklist) {
            this.in_blacklist = in_blacklist;
        }

        public int getIn_her_blacklist() {
            return in_her_blacklist;
        }

        public void setIn_her_blacklist(int in_her_blacklist) {
            this.in_her_blacklist = in_her_blacklist;
        }

        public int getIs_be_followed() {
            return is_be_followed;
        }

        public void setIs_be_followed(int is_be_followed) {
            this.is_be_followed = is_be_followed;
        }

        /**
         * getIs_join and getIsattention keep the raw names, so their bean properties are is_join
         * and isattention.
         */
        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIsattention() {
            return isattention;
        }

        public void setIsattention(int isattention) {
            this.isattention = isattention;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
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

        public int getVipid() {
            return vipid;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

    }

}
