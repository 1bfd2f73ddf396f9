package com.wangjing.androidwebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Stand-in for ShouldOverrideUrlLoadingInterface of the wangjing androidwebview library: decides
 * whether the app handles a link itself (true) instead of the web view loading it.
 */
public interface ShouldOverrideUrlLoadingInterface {
    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
