/*
 * Serializable bean that describes content to share: thread id, title, link, text, image URL, a
 * from code, share type, a direct string, an optional webview URL, post and red packet values, the
 * user's nickname and avatar, and WxParams. Four constructors fill overlapping subsets and the
 * no-argument one fills nothing. Anything left out keeps 0 or null until a setter runs. toString
 * prints the fields from tid through direct but not wxParams, userName or userAvatar.
 */
package com.talrotor.forum.entity.webview;

import com.talrotor.forum.entity.WxParams;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances after
     * compatible field changes. Changing this number makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = -7987985944699258377L;
    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    private String webviewUrl;
    private int pid;
    private int redPacketStatus;
    private int shareType;
    private String direct;
    private String userName;//用户昵称
    private String userAvatar;//用户头像

    /**
     * The field is not transient, so serializing an instance with a non-null wxParams only
     * succeeds if WxParams is itself Serializable.
     */
    private WxParams wxParams;

    /**
     * Parameters take from before shareType; the body assigns them in another order, which changes
     * nothing. pid, redPacketStatus, webviewUrl and wxParams stay 0 or null.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.from = from;
        this.direct = direct;
    }

    /**
     * Inserts pid and redPacketStatus between from and shareType. All four are ints, so a
     * misordered call still compiles and stores the values in the wrong fields.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int pid, int redPacketStatus, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
    }

    /**
     * Same as the ten-argument form plus webviewUrl as the last parameter; wxParams stays null.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int pid, int redPacketStatus, int shareType, String direct, String webviewUrl) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.pid = pid;
        this.redPacketStatus = redPacketStatus;
        this.shareType = shareType;
        this.direct = direct;
        this.webviewUrl = webviewUrl;
    }

    /**
     * The only constructor that sets wxParams; pid and redPacketStatus stay 0 here.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl, int from, int shareType, String direct, String webviewUrl, WxParams wxParams) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.from = from;
        this.direct = direct;
        this.webviewUrl = webviewUrl;
        this.wxParams=wxParams;
    }

    /**
     * Leaves every field at its default, for callers that fill the bean through setters.
     */
    public ShareEntity() {
    }

    public WxParams getWxParams() {
        return wxParams;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTid() {
        return tid;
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

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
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

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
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

    /**
     * userName and userAvatar have no constructor parameter and stay null until these setters run.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Builds a readable dump for logging; a null field is printed as the text null by string
     * concatenation.
     */
    @Override
    public String toString() {
        return "ShareEntity{" +
                "tid='" + tid + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", from=" + from +
                ", webviewUrl='" + webviewUrl + '\'' +
                ", pid=" + pid +
                ", redPacketStatus=" + redPacketStatus +
                ", shareType=" + shareType +
                ", direct=" + direct +
                '}';
    }
}
