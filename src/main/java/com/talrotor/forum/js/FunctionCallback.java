/*
 * Runs script in a WebView from any thread, and builds calls of the form callbackName(code,data)
 * for page callbacks.
 */
package com.talrotor.forum.js;

import android.os.Build;
import android.webkit.WebView;

/**
 * 回调网页里的 js 方法
 */
public class FunctionCallback {

    /** 调用网页的 callbackName(code, data)，data 为 JSON 字符串 */
    public static void callBack(WebView webView, int code, String data, String callbackName) {
        if (webView == null || callbackName == null || callbackName.length() == 0) {
            return;
        }
        // data is pasted in unquoted, so it must already be a JS literal such as JSON. For
        // example, code 200, data {"ok":1} and name cb give cb(200,{"ok":1}).
        String json = data == null ? "null" : data;
        loadJavaScript(webView, callbackName + "(" + code + "," + json + ")");
    }

    /** 在网页里执行一段 js（在 UI 线程） */
    public static void loadJavaScript(final WebView webView, final String script) {
        if (webView == null || script == null) {
            return;
        }
        // Posted to the view's thread. evaluateJavascript needs API 19 (KITKAT); older devices
        // fall back to a javascript: URL.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }
}
