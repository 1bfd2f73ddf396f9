package com.wangjing.androidwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for CustomWebview of the wangjing androidwebview library: a WebView set up through a
 * chain of setters ended by build(). With the default web view client, page events and resource
 * requests go to the WebviewCallBack and link loading is decided by the
 * ShouldOverrideUrlLoadingInterface; the custom video chrome client (or else, when asked, a
 * default one) hands progress and title on to the WebviewCallBack; scrolling goes to the
 * OnScrollChangedCallBack. JavaScript and DOM storage are on.
 */
public class CustomWebview extends WebView {

    private boolean defaultWebViewClient;
    private boolean defaultWebChromeClient;
    private CustomWebVideoChromeClient customWebVideoChromeClient;
    private WebviewCallBack webviewCallBack;
    private ShouldOverrideUrlLoadingInterface shouldOverrideUrlLoadingInterface;
    private OnScrollChangedCallBack onScrollChangedCallBack;
    private boolean videoFullscreen;

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Turns remote debugging of web contents on or off. */
    public CustomWebview setDebug(boolean debug) {
        WebView.setWebContentsDebuggingEnabled(debug);
        return this;
    }

    public CustomWebview setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
        return this;
    }

    public CustomWebview setDefaultWebViewClient(boolean use) {
        this.defaultWebViewClient = use;
        return this;
    }

    public CustomWebview setDefaultWebChromeClient(boolean use) {
        this.defaultWebChromeClient = use;
        return this;
    }

    public CustomWebview setCustomWebVideoChromeClient(CustomWebVideoChromeClient client) {
        this.customWebVideoChromeClient = client;
        return this;
    }

    @SuppressLint("JavascriptInterface")
    public CustomWebview addJSInterface(Object object, String name) {
        addJavascriptInterface(object, name);
        return this;
    }

    public CustomWebview setOnScrollChangedCallBack(OnScrollChangedCallBack callBack) {
        this.onScrollChangedCallBack = callBack;
        return this;
    }

    public CustomWebview setWebiewCallBack(WebviewCallBack callBack) {
        this.webviewCallBack = callBack;
        return this;
    }

    public CustomWebview setShouldOverrideUrlLoadingInterface(ShouldOverrideUrlLoadingInterface shouldOverride) {
        this.shouldOverrideUrlLoadingInterface = shouldOverride;
        return this;
    }

    /** Puts the clients together as set. */
    public void build() {
        if (defaultWebViewClient) {
            setWebViewClient(new ForwardingWebViewClient());
        }
        if (customWebVideoChromeClient != null) {
            setWebChromeClient(customWebVideoChromeClient);
        } else if (defaultWebChromeClient) {
            setWebChromeClient(new ForwardingWebChromeClient());
        }
    }

    WebviewCallBack getWebviewCallBack() {
        return webviewCallBack;
    }

    void setVideoFullscreen(boolean fullscreen) {
        this.videoFullscreen = fullscreen;
    }

    /** Whether a page video is playing full screen. */
    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallBack != null) {
            onScrollChangedCallBack.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private class ForwardingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (shouldOverrideUrlLoadingInterface != null) {
                return shouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (shouldOverrideUrlLoadingInterface != null) {
                return shouldOverrideUrlLoadingInterface.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webviewCallBack != null) {
                webviewCallBack.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webviewCallBack != null) {
                webviewCallBack.onPageFinished(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (webviewCallBack != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                webviewCallBack.shouldInterceptRequest(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (webviewCallBack != null) {
                webviewCallBack.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    private class ForwardingWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (webviewCallBack != null) {
                webviewCallBack.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webviewCallBack != null) {
                webviewCallBack.onReceivedTitle(view, title);
            }
        }
    }
}
