package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for Mob ShareSDK's QQ platform (QQ): sign-in and share report that it is not
 * available (see Platform).
 */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
