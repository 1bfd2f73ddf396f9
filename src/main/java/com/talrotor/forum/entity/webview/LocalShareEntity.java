/*
 * Mutable bean that carries the ids and flags for a share or action on a post: thread id, post and
 * author ids, link, forum id, collection and red packet status, report fields, blacklist flag and
 * two display names. Each constructor fills a different subset, and every field it leaves out
 * keeps its Java default of 0, false or null. Anything else is filled through the setters.
 */
package com.talrotor.forum.entity.webview;

public class LocalShareEntity {
    private String tid;
    private int pid;
    private int authorId;
    private String link;
    /**
     * from is a plain int with no range check; whatever the caller passes is stored as is.
     */
    private int from;
    private int redPacketStatus;
    private int fid;
    private int isCollect;
    private String remarkName;
    private String otherName;
    private int reportId;
    private int reportBelongType;
    private int reportType;
    private int reportBelongId;
    private boolean intoBlackList;
    private String allowEditUrl;
    private boolean viewMaster;
    private boolean orderDesc;
    private String videoUrl;

    /**
     * Leaves every field at its default, for callers that fill the bean only through setters.
     */
    public LocalShareEntity() {
    }

    /**
     * Sets only link; every other field stays 0, false or null.
     */
    public LocalShareEntity(String link) {
        this.link = link;
    }

    /**
     * Here link comes first, while the other multi-argument constructors start with tid. Both are
     * Strings, so swapping them still compiles and stores the values in the wrong fields. This is
     * the only constructor that sets intoBlackList, remarkName and otherName.
     */
    public LocalShareEntity(String link, int from, String tid, boolean intoBlackList, String remarkName, String otherName) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.intoBlackList = intoBlackList;
        this.remarkName = remarkName;
        this.otherName = otherName;
    }

    /**
     * Widest constructor. It sets everything except the four report fields, remarkName, otherName,
     * intoBlackList and videoUrl, which only their setters can fill.
     */
    public LocalShareEntity(String tid, String link, int from, int fid, int pid, int redPacketStatus, String allowEditUrl, int isCollect, int authorId, boolean viewMaster, boolean orderDesc) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.pid = pid;
        this.authorId = authorId;
        this.redPacketStatus=redPacketStatus;
        this.fid = fid;
        this.isCollect=isCollect;
        this.allowEditUrl = allowEditUrl;
        this.viewMaster = viewMaster;
        this.orderDesc = orderDesc;
    }

    /**
     * Same leading argument order as the wide constructor but without fid, authorId, allowEditUrl,
     * viewMaster and orderDesc, so those stay 0, null or false.
     */
    public LocalShareEntity(String tid, String link, int from, int pid, int redPacketStatus, int isCollect) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.pid = pid;
        this.redPacketStatus=redPacketStatus;
        this.isCollect=isCollect;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }


    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public int getReportBelongType() {
        return reportBelongType;
    }

    public void setReportBelongType(int reportBelongType) {
        this.reportBelongType = reportBelongType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportBelongId() {
        return reportBelongId;
    }

    public void setReportBelongId(int reportBelongId) {
        this.reportBelongId = reportBelongId;
    }

    public boolean isIntoBlackList() {
        return intoBlackList;
    }

    public void setIntoBlackList(boolean intoBlackList) {
        this.intoBlackList = intoBlackList;
    }

    public boolean isViewMaster() {
        return viewMaster;
    }

    public void setViewMaster(boolean viewMaster) {
        this.viewMaster = viewMaster;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getAllowEditUrl() {
        return allowEditUrl;
    }

    public void setAllowEditUrl(String allowEditUrl) {
        this.allowEditUrl = allowEditUrl;
    }

    /**
     * videoUrl has no constructor parameter; it reads back exactly as last set, or null if never
     * set.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
