/*
 * Hosts one in-app WebView page. A URL arrives by launching intent or deep link, app settings and
 * cookies are made ready, and the page loads with share, refresh, close and back controls around
 * it. Page script talks back through two JS interfaces that post events on the app bus. The
 * onEvent handlers answer by calling named JavaScript callbacks through FunctionCallback, mostly
 * only for events carrying this screen's tag. Non-web links are matched against a domain
 * allow-list before leaving the app, and unlisted ones get a confirmation prompt. File choosing,
 * photo capture, location and payment results come back asynchronously, through activity results,
 * dialogs and bus events, into shared fields of this activity.
 */
package com.talrotor.forum.webviewlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.CaptureActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.RedPacketJsEntity;
import com.talrotor.forum.entity.WxParams;
import com.talrotor.forum.entity.forum.DiscoverViewStateEntity;
import com.talrotor.forum.entity.home.BaseSettingEntity;
import com.talrotor.forum.entity.reward.AddressCancelEvent;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.entity.webview.WebviewTitleEntity;
import com.talrotor.forum.event.LabelTriple;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.TextPair;
import com.talrotor.forum.event.WebviewGoBackEvent;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.event.UpdatePageEvent.RedPacketEvent;
import com.talrotor.forum.event.reward.RewardEvent;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.upload.PublishStateEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.event.upload.UploadPaiFailedEvent;
import com.talrotor.forum.event.js.BindMobileEvent;
import com.talrotor.forum.event.js.CancelPostEvent;
import com.talrotor.forum.event.forum.CloseEvent;
import com.talrotor.forum.event.js.CloseWebviewEvent;
import com.talrotor.forum.event.js.ForumCallbackEvent;
import com.talrotor.forum.event.js.ForumIdEvent;
import com.talrotor.forum.event.js.HideMenuEvent;
import com.talrotor.forum.event.js.JsCropEvent;
import com.talrotor.forum.event.js.JsUploadEvent;
import com.talrotor.forum.event.js.OpenShareEvent;
import com.talrotor.forum.event.js.PaiCallbackEvent;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.event.js.SetOutOpenEvent;
import com.talrotor.forum.event.js.SetRefreshEvent;
import com.talrotor.forum.event.js.SetSharableEvent;
import com.talrotor.forum.event.js.SetShareInfoEvent;
import com.talrotor.forum.event.js.SetTitleEvent;
import com.talrotor.forum.event.js.ShareDialogEvent;
import com.talrotor.forum.event.js.ShareFailedEvent;
import com.talrotor.forum.event.js.ShareSuccessEvent;
import com.talrotor.forum.event.js.device.CopyEvent;
import com.talrotor.forum.event.js.device.LocationEvent;
import com.talrotor.forum.js.AndroidJsUtil;
import com.talrotor.forum.js.FunctionCallback;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.service.LocationHelper;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.JsUploadHelper;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.ShareHelper;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UriUtils;
import com.talrotor.forum.util.UserAgentUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.ImageLongPressDialog;
import com.talrotor.forum.wedgit.dialog.PhotoDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.wangjing.androidwebview.CustomWebVideoChromeClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:跳转到外部浏览器之前如果发现网址疑似被劫持可以提示用户是否真的要跳转
 * 勾选不再提示之后则不需要
 */
public class SystemWebviewActivity extends BaseActivity {
    /**
     * Looked up by hand in initWebView rather than bound, and left null when no URL was supplied,
     * which is why the lifecycle and back handling check it before use.
     */
    CustomWebview webView;
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.imv_close)
    ImageButton imv_close;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;
    @BindView(R.id.rel_root)
    RelativeLayout rel_root;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_novideo)
    RelativeLayout rel_novideo;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    private String title;
    /**
     * Title pushed by page script that is still waiting to be shown; onPageLoaded displays it,
     * caches it for the current URL if needed, and resets it to the empty string.
     */
    private String jsTitle;
    private AlertDialog alertDialog;
    private String url = null;
    private boolean fromFindPassword = false;
    /**
     * When true, leaving the screen goes through exitToMainTab instead of a plain finish; it comes
     * from the "isGoToMain" extra, or for deep links from whether this activity is the root of its
     * task.
     */
    private boolean goToMain = false;
    /**
     * Set on every back navigation and cleared by the next onPageLoaded once the WebView reports a
     * URL.
     */
    private boolean backPressed = false;
    private boolean loading = true;
    private boolean fromNotice = false;//标识是否是免责通知跳转过来
    /**
     * Decides whether dismissing photoDialog answers the pending file chooser with null. The
     * camera, album and cancel buttons set it false before dismissing, so only a dismiss without
     * any choice sends null from the dismiss listener.
     */
    private boolean needNullCallback=true;
    private PhotoDialog photoDialog;
    /**
     * Created lazily and shared by loadPageData and handleExternalUrl, both of which fetch
     * BaseSettingEntity through it when the stored settings are incomplete.
     */
    private DataLoader<BaseSettingEntity> requestHelper;// 关于网页劫持等应用设置相关
    /**
     * Callback for the single-file openFileChooser path, answered in onActivityResult under
     * request code 1; while it is non-null, new requests on that path are ignored.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Callback for onShowFileChooser, answered from the camera (request 3) or album (request 2)
     * result, or with null on cancel or plain dismiss.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    private FileChooserChromeClient videoClient;
    private ShareDialog shareDialog;
    /**
     * Page capture taken from rel_root at most once per load; loadUrl clears it so the next share
     * captures the new page.
     */
    private Bitmap screenshot;
    /**
     * Read from the "newFunctionName" extra; when non-empty, every exit path posts a CloseEvent
     * carrying it before finishing.
     */
    private String closeFunctionName;
    private long lastRefreshTime;
    /**
     * Identity stamp for this screen, built as current millis followed by the URL and set on the
     * WebView. Tag-checking handlers drop events whose tag differs, so several open webview
     * screens never answer each other's callbacks; it stays null when no URL was given.
     */
    private String tag;
    /**
     * False from loadPageData until onPageFinished; the share icon refuses to open while it is
     * false.
     */
    private boolean pageReady = false;
    private boolean reloadRequested = false;
    /**
     * Per-URL title cache keyed by the exact URL string through findTitleIndex; entries are only
     * appended, never removed or replaced.
     */
    private List<WebviewTitleEntity> titleEntities = new ArrayList<>();
    //分享需要变化的数据 直链/图片/标题/连接/宣言
    private String shareDirect;
    /**
     * These share fields are cleared by loadUrl, overwritten by SetShareInfoEvent, and filled from
     * the visible page by fillShareDefaults just before a share.
     */
    private String shareTitle;
    private String shareImage;
    private String shareLink;
    private String shareDesc;
    private int shareType;
    private WxParams wxParams;
    /**
     * Passed unchanged to ShareDialog and every ShareEntity built here.
     */
    private int shareStyle = 3;
    /**
     * Share result callbacks reach the page only when the last SetShareInfoEvent marked itself as
     * coming from the new script interface.
     */
    private boolean fromNewJs;
    //取消发帖标识
    private String postCallbackName;
    /**
     * Callback name stored by PaiCallbackEvent; PublishStateEvent and UploadPaiFailedEvent are
     * ignored until it is set.
     */
    private String paiCallbackName;
    //支付回调
    private int orderId;
    private String orderDesc;
    private float cash;
    private ImageLongPressDialog longPressDialog;
    private String shareFunctionName;
    private String cameraUseMode;

    @Override
    protected void initView() {
        // requestWindowFeature only takes effect before any setContentView call, such as the one
        // in initData.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Wrapped in a try so a window that rejects these flags does not stop the activity from
        // starting.
        try {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            // ADJUST_RESIZE shrinks the layout above the keyboard so page inputs stay visible, and
            // STATE_HIDDEN keeps the keyboard closed on entry.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_webview);

        // Must follow setContentView, because the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);

        // Every API level except 26 gets setSlidrCanBack.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setSlidrCanBack();
        }


        // Holds the intent action, not a URI scheme; ACTION_VIEW marks a deep-link launch.
        String scheme = getIntent().getAction();
        longPressDialog = new ImageLongPressDialog(context);
        if (Intent.ACTION_VIEW.equals(scheme)) {//uri链接
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    if (!uri.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        url = null;
                    } else {
                        url = "" + uri.toString().replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                    }
                    // A deep link that started a fresh task has nothing beneath it, so leaving
                    // must route to the main tab rather than just finishing.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    // An ACTION_VIEW intent without data falls back to the "url" and "title"
                    // extras, as a normal launch does.
                    url = "" + getIntent().getStringExtra("url");
                    title = "" + getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                // A parse failure leaves url empty, so the isEmpty check below skips all WebView
                // setup.
                url = "";
                e.printStackTrace();
            }
        } else {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // Concatenating with "" turns a missing extra into the text "null" rather than a null
            // reference.
            url = "" + getIntent().getStringExtra("url");
            title = "" + getIntent().getStringExtra("title");
        }

        // A URL that is itself an app-scheme link is re-dispatched as ACTION_VIEW; this screen
        // finishes only when some activity resolves it, and returns either way without setting up
        // the WebView.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {//可以接收
                startActivity(intent);
                finish();
            }
            return;
        }

        fromFindPassword = getIntent().getBooleanExtra("type_find_password", false);
        fromNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        closeFunctionName = getIntent().getStringExtra("newFunctionName");

        cameraUseMode = getIntent().getStringExtra("CAMERA_USE_MODE");

        // Without a URL nothing is initialised, not even bus registration, so no onEvent handler
        // runs for this instance and only the loading view is updated.
        if (!StringUtils.isEmpty(url)) {
            initWebView();
            setupWebClients();
        } else {
            loadingView.c(false);
        }
    }

    private void setupClickListeners() {
        // Built once per screen; the share icon, ShareDialogEvent, SetOutOpenEvent and
        // SetSharableEvent all act on this same instance.
        shareDialog = new ShareDialog.ShareBuilder(context, shareStyle)
                .setTopFlag(true)
                .withDownload(true)
                .build();
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing before onPageFinished would capture defaults from a half-loaded page, so
                // the tap is refused with a toast until pageReady is set.
                if (!pageReady) {
                    Toast.makeText(context, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }

                fillShareDefaults();

                ShareEntity entity;
                if (shareDialog != null) {
                    // The leading "0" and the current WebView URL are passed with the filled share
                    // fields; a null URL becomes the text "null" through concatenation.
                    entity = new ShareEntity("0", shareTitle, shareLink, shareDesc, shareImage, shareStyle, shareType, shareDirect, webView.getUrl() + "", wxParams);
                    shareDialog.share(entity, screenshot);

                    // After a share completes, the scroll offset is stored, reloadRequested is
                    // set, and the current WebView URL is loaded again through loadPageData.
                    shareDialog.setListener(new ShareActionListener() {
                        @Override
                        public void onShare() {
                            AppPrefs.getInstance().setMywebviewScrollY(webView.getScrollY());
                            reloadRequested = true;
                            url = "" + webView.getUrl();
                            loadPageData();
                        }
                    });
                }
            }
        });

        // The close button skips history entirely; it starts hidden and is shown once the user has
        // gone back at least once.
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goToMain) {
                    exitToMainTab();
                } else {
                    if (!StringUtils.isEmpty(closeFunctionName)) {
                        MyApplication.getBus().post(new CloseEvent(closeFunctionName));
                    }
                    finish();
                }
            }
        });

        // Mirrors onBackPressed without the fullscreen-video check: step back in history if
        // possible, otherwise leave the screen the same way the close button does.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressed = true;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    imv_close.setVisibility(View.VISIBLE);

                    // Other listeners on the bus are told a history step happened.
                    MyApplication.getBus().post(new WebviewGoBackEvent());
                } else {
                    if (goToMain) {
                        exitToMainTab();
                    } else {
                        if (!StringUtils.isEmpty(closeFunctionName)) {
                            MyApplication.getBus().post(new CloseEvent(closeFunctionName));
                        }
                        finish();
                    }
                }
            }
        });

        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the last accepted refresh are ignored; with accepted taps
                // at 0 ms and at 600 ms, only the first reloads, and a tap at 1200 ms reloads
                // again.
                if (System.currentTimeMillis() - lastRefreshTime > 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    AppPrefs.getInstance().setMywebviewScrollY(webView.getScrollY());
                    reloadRequested = true;
                    url = "" + webView.getUrl();
                    loadPageData();
                }
            }
        });
    }

    /**
     * Fills only fields the page left empty: link and direct link default to the current URL,
     * title and description to the title bar text, image to the empty string, and the screenshot
     * is captured once.
     */
    private void fillShareDefaults() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }

        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = tv_title.getText().toString() + "";
        }

        if (StringUtils.isEmpty(shareDesc)) {
            shareDesc = tv_title.getText().toString() + "";
        }

        if (StringUtils.isEmpty(shareImage)) {
            shareImage = "";
        }

        if (screenshot == null) {
            screenshot = UriUtils.captureView(rel_root);
        }

        // The literal text "undefined", as sent by page script for an unset value, is treated like
        // an empty direct link.
        if (StringUtils.isEmpty(shareDirect) || (shareDirect != null && shareDirect.equals("undefined"))) {
            shareDirect = webView.getUrl() + "";
        }
    }

    private void initWebView() {
        webView = (CustomWebview) findViewById(R.id.webview);
        toolbar = (Toolbar) findViewById(R.id.webview_tool_bar);
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);

        // The guard prevents double registration; registration happens here, just before
        // setupWebClients assigns tag, and both run back to back from initData.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title + "");
        } else {
            tv_title.setText("");
        }

        imv_close.setVisibility(View.GONE);
        // The fromNotice check runs second and sets the share icon either way, so its result
        // decides the share icon's final visibility; fromNotice also hides the refresh button.
        if (fromFindPassword) { // 来自找回密码
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        if (fromNotice) {
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

        setupClickListeners();
    }

    /**
     * Wires the WebView to this activity: tag, text zoom, fullscreen video, JS bridges, page
     * callbacks, URL routing, downloads and long press, and ends with the first load.
     */
    private void setupWebClients() {
        //获取tag，标识当前webview
        tag = System.currentTimeMillis() + url;
        //设置到webview
        webView.setTag(tag);
        //设置webview的setting
        WebSettings webSettings = webView.getSettings();
        // The stored "font" factor is scaled to a percentage, so 1.0 gives 100 and 1.25 gives 125;
        // the cast truncates, so 1.333 gives 133.
        webSettings.setTextZoom((int) (AppPrefs.getInstance().getFloat("font", 1.0f) * 100));


        // No loading view is passed; rel_novideo and video_fullView are swapped by the client when
        // a page video enters or leaves fullscreen.
        videoClient = new FileChooserChromeClient(rel_novideo, video_fullView, null, webView);

        videoClient.setOnToggledFullscreen(new CustomWebVideoChromeClient.ToggledFullscreenCallback() {

            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen sets FLAG_FULLSCREEN and forces landscape, and leaving
                // clears the flag and forces portrait, so the screen returns to portrait even if
                // it started otherwise.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置成横屏
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置成竖屏
                }

            }
        });


        webView.setDebug(MyApplication.getInstance().isWebViewDebug())
                .setUserAgent(UserAgentUtil.buildUserAgent(url, webSettings))
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .setCustomWebVideoChromeClient(videoClient)
                .addJSInterface(new WebAppInterface(this, webView, true), "QFNew")//新版js接口
                .addJSInterface(new WebAppInterface(this, webView, true), "QFH5")//老版js接口
                .setWebiewCallBack(new WebviewCallBack() {

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        //更新进度条
                        updateProgress(newProgress);
                    }

                    // 页面加载完成
                    @Override
                    public void onPageFinished(WebView view, String urlStr) {
                        super.onPageFinished(view, urlStr);
                        onPageLoaded(view);
                    }

                    // app页面和webview页面同步title
                    @Override
                    public void onReceivedTitle(WebView view, String maybeTitle) {
                        super.onReceivedTitle(view, title);
                        updateTitle(view, maybeTitle);
                    }

                    // 和H5同步cookie，兼容Android5.0以下
                    @Override
                    public void shouldInterceptRequest(WebView view, String url) {
                        super.shouldInterceptRequest(view, url);
                        // Request interception can run off the main thread; syncCookie acts only
                        // below Lollipop and posts the cookie sync to the UI thread, while the
                        // request-object overload below covers API 21 and newer.
                        syncCookie(url);
                    }

                    @Override
                    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        super.shouldInterceptRequest(view, request);
                        LogUtils.logFormattedWithTag("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                        // Same cookie sync for newer devices, taking the URL from the request
                        // object and posting the WebView access to the UI thread.
                        if (Build.VERSION.SDK_INT >= 21) {
                            final String requestUrl = request.getUrl().toString() + "";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, requestUrl, webView);
                                }
                            });

                        }

                    }
                })
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The string overload always consumes the navigation through handleUrl, so
                        // http links there are loaded by loadPageData instead of the WebView.
                        return handleUrl(url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        LogUtils.logFormattedWithTag("aaaa", "" + request.getUrl().toString());
                        String urlStr = request.getUrl().toString() + "";
                        // tel: links open the dialer with the number prefilled and are consumed.
                        if (urlStr.startsWith("tel:")) {
                            Uri uri = Uri.parse(urlStr);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                            return true;
                        } else if (urlStr.startsWith(getString(R.string.app_name_pinyin))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        } else if (!urlStr.startsWith("http") && !urlStr.startsWith("https")) {
                            try {
                                if (!StringUtils.isEmpty(urlStr)) {
                                    handleExternalUrl(urlStr);
                                }
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // If the external handling throws, the navigation is consumed below
                            // API 26 and passed back to the WebView on API 26 and newer.
                            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
                        } else {
                            // For web links url is recorded first. On API 26 and newer the WebView
                            // loads the page itself; older versions reload through loadPageData so
                            // settings, cookies and the Referer header are applied.
                            url = urlStr;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                return false;
                            } else {
                                loadPageData();
                                return true;
                            }
                        }
                    }
                })
                .build();


        // Downloads are never handled in-app; the URL is offered to any app that views it, and
        // nothing happens when no app resolves it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url + "");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses on plain images or linked images open longPressDialog with the
                // image URL; returning false lets the WebView's default long-press handling
                // continue in every case.
                WebView.HitTestResult hr = webView.getHitTestResult();
                LogUtils.logObject("长按事件触发,type=====>" + hr.getType() + "extra=====>" + hr.getExtra());
                if (hr.getType() == WebView.HitTestResult.IMAGE_TYPE || hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    longPressDialog.show(hr.getExtra());
                }
                return false;
            }
        });

        // First load of the launch URL, run only after all clients and bridges are installed.
        loadPageData();
    }

    /**
     * 处理重定向页面数据
     *
     * @param url 重定向的页面数据
     */
    private boolean handleUrl(String url) {
        // Routes a navigation by prefix: dialer for tel:, external activity for app-scheme links,
        // the allow-list check for other non-http schemes, and a full reload through loadPageData
        // for web links; it always returns true, so the WebView never loads on its own here.
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            try {
                if (!StringUtils.isEmpty(url)) {
                    handleExternalUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The field is assigned explicitly because the parameter shadows it; loadPageData
            // reads the field.
            this.url = url;
            loadPageData();
        }
        return true;
    }

    /**
     * 同步cookie
     */
    private void syncCookie(final String url) {
        // Newer devices sync through the request-object interception callback instead, so this is
        // a no-op from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, url + "", webView);
                }
            });
        }

    }

    /**
     * 更新title
     */
    private void updateTitle(WebView webView, String maybeTitle) {
        LogUtils.logWithTag("onReceivedTitle", maybeTitle + "");
        try {
            //判断当前view的url是否已经存在于缓存中，如果存在且有js设置的title则优先使用缓存的数据
            int index = findTitleIndex(webView.getUrl() + "");//title的索引
            if (index >= 0 && !StringUtils.isEmpty(titleEntities.get(index).getJsTitle())) {
                title = titleEntities.get(index).getJsTitle() + "";
                tv_title.setText(title + "");
                LogUtils.logFormattedWithTag("onReceivedTitle", "收到onReceivedTitle i>=0");
            } else {
                LogUtils.logFormattedWithTag("onReceivedTitle", "收到onReceivedTitle i<0 或者jstitle为空=>" + index);
                if (!StringUtils.isEmpty(maybeTitle) && tv_title != null && !webView.getUrl().contains(maybeTitle)) {
                    title = "" + maybeTitle;
                    tv_title.setText(title);
                } else {
                    // An empty title stores "详情" in the field, while the bar itself is still
                    // blanked.
                    if (StringUtils.isEmpty(maybeTitle)) {
                        title = "详情";
                    }
                    tv_title.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新进度条
     */
    private void updateProgress(int newProgress) {
        try {
            if (progressbar != null) {
                progressbar.setProgress(newProgress);
                // The bar stays visible for every value below 100 and hides at exactly 100.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理外部链接
     */
    private void handleExternalUrl(final String urlStr) {
        // Uses the stored allow-list when present. Otherwise it fetches settings first: on success
        // with ret 0 the settings are stored and the link is checked, while a network error or
        // non-zero ret goes straight to the hijack prompt.
        List<String> domains = SettingManager.getInstance().getAllowDomains();
        if (domains == null || domains.isEmpty()) {// 重新拉取域名白名单

            if (requestHelper == null) {
                requestHelper = new DataLoader<BaseSettingEntity>();
            }
            requestHelper.load(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity data) {
                    handleSetting(data);
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int errorNo) {
                    super.onError(request, e, errorNo);
                    showHijackDialog(urlStr);
                }

                // Called from onSuccess, which the callback overrides, so super.onSuccess here
                // keeps the base callback's success handling.
                public void handleSetting(BaseSettingEntity data) {
                    super.onSuccess(data);

                    if (data.getRet() == 0) {
                        try {
                            SettingManager.getInstance().setSettingData(data.getData());
                            checkSuspiciousList(SettingManager.getInstance().getAllowDomains(), urlStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showHijackDialog(urlStr);
                    }
                }
            });
        } else {//判断当前链接在不在是白名单列表
            checkSuspiciousList(domains, urlStr);
        }
    }

    /**
     * 检查要跳转的scope是否在白名单列表中
     */
    private void checkSuspiciousList(List<String> domains, final String urlStr) {
        // An empty or null list does nothing, so the link is neither opened nor prompted.
        if (domains != null && !domains.isEmpty()) {
            boolean isCustom = false;//跳转页面是否整合在域名白名单中
            for (int i = 0; i < domains.size(); i++) {
                // The first domain that SystemWebViewFragment.isAllowedUrl accepts ends the scan,
                // and the link opens in an external activity without any prompt.
                if (SystemWebViewFragment.isAllowedUrl(urlStr, domains.get(i))) {
                    isCustom = true;
                    break;
                }
            }
            if (isCustom) {
                try {
                    if (!TextUtils.isEmpty(urlStr)) {
                        Uri uri = Uri.parse(urlStr);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Unlisted links prompt only while the "show hijack" preference is on; otherwise
                // they are dropped silently.
                if (AppPrefs.getInstance().isShowHijack()) {
                    showHijackDialog(urlStr);
                }
            }
        }

    }

    /**
     * 判定是否展示劫持提示
     *
     * @param urlStr 跳转的url
     */
    private void showHijackDialog(final String urlStr) {
        // Checks the preference again because the settings-fetch paths of handleExternalUrl call
        // this directly.
        if (!AppPrefs.getInstance().isShowHijack()) {
            return;
        }

        // Only one prompt exists at a time; an older dialog is dismissed before the new one
        // replaces it in alertDialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("疑似发现网页被劫持链接");
        mBuilder.setMessage("是否跳转到对应链接地址\n" + urlStr);
        mBuilder.setCancelable(true);
        // Turns the preference off for good, so later unlisted links are dropped without a prompt.
        mBuilder.setNeutralButton("不在提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppPrefs.getInstance().setShowHijack(false);
                dialogInterface.dismiss();
            }
        });
        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Confirming opens the link in an external activity when one resolves it, and does nothing
        // otherwise.
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    dialogInterface.dismiss();
                    if (!TextUtils.isEmpty(urlStr)) {
                        Uri uri = Uri.parse(urlStr);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog = mBuilder.create();
        alertDialog.show();
    }

    /**
     * 页面加载成功
     */
    private void onPageLoaded(final WebView webView) {
        LogUtils.logWithTag("onReceivedTitle", webView.getTitle() + "");
        LogUtils.logFormattedWithTag("onPageFinished", "onPageFinished");

        // Marks the page ready, which reenables the share icon.
        loading = false;
        pageReady = true;

        // The bridge script is injected before QFH5ready is invoked, and the typeof guard keeps
        // pages without that function from throwing.
        FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(context));
        FunctionCallback.loadJavaScript(webView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");

        // Redirects can change the address, so url follows the final address the WebView reports.
        if (!TextUtils.isEmpty(webView.getUrl())) {
            url = webView.getUrl();
        }

        if (backPressed && webView.getUrl() != null) {
            backPressed = false;
        }

        if (reloadRequested) {
            reloadRequested = false;
        }

        // scrollBy is relative to the current position, adding the offset saved in the local store
        // for this URL, or 0 when nothing is saved.
        webView.scrollBy(0, getSavedScrollY());

        LogUtils.logWithTag("onReceivedTitle2", "jsTitle==>" + jsTitle + "   url==>" + webView.getUrl());
        // A script title received while loading is cached for this URL unless an entry exists, and
        // is shown either way; resetting it keeps the next page from inheriting it.
        if (!StringUtils.isEmpty(jsTitle)) {
            int index = findTitleIndex(webView.getUrl() + "");
            if (index < 0) {
                WebviewTitleEntity entity = new WebviewTitleEntity();
                entity.setJsTitle(jsTitle);
                entity.setTitle(jsTitle);
                entity.setUrl(webView.getUrl() + "");
                titleEntities.add(entity);
            }
            tv_title.setText(jsTitle + "");
            //重置jsTitle
            jsTitle = "";
        }
    }

    private void loadPageData() {
        // Cleared at every load so shares wait for the new page.
        pageReady = false;
        // Loading goes ahead directly only when both tokens are non-blank and the cookie
        // allow-list is populated; otherwise settings are fetched first, and the page loads only
        // after a ret of 0 is stored.
        if (!TextUtils.isEmpty(SettingManager.getInstance().getThirdAppToken().trim())
                && !TextUtils.isEmpty(SettingManager.getInstance().getWapToken().trim())
                && !SystemCookieUtil.getAllowdomainsIsEmpty()) {
            loadUrl();
        } else {// 关于网页劫持等应用设置相关
            if (requestHelper == null) {
                requestHelper = new DataLoader<BaseSettingEntity>();
            }
            requestHelper.load(new ResponseCallback<BaseSettingEntity>() {

                @Override
                public void onSuccess(BaseSettingEntity data) {
                    handleSetting(data);
                }

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int errorNo) {
                    // Network errors put the loading view into its error state with the error
                    // number, and tapping it retries the whole loadPageData sequence.
                    if (loadingView != null) {
                        loadingView.c();
                        loadingView.a(errorNo);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadPageData();
                            }
                        });

                    }
                }

                public void handleSetting(BaseSettingEntity data) {
                    super.onSuccess(data);

                    if (data.getRet() == 0) {
                        try {
                            SettingManager.getInstance().setSettingData(data.getData());
                            loadUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero ret is shown the same way as a network error, with that ret
                        // value as the error number.
                        if (loadingView != null) {
                            loadingView.c();
                            loadingView.a(data.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadPageData();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void loadUrl() {

        // Share data from the previous page is cleared, so each page starts with defaults until
        // its script sends SetShareInfoEvent; shareType resets to 1.
        shareLink = "";
        shareTitle = "";
        shareDesc = "";
        shareImage = "";
        screenshot = null;
        shareDirect = "";
        shareType = 1;
        wxParams = null;
        // Cookies are synced for the target URL before the request is issued, so the first request
        // already carries them.
        SystemCookieUtil.syncBBSCookie(context, url, webView);
        LogUtils.logFormattedWithTag("loadUrl", "url==>" + url);
        // http, https and file URLs load as addresses; anything else is treated as raw HTML
        // markup.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
            loadUrlWithReferer();
        } else {
            // Raw markup is rendered after a 300 ms delay through loadDataWithBaseURL with no base
            // URL; the field is read when the delay runs, not when it was scheduled.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, SystemWebviewActivity.this.url, "text/html", "UTF-8", null);
                }
            }, 300);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 6321 are handed to JsUploadHelper whatever their result code.
        if (requestCode == 6321) {
            JsUploadHelper.startUploadService(this, data);
            return;
        }

        if (requestCode == 1) {
            if (this.fileCallback == null)
                return;
            // A cancelled or empty result answers the legacy callback with null, and the field is
            // cleared so the next request is accepted.
            Uri result = ((data == null) || (resultCode != RESULT_OK)) ? null : data.getData();
            fileCallback.onReceiveValue(result);
            LogUtils.logFormattedWithTag("onActivityResult==>", result + "");
            fileCallback = null;
            return;
        }
        // With no pending multi-file chooser, the result is not for this activity's chooser and
        // goes to the base class.
        if (fileCallbackArray == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri[] results = null;
        // Only successful camera (3) or album (2) results produce a URI; every other case leaves
        // results null.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                if (data != null) {
                    String takePhotoUri = data.getStringExtra("photo_path");
                    // The camera activity returns a file path in "photo_path"; an empty path
                    // leaves results null.
                    if (!takePhotoUri.equals("")) {
                        results = new Uri[]{getImageContentUri(context, new File(takePhotoUri))};//转换工具方法
                    }
                }
            } else if (requestCode == 2 && MyApplication.getmSeletedImg().size() > 0) {
                String imagePath = MyApplication.getmSeletedImg().get(0);
                if (!imagePath.equals("")) {
                    String realFilePath = UriUtils.getFilePath(imagePath);
                    results = new Uri[]{getImageContentUri(context, new File(realFilePath))};//转换工具方法
                }
            }
        }
        // Every path from here answers the chooser exactly once and clears the field, with null
        // meaning nothing was chosen.
        fileCallbackArray.onReceiveValue(results);
        fileCallbackArray = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private int findTitleIndex(String urlStr) {
        int index = -1;
        for (int i = 0; i < titleEntities.size(); i++) {
            if (urlStr.equals(titleEntities.get(i).getUrl())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            // Timers resume before super.onResume and pause after super.onPause; pauseTimers and
            // resumeTimers act on every WebView in the process, not only this one.
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    @Override
    protected void onStop() {
        // The location client is stopped and released when the screen stops, and the null field
        // makes the next LocationEvent register the listener again.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
            locationService = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Resets the shared scroll offset that the share and refresh paths store.
            AppPrefs.getInstance().setMywebviewScrollY(0);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            MyApplication.getBus().unregister(this);
            // Runs before the WebView is destroyed because it reads the WebView's scroll position,
            // storing it under the current url.
            saveScrollState();
            if (rel_root != null && webView != null) {
                // The bridges are removed and the WebView detached from rel_root before destroy,
                // and the try keeps teardown errors from escaping onDestroy.
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");

                webView.setVisibility(View.GONE);
                rel_root.removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A page-requested refresh reloads the current url through the full settings and cookie
     * sequence.
     */
    public void onEvent(RefreshEvent event) {
        LogUtils.logFormattedWithTag("onEvent", "收到QfH5_RefreshEvent");
        if (!tag.equals(event.getTag()))
            return;
        loadPageData();
    }

    public void onEvent(SetRefreshEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        if (rel_top_refresh != null) {
            // State 1 hides the refresh button; any other state shows it.
            if (event.getState() == 1) {
                rel_top_refresh.setVisibility(View.GONE);
            } else {
                rel_top_refresh.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(final PayResultEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        // A result for the order that RewardEvent step 3 stored reports code 9000 as success with
        // order id, stored cash, gold 0 and description; any other code is passed through with the
        // error text, and the pending order is cleared either way.
        if (orderId == event.getOrderId()) {
            if (event.getCode() == 9000) {
                JSONObject json = new JSONObject();
                json.put("order_id", event.getOrderId());
                json.put("cash", cash);
                json.put("gold", 0);
                json.put("desc", orderDesc);
                FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
            } else {
                JSONObject json = new JSONObject();
                json.put("error", event.getError());
                FunctionCallback.callBack(webView, event.getCode(), json.toString(), event.getCallbackName());
            }

            orderId = 0;
            orderDesc = "";
            cash = 0;
        } else {
            // Results for other orders carry only the order id on success, sent after 200 ms
            // through handler, and leave the pending order untouched.
            if (event.getCode() == 9000) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = new JSONObject();
                        json.put("order_id", event.getOrderId());
                        FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
                    }
                }, 200);
            } else {
                JSONObject json = new JSONObject();
                json.put("error", event.getError());
                FunctionCallback.callBack(webView, event.getCode(), json.toString(), event.getCallbackName());
            }
        }
    }

    public void onEvent(AddressCancelEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        // Reports the cancellation to the page as id 0 with code 0.
        JSONObject json = new JSONObject();
        json.put("id", 0);
        FunctionCallback.callBack(webView, 0, json.toString(), event.getFunctionName());
    }

    public void onEvent(LabelTriple event) {
        LogUtils.logFormattedWithTag("onCaptureEvent", "收到了onCaptureEvent" + event.getUrl());
        if (!tag.equals(event.getName()))
            return;
        // An event whose URL equals the marker "qianfan##1024" reports a cancelled scan with code
        // 2; any other URL is sent as the scanned content with code 1. The event name must match
        // tag, and its subtitle is the callback name.
        if (!event.getUrl().equals("qianfan##1024")) {
            JSONObject json = new JSONObject();
            json.put("content", event.getUrl());
            FunctionCallback.callBack(webView, 1, json.toString(), event.getSubtitle());
        } else {
            JSONObject json = new JSONObject();
            json.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, json.toString(), event.getSubtitle());
        }
    }

    public void onEvent(BindMobileEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        JSONObject json = new JSONObject();
        // On success the page receives uid, user name, avatar, device id and phone with code 1,
        // and the current address is then reloaded; failure sends code 0 with an error text.
        if (event.isSuccess()) {
            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind success");
            String uid = UserManager.getInstance().getUid() + "";
            String username = UserManager.getInstance().getUsername() + "";
            String face = UserManager.getInstance().getFaceUrl() + "";
            String deviceid = DensityUtil.getDeviceId() + "";
            String phone = UserManager.getInstance().getPhone() + "";

            json.put("uid", uid);
            json.put("etUserName", username);
            json.put("face", face);
            json.put("deviceid", deviceid);
            json.put("phone", phone);

            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
            if (!StringUtils.isEmpty(webView.getUrl())) {
                url = webView.getUrl();
            }
            loadPageData();
        } else {
            json.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, json.toString(), event.getCallbackName());
            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    public void onEvent(CancelPostEvent event) {
        try {
            // Ignored until ForumCallbackEvent has stored a callback name; the cancellation itself
            // is reported with code 0 to the callback name in the event.
            if (TextUtils.isEmpty(postCallbackName)) {
                return;
            }

            JSONObject json = new JSONObject();
            json.put("error", "取消发布帖子");
            FunctionCallback.callBack(webView, 0, json.toString(), event.getCallbackName());
            LogUtils.logFormattedWithTag("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(tag))
            return;
        // Only category 3 is handled. Type 1 step 4 reports the amount as rewardstep, type 1 step
        // 3 stores the pending order for PayResultEvent, and type 2 reports the message as an
        // error with code 2.
        if (event.getCategory() == 3) {
            if (event.getType() == 1) {
                if (event.getStep() == 4) {
                    JSONObject json = new JSONObject();
                    json.put("rewardstep", event.getAmount());
                    FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
                } else if (event.getStep() == 3) {
                    orderId = event.getOrderId();
                    cash = event.getAmount();
                    orderDesc = event.getDesc();

                }
            } else if (event.getType() == 2) {
                JSONObject json = new JSONObject();
                json.put("error", event.getMessage() + "");
                FunctionCallback.callBack(webView, 2, json.toString(), event.getCallbackName());
            }
        }
    }

    public void onEvent(ForumIdEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        // Returns the chosen id to the page with code 1.
        JSONObject json = new JSONObject();
        json.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
    }

    public void onEvent(PublishStateEvent event) {
        // Has no tag check, so any screen holding a stored paiCallbackName answers; the new sid
        // and the current uid go back with code 1.
        if (TextUtils.isEmpty(paiCallbackName))
            return;
        String sid = event.getSid() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject json = new JSONObject();
        json.put("sid", sid);
        json.put("uid", uid);

        FunctionCallback.callBack(webView, 1, json.toString(), paiCallbackName);
        LogUtils.logFormattedWithTag("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(paiCallbackName))
            return;

        JSONObject json = new JSONObject();
        // The error text is the app's configured pai_name string followed by a fixed suffix, sent
        // with code 0.
        String name = context.getString(R.string.pai_name) + "发布失败";
        json.put("error", "" + name);
        FunctionCallback.callBack(webView, 0, json.toJSONString(), paiCallbackName);
        LogUtils.logFormattedWithTag("UploadPaiFailedEvent", "本地圈发布失败");
    }

    public void onEvent(PaiCallbackEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        // Stores the callback name that later publish results for this feature are sent to.
        paiCallbackName = event.getCallbackName();
    }

    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(tag)) {
            return;
        }
        // Concatenating with "" turns null values into the text "null" instead of empty, so
        // fillShareDefaults does not replace them.
        shareTitle = event.getShareTitle() + "";
        shareImage = event.getShareImage() + "";
        shareLink = event.getShareLink() + "";
        shareDesc = event.getShareDesc() + "";
        fromNewJs = event.isFromNewJs();
        shareFunctionName = event.getShareFunctionName();
        // Missing, "null" or "undefined" direct links fall back to the current page address.
        if (!TextUtils.isEmpty(event.getShareDirect())
                && !event.getShareDirect().equals("null")
                && !event.getShareDirect().equals("undefined")) {
            shareDirect = event.getShareDirect();
        } else {
            shareDirect = webView.getUrl();
        }
        shareType = event.getShareType();
        wxParams = event.getWxParams();

        LogUtils.logFormattedWithTag("QfH5_SetShareInfoEvent", "shareTitle: " + shareTitle + "; shareImageUrl: "
                + shareImage + "; shareLink: " + shareLink + "; fromNewJs: " + fromNewJs + "; shareFunctionName: " + shareFunctionName
                + "; \ndirect: " + shareDirect + "; \nshareType: " + shareType + "; \nwxParams: " + wxParams);
    }

    public void onEvent(HideMenuEvent event) {
        if (!event.getTag().equals(tag)) {
            return;
        }
        LogUtils.logFormattedWithTag("webview", "hideMenuEvent===>>hideMenu_value: " + event.getValue());

        // Only type 1 is handled: value 1 hides the share icon, and any other value shows it.
        if (event.getType() == 1) {
            if (event.getValue() == 1) {
                icon_share.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(SetTitleEvent event) {
        LogUtils.logFormattedWithTag("onReceivedTitle", "收到QfH5_SetTitleEvent==》" + event.getTitle());
        if (!event.getTag().equals(tag))
            return;
        try {
            // Script titles are cached per URL, so a page that sets its title once keeps it when
            // revisited through updateTitle.
            int index = findTitleIndex(webView.getUrl() + "");//title的索引
            // First title for this URL: it is shown, cached as both title and script title, and
            // the pending jsTitle is reset.
            if (index < 0) {//当前view的url未在缓存中
                LogUtils.logFormattedWithTag("onReceivedTitle", "当前url未存储相关数据");
                try {
                    jsTitle = event.getTitle() + "";
                    title = jsTitle;

                    tv_title.setText(jsTitle + "");
                    WebviewTitleEntity entity = new WebviewTitleEntity();
                    entity.setJsTitle(jsTitle);
                    entity.setTitle(title);
                    entity.setUrl(webView.getUrl() + "");
                    titleEntities.add(entity);

                    jsTitle = "";//重置jsTitle

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {// 当前view的url有缓存数据
                // A title equal to the cached one is discarded, while a different one stays
                // pending in jsTitle and replaces the bar text at the next onPageLoaded. Until
                // then the bar shows the cached script title, else the cached title, else "详情".
                jsTitle = event.getTitle() + "";
                WebviewTitleEntity entity = titleEntities.get(index);
                LogUtils.logFormattedWithTag("onReceivedTitle", "当前ur已经存储了相关数据==>url==>" + webView.getUrl().toString() + "  jstitle==>" + entity.getTitle());
                if (jsTitle.equals(entity.getJsTitle() + "")) {
                    jsTitle = "";
                }
                if (entity != null && !StringUtils.isEmpty(entity.getJsTitle())) {
                    if (tv_title != null) {
                        title = entity.getJsTitle() + "";
                        tv_title.setText(title + "");
                    }
                } else if (entity != null && !StringUtils.isEmpty(entity.getTitle())) {

                    title = entity.getTitle() + "";
                    tv_title.setText(entity.getTitle() + "");
                } else {
                    title = "详情";
                    tv_title.setText("详情");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(OpenShareEvent event) {
        if (!event.getTag().equals(tag))
            return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());

        // Defaults are filled and the screenshot captured before the share helper is built, so the
        // helper always receives a bitmap.
        fillShareDefaults();

        ShareHelper helper = new ShareHelper(context,//上下文
                "0",
                shareTitle + "",//分享标题
                shareLink + "",//分享链接
                shareDesc + "",//分享内容
                shareImage + "",//分享图片
                3,
                shareType,
                wxParams//微信小程序相关参数
        );

        if (screenshot == null) {
            screenshot = UriUtils.captureView(rel_root);
        }

        helper.setShareBitmap(screenshot);

        // Platforms 1 to 5 call the five ShareHelper share methods in the order listed; 6 opens
        // the in-app chat with a ShareEntity, and any other value does nothing.
        switch (event.getPlatform()) {
            case 1:
                helper.shareToWechat();
                break;
            case 2:
                helper.shareToWechatMoments();
                break;
            case 3:
                helper.shareToQq();
                break;
            case 4:
                helper.shareToQzone();
                break;
            case 5:
                helper.shareToWeibo();
                break;
            case 6:
                ShareEntity videoEntity = new ShareEntity("0",
                        shareTitle + "",//分享内容标题
                        shareLink + "",//分享链接
                        shareDesc + "",//分享内容内容
                        shareImage + "",//分享内容的图片
                        3,
                        shareType,
                        shareDirect);

                NavigationUtils.openChat(context, videoEntity);
                break;
            default:
                break;
        }
    }

    public void onEvent(ShareDialogEvent event) {
        if (!event.getTag().equals(tag)) {
            return;
        }
        // Same flow as tapping the share icon, but without the pageReady check, so script can open
        // the dialog before onPageFinished.
        try {
            fillShareDefaults();

            ShareEntity entity;
            if (shareDialog != null) {
                entity = new ShareEntity("0", shareTitle, shareLink, shareDesc, shareImage, shareStyle, shareType, shareDirect, webView.getUrl() + "", wxParams);
                shareDialog.share(entity, screenshot);
                shareDialog.setListener(new ShareActionListener() {
                    @Override
                    public void onShare() {
                        AppPrefs.getInstance().setMywebviewScrollY(webView.getScrollY());
                        reloadRequested = true;
                        url = "" + webView.getUrl();
                        loadPageData();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(SetOutOpenEvent event) {
        if (!event.getTag().equals(tag))
            return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        // Hide value 1 calls setShowTitle(true) on the dialog, and any other value calls
        // setShowTitle(false).
        if (event.getHide() == 1) {
            LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setShowTitle(true);
            }
        } else {
            LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            if (shareDialog != null) {
                shareDialog.setShowTitle(false);
            }
        }
    }

    public void onEvent(SetSharableEvent event) {
        if (!event.getTag().equals(tag))
            return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        // Hide value 1 calls setShowCancel(true) on the dialog, and any other value calls
        // setShowCancel(false).
        if (event.getHide() == 1) {
            LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setShowCancel(true);
            }
        } else {
            LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.setShowCancel(false);
            }
        }
    }

    /**
     * Has no tag check, so every open screen with a WebView reloads its current address when this
     * event is posted.
     */
    public void onEvent(OffsetHolder event) {
        LogUtils.logFormattedWithTag("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isEmpty(webView.getUrl())) {
                url = webView.getUrl();
            }
            loadPageData();
        }
    }

    public void onEvent(TextPair event) {
        if (!event.getSecond().equals(tag))
            return;
        LogUtils.logFormattedWithTag("onEvent", "收到WebviewLoginEvent");
        // Reports a failure with code 0 only when the user is still logged out and the event names
        // a callback.
        if (webView != null && !UserManager.getInstance().isLogin() && !TextUtils.isEmpty(event.getFirst())) {
            JSONObject json = new JSONObject();
            json.put("error", "登录失败");
            FunctionCallback.callBack(webView, 0, json.toString(), event.getFirst() + "");
        }
    }

    public void onEvent(final UploadForumFailedEvent event) {
        // Failures are sent with code 2 to the stored forum callback; there is no tag check, so
        // every screen with a stored name answers.
        if (TextUtils.isEmpty(postCallbackName))
            return;
        JSONObject json = new JSONObject();
        json.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, json.toString(), postCallbackName);
        LogUtils.logFormattedWithTag("UploadForumFailedlEvent", "帖子发布失败");
    }

    public void onEvent(final PublishForumSuccessEvent event) {
        if (TextUtils.isEmpty(postCallbackName))
            return;
        // The new thread's tid, fid and title plus the current uid are sent with code 1.
        String tid = event.getTid() + "";
        String fid = event.getFid() + "";
        String title = event.getTitle() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject json = new JSONObject();
        json.put("tid", tid);
        json.put("fid", fid);
        json.put("title", title);
        json.put("uid", uid);

        FunctionCallback.callBack(webView, 1, json.toString(), postCallbackName);
        LogUtils.logFormattedWithTag("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    public void onEvent(ForumCallbackEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        // Stores the callback name for forum publish success, failure and cancel events.
        postCallbackName = event.getCallbackName();
    }

    public void onEvent(GiftSentEvent event) {
        if (!tag.equals(event.getTag()))
            return;

        JSONObject json = new JSONObject();
        // Code 1 sends order id, gift name and count with code 1; any other code sends an empty
        // object with code 0.
        if (event.getCode() == 1) {
            json.put("order_id", event.getOrderId());
            json.put("name", event.getGift().getGiftName());
            json.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());

            LogUtils.logFormatted("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, json.toString(), event.getCallbackName());
            LogUtils.logFormatted("赠送礼物失败");
        }

    }

    /**
     * Closes on page request the same way the close button does when goToMain is false; goToMain
     * is not consulted here.
     */
    public void onEvent(CloseWebviewEvent event) {
        if (!tag.equals(event.getTag()))
            return;
        if (!StringUtils.isEmpty(closeFunctionName)) {
            MyApplication.getBus().post(new CloseEvent(closeFunctionName));
        }
        finish();
    }

    public void onEvent(JsUploadEvent event) {
        if (!event.getTag().equals(tag))
            return;
        LogUtils.logFormattedWithTag("webview", "收到JsUploadEvent==》" + event.getCallbackName());

        // Forwards the code and the already-built JSON of the upload result to the named callback
        // unchanged.
        FunctionCallback.callBack(webView, event.getCode(), event.getJson(), event.getCallbackName());

    }

    public void onEvent(JsCropEvent event) {
        if (!event.getTag().equals(tag))
            return;
        // Packs the script's upload request, including type, callback name, options, tag and video
        // path, into an intent marked as coming from script, and hands it to JsUploadHelper.
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getJsType());
        intent.putExtra("JSCALLBACKNAME", event.getCallbackName() + "");
        intent.putExtra("JsUploadOptions", event.getOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());

        intent.putExtra("ISFROMJS", true);

        JsUploadHelper.startUploadService(SystemWebviewActivity.this, intent);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video without navigating.
        if (webView != null && webView.isVideoFullscreen()) {
            videoClient.onHideCustomView();
            return;
        }
        backPressed = true;

        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                imv_close.setVisibility(View.VISIBLE);

                MyApplication.getBus().post(new WebviewGoBackEvent());
            } else {
                if (goToMain) {
                    exitToMainTab();
                } else {
                    if (!StringUtils.isEmpty(closeFunctionName)) {
                        MyApplication.getBus().post(new CloseEvent(closeFunctionName));
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (!StringUtils.isEmpty(closeFunctionName)) {
                MyApplication.getBus().post(new CloseEvent(closeFunctionName));
            }
            finish();
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 125 opens CaptureActivity with type 1 once the first permission is granted; a
        // denial or empty result shows a toast.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Resolves a file to a MediaStore content URI for the WebView chooser: an existing row is
     * found by exact path and its id appended to the external images base URI, so row 42 gives
     * ".../images/media/42".
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no row, an existing file is inserted into MediaStore and the returned URI used;
            // a missing file yields null, which answers the chooser with nothing chosen.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Adds file choosing to the fullscreen-video chrome client; both callbacks it keeps are fields
     * of the activity, so onActivityResult and the photo dialog can answer them.
     */
    private class FileChooserChromeClient extends CustomWebVideoChromeClient {
        public FileChooserChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, CustomWebview webview) {
            super(nonVideoLayout, videoLayout, loadingView, webview);
        }


        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.logFormattedWithTag("onShowFileChooser==>", "执行了");
            // A request still waiting is answered with null before being replaced, so the page
            // never waits on a dropped callback.
            if (fileCallbackArray != null)
                fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = filePathCallback;

            // Set true again just before the dialog shows, so a dismiss without pressing a button
            // answers the chooser with null.
            needNullCallback = true;
            if (photoDialog == null) {
                initFileChooseDialog();
            }

            photoDialog.show();

            needNullCallback = true;
            // The shared selection list is cleared so an album result reads only images picked for
            // this request.
            MyApplication.getmSeletedImg().clear();

            return true;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            // The capture argument is ignored and the request handled as a plain content pick.
            openFileChooser(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // While an earlier single-file request is pending, new ones are dropped without any
            // answer.
            if (fileCallback != null) {
                return;
            }
            fileCallback = uploadMsg;
            LogUtils.logFormattedWithTag("openFileChooser==>", "执行了");
            // Opens the system content picker for any openable type under request code 1, which
            // onActivityResult matches to fileCallback.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }
    }

    /**
     * Every button sets needNullCallback false before dismissing, so the dismiss listener answers
     * only a dismiss without a choice.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(context);

        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View view) {
                needNullCallback = false;

                // The camera result returns as request 3 with the photo path in "photo_path".
                NavigationUtils.startPhotoActivityForResultWithMode(SystemWebviewActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View view) {
                needNullCallback = false;
                // The album picker allows one photo and hides its own camera entry; the result
                // returns as request 2.
                Intent intent = new Intent(SystemWebviewActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                needNullCallback = false;
                // Cancel answers the chooser with null immediately rather than through the dismiss
                // listener.
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                }

                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needNullCallback);
                // Sends null only when no button was pressed and a request is still waiting.
                if (fileCallbackArray != null && needNullCallback) {
                    fileCallbackArray.onReceiveValue(null);
                    fileCallbackArray = null;
                }
            }
        });

    }

    private void saveScrollState() {
        // Scroll positions are kept in the local store keyed by url: a new row is saved when none
        // exists, otherwise the stored row is updated in place.
        DiscoverViewStateEntity entity = LocalDataStore.getDiscoverViewState(this.url);
        if (entity == null) {
            LocalDataStore.saveDiscoverViewState(this.url, webView.getScrollY(), 1);
        } else {
            entity.setScrollY(webView.getScrollY());
            DatabaseManager.getInstance().update(entity);
        }
    }

    private int getSavedScrollY() {
        DiscoverViewStateEntity entity = LocalDataStore.getDiscoverViewState(this.url);
        // Returns 0 when nothing is stored for the current url, making the onPageLoaded scroll a
        // no-op.
        return entity == null ? 0 : entity.getScrollY();
    }

    private void loadUrlWithReferer() {
        Map<String, String> extraHeaders = new HashMap<>();
        // The Referer header is the address currently shown, so the first load sends the text
        // "null" while later loads send the previous page.
        extraHeaders.put("Referer", webView.getUrl() + "");
        webView.loadUrl(url + "", extraHeaders);
    }


    public void onEvent(ShareSuccessEvent event) {
        // Share results go back only when the page registered a share callback and used the new
        // interface; both are read when the 500 ms delay runs.
        if (StringUtils.isEmpty(shareFunctionName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject json = new JSONObject();
                        json.put("type", event.getType());
                        if (fromNewJs) {
                            FunctionCallback.callBack(webView, 1, json.toString(), shareFunctionName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    public void onEvent(ShareFailedEvent event) {
        // Failures follow the same rules and 500 ms delay as successes, sending the reason with
        // code 0.
        if (StringUtils.isEmpty(shareFunctionName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject json = new JSONObject();
                    json.put("error", event.getReason() + "");
                    if (fromNewJs) {
                        FunctionCallback.callBack(webView, 0, json.toString(), shareFunctionName);
                    }
                }
            }, 500);
        }
    }
    //复制文本
    public void onEvent(CopyEvent event) {
        // Copies the page's text to the clipboard through DensityUtil.copyText; the try keeps a
        // null tag or text from crashing the screen.
        try {
            if (!event.getTag().equals(tag)) {
                return;
            }

            DensityUtil.copyText(context, event.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取定位
    private LocationHelper locationService;
    /**
     * Callback name of the latest location request; each LocationEvent overwrites it, so only the
     * most recent request gets the answer.
     */
    private String locationCallbackName;
    public void onEvent(LocationEvent event) {
        if (!event.getTag().equals(tag)) {
            return;
        }

        // Without location permission the request is dropped without any answer to the page.
        if (PermissionChecker.checkLocationPermission(this)) {
            try {
                locationCallbackName = event.getCallbackName();
                if (locationService == null) {
                    locationService = ((MyApplication) getApplication()).locationService;
                    // 注册监听
                    locationService.registerListener(locationListener);
                    // The application-wide location client is set up once per registration; later
                    // requests only restart it.
                    locationService.setOption(locationService.createDefaultOption());
                }

                locationService.restart();
            } catch (Exception e) {
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Runs on the main looper so the WebView is touched from the UI thread; message 3 carries a
     * javascript: URL built by the location listener.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                LogUtils.logFormattedWithTag("location_handler", "locationUrl; " + (String) msg.obj);
                webView.loadUrl((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    };
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server errors return early, leaving the client running and the page
            // unanswered.
            if (location == null) {
                return;
            }

            if (location.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");// 对应的定位类型说明
            sb.append(location.getLocTypeDescription());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");// 国家名称
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(location.getCityCode());
            sb.append("\ncity : ");// 城市
            sb.append(location.getCity());
            sb.append("\nDistrict : ");// 区
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");// 街道
            sb.append(location.getStreet());
            sb.append("\naddr : ");// 地址信息
            sb.append(location.getAddrStr());
            sb.append("\nUserIndoorState: ");// 用户室内外判断结果
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());// 方向
            sb.append("\nlocationdescribe: ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            sb.append("\nPoi: ");// POI信息
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    sb.append(location.getPoiList().get(i).getName() + ";");
                }
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus());// gps质量判断
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {// 如果有海拔高度
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
                }
                sb.append("\noperationers : ");// 运营商信息
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            // The client is stopped after the first usable fix, so each request yields one answer.
            if (locationService != null) {
                locationService.stop();
            }
            JSONObject data = new JSONObject();
            JSONObject result = new JSONObject();
            // A longitude of 4.9E-324, which is Double.MIN_VALUE, or exactly 0 counts as no fix:
            // ret "0" with empty data and a toast. Otherwise ret "1" carries lat, lon and address
            // as strings.
            if (location.getLongitude() != 4.9E-324 && location.getLongitude() != 0) {
                Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                data.put("lat", location.getLatitude() + "");
                data.put("lon", location.getLongitude() + "");
                data.put("address", location.getAddress() + "");
                result.put("data", data);
                result.put("ret", "1");
            } else {
                result.put("data", data);
                result.put("ret", "0");
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }

            if (locationCallbackName != null) {
                // The result is passed as a call to the named function on the page's QF object,
                // for example "javascript:QF.cb({"data":{...},"ret":"1"})", and loaded through
                // handler after 300 ms.
                String locationUrl = "javascript:QF." + locationCallbackName + "(" + result.toString() + ")";
                LogUtils.logFormattedWithTag("webview_getLocation", "location url: " + locationUrl);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = locationUrl;
                handler.sendMessageDelayed(msg, 300);
            }
        }

    };
    /**
     * Has no tag check; the whole list is serialised as a JSON array and sent with code 0 to the
     * event's callback.
     */
    public void onEvent(RedPacketEvent event) {
        try {
            List<RedPacketJsEntity> list = event.getList();
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(list).toString(), event.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
