package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for Mob ShareSDK's Platform (QQ, WeChat, Weibo sign-in and share). These services
 * can't be had: the platform's app is never there, nobody is signed in, and signing in, reading
 * the user or sharing tells the listener onError with "not available" (no account is made up).
 */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void authorize() {
        notAvailable(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        notAvailable(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        notAvailable(ACTION_SHARE);
    }

    private void notAvailable(int action) {
        PlatformActionListener l = listener;
        if (l != null) {
            l.onError(this, action, new Throwable(getName() + " 不可用"));
        }
    }

    /** What is to be shared. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(params);
        }
    }
}
