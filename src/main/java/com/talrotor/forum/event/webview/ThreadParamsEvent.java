/*
 * Holds thread values fixed by the eleven-argument constructor: fid, tid and authorId,
 * threadTitle, the int flags isPing, isFavor and canDel, shareLink, shareImage and shareContent,
 * and replyNum kept as a String. The tag is the one field assigned later, through setTag.
 */
package com.talrotor.forum.event.webview;

public class ThreadParamsEvent {
    private int fid;
    private int tid;
    private int authorId;
    private String threadTitle;
    private int isPing;
    private int isFavor;
    private String shareLink;
    private String shareImage;
    private String shareContent;
    private String replyNum;
    private int canDel;
    private String tag;

    public ThreadParamsEvent(int fid, int tid, int authorId, String threadTitle, int isPing, int isFavor, String shareLink, String shareImage, String shareContent, String replyNum, int canDel) {
        this.fid = fid;
        this.tid = tid;
        this.authorId = authorId;
        this.threadTitle = threadTitle;
        this.isPing = isPing;
        this.isFavor = isFavor;
        this.shareLink = shareLink;
        this.shareImage = shareImage;
        this.shareContent = shareContent;
        this.replyNum = replyNum;
        this.canDel = canDel;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
