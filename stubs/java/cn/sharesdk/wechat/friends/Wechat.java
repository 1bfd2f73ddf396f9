package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for Mob ShareSDK's WeChat platform (Wechat): sign-in and share report that it is not
 * available (see Platform).
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
