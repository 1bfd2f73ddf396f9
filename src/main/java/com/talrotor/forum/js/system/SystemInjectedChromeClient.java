/*
 * Carries JavaScript-to-Java calls through prompt(). Every prompt message goes to a
 * SystemJsCallJava built from the given interface name and class, and its return string becomes
 * the prompt's result without any dialog. Alerts are confirmed at once, also without a dialog.
 * Once per load, after progress passes 25, the interface script from getPreloadInterfaceJS is
 * injected through loadUrl.
 */
package com.talrotor.forum.js.system;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talrotor.forum.util.LogUtils;

public class SystemInjectedChromeClient extends WebChromeClient {

    private final String TAG = "SystemInjectedChromeClient";


    private SystemJsCallJava mJsCallJava;
    private boolean mIsInjectedJS;

    public SystemInjectedChromeClient(String interfaceName, Class cls) {
        super();
        mJsCallJava = new SystemJsCallJava(interfaceName, cls);
    }

    /**
     * prompt函数解析，交给mJsCallJava处理并返回结果
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String returnValue = mJsCallJava.call(view, message);
        result.confirm(returnValue);
        return true;
    }


    /**
     * 这里覆写页面弹窗，直接确认
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The flag resets whenever progress is 25 or lower, so each new load injects once:
        // progress 10 clears it, 30 injects, and 100 skips.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else if (!mIsInjectedJS) {
            LogUtils.logFormattedWithTag("InjectedJS",""+mJsCallJava.getPreloadInterfaceJS());
            view.loadUrl(mJsCallJava.getPreloadInterfaceJS());
            mIsInjectedJS = true;
            LogUtils.logObjectWithTag(TAG, " inject js interface completely on progress " + newProgress + "  injectjsname:" + mJsCallJava.getPreloadInterfaceJS());
        }
        super.onProgressChanged(view, newProgress);

    }
}
