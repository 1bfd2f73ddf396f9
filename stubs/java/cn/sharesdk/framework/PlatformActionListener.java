package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for Mob ShareSDK's PlatformActionListener: the result of a sign-in, user-info or share
 * action on a platform. The stand-in only ever calls onError (platform not available).
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
