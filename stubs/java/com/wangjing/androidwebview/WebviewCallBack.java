package com.wangjing.androidwebview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Stand-in for WebviewCallBack of the wangjing androidwebview library: the page events that
 * CustomWebview hands on from its web view client and chrome client. Each does nothing unless
 * overridden.
 */
public class WebviewCallBack {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** A resource is requested (before Android 5). */
    public void shouldInterceptRequest(WebView view, String url) {
    }

    /** A resource is requested (Android 5 and later). */
    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
    }
}
