/*
 * Holds what is needed to share or act on a thread: tid, fid, pid, title, link, content, image
 * URL, an optional Android Bitmap, an origin code and several int flags. The single constructor
 * takes thirteen values. isCollect, authorId and bitmap are not among them and stay 0 or null
 * until their setters run. toString prints every field, including the bitmap's own text form.
 */
package com.talrotor.forum.entity.forum;

import android.graphics.Bitmap;

public class ForumShareEntity {
    /**
     * tid is a String while fid and pid are ints, so tid comparisons use string equality.
     */
    private String tid;
    private int fid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;//帖子来源
    private int isCollect;//是否收藏本贴

    private int authorId;// 作者id
    private int can_del;//是否可删除
    private int pid;

    /**
     * Int code set through the constructor or setter. No values are defined here.
     */
    private int redPacketStatus;// 红包状态

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    /**
     * Holding the Bitmap reference keeps that bitmap reachable for as long as this object is.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }


    /**
     * direct and allow_edit_url are both Strings set through the constructor, with no checks.
     */
    private String direct, allow_edit_url;
    private int shareType;//分享类型

    /**
     * Argument order differs from field order: can_del comes before fid and pid, and
     * redPacketStatus and shareType come before direct and allow_edit_url. Six adjacent int
     * parameters (from, can_del, fid, pid, redPacketStatus, shareType) mean a swapped argument
     * still compiles.
     */
    public ForumShareEntity(String tid, String title, String link, String content, String imageUrl,
                            int from, int can_del, int fid, int pid, int redPacketStatus, int shareType
            , String direct, String allow_edit_url) {
        super();
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.can_del = can_del;
        this.fid = fid;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
        this.allow_edit_url = allow_edit_url;
    }


    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCan_del() {
        return can_del;
    }

    public void setCan_del(int can_del) {
        this.can_del = can_del;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getAllow_edit_url() {
        return allow_edit_url;
    }

    public void setAllow_edit_url(String allow_edit_url) {
        this.allow_edit_url = allow_edit_url;
    }

    /**
     * Concatenates every field, with null strings printed as "null". The bitmap appears through
     * its own toString, and a long content value makes the output long.
     */
    @Override
    public String toString() {
        return "ForumShareEntity{" +
                "tid='" + tid + '\'' +
                ", fid=" + fid +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", from=" + from +
                ", isCollect=" + isCollect +
                ", authorId=" + authorId +
                ", can_del=" + can_del +
                ", pid=" + pid +
                ", redPacketStatus=" + redPacketStatus +
                ", bitmap=" + bitmap +
                ", shareType=" + shareType +
                ", direct=" + direct +
                ", allow_edit_url=" + allow_edit_url +
                '}';
    }
}
