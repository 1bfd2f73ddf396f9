package com.wangjing.androidwebview;

/** Stand-in for OnScrollChangedCallBack of the wangjing androidwebview library: the web view scrolled. */
public interface OnScrollChangedCallBack {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
