package com.wangjing.androidwebview;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for CustomWebVideoChromeClient of the wangjing androidwebview library: a chrome client
 * that plays a page's video full screen. When the page asks for it, the normal view is hidden and
 * the video view is put into the video container (and taken out again when it ends), telling the
 * fullscreen callback each time. Progress and title go on to the web view's WebviewCallBack.
 */
public class CustomWebVideoChromeClient extends WebChromeClient {

    /** Told when the video goes full screen (true) and back (false). */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final CustomWebview webView;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public CustomWebVideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, CustomWebview webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null || activityVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setVideoFullscreen(true);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        activityVideoView.removeView(videoView);
        activityVideoView.setVisibility(View.INVISIBLE);
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;
        if (webView != null) {
            webView.setVideoFullscreen(false);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webView != null && webView.getWebviewCallBack() != null) {
            webView.getWebviewCallBack().onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webView != null && webView.getWebviewCallBack() != null) {
            webView.getWebviewCallBack().onReceivedTitle(view, title);
        }
    }

    /** File choosing on Android 4.1 to 4.4 (a hidden WebChromeClient method); does nothing unless overridden. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
