package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for Mob ShareSDK's ShareSDK: hands out the platforms by name (each reports that it is
 * not available; see Platform).
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
