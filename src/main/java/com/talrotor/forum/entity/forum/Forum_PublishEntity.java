package com.talrotor.forum.entity.forum;

import java.util.List;

public class Forum_PublishEntity {
   /**
    * Capitalized field name; its accessors are getId and setId, and the constructor and setter
    * assign it without this because the parameter name differs in case.
    */
   private Long Id;
   private String uid;
   private int fid;
   private String fname;
   private String forumTitle;
   private String forumContent;
   private int sortid;
   private int typeid;
   private String cid;
   private List<ForumImagePathEntity> imagePathList;

    public Forum_PublishEntity() {
    }

    /**
     * Sets every field except imagePathList, which stays null until setImagePathList is called.
     */
    public Forum_PublishEntity(Long id,String uid, int fid, String fname, String forumTitle, String forumContent, int sortid,int typeid, String cid) {
        Id = id;
        this.uid = uid;
        this.fid = fid;
        this.fname = fname;
        this.forumTitle = forumTitle;
        this.forumContent = forumContent;
        this.sortid = sortid;
        this.typeid = typeid;
        this.cid = cid;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public List<ForumImagePathEntity> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(List<ForumImagePathEntity> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    /**
     * Null strings print as the word null inside quotes, e.g. uid='null'. The list prints through
     * its own toString, which in turn calls each element's toString.
     */
    @Override
    public String toString() {
        return "Forum_PublishEntity{" +
                "Id=" + Id +
                ", uid='" + uid + '\'' +
                ", fid=" + fid +
                ", fname='" + fname + '\'' +
                ", forumTitle='" + forumTitle + '\'' +
                ", forumContent='" + forumContent + '\'' +
                ", sortid=" + sortid +
                ", typeid=" + typeid +
                ", cid='" + cid + '\'' +
                ", imagePathList=" + imagePathList +
                '}';
    }
}
