/*
 * Holds share information supplied by a web page: tag, callback function name, title, image,
 * content, url, share type and direct string, with an optional WxParams. The eight-argument
 * constructor fills the basic fields; the nine-argument one delegates to it, then stores wxParams
 * and marks the event as fromNewJs, so isFromNewJs tells which constructor built it. Many getters
 * are aliases over one field, for example getTitle and getShareTitle, or getUrl, getLink and
 * getShareLink, so they always agree.
 */
package com.talrotor.forum.event.js;

import android.text.TextUtils;

import com.talrotor.forum.entity.WxParams;

/**
 * 网页通过 js 设置的分享信息。带 wxParams 的构造方法来自新版 js 接口。
 */
public class SetShareInfoEvent {
    private String tag;
    private String functionName;
    private String title;
    private String image;
    private String content;
    private String url;
    private int shareType;
    private String direct;
    private WxParams wxParams;
    /**
     * False for events from the eight-argument constructor; only the wxParams constructor sets it
     * to true.
     */
    private boolean fromNewJs;
    /**
     * No constructor sets source or style, so right after construction getSource gives null and
     * getStyle gives 0.
     */
    private String source;
    private int style;

    public SetShareInfoEvent(String tag, String functionName, String title, String image, String content,
                             String url, int shareType, String direct) {
        this.tag = tag;
        this.functionName = functionName;
        this.title = title;
        this.image = image;
        this.content = content;
        this.url = url;
        this.shareType = shareType;
        this.direct = direct;
    }

    public SetShareInfoEvent(String tag, String functionName, String title, String image, String content,
                             String url, int shareType, String direct, WxParams wxParams) {
        // Delegation runs first so the basic fields are in place before wxParams and the new-js
        // flag are added.
        this(tag, functionName, title, image, content, url, shareType, direct);
        this.wxParams = wxParams;
        this.fromNewJs = true;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public String getShareFunctionName() {
        return functionName;
    }

    /**
     * 网页给了回调函数名时才需要回调
     */
    public boolean isNeedCallback() {
        // TextUtils.isEmpty treats both null and a zero-length name as empty, so either gives
        // false.
        return !TextUtils.isEmpty(functionName);
    }

    /**
     * Alias that defers to isNeedCallback, so both checks always agree.
     */
    public boolean isCallbackEnabled() {
        return isNeedCallback();
    }

    public String getTitle() {
        return title;
    }

    public String getShareTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getShareImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getShareDesc() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return url;
    }

    public String getShareLink() {
        return url;
    }

    public int getShareType() {
        return shareType;
    }

    public String getDirect() {
        return direct;
    }

    public String getShareDirect() {
        return direct;
    }

    public WxParams getWxParams() {
        return wxParams;
    }

    public boolean isFromNewJs() {
        return fromNewJs;
    }

    public String getSource() {
        return source;
    }

    public int getStyle() {
        return style;
    }
}
