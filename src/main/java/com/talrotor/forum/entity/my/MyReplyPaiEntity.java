/*
 * Holds one reply entry with String text fields, a tag list typed as TopicEntity.DataEntity and a
 * single nested ImageEntity. Only ImageEntity implements Serializable; the outer class does not,
 * so writing a MyReplyPaiEntity through ObjectOutputStream throws NotSerializableException while
 * its image can be serialized on its own.
 */
package com.talrotor.forum.entity.my;

import com.talrotor.forum.entity.pai.TopicEntity;
import java.util.List;
import java.io.Serializable;

public class MyReplyPaiEntity {
    private String content;
    private String dateline;
    private String direct;
    /**
     * gender is a String here, unlike the int gender in
     * ResultUserInformationEntity.UserInformationEntity.
     */
    private String gender;
    private ImageEntity image;
    /**
     * Stored and returned as the same list reference, null until setTags runs.
     */
    private List<TopicEntity.DataEntity> tags;
    private String username;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public ImageEntity getImage() {
        return image;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public static class ImageEntity implements Serializable {
        /**
         * Fixed at 1L so serialized ImageEntity data still reads back after compatible changes to
         * the class.
         */
        private static final long serialVersionUID = 1L;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
