/*
 * Holds one piece of shareable content and sends it to a chosen platform through ShareSDK. The
 * full constructor or the setters fill the fields, and this must happen before a share method is
 * called, because share reads them at that moment. Each platform has several alias methods that
 * all reach share with a platform name, a display label and a numeric type. share builds the
 * parameters and attaches a listener that toasts the outcome. On success it reports the share to
 * the server with tid, that type, from and link.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.WxParams;
import com.talrotor.forum.loader.MiscApi;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 第三方分享：把标题、链接、内容、图片交给分享平台（微信、朋友圈、QQ、QQ空间、微博）。
 * 平台不可用（未接入或未安装）时提示用户，分享失败时提示失败原因；平台分享成功后上报分享统计
 * （MiscApi.reportShare：id 为 tid，share_type 为平台 1 微信 2 朋友圈 3 QQ 4 QQ空间 5 微博，type 为 from）。
 * from：0 帖子，1 拍拍，3 网页；shareType 为分享样式（网页或图片）。
 */
public class ShareHelper {

    /** 朋友圈、QQ空间在分享平台中的名称 */
    private static final String WECHAT_MOMENTS = "WechatMoments";
    private static final String QZONE = "QZone";

    /**
     * Used only for toasts. When it is null, sharing still runs but no messages appear.
     */
    private Context context;
    /**
     * The text fields default to empty strings, so they stay non-null unless a setter passes null.
     */
    private String tid = "";
    private String title = "";
    private String link = "";
    private String content = "";
    private String imageUrl = "";
    private int from;
    private int shareType;
    private WxParams wxParams;
    /**
     * Image data attached only when imageUrl is empty.
     */
    private Bitmap bitmap;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public ShareHelper(Context context, String tid, String title, String link, String content, String imageUrl,
                       int from, int shareType, WxParams wxParams) {
        this.context = context;
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.shareType = shareType;
        this.wxParams = wxParams;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Same as setBitmap.
     */
    public void setShareBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // ---------- 微信 ----------
    public void shareToWechat() {
        // 1 is the platform type sent to reportShare for WeChat. The other platforms use 2 to 5 in
        // the same way.
        share(Wechat.NAME, "微信", 1);
    }

    public void shareToWeChat() {
        shareToWechat();
    }

    public void shareWechat() {
        shareToWechat();
    }

    // ---------- 朋友圈 ----------
    public void shareToWechatMoments() {
        share(WECHAT_MOMENTS, "朋友圈", 2);
    }

    public void shareToWeChatMoments() {
        shareToWechatMoments();
    }

    public void shareWechatMoments() {
        shareToWechatMoments();
    }

    public void shareWechatMoment() {
        shareToWechatMoments();
    }

    // ---------- QQ ----------
    public void shareToQq() {
        share(QQ.NAME, "QQ", 3);
    }

    public void shareToQQ() {
        shareToQq();
    }

    public void shareQq() {
        shareToQq();
    }

    public void shareQQ() {
        shareToQq();
    }

    // ---------- QQ空间 ----------
    public void shareToQzone() {
        share(QZONE, "QQ空间", 4);
    }

    public void shareToQZone() {
        shareToQzone();
    }

    public void shareToQqZone() {
        shareToQzone();
    }

    public void shareQzone() {
        shareToQzone();
    }

    public void shareQZone() {
        shareToQzone();
    }

    // ---------- 微博 ----------
    public void shareToWeibo() {
        share(SinaWeibo.NAME, "微博", 5);
    }

    public void shareToSinaWeibo() {
        shareToWeibo();
    }

    public void shareWeibo() {
        shareToWeibo();
    }

    /**
     * platformType is the number sent with the share report, and label is the name shown in
     * messages.
     */
    private void share(String platformName, final String label, final int platformType) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // getPlatform gives null for a platform ShareSDK cannot provide, and the user then sees,
        // for example, QQ分享不可用.
        if (platform == null) {
            toast(label + "分享不可用");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        // link is set as both the title link and the page url, so platforms that read either one
        // get it.
        params.setTitleUrl(link);
        params.setText(content);
        params.setUrl(link);
        // A remote image url takes priority. The bitmap is attached only when imageUrl is null or
        // empty.
        if (imageUrl != null && imageUrl.length() > 0) {
            params.setImageUrl(imageUrl);
        } else if (bitmap != null) {
            params.setImageData(bitmap);
        }
        params.setShareType(shareType);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                toast("分享成功");
                // The share is reported only on completion. The report's reply is not examined
                // here, and a failed report does not change what the user saw.
                new MiscApi<SimpleReplyEntity>().reportShare(tid, platformType, from, link, new ResponseCallback<SimpleReplyEntity>() {
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // With no throwable, the label is shown instead, for example 分享失败：微博.
                toast("分享失败：" + (throwable == null ? label : throwable.getMessage()));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast("取消分享");
            }
        });
        platform.share(params);
    }

    private void toast(final String text) {
        if (context == null) {
            return;
        }
        // Posting to the main looper lets toast be called from any thread, since a Toast must be
        // created on a thread that has a Looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
