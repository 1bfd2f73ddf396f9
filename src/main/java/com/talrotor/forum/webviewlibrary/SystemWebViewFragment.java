/*
 * Hosts a web page in a tab and connects it to native features: link routing, file picking,
 * sharing, location, payment and publish results. initView reads the arguments, lays out the
 * toolbar and registers this fragment on the app bus, then sets up the WebView and calls
 * reloadPage. reloadPage fetches settings first whenever the tokens or the domain whitelist are
 * missing. Native results arrive as bus events. Most handlers keep only events carrying this
 * instance's webViewTag and answer the page by passing a status code, JSON text and a stored
 * JavaScript callback name to FunctionCallback. Share fields, pending file-chooser callbacks and
 * saved callback names are state set by one call and used by a later one, and onDestroy tears it
 * all down.
 */
package com.talrotor.forum.webviewlibrary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumSearchActivity;
import com.talrotor.forum.activity.photo.CaptureActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.RedPacketJsEntity;
import com.talrotor.forum.entity.WxParams;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.home.BaseSettingEntity;
import com.talrotor.forum.entity.reward.AddressCancelEvent;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.event.IconUpdateEvent;
import com.talrotor.forum.event.LabelTriple;
import com.talrotor.forum.event.LoginEvent;
import com.talrotor.forum.event.TextPair;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.event.js.BindMobileEvent;
import com.talrotor.forum.event.js.ForumCallbackEvent;
import com.talrotor.forum.event.js.ForumIdEvent;
import com.talrotor.forum.event.js.HideMenuEvent;
import com.talrotor.forum.event.js.JsCropEvent;
import com.talrotor.forum.event.js.JsUploadEvent;
import com.talrotor.forum.event.js.OpenShareEvent;
import com.talrotor.forum.event.js.PaiCallbackEvent;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.event.js.ScanVisibilityEvent;
import com.talrotor.forum.event.js.SetOutOpenEvent;
import com.talrotor.forum.event.js.SetSharableEvent;
import com.talrotor.forum.event.js.SetShareInfoEvent;
import com.talrotor.forum.event.js.SetTitleEvent;
import com.talrotor.forum.event.js.ShareDialogEvent;
import com.talrotor.forum.event.js.ShareFailedEvent;
import com.talrotor.forum.event.js.ShareSuccessEvent;
import com.talrotor.forum.event.js.device.CopyEvent;
import com.talrotor.forum.event.js.device.LocationEvent;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.event.UpdatePageEvent.RedPacketEvent;
import com.talrotor.forum.event.reward.RewardEvent;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.upload.PublishStateEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.event.upload.UploadPaiFailedEvent;
import com.talrotor.forum.js.AndroidJsUtil;
import com.talrotor.forum.js.FunctionCallback;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.service.LocationHelper;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.JsUploadHelper;
import com.talrotor.forum.util.ShareHelper;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserAgentUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.UriUtils;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.wedgit.DoubleTapSimpleDraweeView;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.TabFragments;
import com.talrotor.forum.wedgit.dialog.ImageLongPressDialog;
import com.talrotor.forum.wedgit.dialog.PhotoDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wangjing.androidwebview.CustomWebVideoChromeClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.OnScrollChangedCallBack;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab-page WebView fragment; the fields below hold page state that the WebView callbacks, the bus
 * handlers and the share and file-chooser flows read and write between calls.
 */
public class SystemWebViewFragment extends LazyLoadFragment {
    //System_WebView
    @BindView(R.id.webview)
    CustomWebview webView;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tvTitle)
    DoubleTapTextView tvTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    //视频播放
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    @BindView(R.id.no_video)
    RelativeLayout rel_novideo;

    private boolean needReload = false;
    /**
     * True between onPageFinished and the next reloadPage; while it is false the share button
     * refuses to open its dialog, so a half-loaded page is never shared.
     */
    private boolean pageLoaded = false;
    /**
     * Decides whether dismissing the photo dialog answers the pending file chooser with null.
     * onShowFileChooser sets it true, and the camera, album and cancel buttons clear it first so
     * their own dismiss does not cancel the pick they just started.
     */
    private boolean needNullCallback = true;
    /**
     * Set by refreshAfterShare and cleared in onPageFinished once the reloaded page has finished.
     */
    private boolean refreshFromShare = false;
    /**
     * currentUrl is what loadCurrentUrl loads and may hold raw HTML instead of a link. pageTitle
     * follows the page's own title, and defaultTitle keeps the title passed in the arguments.
     */
    private String currentUrl = "", pageTitle = "", defaultTitle = "";
    /**
     * Per-instance key made of the creation time in milliseconds followed by the title, e.g. time
     * 1234 and title News give 1234News; most event handlers return early when an event carries
     * another tag.
     */
    private String webViewTag = "";
    private boolean showScan = false, showShare = false, showToolbar = true;
    /**
     * Defaults to 1; the value 2 swaps the title for the search box in initBusAndToolbar.
     */
    private int toolbarType;
    @BindView(R.id.rel_root)
    RelativeLayout rel_root;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    /**
     * Main-looper handler used to run JavaScript from the location listener; onDestroy removes all
     * its pending messages, so a delayed load never reaches a destroyed WebView.
     */
    private Handler jsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 3 carries a ready javascript: URL built by locationListener; loading it
                // calls the page's callback with the location result.
                case 3:
                    String locationUrl = (String) msg.obj;
                    LogUtils.logFormattedWithTag("location_handler", "locationUrl; " + locationUrl);
                    webView.loadUrl(locationUrl);
                    LogUtils.logObject(currentUrl + "===>webview.loadUrl");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Taken lazily from the application in the LocationEvent handler and released in onDestroy;
     * null means no location request has started yet.
     */
    private LocationHelper locationService;
    /**
     * Receives location results after LocationEvent restarts the service, stops the service after
     * the first usable result and sends the outcome to the page's stored callback.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server-error results are dropped without calling the page back.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");
                sb.append(location.getCityCode());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\nDistrict : ");
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");
                sb.append(location.getStreet());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());
                sb.append("\nPoi: ");
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// 如果有海拔高度
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());// 运营商信息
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
                // One result per request: the service is stopped here and restarted by the next
                // LocationEvent.
                if (null != locationService) {
                    locationService.stop();
                }
                com.alibaba.fastjson.JSONObject dataObj = new com.alibaba.fastjson.JSONObject();
                com.alibaba.fastjson.JSONObject infoJsonObject = new com.alibaba.fastjson.JSONObject();
                // A longitude of zero or Double.MIN_VALUE counts as no position: the page gets ret
                // "0" with an empty data object and the user sees a failure toast.
                if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) {
                    infoJsonObject.put("data", dataObj);
                    infoJsonObject.put("ret", "0");
                    Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                    // Coordinates and address reach the page as strings, e.g. latitude 31.2
                    // becomes "31.2", giving {"data":{"lat":"31.2",...},"ret":"1"}.
                    dataObj.put("lat", location.getLatitude() + "");
                    dataObj.put("lon", location.getLongitude() + "");
                    dataObj.put("address", location.getAddress() + "");
                    infoJsonObject.put("data", dataObj);
                    infoJsonObject.put("ret", "1");
                }
                if (locationCallback != null) {
                    // For a callback named onLoc the page receives javascript:QF.onLoc({...}); the
                    // name is the one saved by the LocationEvent handler.
                    String locationUrl = "javascript:QF." + locationCallback + "(" + infoJsonObject.toString() + ")";
                    LogUtils.logFormattedWithTag("webview_getLocation", "location url: " + locationUrl);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = locationUrl;
                    // The load is posted to jsHandler with a 300 ms delay instead of running here,
                    // so it always runs on the main looper.
                    jsHandler.sendMessageDelayed(message, 300L);
                }
            }
        }
    };

    /**
     * 扫一扫相机权限的回调
     *
     * @param requestCode  请求码
     * @param permissions  敏感权限数组
     * @param grantResults 判断权限是否经过用户授权的int数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 125 belongs to the scan camera permission: a grant opens
            // CaptureActivity with type 0, the same launch the scan button makes when the
            // permission is already held, and a denial shows a toast.
            case 125:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentCamera = new Intent(getContext(), CaptureActivity.class);
                    intentCamera.putExtra("type",0);
                    startActivity(intentCamera);
                } else {
                    //未获得相机权限
                    Toast.makeText(getActivity(),"没有权限无法进行操作哦",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_webview;
    }

    /**
     * Left empty; the page is loaded from initWebView through reloadPage.
     */
    @Override
    public void onLoadData() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Empty here, so double-tapping the image title does nothing, while double-tapping the text
     * title calls refresh.
     */
    @Override
    public void onTitleDoubleTap() {

    }

    /**
     * Stores no toolbar_type or show_share, so initArgsAndClicks falls back to toolbar type 1 and
     * a hidden share button.
     */
    public static final SystemWebViewFragment newInstance(String url, String title, boolean isShowToolbar, boolean isShowScan) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean(StaticUtil.BundleKey.SHOW_SCAN, isShowScan);
        bundle.putBoolean("show_toolbar", isShowToolbar);
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Variant that always shows the toolbar and lets the caller choose toolbarType and whether the
     * share button appears.
     */
    public static final SystemWebViewFragment newInstanceWithToolbarType(String url, String title, int toolbarType,
                                                                         boolean isShowScan, boolean isShowShare) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("toolbar_type", toolbarType);
        bundle.putBoolean(StaticUtil.BundleKey.SHOW_SCAN, isShowScan);
        bundle.putBoolean("show_share", isShowShare);
        bundle.putBoolean("show_toolbar", true);
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Order matters: initArgsAndClicks fills currentUrl, the flags and webViewTag used by
     * initBusAndToolbar, and initWebView needs currentUrl for the user agent and the first
     * reloadPage.
     */
    @Override
    protected void initView() {
        initArgsAndClicks();
        initBusAndToolbar();
        initWebView();
    }

    private ImageLongPressDialog imageDialog;
    /**
     * Share mode given to ShareDialog and to each ShareEntity built by the share button or
     * ShareDialogEvent.
     */
    private int shareMode = 3;

    private void initArgsAndClicks() {
        // Captures the host activity before any listener or callback below uses it.
        activity = getActivity();
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When PermissionChecker returns false nothing opens here; a grant delivered under
                // request code 125 opens the scanner from onRequestPermissionsResult.
                if (PermissionChecker.checkCameraPermissionForFragment(getContext(), SystemWebViewFragment.this)) {
                    Intent scanIntent = new Intent(getContext(), CaptureActivity.class);
                    scanIntent.putExtra("type", 0);
                    startActivity(scanIntent);
                }
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits for onPageFinished, because prepareShareInfo takes its defaults
                // and screenshot from the current page.
                if (!pageLoaded) {
                    Toast.makeText(getActivity(), "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                    return;
                }
                prepareShareInfo();
                if (shareDialog != null) {
                    // Entity id "0" plus the share fields; the WebView's URL is passed in addition
                    // to the share link, which the page may have set to something else.
                    ShareEntity shareEntity = new ShareEntity("0", shareTitle, shareLink, shareContent, shareImageUrl, shareMode, shareStyle, shareSource, "" + webView.getUrl(), wxParams);
                    shareDialog.share(shareEntity, shareBitmap);
                    // After any share action the page is reloaded through refreshAfterShare, which
                    // also dismisses the dialog.
                    shareDialog.setListener(new ShareActionListener() {
                        @Override
                        public void onShareAction() {
                            refreshAfterShare();
                        }
                    });
                }
            }
        });
        // Arguments are read after the listeners are attached but before anything uses them;
        // missing flags mean no scan, no share, a visible toolbar and toolbar type 1.
        currentUrl = getArguments().getString("url");
        pageTitle = getArguments().getString("title");
        showScan = getArguments().getBoolean(StaticUtil.BundleKey.SHOW_SCAN, false);
        showShare = getArguments().getBoolean("show_share", false);
        showToolbar = getArguments().getBoolean("show_toolbar", true);
        toolbarType = getArguments().getInt("toolbar_type", 1);
        // Kept so onReceivedTitle can fall back to the caller's title when the page reports none.
        defaultTitle = pageTitle;
        webViewTag = System.currentTimeMillis() + "" + pageTitle;
    }

    /**
     * Sets up the WebView once and starts the first load. Pull-to-refresh starts disabled and the
     * scroll callback toggles it, so a pull only refreshes when the page is at its top.
     */
    private void initWebView() {
        // 先禁用下拉刷新，滚动到顶部时再开启
        swipeRefreshLayout.setEnabled(false);
        // Created before anything can call refreshAfterShare, which dismisses this dialog.
        shareDialog = new ShareDialog.ShareBuilder(activity, shareMode).setTopFlag(true).withDownload(true).build();
        settingRequest = new DataLoader<>();
        WebSettings webSettings = webView.getSettings();
        // The stored font scale becomes a text zoom percentage: a scale of 1.25 gives 125, and the
        // default 1 gives 100.
        int textSize = (int) (AppPrefs.getInstance().getFloat("font", 1f) * 100);
        webSettings.setTextZoom((textSize));
        // Handles fullscreen video using rel_novideo and video_fullView, and file inputs through
        // the overrides in FileChooserChromeClient.
        videoChromeClient = new FileChooserChromeClient(rel_novideo, video_fullView, null, webView);
        // The user agent is built from the first URL. Two separate WebAppInterface instances
        // expose the bridge under the names QFNew and QFH5, and onDestroy removes both names.
        webView.setDebug(MyApplication.getInstance().isWebViewDebug())
                .setUserAgent(UserAgentUtil.buildUserAgent(currentUrl, webSettings))
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .setCustomWebVideoChromeClient(videoChromeClient)
                .addJSInterface(new WebAppInterface(getActivity(), webView, true), "QFNew")
                .addJSInterface(new WebAppInterface(getActivity(), webView, true), "QFH5")
                .setOnScrollChangedCallBack(new OnScrollChangedCallBack() {

                    // Pull-to-refresh is on only while the top offset t is 0 or 1; after scrolling
                    // to t 240, a downward drag scrolls the page instead of reloading it.
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        LogUtils.logFormattedWithTag("onScrollChanged", "l==>" + l + "\n" + "t==>" + t + "\n" + "oldl==>" + oldl + "\n" + "oldt==>" + oldt);
                        LogUtils.logFormattedWithTag("onScrollChanged", "");
                        //只有滚动到顶部时才开启下拉刷新
                        if (t <= 1) {
                            setRefreshEnabled(true);
                        } else {
                            setRefreshEnabled(false);
                        }
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Marks the page ready for sharing. The script from AndroidJsUtil is
                        // injected before the readiness call, so QFH5ready, when the page defines
                        // one, is called only after that script.
                        pageLoaded = true;
                        FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(activity));
                        FunctionCallback.loadJavaScript(webView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                        // Keeps currentUrl on the page actually shown, including redirects, so
                        // refreshes and LoginEvent reload that page and not the first URL.
                        if (!TextUtils.isEmpty(webView.getUrl())) {
                            currentUrl = webView.getUrl();
                        }
                        if (needReload && webView.getUrl() != null) {
                            needReload = false;
                        }
                        if (refreshFromShare) {
                            refreshFromShare = false;
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        LogUtils.logObject(currentUrl + "progress===>" + newProgress);
                        if (progressbar != null) {
                            // The bar has only three steps: progress up to 80 shows 80, 81 to 90
                            // shows 90, above that 100. So 45 shows 80 and 95 shows 100, and the
                            // bar hides only at exactly 100.
                            if (newProgress <= 80) {
                                progressbar.setProgress(80);
                            } else if (newProgress <= 90) {
                                progressbar.setProgress(90);
                            } else {
                                progressbar.setProgress(100);
                            }
                            if (newProgress == 100) {
                                progressbar.setVisibility(View.GONE);
                            } else {
                                progressbar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        LogUtils.logWithTag("onReceivedTitle", "" + title);
                        // A non-empty page title replaces pageTitle; otherwise the caller's title
                        // is shown, and pageTitle is reset to it only if pageTitle was empty.
                        if (StringUtils.isEmpty(title) == false && tvTitle != null) {
                            pageTitle = "" + title;
                            tvTitle.setText(pageTitle);
                        } else {
                            if (StringUtils.isEmpty(pageTitle)) {
                                pageTitle = defaultTitle;
                            }
                            tvTitle.setText(defaultTitle);
                        }
                    }

                    @Override
                    public void shouldInterceptRequest(WebView view, final String url) {
                        super.shouldInterceptRequest(view, url);
                        // Devices below API 21 sync cookies from this string variant and 21 and up
                        // from the request variant below, so each request is synced once. The sync
                        // is posted with runOnUiThread, so it runs on the UI thread whatever
                        // thread delivers the callback.
                        if (Build.VERSION.SDK_INT < 21) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //同步cookie信息
                                    SystemCookieUtil.syncBBSCookie(activity, "" + url, webView);
                                }
                            });
                        }
                    }

                    // 5.0以上的
                    @Override
                    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        super.shouldInterceptRequest(view, request);
                        LogUtils.logFormattedWithTag("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                        if (Build.VERSION.SDK_INT >= 21) {
                            // The request URL is copied into a final string for the posted
                            // runnable.
                            final String url = "" + request.getUrl().toString();
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    //同步cookie信息
                                    SystemCookieUtil.syncBBSCookie(activity, url, webView);
                                }
                            });
                        }
                    }
                }).setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
            // 防劫持：非http链接按白名单校验
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Routes navigation by scheme and always consumes it. tel links open the dialer
                // and the app's own scheme opens a matching app. http(s) links load through
                // reloadPage, and anything else is checked against the domain whitelist.
                LogUtils.logFormattedWithTag("bbbbb", "" + url);
                if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // The app's own scheme prefix comes from the app_name_pinyin string resource; the
                // link opens only if some activity resolves it and is dropped otherwise.
                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                // The WebView is not left to navigate by itself: the target becomes currentUrl and
                // reloadPage loads it, fetching settings first if tokens or the whitelist are
                // missing.
                if (url.startsWith("http") || url.startsWith("https")) {
                    currentUrl = url;
                    reloadPage();
                } else {
                    // Non-web schemes go to handleExternalUrl; an empty URL is consumed with no
                    // action.
                    try {
                        if (StringUtils.isEmpty(url) == false) {
                            handleExternalUrl(url);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }

            // Request-based variant with the same routing, except that on API 26 and up http(s)
            // links return false, so the WebView navigates itself after currentUrl has been
            // updated.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, WebResourceRequest request) {//android7.0的方法
                LogUtils.logFormattedWithTag("aaaa", "" + request.getUrl().toString());
                final String oldUrl = "" + request.getUrl().toString();
                if (oldUrl.startsWith("tel:")) {
                    Uri uri = Uri.parse(oldUrl);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                if (oldUrl.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(oldUrl));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                if (oldUrl.startsWith("http") || oldUrl.startsWith("https")) {
                    currentUrl = oldUrl;
                    if (Build.VERSION.SDK_INT < 26) {
                        reloadPage();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    try {
                        if (StringUtils.isEmpty(oldUrl) == false) {
                            handleExternalUrl(oldUrl);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when handleExternalUrl throws; the result then follows the same API
                // 26 split as web links.
                if (Build.VERSION.SDK_INT < 26) {
                    return true;
                } else {
                    return false;
                }
            }
        }).build();
        // Downloads go to an external app through ACTION_VIEW; if nothing resolves the URL, the
        // download is ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse("" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // For an image hit the extra is the image's URL, which the long-press dialog
                // shows; returning false leaves the default long-press handling in place.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    imageDialog.showImage(result.getExtra());
                }
                return false;
            }
        });
        // First load; every later load also goes through reloadPage.
        reloadPage();

    }

    /**
     * Settings loader shared by reloadPage and handleExternalUrl; both recreate it when it is
     * null.
     */
    private DataLoader<BaseSettingEntity> settingRequest;

    private void setRefreshEnabled(boolean b) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(b);
        }
    }

    /**
     * Loads currentUrl, but first fetches the settings when the third-app token, the wap token or
     * the allowed-domain list is empty. pageLoaded is reset, so sharing is blocked until the new
     * page finishes.
     */
    private void reloadPage() {
        pageLoaded = false;
        if (TextUtils.isEmpty(SettingManager.getInstance().getThirdAppToken()) || TextUtils.isEmpty(SettingManager.getInstance().getWapToken()) || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            if (settingRequest == null) {
                settingRequest = new DataLoader<>();
            }
            // Both callbacks stop the pull-to-refresh spinner; a failure shows the error view with
            // a retry click that calls reloadPage again.
            settingRequest.load(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int result) {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (loadingView != null) {
                        loadingView.hideLoading();
                        loadingView.showError(result);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloadPage();
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Only ret 0 counts as success: the settings are stored, then the page loads.
                    // Any other ret shows the error view with that ret as its code.
                    if (entity.getRet() == 0) {
                        try {
                            if (loadingView != null) {
                                loadingView.hideLoading();
                            }
                            SettingManager.getInstance().setSettingData(entity.getData());
                            loadCurrentUrl();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.hideLoading();
                            loadingView.showError(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadPage();
                                }
                            });
                        }
                    }
                }

            });
        } else {
            // Settings are already present: load at once and stop any running refresh spinner.
            loadCurrentUrl();
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Share fields are reset before each load, so a previous page's share info, style, source and
     * screenshot never carry over; SetShareInfoEvent may set them again for the new page.
     */
    private void loadCurrentUrl() {
        if (StringUtils.isEmpty(currentUrl) == false) {
            shareBitmap = null;
            shareSource = "";//初始化Source
            shareStyle = 1;
            wxParams = null;
            shareLink = "";
            shareTitle = "";
            shareContent = "";
            shareImageUrl = "";
            // Cookies for the target are synced before it loads; an empty currentUrl loads nothing
            // at all.
            SystemCookieUtil.syncBBSCookie(getActivity(), "" + currentUrl, webView);
            // Text starting with http, https or file loads as a URL with a Referer header; any
            // other text is treated as an HTML document.
            if (currentUrl.startsWith("http") || currentUrl.startsWith("https") || currentUrl.startsWith("file")) {
                loadUrlWithReferer("" + currentUrl);
            } else {//不是链接时按HTML内容延时加载
                // The HTML load is posted 300 ms later and uses a null base URL.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);
                    }
                }, 300);
            }
        }
    }

    /**
     * Handles a non-web link. If the whitelist is not cached it is fetched first, and a failed
     * fetch or a non-zero ret falls back to the hijack warning.
     */
    private void handleExternalUrl(final String url) {
        List<String> whiteList = SettingManager.getInstance().getAllowDomains();
        if (whiteList == null || whiteList.isEmpty()) {
            if (settingRequest == null) {
                settingRequest = new DataLoader<>();
            }
            settingRequest.load(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e, int result) {
                    super.onError(request, e, result);
                    showPhishingDialog(url);
                }

                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    if (entity.getRet() == 0) {
                        try {
                            SettingManager.getInstance().setSettingData(entity.getData());
                            // Uses the list just stored by setSettingData; if it is still empty,
                            // handleWhiteListUrl does nothing.
                            handleWhiteListUrl(SettingManager.getInstance().getAllowDomains(), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showPhishingDialog(url);
                    }
                }
            });
        } else {
            handleWhiteListUrl(whiteList, url);
        }
    }

    /**
     * A link matching any whitelisted domain opens at once through ACTION_VIEW; a link matching
     * none raises the hijack warning unless the user turned it off. A null or empty list does
     * nothing.
     */
    private void handleWhiteListUrl(List<String> whiteList, String url) {
        if (whiteList == null || whiteList.isEmpty()) return;
        boolean isExternal = true;
        for (int i = 0; i < whiteList.size(); i++) {
            // Stops at the first matching entry, so a link opens only once even when several
            // domains match.
            if (isAllowedUrl(url, whiteList.get(i))) {
                isExternal = false;
                try {
                    if (TextUtils.isEmpty(url) == false) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (isExternal && AppPrefs.getInstance().isShowHijack()) {
            showPhishingDialog(url);
        }
    }

    static boolean isAllowedUrl(String url, String domain) {
        if (TextUtils.isEmpty(domain)) return false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return domain.equalsIgnoreCase(uri.getScheme()) || (host != null && (host.equalsIgnoreCase(domain)
                || host.toLowerCase().endsWith("." + domain.toLowerCase())));
    }

    /**
     * Only one warning shows at a time; a new request dismisses the one on screen.
     */
    private AlertDialog phishingDialog;

    /**
     * Asks before opening a link that matched no whitelisted domain; returns at once when the user
     * chose never to be reminded.
     */
    private void showPhishingDialog(final String url) {
        if (AppPrefs.getInstance().isShowHijack() == false) return;
        if (phishingDialog != null && phishingDialog.isShowing()) {
            phishingDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("疑似发现网页被劫持链接");
        builder.setMessage("是否跳转到对应链接地址\n" + url);
        builder.setCancelable(true);
        // The neutral button turns the warning off in AppPrefs, which also silences the whitelist
        // fallback in handleWhiteListUrl.
        builder.setNeutralButton("不在提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPrefs.getInstance().setShowHijack(false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Confirming opens the link externally when some activity resolves it.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    if (TextUtils.isEmpty(url) == false) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        phishingDialog = builder.create();
        phishingDialog.show();
    }

    /**
     * Sends the page being replaced as the Referer header for the new URL.
     */
    private void loadUrlWithReferer(String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "" + webView.getUrl());
        webView.loadUrl("" + url, extraHeaders);
    }


    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.imv_title)
    DoubleTapSimpleDraweeView imv_title;


    /**
     * Registers this fragment on the app bus so the onEvent handlers start receiving events, and
     * tags the WebView with webViewTag. A failure here is logged and the toolbar setup still runs.
     */
    private void initBusAndToolbar() {
        try {
            MyApplication.getBus().register(this);
            webView.setTag(webViewTag);
            updateTopIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A shown toolbar gets the scan and share buttons according to the flags, and either the
        // search box for type 2 or a title.
        if (showToolbar) {
            tool_bar.setVisibility(View.VISIBLE);
            tool_bar.setTitle("");
            tool_bar.setContentInsetsAbsolute(0, 0);
            if (showScan) {
                btn_scan.setVisibility(View.VISIBLE);
            } else {
                btn_scan.setVisibility(View.GONE);
            }
            if (showShare) {
                btn_share.setVisibility(View.VISIBLE);
            } else {
                btn_share.setVisibility(View.GONE);
            }
            if (toolbarType == 2) {
                rl_search.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            } else {
                rl_search.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                // On the home tab the title is the logo image when the has_home_imagetitle
                // resource is true, else the app name; other tabs show pageTitle.
                if (isHomeTab()) {
                    if (DensityUtil.getBooleanResource(R.string.has_home_imagetitle)) {
                        tvTitle.setVisibility(View.GONE);
                        imv_title.setVisibility(View.VISIBLE);
                        imv_title.setImageURI(Uri.parse("res://" + activity.getPackageName() + "/" + R.drawable.logo512txt));
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                        imv_title.setVisibility(View.GONE);
                        tvTitle.setText(R.string.app_name);
                    }
                } else {
                    tvTitle.setText(pageTitle);
                    tvTitle.setVisibility(View.VISIBLE);
                    imv_title.setVisibility(View.GONE);
                }
            }
        } else {
            tool_bar.setVisibility(View.GONE);
        }
        // The avatar button appears only while TabFragments.myTabSelected is false; its click
        // casts the host to MainTabActivity to open the drag layout, so it needs that host.
        if (!TabFragments.myTabSelected) {
            sdv_icon.setVisibility(View.VISIBLE);
            sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });
        } else {
            sdv_icon.setVisibility(View.GONE);
        }
        // Double-tap listeners are attached only to the title view visible at this moment: the
        // text title calls refresh, the image title onTitleDoubleTap.
        if (imv_title.getVisibility() == View.VISIBLE) {
            imv_title.setOnDoubleClickListener(new DoubleTapSimpleDraweeView.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    onTitleDoubleTap();
                }
            });
        }
        if (tvTitle.getVisibility() == View.VISIBLE) {
            tvTitle.setOnDoubleClickListener(new DoubleTapTextView.OnDoubleClickListener() {
                @Override
                public void onDoubleClick() {
                    refresh();
                }
            });
        }
        // Created here, before any long press handled by the listener from initWebView can use it.
        imageDialog = new ImageLongPressDialog(getContext());
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        // A pull reloads the current page through refreshAfterShare, which also saves the scroll
        // offset and dismisses the share dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAfterShare();
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });
    }

    /**
     * Redraws the top avatar when an IconUpdateEvent arrives.
     */
    public void onEventMainThread(IconUpdateEvent event) {
        updateTopIcon();
    }

    /**
     * Acts only while the avatar button is in use: logged-in users see their face image untinted,
     * others see the default me icon tinted with color_top_icon_tint.
     */
    private void updateTopIcon() {
        if (!TabFragments.myTabSelected) {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtils.logFormattedWithTag("DiscoverFragment_setIcon", "setIcon is null");
                } else {
                    LogUtils.logFormattedWithTag("DiscoverFragment_setIcon", "setIcon not null");
                    try {
                        ImageUtils.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (sdv_icon != null) {
                    String uriStr = "res://" + getActivity().getPackageName() + "/" + R.drawable.btn_common_me;
                    sdv_icon.setColorFilter(ContextCompat.getColor(activity, R.color.color_top_icon_tint));
                    ImageUtils.loadImage(sdv_icon, Uri.parse(uriStr));
                }
            }
        }
    }

    private FileChooserChromeClient videoChromeClient;

    /**
     * Chrome client that adds file picking to the video support. The onShowFileChooser path goes
     * through PhotoDialog and returns in onActivityResult under codes 2 and 3. The legacy
     * openFileChooser path uses a system picker under code 1.
     */
    private class FileChooserChromeClient extends CustomWebVideoChromeClient {
        public FileChooserChromeClient(View normalVideoView, ViewGroup fullView, View loadingVideoView, CustomWebview webView) {
            super(normalVideoView, fullView, loadingVideoView, webView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.logFormattedWithTag("onShowFileChooser==>", "执行了");
            // A callback still pending is answered with null before it is replaced, so the WebView
            // is never left waiting on an earlier chooser.
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
            }
            filePathsCallback = filePathCallback;
            needNullCallback = true;
            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();
            needNullCallback = true;
            // Clears the shared selection list so the code 2 branch of onActivityResult reads only
            // the image picked this time.
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        // 旧版WebView选择文件的回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Only one legacy pick at a time; a request made while one is pending is ignored.
            if (filePathCallback != null) {
                return;
            }
            filePathCallback = uploadMsg;
            LogUtils.logFormattedWithTag("openFileChooser==>", "执行了");
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // Request code 1 sends the result to the single-Uri branch of onActivityResult.
            startActivityForResult(Intent.createChooser(i, "choose files"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }
    }

    private PhotoDialog photoDialog;
    /**
     * Legacy single-file callback, cleared once onActivityResult has answered it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending callback from onShowFileChooser. Every path answers it once and then clears it: with
     * the picked file, or with null on cancel, dismiss or replacement.
     */
    private ValueCallback<Uri[]> filePathsCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 answers the legacy callback; a cancelled or empty result gives null.
        if (requestCode == 1) {// openFileChooser 的结果
            if (null == filePathCallback) return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            LogUtils.logFormattedWithTag("onActivityResult==>", "" + result);
            filePathCallback = null;
        } else {// onShowFileChooser 的结果
            // With no pending multi-file callback, the result is not for the chooser and goes to
            // the superclass.
            if (null == filePathsCallback) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // Stays null unless a file was picked, so a cancelled pick still answers the WebView
            // with null.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // Code 3 is the camera: the photo_path extra is turned into a media content Uri.
                if (requestCode == 3) {//拍照
                    String dataString;
                    if (data != null && !(dataString = data.getStringExtra("photo_path")).equals("")) {
                        File file = new File(dataString);
                        Uri mFileUri = getImageContentUri(getContext(), file);
                        results = new Uri[]{mFileUri};
                    }
                } else if (requestCode == 2) {//选择图片
                    // Code 2 is the album: only the first path in the shared selection list is
                    // used, resolved to a real path first.
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        String dataString;
                        if (!(dataString = MyApplication.getmSeletedImg().get(0)).equals("")) {
                            String path = UriUtils.getRealPath(dataString);
                            File file = new File(path);
                            Uri mFileUri = getImageContentUri(getContext(), file);
                            results = new Uri[]{mFileUri};
                        }
                    }
                }
            }
            // Answered exactly once and then cleared, so the next onShowFileChooser starts fresh.
            filePathsCallback.onReceiveValue(results);
            filePathsCallback = null;
        }
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // The cursor is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Timers and JavaScript are turned back on before the superclass resumes, undoing onPause and
     * onStop; the avatar is redrawn for the current login state.
     */
    @Override
    public void onResume() {
        if (webView != null) {
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        updateTopIcon();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // pauseTimers applies to all WebViews in the process; resumeTimers in onResume undoes
            // it.
            webView.pauseTimers();
        }
        super.onPause();
    }


    @Override
    public void onStop() {
        if (webView != null) {
            // JavaScript stays off while stopped and is switched back on in onResume.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    /**
     * Teardown order: leave the bus, stop and drop the location service, then remove pending
     * jsHandler messages so no delayed javascript load runs. Next the bridge names and child views
     * are removed before the WebView is destroyed. Any failure is logged and super.onDestroy still
     * runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }
            if (locationService != null) {
                locationService.unregisterListener(locationListener);
                locationService.stop();
                locationService = null;
            }
            jsHandler.removeCallbacksAndMessages(null);
            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Shows the spinner, then reloads 300 ms later through refreshAfterShare; a call while the
     * spinner is already running is ignored.
     */
    @Override
    public void refresh() {
        if (webView == null) {
            return;
        }
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAfterShare();
                }
            }, 300);
        }
    }

    /**
     * Page-requested reload for this instance only; it reloads currentUrl, which onPageFinished
     * keeps current.
     */
    public void onEvent(RefreshEvent event) {
        if (!webViewTag.equals(event.getTag())) return;
        LogUtils.logFormattedWithTag("onEvent", "收到QfH5_RefreshEvent");
        reloadPage();
    }

    /**
     * Order details saved by RewardEvent for pay type 3 so PayResultEvent can report them; cleared
     * once the matching result arrives.
     */
    private int payOrderId;
    private float payCash;
    private String payDesc;

    /**
     * Code 9000 means success. For the order saved by RewardEvent the page gets the id, cash, zero
     * gold and description with status 1; for any other order, only the id 200 ms later. Other
     * codes pass the code and error through.
     */
    public void onEvent(final PayResultEvent event) {
        if (!webViewTag.equals(event.getTag())) return;
        if (payOrderId == event.getOrderId()) {
            if (event.getCode() == 9000) {//支付成功
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_id", event.getOrderId());
                jsonObject.put("cash", payCash);
                jsonObject.put("gold", 0);
                jsonObject.put("desc", payDesc);
                FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", event.getError());
                FunctionCallback.callBack(webView, event.getCode(), jsonObject.toString(), event.getCallbackName());
            }
            // Reset only after the saved order's result, so a result for another order keeps the
            // pending details.
            payOrderId = 0;
            payDesc = "";
            payCash = 0;
        } else {
            if (event.getCode() == 9000) {//支付成功
                jsHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("order_id", event.getOrderId());
                        FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
                    }
                }, 200);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", event.getError());
                FunctionCallback.callBack(webView, event.getCode(), jsonObject.toString(), event.getCallbackName());
            }
        }

    }

    /**
     * Tells the page that address picking was cancelled: status 0 with id 0.
     */
    public void onEvent(AddressCancelEvent event) {
        if (!webViewTag.equals(event.getTag())) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", 0);
        FunctionCallback.callBack(webView, 0, jsonObject.toString(), event.getFunctionName());
    }

    /**
     * Scan result for the instance whose tag is in the name field, with the callback name in the
     * subtitle. Scanned content goes back with status 1; content equal to the fixed cancel marker
     * gives status 2 with a cancel error.
     */
    public void onEvent(LabelTriple event) {
        LogUtils.logFormattedWithTag("onCaptureEvent", "收到了onCaptureEvent" + event.getUrl());
        if (!webViewTag.equals(event.getName())) return;
        if (!event.getUrl().equals("qianfan##1024")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", event.getUrl());
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getSubtitle());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, jsonObject.toString(), event.getSubtitle());
        }
    }

    /**
     * On success the page gets uid, user name, face URL, device id and phone with status 1, and
     * the page reloads. On failure it gets status 0 with phone or mail wording, picked by whether
     * the account type is 0.
     */
    public void onEvent(BindMobileEvent event) {
        if (!webViewTag.equals(event.getTag())) return;
        JSONObject jsonObject = new JSONObject();
        if (event.isSuccess()) {
            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserManager.getInstance().getUid();
            String etUserName = "" + UserManager.getInstance().getUsername();
            String faceUrl = "" + UserManager.getInstance().getFaceUrl();
            String deviceid = "" + DensityUtil.getDeviceId();
            String phone = "" + UserManager.getInstance().getPhone();
            jsonObject.put("uid", uid);
            jsonObject.put("etUserName", etUserName);
            jsonObject.put("face", faceUrl);
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("phone", phone);
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
            reloadPage();
        } else {
            String contentTip = AccountTypeUtils.getAccountType() == 0 ? "绑定手机失败" : String.format("绑定%s失败", getString(R.string.verify_mail));
            jsonObject.put("error", contentTip);
            FunctionCallback.callBack(webView, 0, jsonObject.toString(), event.getCallbackName());
            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * Only reward type 3 is handled. Success with pay type 4 answers at once with the amount, and
     * pay type 3 only stores the order to wait for PayResultEvent. Status 2 answers with the error
     * and status 2.
     */
    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(webViewTag)) {
            return;
        }
        if (event.getRewardType() == 3) {
            if (event.getStatus() == 1) {//成功
                if (event.getPayType() == 4) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("rewardstep", event.getAmount());//支付的金额
                    FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
                } else if (event.getPayType() == 3) {//记录订单信息，等待支付结果
                    payOrderId = event.getOrderId();
                    payCash = event.getAmount();
                    payDesc = event.getDesc();
                }
            } else if (event.getStatus() == 2) {//失败
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", event.getError() + "");
                FunctionCallback.callBack(webView, 2, jsonObject.toString(), event.getCallbackName());
            }
        }
    }

    /**
     * Returns the chosen forum id to the page with status 1.
     */
    public void onEvent(ForumIdEvent event) {
        if (!webViewTag.equals(event.getTag())) return;
        JSONObject jsonObject = new JSONObject();
        int fid = event.getId();
        jsonObject.put("id", fid);
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
    }

    /**
     * Not tag-filtered: any instance holding a callback name from PaiCallbackEvent reports the
     * published id and the current uid.
     */
    public void onEvent(PublishStateEvent publishPaiStateEvent) {
        if (TextUtils.isEmpty(uploadPaiCallback)) return;
        String sid = publishPaiStateEvent.getId() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", sid);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), uploadPaiCallback);
        LogUtils.logFormattedWithTag("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Same gate as the success event; the error text is the pai_name resource followed by a
     * failure suffix, sent with status 0.
     */
    public void onEvent(UploadPaiFailedEvent publishPaiStateEvent) {
        if (TextUtils.isEmpty(uploadPaiCallback)) return;
        JSONObject jsonObject = new JSONObject();
        String error = activity.getString(R.string.pai_name) + "发布失败";
        jsonObject.put("error", "" + error);
        FunctionCallback.callBack(webView, 0, jsonObject.toJSONString(), uploadPaiCallback);
        LogUtils.logFormattedWithTag("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * Set by PaiCallbackEvent; while it is empty, the publish result events are ignored.
     */
    private String uploadPaiCallback;

    public void onEvent(PaiCallbackEvent event) {
        if (!webViewTag.equals(event.getTag())) return;
        uploadPaiCallback = event.getCallbackName();
    }

    /**
     * Share fields set by SetShareInfoEvent, given defaults by prepareShareInfo and cleared by
     * each loadCurrentUrl.
     */
    private String shareTitle, shareImageUrl, shareLink, shareContent, shareCallbackTag;
    /**
     * Share results reach the page only when this flag is true and shareCallbackTag is non-empty.
     */
    private boolean shareCallbackEnabled = false;

    /**
     * Stores the page's share settings; nothing is shown until the share button or a share event
     * uses them.
     */
    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(webViewTag)) return;
        shareTitle = "" + event.getTitle();
        shareImageUrl = "" + event.getImageUrl();
        shareLink = "" + event.getLink();
        shareContent = "" + event.getContent();
        shareCallbackEnabled = event.isCallbackEnabled();
        shareCallbackTag = event.getCallbackName();
        shareSource = event.getSource();
        shareStyle = event.getStyle();
        wxParams = event.getWxParams();
        LogUtils.logFormattedWithTag("QfH5_SetShareInfoEvent", "title: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);
    }

    /**
     * Sets both the shown title and the share title; any failure is logged.
     */
    public void onEvent(SetTitleEvent event) {
        try {
            if (!event.getTag().equals(webViewTag)) return;
            shareTitle = "" + event.getTitle();
            tvTitle.setText("" + shareTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadCurrentUrl resets shareStyle to 1, wxParams to null and shareSource to empty.
     */
    private int shareStyle;
    private WxParams wxParams;//微信分享参数
    private String shareSource;//分享的来源


    /**
     * Shares straight to one target: 1 shareToWechat, 2 shareToWechatMoments, 3 shareToQq, 4
     * shareToQzone, 5 shareToWeibo, and 6 opens a chat through NavigationUtils. Other values do
     * nothing. The page title, not shareTitle, is sent, and an existing screenshot is reused.
     */
    public void onEvent(OpenShareEvent event) {
        ShareHelper shareHelper;
        if (!event.getTag().equals(webViewTag)) return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        prepareShareInfo();
        shareHelper = new ShareHelper(activity, "0", "" + pageTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareStyle, wxParams);
        if (shareBitmap == null) {
            shareBitmap = UriUtils.captureView(rel_root);
        }
        shareHelper.setShareBitmap(shareBitmap);
        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareToWechat();
                break;
            case 2:
                shareHelper.shareToWechatMoments();
                break;
            case 3:
                shareHelper.shareToQq();
                break;
            case 4:
                shareHelper.shareToQzone();
                break;
            case 5:
                shareHelper.shareToWeibo();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity("0", "" + pageTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareStyle, shareSource);
                NavigationUtils.openChat(activity, shareEntity);
                break;
        }
    }

    private Bitmap shareBitmap;

    /**
     * Fills missing share fields from the page: the link defaults to the current URL, the title to
     * a fixed details text, the content to the title and the image URL to empty. The rel_root
     * screenshot is taken once per page, and a source that is empty or the text undefined becomes
     * the current URL.
     */
    private void prepareShareInfo() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "详情";
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = "" + shareTitle;
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (shareBitmap == null) {
            shareBitmap = UriUtils.captureView(rel_root);
        }
        if (StringUtils.isEmpty(shareSource) || (shareSource != null && shareSource.equals("undefined"))) {//初始化Source
            shareSource = "" + webView.getUrl();
        }
    }

    /**
     * Not tag-filtered: every registered instance reloads the page it shows, which re-syncs its
     * cookies in loadCurrentUrl.
     */
    public void onEvent(LoginEvent event) {
        LogUtils.logFormattedWithTag("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isEmpty(webView.getUrl())) {
                currentUrl = webView.getUrl();
            }
            reloadPage();
        }
    }

    /**
     * The second value is the tag and the first a callback name. Only while the user is still not
     * logged in is that callback run with 0 and a failure error, e.g. javascript:cb(0,{...});.
     */
    public void onEvent(TextPair event) {
        if (!event.getSecond().equals(webViewTag)) return;
        LogUtils.logFormattedWithTag("onEvent", "收到WebviewLoginEvent");
        if (webView != null && !UserManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(event.getFirst())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", "登录失败");
                String loadCallback = "javascript:" + event.getFirst() + "(0," + jsonObject.toString() + ");";
                webView.loadUrl(loadCallback);
            }
        }
    }

    /**
     * Copies text supplied by the page to the clipboard.
     */
    public void onEvent(CopyEvent event) {
        try {
            if (!event.getTag().equals(webViewTag)) return;
            DensityUtil.copyToClipboard(activity, event.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not tag-filtered: the red packet list is serialised as a JSON array and passed with status 0
     * to the given callback.
     */
    public void onEvent(RedPacketEvent redPacketEvent) {
        try {
            List<RedPacketJsEntity> list = redPacketEvent.getList();
            String json = JSONArray.toJSON(list).toString();
            FunctionCallback.callBack(webView, 0, json, redPacketEvent.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback name from the latest LocationEvent; locationListener sends its result there.
     */
    private String locationCallback;

    /**
     * Without location permission nothing happens. The service is taken from the application and
     * given the listener and default options once, then restarted on every request; any exception
     * shows a failure toast.
     */
    public void onEvent(LocationEvent event) {
        if (!event.getTag().equals(webViewTag)) return;
        if (PermissionChecker.checkLocationPermission(getActivity())) {
            try {
                locationCallback = event.getCallbackName();
                if (locationService == null) {
                    locationService = ((MyApplication) getActivity().getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setOption(locationService.createDefaultOption());
                }
                locationService.restart();
            } catch (Exception e) {
                Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Camera and album start pickers that return under codes 3 and 2, and cancel answers null.
     * Each clears needNullCallback before dismissing, so the dismiss listener answers null only
     * for dismissals made without a button.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(getContext());
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View v) {//拍照
                needNullCallback = false;
                NavigationUtils.startPhotoActivityForResultWithMode(getActivity(), CameraConfig.CAMERA_USE_MODE.PHOTO, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                needNullCallback = false;
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                needNullCallback = false;
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        // Covers dismissals that went through none of the buttons, when needNullCallback is still
        // true.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needNullCallback);
                if (filePathsCallback != null && needNullCallback) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
            }
        });
    }

    private ShareDialog shareDialog;

    /**
     * Page-opened share dialog; same flow as the share button but with no pageLoaded check.
     */
    public void onEvent(ShareDialogEvent event) {
        if (!event.getTag().equals(webViewTag)) return;
        try {
            prepareShareInfo();
            if (shareDialog != null) {
                ShareEntity shareEntity = new ShareEntity("0", shareTitle, shareLink, shareContent, shareImageUrl, shareMode, shareStyle, shareSource, "" + webView.getUrl(), wxParams);
                shareDialog.share(shareEntity, shareBitmap);
                shareDialog.setListener(new ShareActionListener() {
                    @Override
                    public void onShareAction() {
                        refreshAfterShare();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the scroll offset to AppPrefs, flags the reload, dismisses the share dialog and
     * reloads the URL the WebView now shows.
     */
    private void refreshAfterShare() {
        AppPrefs.getInstance().setMywebviewScrollY(webView.getScrollY());
        refreshFromShare = true;
        shareDialog.dismiss();
        currentUrl = "" + webView.getUrl();
        reloadPage();
    }

    /**
     * hideFlag 1 calls setShowCancel(true) and any other value setShowCancel(false) on the share
     * dialog, if it exists.
     */
    public void onEvent(SetSharableEvent event) {
        if (!event.getTag().equals(webViewTag)) return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHideFlag());
        if (event.getHideFlag() == 1) {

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
     * hideFlag 1 calls setShowTitle(true) and any other value setShowTitle(false) on the share
     * dialog, if it exists.
     */
    public void onEvent(SetOutOpenEvent event) {
        if (!event.getTag().equals(webViewTag)) return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHideFlag());
        if (event.getHideFlag() == 1) {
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

    /**
     * Needs a stored callback name, and the report is sent only if callbacks are enabled. It runs
     * 500 ms later on the WebView with the share type and status 1.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareCallbackTag)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", event.getType());
                        if (shareCallbackEnabled) {
                            FunctionCallback.callBack(webView, 1, jsonObject.toString(), shareCallbackTag);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500L);
        }
    }

    /**
     * Same gating and 500 ms delay as the success case, reporting the reason with status 0.
     */
    public void onEvent(final ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareCallbackTag)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", event.getReason() + "");
                    if (shareCallbackEnabled) {
                        FunctionCallback.callBack(webView, 0, jsonObject.toString(), shareCallbackTag);
                    }
                }
            }, 500L);
        }
    }


    /**
     * Set by ForumCallbackEvent; while it is empty, the forum publish result events are ignored.
     */
    private String uploadForumCallback;

    /**
     * Not tag-filtered; reports a post failure with status 2.
     */
    public void onEvent(UploadForumFailedEvent uploadForumEvent) {
        if (TextUtils.isEmpty(uploadForumCallback)) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, jsonObject.toString(), uploadForumCallback);
        LogUtils.logFormattedWithTag("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Reports tid, fid, title and the current uid with status 1.
     */
    public void onEvent(PublishForumSuccessEvent uploadForumEvent) {
        if (TextUtils.isEmpty(uploadForumCallback)) return;
        String tid = uploadForumEvent.getTid() + "";
        String fid = uploadForumEvent.getFid() + "";
        String title = uploadForumEvent.getTitle() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("fid", fid);
        jsonObject.put("title", title);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), uploadForumCallback);
        LogUtils.logFormattedWithTag("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * Status 1 reports the order id, gift name and count with status 1; any other status sends an
     * empty object with status 0.
     */
    public void onEvent(GiftSentEvent event) {
        if (!webViewTag.equals(event.getTag())) return;
        JSONObject jsonObject = new JSONObject();
        if (event.getStatus() == 1) {
            jsonObject.put("order_id", event.getOrderId());
            jsonObject.put("name", event.getGift().getGiftName());
            jsonObject.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
            LogUtils.logFormatted("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, jsonObject.toString(), event.getCallbackName());
            LogUtils.logFormatted("赠送礼物失败");
        }
    }

    /**
     * hideFlag 0 shows the scan button, and any other value hides it.
     */
    public void onEvent(ScanVisibilityEvent event) {
        if (!event.getTag().equals(webViewTag)) return;
        if (event.getHideFlag() == 0) {
            btn_scan.setVisibility(View.VISIBLE);
        } else {
            btn_scan.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.btn_scan)
    SimpleDraweeView btn_scan;

    @BindView(R.id.btn_share)
    SimpleDraweeView btn_share;

    /**
     * Only menu type 1, the share button, is handled: hide value 1 hides it and any other value
     * shows it.
     */
    public void onEvent(HideMenuEvent event) {
        if (!event.getTag().equals(webViewTag)) return;
        LogUtils.logFormattedWithTag("webview", "hideMenuEvent===>>hideMenu_value: " + event.getHideValue());
        if (event.getMenuType() == 1) {//分享菜单
            if (event.getHideValue() == 1) {//隐藏分享
                btn_share.setVisibility(View.GONE);
            } else {
                btn_share.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(ForumCallbackEvent jsUploadEvent) {
        if (!webViewTag.equals(jsUploadEvent.getTag())) {
            return;
        }
        uploadForumCallback = jsUploadEvent.getCallbackName();
    }

    /**
     * Forwards an upload result unchanged; events with empty data are dropped.
     */
    public void onEvent(JsUploadEvent jsUploadEvent) {
        if (!jsUploadEvent.getTag().equals(webViewTag)) return;
        LogUtils.logFormattedWithTag("webview", "收到JsUploadEvent==》" + jsUploadEvent.getCallbackName());
        if (!TextUtils.isEmpty(jsUploadEvent.getData())) {
            FunctionCallback.callBack(webView, jsUploadEvent.getCode(), jsUploadEvent.getData(), jsUploadEvent.getCallbackName());
        }
    }

    /**
     * Packs the request's type, callback name, options, tag, video path and a from-JS flag into
     * intent extras and starts the upload service with them.
     */
    public void onEvent(JsCropEvent jsUploadEditVideoEvent) {
        if (!jsUploadEditVideoEvent.getWebviewTag().equals(webViewTag)) return;
        LogUtils.logFormattedWithTag("SystemWebViewFragment", "收到JsUploadEditVideoEvent");
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", jsUploadEditVideoEvent.getJsType());
        intent.putExtra("JSCALLBACKNAME", jsUploadEditVideoEvent.getCallbackName() + "");
        intent.putExtra("JsUploadOptions", jsUploadEditVideoEvent.getOptions());
        intent.putExtra("WEBVIEW_TAG", jsUploadEditVideoEvent.getWebviewTag());
        intent.putExtra("VIDEOPATH", jsUploadEditVideoEvent.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        JsUploadHelper.startUploadService(getActivity(), intent);
    }

    /**
     * Redraws the top avatar after user info changes.
     */
    public void onEvent(UpdateUserInfoEvent userInfoEvent) {
        updateTopIcon();
    }

}
