/*
 * share never shares; it only calls the listener's onError, while Mob ShareSDK's Platform sends
 * the content to the platform.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * Stand-in for Mob ShareSDK's Platform (QQ, WeChat, Weibo sign-in and share). These services
 * can't be had: sharing tells the listener onError with "not available".
 */
public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        if (l != null) {
            l.onError(this, ACTION_SHARE, new Throwable(getName() + " 不可用"));
        }
    }

    /** What is to be shared (nothing is shared, so it is not kept). */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }
}
