/*
 * Login entry point that only shows a short toast when started. resetState and dismissDialog do
 * nothing, and release drops the handler reference.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 第三方（QQ、微信、微博）登录/绑定。本版本没有接入第三方登录 SDK，发起登录时提示不可用，
 * 不会向 handler 发送任何登录结果。
 */
public class ThirdPartyLogin {

    private final Context context;
    private Handler handler;

    public ThirdPartyLogin(String platform, Context context, boolean disableSso, Context host) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** 第三方登录不可用 */
    public void login() {
        // The null check keeps login from failing when no context was given; in that case nothing
        // happens at all.
        if (context != null) {
            Toast.makeText(context, "暂不支持第三方登录", Toast.LENGTH_SHORT).show();
        }
    }

    public void start() {
        login();
    }

    /** 回到页面时清除进行中的状态：没有进行中的登录 */
    public void resetState() {
    }

    /** 关闭登录中的等待框：本版本登录时不显示等待框，没有要关的 */
    public void dismissDialog() {
    }

    public void release() {
        handler = null;
    }
}
