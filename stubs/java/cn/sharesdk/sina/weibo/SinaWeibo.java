package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for Mob ShareSDK's Weibo platform (SinaWeibo): sign-in and share report that it is not
 * available (see Platform).
 */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
