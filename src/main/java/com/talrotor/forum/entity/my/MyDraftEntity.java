/*
 * Stores one local draft as a greenDAO table row: text fields, ids, flags, a Date and a list of
 * MentionInfo. The long constructor builds a new draft and mirrors some values into second fields.
 * The nested converter turns the mention list into a JSON text column and back with fastjson, so
 * that list survives a save and reload while every other field maps to a plain column.
 */
package com.talrotor.forum.entity.my;

import com.alibaba.fastjson.JSON;
import com.talrotor.forum.wedgit.MentionInfo;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱里的一条草稿（本地数据库保存）
 */
@Entity
public class MyDraftEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A null id on insert lets greenDAO assign the next key; ImageEntity.draftId refers to this
     * value.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private String title;
    private String subTitle;
    private String images;
    private int type;
    private String imgStrings;
    private String modelnumbers;
    private Date time;
    private String readers;
    private int btType;
    private int btId;
    private Long forumId;
    private int source;
    private String candrft;
    private String templeteName;
    private String templeteURL;
    private boolean anonymous;
    private boolean ishasvideo;
    /**
     * Stored as one text column through MentionListConverter rather than in a separate table, so
     * the whole list is rewritten each time the row is saved.
     */
    @Convert(converter = MentionListConverter.class, columnType = String.class)
    private List<MentionInfo> atUsersList;
    private String atContent;
    private String content;
    private Long pid;
    private String typeId;
    private String typeString;
    private boolean joinMeet;
    private int isread;
    private int status;
    private int submitted;
    private int toPost;

    public MyDraftEntity() {
    }

    /**
     * Leaves id null for auto-increment, and leaves joinMeet false and isread, status, submitted
     * and toPost at 0; set these through their setters before saving if a new draft needs other
     * values.
     */
    public MyDraftEntity(String uid, String title, String subTitle, String images, int type, String imgStrings,
                         String modelnumbers, Date time, String readers, int btType, int btId, Long forumId, int source,
                         String candrft, String templeteName, String templeteURL, boolean anonymous, boolean ishasvideo,
                         List<MentionInfo> atUsersList) {
        this.uid = uid;
        this.title = title;
        this.subTitle = subTitle;
        this.images = images;
        this.type = type;
        this.imgStrings = imgStrings;
        this.modelnumbers = modelnumbers;
        this.time = time;
        this.readers = readers;
        this.btType = btType;
        this.btId = btId;
        this.forumId = forumId;
        // The post a draft belongs to is read as its pid too, and its board (id and name) as its type;
        // the text is read as its content and the text with its @ marks as its atContent.
        this.pid = forumId;
        // These copies are made only here. Example: forumId 12L gives pid 12; a later setPid(5)
        // changes pid alone and forumId stays 12, so code that edits one field must update the
        // other itself.
        this.content = subTitle;
        this.atContent = images;
        this.typeId = imgStrings;
        this.typeString = modelnumbers;
        // source and the fields after it are stored as given, with no copy into other fields.
        this.source = source;
        this.candrft = candrft;
        this.templeteName = templeteName;
        this.templeteURL = templeteURL;
        this.anonymous = anonymous;
        this.ishasvideo = ishasvideo;
        this.atUsersList = atUsersList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgStrings() {
        return imgStrings;
    }

    public void setImgStrings(String imgStrings) {
        this.imgStrings = imgStrings;
    }

    public String getModelnumbers() {
        return modelnumbers;
    }

    public void setModelnumbers(String modelnumbers) {
        this.modelnumbers = modelnumbers;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getReaders() {
        return readers;
    }

    public void setReaders(String readers) {
        this.readers = readers;
    }

    public int getBtType() {
        return btType;
    }

    public void setBtType(int btType) {
        this.btType = btType;
    }

    public int getBtId() {
        return btId;
    }

    public void setBtId(int btId) {
        this.btId = btId;
    }

    public Long getForumId() {
        return forumId;
    }

    public void setForumId(Long forumId) {
        this.forumId = forumId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getCandrft() {
        return candrft;
    }

    public void setCandrft(String candrft) {
        this.candrft = candrft;
    }

    public String getTempleteName() {
        return templeteName;
    }

    public void setTempleteName(String templeteName) {
        this.templeteName = templeteName;
    }

    public String getTempleteURL() {
        return templeteURL;
    }

    public void setTempleteURL(String templeteURL) {
        this.templeteURL = templeteURL;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isIshasvideo() {
        return ishasvideo;
    }

    public void setIshasvideo(boolean ishasvideo) {
        this.ishasvideo = ishasvideo;
    }

    public List<MentionInfo> getAtUsersList() {
        return atUsersList;
    }

    public void setAtUsersList(List<MentionInfo> atUsersList) {
        this.atUsersList = atUsersList;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public boolean isJoinMeet() {
        return joinMeet;
    }

    public void setJoinMeet(boolean joinMeet) {
        this.joinMeet = joinMeet;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public int getToPost() {
        return toPost;
    }

    public void setToPost(int toPost) {
        this.toPost = toPost;
    }

    /**
     * 把 @ 用户列表存成 JSON 文本
     */
    public static class MentionListConverter implements PropertyConverter<List<MentionInfo>, String> {
        /**
         * A null column gives back a null list, not an empty one; "[]" gives an empty list, and
         * text that is not a JSON array makes fastjson throw, so loading that row fails.
         */
        @Override
        public List<MentionInfo> convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null : JSON.parseArray(databaseValue, MentionInfo.class);
        }

        /**
         * Null stays null, so a draft saved with no mentions reloads with a null list; an empty
         * list is saved as "[]" and reloads as an empty list. A list of two MentionInfo becomes
         * one JSON array string holding two objects.
         */
        @Override
        public String convertToDatabaseValue(List<MentionInfo> entityProperty) {
            return entityProperty == null ? null : JSON.toJSONString(entityProperty);
        }
    }
}
