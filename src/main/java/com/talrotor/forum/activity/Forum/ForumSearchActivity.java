/*
 * Runs a forum search screen made of a search bar, a per-user keyword history list and a WebView
 * that shows the server's search page with the keyword appended. Typing a keyword or tapping a
 * history row hides the keyboard and calls search. search either loads the URL from cached
 * settings or first fetches base settings and then goes through openSearchUrl. Pages call into
 * native code through two JavaScript interfaces, and their requests come back as event-bus events,
 * each filtered against webviewTag. Fields shared between events hold share data, pending payment
 * data and JavaScript callback names, and the file chooser client and onActivityResult hand picked
 * files back to the page.
 */
package com.talrotor.forum.activity.Forum;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.adapter.SearchHistoryAdapter;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.easemob.utils.EaseMessageUtils;
import com.talrotor.forum.event.TextPair;
import com.talrotor.forum.event.LabelTriple;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.event.UpdatePageEvent.RedPacketEvent;
import com.talrotor.forum.event.reward.RewardEvent;
import com.talrotor.forum.event.upload.PublishStateEvent;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.event.upload.UploadPaiFailedEvent;
import com.talrotor.forum.event.js.JsCropEvent;
import com.talrotor.forum.event.js.JsUploadEvent;
import com.talrotor.forum.event.js.HideMenuEvent;
import com.talrotor.forum.event.js.BindMobileEvent;
import com.talrotor.forum.event.js.ForumIdEvent;
import com.talrotor.forum.event.js.OpenShareEvent;
import com.talrotor.forum.event.js.PaiCallbackEvent;
import com.talrotor.forum.event.webview.PublishForumCallbackEvent;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.event.js.SetOutOpenEvent;
import com.talrotor.forum.event.js.SetSharableEvent;
import com.talrotor.forum.event.js.SetShareInfoEvent;
import com.talrotor.forum.event.js.SetTitleEvent;
import com.talrotor.forum.event.js.ShareDialogEvent;
import com.talrotor.forum.event.js.ShareFailedEvent;
import com.talrotor.forum.event.js.ShareSuccessEvent;
import com.talrotor.forum.event.js.SetRefreshEvent;
import com.talrotor.forum.event.js.device.CopyEvent;
import com.talrotor.forum.event.js.device.LocationEvent;
import com.talrotor.forum.entity.RedPacketJsEntity;
import com.talrotor.forum.entity.WxParams;
import com.talrotor.forum.entity.forum.SearchHistoryItemEntity;
import com.talrotor.forum.entity.home.BaseSettingEntity;
import com.talrotor.forum.entity.reward.AddressCancelEvent;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.js.AndroidJsUtil;
import com.talrotor.forum.js.FunctionCallback;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.service.LocationHelper;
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
import com.talrotor.forum.wedgit.SearchForumBar;
import com.talrotor.forum.wedgit.dialog.PhotoDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.greendao.SearchHistoryItemEntityDao;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebVideoChromeClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that switches between the history list and the WebView. History stays visible until a
 * search runs and returns when the search bar's clear action fires. Every bus event handler below
 * runs only after initData has registered this instance, and stops receiving once onDestroy
 * unregisters it.
 */
public class ForumSearchActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife.bind in initViews. They are null until then, so nothing may touch
     * them before initData has run.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_no_history_data)
    RelativeLayout rl_no_history_data;

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.system_webview)
    CustomWebview system_webview;

    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;

    @BindView(R.id.progressbar )
    ProgressBar progressbar ;

    @BindView(R.id.search_forum_bar)
    SearchForumBar searchForumBar;

    /**
     * Created in initWebView and installed as the WebView's chrome client, replacing the default
     * one that the builder chain switches off.
     */
    private FileChooserChromeClient chromeClient;

    /**
     * Pending callback from the single-Uri openFileChooser path. While it is non-null, further
     * chooser requests on that path are ignored. onActivityResult answers it for request code 1
     * and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. It must be answered exactly once: with picked Uris
     * in onActivityResult for request codes 2 and 3, or with null on cancel, on dismiss, or when a
     * newer chooser request replaces it.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Keyword history for the current uid, newest first. The same list instance is handed to
     * SearchHistoryAdapter, which adds and removes entries in place.
     */
    List<SearchHistoryItemEntity> searchHistoryList;
    SearchHistoryAdapter historyAdapter;
    /**
     * Decides whether dismissing the photo dialog answers uploadMessageArray with null. The
     * camera, album and cancel handlers set it to false before dismissing, so that a picker they
     * just started is not cancelled by the dismiss listener.
     */
    private boolean needResetCallback = true;

    //上传图片对话框
    private PhotoDialog photoDialog;

    // 分享对话框
    private ShareDialog shareDialog;

    /**
     * Fetched from the application object on the first LocationEvent and reused after that. onStop
     * unregisters the listener, stops the service and sets this back to null, so the next request
     * registers again.
     */
    private LocationHelper locationService;

    /**
     * payDesc, payCash and orderId are stored by RewardEvent at step 3. A later PayResultEvent
     * with the same order id reports them back to the page, then resets them to empty, 0 and 0.
     */
    private String payDesc;
    private float payCash;
    private int orderId;

    /**
     * JavaScript function names set by PaiCallbackEvent and PublishForumCallbackEvent. The publish
     * result handlers check only that the name is set, not the tag, so any later result is
     * reported to whichever function was stored last.
     */
    private String paiCallbackName;
    private String pendingForumCallbackName;

    /**
     * Style value 3 passed both to the ShareDialog builder and to the ShareEntity built for the
     * dialog.
     */
    private int shareStyle = 3;
    /**
     * Share data for the current page. SetShareInfoEvent fills it; openSearchUrl clears link,
     * content, image, bitmap, URL, type and wxParams, but keeps the title and callback fields.
     * fillShareDefaults fills any gaps just before sharing.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareLink;
    private String shareUrl;
    private Bitmap shareBitmap;
    private int shareType;
    private String shareCallbackName;
    private boolean shareNeedCallback;
    private WxParams wxParams;

    // 定位结果回调的js方法名
    private String locationCallbackName;
    /**
     * Main-looper handler, so the delayed location callback and the delayed payment callback reach
     * the WebView on the UI thread even when they are posted from SDK callbacks.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 3 is handled. That is the message the location listener sends, with a
            // complete javascript: URL in obj.
            switch (msg.what) {
                case 3:
                    String locationUrl = (String) msg.obj;
                    LogUtils.logFormattedWithTag("location_handler", "locationUrl; " + locationUrl);
                    // The javascript: URL goes through openSearchUrl, so share fields are reset
                    // and cookies synced before the WebView runs it with a Referer header.
                    openSearchUrl(locationUrl);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private boolean needRefresh = false;

    /**
     * Identity of this screen's WebView: the current time in milliseconds followed by the
     * configured search URL. It is set as the WebView's tag, and events carrying a different tag
     * are dropped, so two open search screens do not answer each other's page calls.
     */
    private String webviewTag;

    /**
     * 定位结果回调
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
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
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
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
                // The service is stopped after the first usable result, so one LocationEvent
                // produces at most one callback; the next request calls restart again.
                if (locationService != null) {
                    locationService.stop();
                }


                JSONObject callbackResult = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                // A longitude of 0 or Double.MIN_VALUE counts as failure. The page then receives
                // ret "0" with an empty data object, and the user sees a toast.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {

                    Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());

                    // Coordinates and address are sent as strings. A null address becomes the text
                    // "null" through the string concatenation.
                    jsonObject.put("lat","" + location.getLatitude());
                    jsonObject.put("lon","" + location.getLongitude());
                    jsonObject.put("address", "" + location.getAddress());
                    callbackResult.put("data", jsonObject);
                    callbackResult.put("ret", "1");
                } else {
                    callbackResult.put("data", jsonObject);
                    callbackResult.put("ret", "0");
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                }

                // Without a registered callback name the result is dropped. For a name such as
                // onLoc, the URL is javascript:QF.onLoc({"data":{...},"ret":"1"}), run after 300
                // ms through locationHandler.
                if (locationCallbackName != null) {
                    String locationUrl = "javascript:" + "QF." + locationCallbackName + "(" + callbackResult.toString() + ")";
                    LogUtils.logFormattedWithTag("webview_getLocation", "location url: " + locationUrl);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = locationUrl;
                    locationHandler.sendMessageDelayed(message, 300);
                }

            }
        }

    };

    /**
     * Left empty; the layout is set and bound in initData through initViews.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Window format and the hardware-acceleration flag are set before setContentView runs in
        // initViews. The flag is applied only from API level 11 up.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Registering here lets every onEvent method below receive bus posts. onDestroy balances
        // it with unregister.
        MyApplication.getBus().register(this);

        // initViews must run first: initListeners uses historyAdapter and searchForumBar, which
        // exist only after the layout is bound and the adapter is built.
        initViews();
        initListeners();
    }

    private void initViews() {
        // setContentView has to come before ButterKnife.bind, or the bound fields would stay null.
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);

        setSlidrCanBack();
        ll_root.setFitsSystemWindows(true);
        ll_root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);


        // An empty or null history shows the no-data view instead of the list.
        searchHistoryList = loadSearchHistory();
        if(searchHistoryList!= null && searchHistoryList.size() != 0){
            recyclerView.setVisibility(View.VISIBLE);
            rl_no_history_data.setVisibility(View.GONE);
        }else{
            rl_no_history_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        historyAdapter = new SearchHistoryAdapter(this, searchHistoryList);

        // The WebView stays hidden until the first search. webviewTag is computed before
        // initWebView because that method writes it onto the WebView.
        system_webview.setVisibility(View.GONE);
        webviewTag = System.currentTimeMillis() + SettingManager.getInstance().getSearchUrl();
        initWebView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
        // Passes this activity to the search bar view.
        searchForumBar.setActivity(this);


        // The dialog is built once and reused by ShareDialogEvent, SetOutOpenEvent and
        // SetSharableEvent.
        shareDialog = new ShareDialog.ShareBuilder(context, shareStyle).setTopFlag(true).withDownload(true).build();

        //EditText自动获取焦点
        EditText searchEditText = searchForumBar.getSearchEditText();
        // Requests focus on the search box so typing can start at once; a search bar without a
        // text field skips this.
        if(searchEditText != null){
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            searchEditText.findFocus();
        }

    }
    /**
     * 设置搜索栏和搜索记录的监听
     */
    private void initListeners() {

        // The bar's back button walks the WebView history. onPageFinished shows or hides that
        // button from canGoBack.
        searchForumBar.setOnSearchBackListener(new SearchForumBar.OnSearchBackListener() {
            @Override
            public void onSearchBack() {
                system_webview.goBack();
            }
        });

        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {

                hideKeyboard(recyclerView);
                // A blank or whitespace-only keyword is neither saved nor searched; the user gets
                // a toast instead.
                if(!keyword.trim().isEmpty()){
                    saveSearchHistory(keyword);
                    search(keyword);
                }else {
                    Toast.makeText(ForumSearchActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTextChanged(String text) {}
            @Override
            public void onClearSearch() {
                // Switches back to the history list. Any exception is swallowed so clearing the
                // text never ends the screen.
                try{
                    system_webview.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.smoothScrollToPosition(0);
                }catch (Exception e){

                }
            }
        });

        // Tapping a history row fills the bar and searches again but does not save the keyword a
        // second time, so the list order stays as it is.
        historyAdapter.setListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void OnClick(SearchHistoryItemEntity entity) {
                searchForumBar.setSearchText(entity.getKeyword());
                hideKeyboard(recyclerView);
                search(entity.getKeyword());
            }
        });
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory(String keyword) {

        // Counts the stored rows for this uid to cap the shown history. With 10 or more rows, the
        // adapter entry at index 9 (the tenth shown) is removed before the new keyword is inserted
        // into the database and added to the adapter.
        List<SearchHistoryItemEntity> searchHistoryList = loadSearchHistory();
        if(searchHistoryList.size() >= 10){
            historyAdapter.removeEntityAt(9);
        }

        SearchHistoryItemEntity entity = new SearchHistoryItemEntity();
        entity.setKeyword(keyword);
        entity.setUid(UserManager.getInstance().getUid());
        DatabaseManager.getSearchHistoryHelper().insert(entity);

        historyAdapter.addEntity(entity);
    }

    /**
     * 加载搜索记录
     */
    private List<SearchHistoryItemEntity> loadSearchHistory() {
        // Rows are filtered by the current uid, so each account sees only its own history. The
        // list is reversed so the last rows returned show first; the null check guards the
        // reverse.
        List<SearchHistoryItemEntity> searchHistoryList = DatabaseManager.getSearchHistoryHelper().queryBuilder().where(SearchHistoryItemEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).list();
        if (searchHistoryList != null) {
            Collections.reverse(searchHistoryList);
        }
        return searchHistoryList;
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        // Any view in this window serves, because only its window token is used to close the soft
        // keyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * 初始化WebView
     */
    private void initWebView() {
        system_webview.setTag(webviewTag);
        WebSettings webSettings = system_webview.getSettings();
        // The stored font factor, default 1.0, scales the page text; for example, 1.25 gives a
        // text zoom of 125.
        float currentFontSize = AppPrefs.getInstance().getFloat("font", 1.0f);
        webSettings.setTextZoom((int)(100 * currentFontSize));

        // The same WebAppInterface class is exposed under two names, QFNew and QFH5. onDestroy
        // removes both names before the WebView is destroyed.
        system_webview.setDebug(MyApplication.getInstance().isWebViewDebug())
                .setUserAgent(UserAgentUtil.buildUserAgent("", webSettings))
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .addJSInterface(new WebAppInterface(this, system_webview, true), "QFNew")
        .addJSInterface(new WebAppInterface(this, system_webview, true), "QFH5")
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils.logFormattedWithTag("bbbbb", "" + url);
                        if (url.startsWith("tel:")) {
                            Uri parse = Uri.parse(url);
                            Intent intent = new Intent("android.intent.action.DIAL", parse);
                            startActivity(intent);
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }

                        } else if (url.startsWith("http") || url.startsWith("https")) {

                            openSearchUrl(url);

                        } else {
                            try {
                                if(!StringUtils.isEmpty(url)) {
                                    Toast.makeText(context, "暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        LogUtils.logFormattedWithTag("aaaa", "" + request.getUrl().toString());
                        String url = "" + request.getUrl().toString();
                        if (url.startsWith("tel:")) {
                            Uri parse = Uri.parse(url);
                            Intent intent = new Intent("android.intent.action.DIAL", parse);
                            startActivity(intent);
                            return true;
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }

                            return true;
                        } else if (url.startsWith("http") || url.startsWith("https")) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                                openSearchUrl(url);
                            }
                            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
                        } else {
                            try {
                                if(!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // After each page, the bridge script is injected and QFH5ready() is called
                        // if the page defines it, so page code can wait for the native bridge.
                        FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(context));
                        FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");

                        // Keeps the search bar's back button in step with the WebView history.
                        boolean canGoBack = view.canGoBack();
                        if (searchForumBar != null){
                            searchForumBar.setSearchBack(canGoBack);
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        try{
                            if(progressbar != null) {
                                // Progress is shown in three steps: 0–80 shows 80, 81–90 shows 90,
                                // anything above shows 100. For example, 35 shows 80 and 95 shows
                                // 100.
                                if (newProgress <= 80) {
                                    progressbar.setProgress(80);
                                } else if (newProgress <= 90) {
                                    progressbar.setProgress(90);
                                } else {
                                    progressbar.setProgress(100);
                                }

                                // Only a full 100 hides the bar and the search bar's loading
                                // indicator; any lower value keeps the bar visible.
                                if (newProgress == 100) {
                                    progressbar.setVisibility(View.GONE);
                                    searchForumBar.hideLoading();
                                } else {
                                    progressbar.setVisibility(View.VISIBLE);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void shouldInterceptRequest(WebView view, String url) {
                        super.shouldInterceptRequest(view, url);
                        // 适配android5.0 以下
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(context, "" + url, system_webview);
                                }
                            });
                        }
                    }
                    @Override
                    public void shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        super.shouldInterceptRequest(view, request);
                        LogUtils.logFormattedWithTag("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                        // 适配android5.0 以上
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final String url = "" + request.getUrl().toString();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(context, "" + url, system_webview);
                                }
                            });
                        }
                    }
                })
                .build();

        // Gives the WebView video_fullView as its fullscreen container, and routes file-chooser
        // requests to this activity's photo dialog and activity results.
        chromeClient = new FileChooserChromeClient(system_webview, video_fullView, null, system_webview);
        system_webview.setWebChromeClient(chromeClient);
    }
    /**
     * 搜索url
     */
    private void search(String keyword) {
        // Without a network connection, nothing loads; the failed view's retry runs search again
        // with the same keyword.
        if (EaseMessageUtils.isNetworkConnected(this)){
            recyclerView.setVisibility(View.GONE);
            system_webview.setVisibility(View.VISIBLE);
            String searchUrl = SettingManager.getInstance().getSearchUrl();
            // The fast path needs a search URL, a domain, a cookie domain and a non-empty set of
            // allowed domains. If any is missing, base settings are fetched first, which also
            // refreshes SettingManager for later searches.
            if (searchUrl != null && !StringUtils.isEmpty(searchUrl) && !TextUtils.isEmpty(SettingManager.getInstance().getDomain()) && !TextUtils.isEmpty(SettingManager.getInstance().getCookieDomain())&& !SystemCookieUtil.getAllowdomainsIsEmpty()){
                // The separator depends on whether the URL already has a query. For the keyword "a
                // b", ".../s?f=1" becomes ".../s?f=1&keyword=a+b" and ".../s" becomes
                // ".../s?keyword=a+b". This path calls loadUrl directly, without openSearchUrl's
                // share reset, cookie sync or Referer header.
                if (searchUrl.contains("?")) {
                    system_webview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            system_webview.loadUrl(searchUrl + "&keyword=" + URLEncoder.encode(keyword));
                        }
                    }, 100);

                } else {
                    system_webview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            system_webview.loadUrl(searchUrl + "?keyword=" + URLEncoder.encode(keyword));
                        }
                    },100);
                }
            } else {
                DataLoader<BaseSettingEntity> baseSettingDataLoader = new DataLoader<>();

                baseSettingDataLoader.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int statusCode) {
                        // On a network error, the failed view is shown on white with a retry that
                        // restarts this whole search, including the settings fetch.
                        loadingView.showFailed(true, statusCode);
                        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(true);
                                loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                                search(keyword);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(BaseSettingEntity baseSettingEntity) {
                        super.onSuccess(baseSettingEntity);
                        try {
                            // ret 0 counts as success. The fetched settings are stored before the
                            // load, so the next search takes the fast path. Any exception, such as
                            // a missing search_url, ends the activity.
                            if (baseSettingEntity.getRet() == 0) {
                                if (baseSettingEntity.getData() != null) {
                                    String searchUrl = baseSettingEntity.getData().getSearch_url();
                                    SettingManager.getInstance().setSettingData(baseSettingEntity.getData());
                                    if (searchUrl.contains("?")) {
                                        openSearchUrl(searchUrl + "&keyword=" + URLEncoder.encode(keyword));

                                    } else {
                                        openSearchUrl(searchUrl + "?keyword=" + URLEncoder.encode(keyword));
                                    }
                                }
                            } else {
                                LogUtils.logFormattedWithTag("getBaseSetting", "getBaseSetting失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                });
            }
        }else{
            // Offline case: 9999 is passed as the status to the failed view, and retry runs search
            // again.
            loadingView.showFailed(true, 9999);
            loadingView.setBackgroundColor(getResources().getColor(R.color.white));
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(true);
                    loadingView.setBackgroundColor(getResources().getColor(R.color.white));
                    search(keyword);
                }
            });
        }
    }
    /**
     * 打开搜索链接
     */
    private void openSearchUrl(String searchUrl) {
        // A new page must not inherit the previous page's share data, so these fields are cleared
        // and shareType goes back to 1. The title, callback name and callback flag are kept.
        shareLink = "";
        shareContent = "";
        shareImageUrl = "";
        shareBitmap = null;
        shareUrl = "";
        shareType = 1;
        wxParams = null;

        // Cookies are synced for the target URL before loading, and the URL itself is sent as the
        // Referer.
        SystemCookieUtil.syncBBSCookie(ForumSearchActivity.this, searchUrl, system_webview);
        loadUrlWithReferer(searchUrl);
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onResume() {
        if (system_webview != null) {
            // Undoes onPause and onStop: timers resume and JavaScript is switched back on before
            // the page becomes visible again.
            system_webview.resumeTimers();
            system_webview.getSettings().setJavaScriptEnabled(true);
            system_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (system_webview != null) {
            // pauseTimers pauses WebView timers for the whole process, not only this view.
            // onResume resumes them.
            system_webview.pauseTimers();
        }
    }
    @Override
    protected void onStop() {
        if (system_webview != null) {
            // JavaScript is off while the screen is hidden. The location listener is released so
            // no callback reaches a stopped page, and a new LocationEvent sets it up again.
            system_webview.getSettings().setJavaScriptEnabled(false);
            system_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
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
            // Tears down views, the bus subscription and both JavaScript interfaces before
            // destroying the WebView. Exceptions are printed so destruction never crashes.
            ViewGroup mContentView = (ViewGroup) getWindow().getDecorView();
            mContentView.removeAllViews();

            MyApplication.getBus().unregister(this);
            if (system_webview != null) {
                system_webview.removeJavascriptInterface("QFNew");
                system_webview.removeJavascriptInterface("QFH5");
                system_webview.removeAllViews();
            }

            if (system_webview != null) {
                system_webview.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 1 belongs to the single-Uri chooser. A cancelled pick or missing intent
        // answers null, and the field is cleared so a new chooser request is accepted.
        if (requestCode == 1) {
            if (uploadMessage == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            LogUtils.logFormattedWithTag("onActivityResult==>","" + result);
            uploadMessage = null;
        } else if(requestCode == 6321) {
            // Results for request code 6321 go straight to JsUploadHelper and never touch the
            // pending file callbacks.
            JsUploadHelper.startUploadService(this, intent);
        }else {
            // With no pending multi-Uri callback, the result is not for the file chooser and goes
            // to the superclass.
            if (uploadMessageArray == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                // Request code 3 is the camera screen, which returns its file in the photo_path
                // extra. Request code 2 is the album, which leaves its choice in the application's
                // shared selection; only the first entry is used. Both paths become MediaStore
                // content Uris.
                if (requestCode == 3) {//相机

                    if (intent != null) {
                        String pic_path = intent.getStringExtra("photo_path");
                        if (!pic_path.equals("")) {
                            results = new Uri[]{getImageContentUri(context, new File(pic_path))};
                        }
                    }
                } else if (requestCode == 2) {//相册
                    if (MyApplication.getmSeletedImg().size() > 0) {//单张的时候取第一张图
                        final String photo_path = MyApplication.getmSeletedImg().get(0);
                        if (!photo_path.equals("")) {
                            String pathUri = UriUtils.getImagePath(photo_path);
                            results = new Uri[]{getImageContentUri(context, new File(pathUri))};
                        }
                    }
                }
            }
            // Always answers, with null when nothing was picked, so the WebView's chooser is not
            // left waiting; the field is then cleared.
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    /**
     * getSecond carries the tag and getFirst a JavaScript function name. When logged in, the
     * current page reloads through openSearchUrl. Otherwise the function is called with 0 and an
     * error object; for a name cb the script is javascript:cb(0,{"error":"..."});.
     */
    public void onEvent(TextPair event) {

        if(!event.getSecond().equals(webviewTag)) return;
        LogUtils.logFormattedWithTag("onEvent", "收到WebviewLoginEvent");
        if (system_webview != null) {
            if ( UserManager.getInstance().isLogin()){
                openSearchUrl(system_webview.getUrl());
                LogUtils.logFormattedWithTag("onEvent", "执行完了刷新reload");
            } else {
                if(!TextUtils.isEmpty(event.getFirst())) {
                    JSONObject returnInfo = new JSONObject();
                    returnInfo.put("error", "登录失败");
                    String result = "javascript:" + event.getFirst() + "(" + 0 + "," + returnInfo.toString() + ");";
                    system_webview.loadUrl(result);
                }
            }
        }
    }


    /**
     * A page refresh request repeats the search for whatever text the bar currently holds, rather
     * than reloading the current URL.
     */
    public void onEvent(RefreshEvent event) {
        LogUtils.logFormattedWithTag("onEvent", "收到QfH5_RefreshEvent");
        if(!webviewTag.equals(event.getTag())) {
            return;
        }

        search(searchForumBar.getSearchText());
    }

    public void onEvent(SetRefreshEvent event) {

        if(!webviewTag.equals(event.getTag())) {
            return;
        }

    }
    public void onEvent(PayResultEvent event){
        if(!webviewTag.equals(event.getTag())) return;

        // A matching order id means RewardEvent stored pay details at step 3. Code 9000 returns
        // order_id, cash, gold 0 and desc with status 1; any other code passes the event's code
        // and error through. The stored details are then reset.
        if(orderId == event.getOrderId()) {
            if (event.getCode() == 9000) {
                JSONObject returnInfo = new JSONObject();
                returnInfo.put("order_id", event.getOrderId());
                returnInfo.put("cash", payCash);
                returnInfo.put("gold", 0);
                returnInfo.put("desc", payDesc);
                FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), event.getFunctionName());
            } else {
                JSONObject returnInfo = new JSONObject();
                returnInfo.put("error", event.getError());
                FunctionCallback.callBack(system_webview, event.getCode(), returnInfo.toString(), event.getFunctionName());
            }
            orderId = 0;
            payDesc = "";
            payCash = 0;
        } else {
            // For an order this screen did not record, success is reported after 200 ms with only
            // the order id, posted through the main-thread handler.
            if (event.getCode() == 9000) {
                locationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject returnInfo = new JSONObject();
                        returnInfo.put("order_id", event.getOrderId());
                        FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), event.getFunctionName());
                    }
                }, 200);
            } else {
                JSONObject returnInfo = new JSONObject();
                returnInfo.put("error", event.getError());
                FunctionCallback.callBack(system_webview, event.getCode(), returnInfo.toString(), event.getFunctionName());
            }
        }
    }
    /**
     * A cancelled address pick is reported with status 0 and id 0.
     */
    public void onEvent(AddressCancelEvent event) {

        if(!webviewTag.equals(event.getTag())) return;

        JSONObject outArg = new JSONObject();
        outArg.put("id", 0);
        FunctionCallback.callBack(system_webview, 0, outArg.toString(), event.getFunctionName());
    }

    /**
     * getName holds the tag, getUrl the scanned content and getSubtitle the callback name. The
     * fixed marker value in getUrl means cancel and yields status 2 with an error; anything else
     * is returned as content with status 1.
     */
    public void onEvent( LabelTriple event) {
        LogUtils.logFormattedWithTag("onCaptureEvent", "收到了onCaptureEvent" + event.getUrl());

        if(!webviewTag.equals(event.getName())) return;

        if (!event.getUrl().equals("qianfan##1024")) {
            JSONObject content = new JSONObject();
            content.put("content", event.getUrl());
            FunctionCallback.callBack(system_webview, 1, content.toString(), event.getSubtitle());
        } else {
            JSONObject content = new JSONObject();
            content.put("error", "取消了扫一扫");
            FunctionCallback.callBack(system_webview, 2, content.toString(), event.getSubtitle());
        }
    }
    /**
     * 绑定手机号结果事件回调
     * @param event
     */
    public void onEvent(final BindMobileEvent event) {
        // On success, the page gets the current user's uid, name, face URL, device id and phone,
        // each as a string, and then reloads so it sees the bound state. Failure returns status 0
        // with an error.
        if(!webviewTag.equals(event.getTag())) return;

        JSONObject returnInfo = new JSONObject();
        if (event.isSuccess()) {

            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + UserManager.getInstance().getUid();
            String etUserName = "" + UserManager.getInstance().getUsername();
            String face = "" + UserManager.getInstance().getFaceUrl();
            String deviceid = "" + DensityUtil.getDeviceId();
            String phone = "" + UserManager.getInstance().getPhone();

            returnInfo.put("uid", uid);
            returnInfo.put("etUserName", etUserName);
            returnInfo.put("face", face);
            returnInfo.put("deviceid", deviceid);
            returnInfo.put("phone", phone);

            FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), event.getFunctionName());
            openSearchUrl(system_webview.getUrl());

        } else {

            returnInfo.put("error", "绑定手机失败");

            FunctionCallback.callBack(system_webview, 0, returnInfo.toString(), event.getFunctionName());
            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }
    public void onEvent(final RewardEvent event) {
        if(!event.getTag().equals(webviewTag)) {
            return;
        }

        // Only type 3 is handled. Status 1 at step 4 returns the cash as rewardstep; step 3 only
        // stores order, cash and description for the PayResultEvent that follows. Status 2 returns
        // the error with status 2.
        if (event.getType() == 3) {
            if (event.getStatus() == 1) {
                if (event.getStep() == 4) {
                    JSONObject returnInfo = new JSONObject();
                    returnInfo.put("rewardstep", event.getCash());
                    FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), event.getFunctionName());
                } else if (event.getStep() == 3) {
                    orderId = event.getOrderId();
                    payCash = event.getCash();
                    payDesc = event.getDesc();
                }
            } else if (event.getStatus() == 2) {
                JSONObject returnInfo = new JSONObject();
                returnInfo.put("error", event.getError() + "");
                FunctionCallback.callBack(system_webview, 2, returnInfo.toString(), event.getFunctionName());
            }
        }
    }

    /**
     * Relays the chosen id to the page's function with status 1.
     */
    public void onEvent(final ForumIdEvent event) {
        if(!webviewTag.equals(event.getTag())) {
            return;
        }

        JSONObject returnInfo = new JSONObject();
        returnInfo.put("id", event.getId());
        FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), event.getFunctionName());
    }

    /**
     * No tag check: any publish-success post reaches the page once a callback name is stored, with
     * the post's sid and the current uid.
     */
    public void onEvent(PublishStateEvent event) {
        if(TextUtils.isEmpty(paiCallbackName)) {
            return;
        }
        String sid = "" + event.getSid();
        String uid = "" + UserManager.getInstance().getUid();

        JSONObject returnInfo = new JSONObject();

        returnInfo.put("sid", sid);
        returnInfo.put("uid", uid);

        FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), paiCallbackName);
        LogUtils.logFormattedWithTag("UploadPaiSuccessEvent", "webview本地圈发布成功");

    }

    /**
     * Failure is reported with status 0 and a message built from the pai_name string resource.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if(TextUtils.isEmpty(paiCallbackName)) {
            return;
        }
        JSONObject returnInfo = new JSONObject();
        String errorInfo = context.getString(R.string.pai_name) + "发布失败";
        returnInfo.put("error", "" + errorInfo);
        FunctionCallback.callBack(system_webview, 0, returnInfo.toJSONString(), paiCallbackName);
        LogUtils.logFormattedWithTag("UploadPaiFailedEvent", "本地圈发布失败");
    }

    public void onEvent(PaiCallbackEvent event) {
        // Only remembers the function name; the publish result events that follow use it.
        if(!webviewTag.equals(event.getTag())) {
            return;
        }
        paiCallbackName = event.getFunctionName();
    }

    public void onEvent(final SetShareInfoEvent event){
        if(!event.getTag().equals(webviewTag)) return;

        // Values are stringified, so a missing title becomes "null". An empty share URL, or the
        // literal "null" or "undefined", falls back to the WebView's current URL.
        shareTitle = "" + event.getTitle();
        shareImageUrl = "" + event.getImageUrl();
        shareLink = "" + event.getLink();
        shareContent = "" + event.getContent();
        shareNeedCallback = event.isNeedCallback();
        shareCallbackName = event.getFunctionName();
        shareType = event.getShareType();
        if(!TextUtils.isEmpty(event.getUrl()) && (!(event.getUrl()).equals("null")) && (!(event.getUrl()).equals("undefined"))) {
            shareUrl = event.getUrl();
        }else {
            shareUrl = system_webview.getUrl();
        }

        wxParams = event.getWxParams();
        LogUtils.logFormattedWithTag("QfH5_SetShareInfoEvent", "title: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);

    }
    public void onEvent(HideMenuEvent event){
        if(!event.getTag().equals(webviewTag)) return;
    }
    public void onEvent(SetTitleEvent event){
        if(!event.getTag().equals(webviewTag)) return;
    }
    /**
     * No tag check: the red-packet list is serialized to a JSON array with fastjson and sent with
     * status 0. Failures are printed.
     */
    public void onEvent(RedPacketEvent event){
        try {
            List<RedPacketJsEntity> entities = event.getList();
            FunctionCallback.callBack(system_webview, 0, JSONArray.toJSON(entities).toString(), event.getFunctionName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onEvent(OpenShareEvent event){
        if(!event.getTag().equals(webviewTag)) return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        // 填充分享关键字为空的字段
        fillShareDefaults();

        ShareHelper shareHelper = new ShareHelper(
                context,
                "0",
                "" + shareTitle,
                "" + shareLink,
                "" + shareContent,
                "" + shareImageUrl,
                3,
                shareType,
                wxParams
        );

        // Platforms 1 to 5 each map to one ShareHelper method, 6 opens the in-app chat with a
        // ShareEntity, and any other value returns an error to the stored callback if one exists.
        if(shareBitmap == null){
            shareBitmap = UriUtils.captureWebView(system_webview);
        }
        shareHelper.setBitmap(shareBitmap);

        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareToWeChat();
                break;
            case 2:
                shareHelper.shareToWeChatMoments();
                break;
            case 3:
                shareHelper.shareToSinaWeibo();
                break;
            case 4:
                shareHelper.shareToQQ();
                break;
            case 5:
                shareHelper.shareToQZone();

                break;

            case 6://内部分享
                // 传递数据转发
                ShareEntity entity = new ShareEntity(
                        "0",
                        "" + shareTitle,
                        "" + shareLink,
                        "" + shareContent,
                        "" + shareImageUrl,
                        3,
                        shareType,
                        shareUrl );
                NavigationUtils.openChat(context, entity);
                break;

            default:
                if (!StringUtils.isEmpty(shareCallbackName)) {
                    JSONObject returnInfo = new JSONObject();
                    returnInfo.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(system_webview, 0, returnInfo.toString(), shareCallbackName);
                }
                break;
        }
    }
    // 打开分享对话框
    public void onEvent(ShareDialogEvent event){
        if(!event.getTag().equals(webviewTag)) return;

        try {
            // 填充分享关键字为空的字段
            fillShareDefaults();

            if (shareDialog != null) {
                ShareEntity bean = new ShareEntity(
                        "0",
                        shareTitle,
                        shareLink,
                        shareContent,
                        shareImageUrl,
                        shareStyle,
                        shareType,
                        shareUrl,
                        "" + system_webview.getUrl(),
                        wxParams);

                shareDialog.share(bean, shareBitmap);
                // The dialog's refresh action saves the current scroll position to preferences and
                // reruns the search for the bar's text.
                shareDialog.setListener(new ShareActionListener() {
                    @Override
                    public void onRefresh() {
                        //刷新
                        AppPrefs.getInstance().setMywebviewScrollY(system_webview.getScrollY());
                        needRefresh = true;
                        search(searchForumBar.getSearchText());
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // 打开关闭分享
    public void onEvent(SetOutOpenEvent event) {
        if(!event.getTag().equals(webviewTag)) return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        // hide 1 passes true to setShowTitle, and any other value passes false.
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
        if(!event.getTag().equals(webviewTag)) return;
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        // hide 1 passes true to setShowCancel, and any other value passes false.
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
     * No tag check: every such post reruns the current search, provided the WebView exists.
     */
    public void onEvent( OffsetHolder event) {
        LogUtils.logFormattedWithTag("onEvent", "收到LoginEvent");

        if (system_webview != null) {
            search(searchForumBar.getSearchText());
            LogUtils.logFormattedWithTag("onEvent", "执行完了刷新reload");
        }
    }
    public void onEvent(ShareSuccessEvent event) {
        // Results go only to the name set by SetShareInfoEvent, after a 500 ms delay, and only
        // when the page asked for a callback. The delayed call is wrapped so a failure is only
        // printed.
        if (StringUtils.isEmpty(shareCallbackName)) {
            return;
        }

        if (system_webview != null) {
            system_webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject returnInfo = new JSONObject();
                        returnInfo.put("type", event.getType());
                        if (shareNeedCallback) {
                            FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), shareCallbackName);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }
    public void onEvent(ShareFailedEvent event) {
        // Same gating and delay as success, with status 0 and the reason as the error text.
        if (StringUtils.isEmpty(shareCallbackName)) {
            return;
        }

        if (system_webview != null) {
            system_webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject returnInfo = new JSONObject();
                    returnInfo.put("error", event.getReason() + "");
                    if (shareNeedCallback) {
                        FunctionCallback.callBack(system_webview, 0, returnInfo.toString(), shareCallbackName);
                    }
                }
            }, 500);
        }
    }

    /**
     * Copies the page's text to the clipboard through DensityUtil. Any failure, including a null
     * tag, is printed and ignored.
     */
    public void onEvent(CopyEvent event){
        try{
            if(!event.getTag().equals(webviewTag)) return;
            DensityUtil.copyText(context, event.getContent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onEvent(LocationEvent event){
        if(!event.getTag().equals(webviewTag)) return;
        // Without location permission nothing happens and the page gets no callback. Otherwise the
        // callback name is stored for the listener, the service is set up once with its default
        // option, and restart requests a new fix.
        if (PermissionChecker.checkLocationPermission(this)) {
            try{
                locationCallbackName = event.getFunctionName();
                if(locationService == null){
                    locationService = ((MyApplication) getApplication()).locationService;
                    locationService.registerListener(locationListener);
                    locationService.setOption(locationService.createDefaultOption());
                }

                locationService.restart();
            }catch (Exception e){
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }

        }
    }
    //功能: 使Webview加载的网页可以调用手机系统相机和相册
    public void initFileChooseDialog() {
        // Built lazily on the first onShowFileChooser and reused after that. Its listeners work on
        // the same uploadMessageArray and needResetCallback fields.
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {

            @Override
            public void onCameraClick(View v) {
                // Cleared before dismissing so the dismiss listener does not answer null while the
                // camera result is still to come in onActivityResult.
                needResetCallback = false;

                Bundle extras = new Bundle();
                extras.putBoolean("show_video", false);

                // Request code 3 matches the camera branch of onActivityResult.
                NavigationUtils.startPhotoActivityForResultWithMode(ForumSearchActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, 3);

                photoDialog.dismiss();

            }

            @Override
            public void onAlbumClick(View v) {
                needResetCallback = false;
                Intent intent = new Intent(ForumSearchActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                // Limited to one photo because onActivityResult reads only the first selected
                // image; request code 2 matches the album branch.
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                // Cancel answers the page with null itself, then clears the flag so the dismiss
                // listener does not answer a second time.
                needResetCallback = false;
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
                photoDialog.dismiss();
            }
        });

        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + needResetCallback);
                // A dismiss not started by one of the three buttons, such as back or an outside
                // touch, still has the flag set and so cancels the pending pick.
                if (uploadMessageArray != null && needResetCallback) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }

            }
        });
    }
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    private void loadUrlWithReferer(String url) {
        // The Referer is the URL itself. The string concatenation turns a null URL into "null"
        // rather than passing null to loadUrl.
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "" + url);
        system_webview.loadUrl("" + url, header);
    }

    private void fillShareDefaults() {
        // Fills only empty fields: the link and URL from the current page, "搜索" for title and
        // content, and a capture of the WebView as the bitmap. A share URL of "undefined" counts
        // as empty.
        if (StringUtils.isEmpty(shareLink)){
            shareLink = system_webview.getUrl();
        }

        if (StringUtils.isEmpty(shareTitle)){
            shareTitle = "搜索";
        }

        if (StringUtils.isEmpty(shareContent)){
            shareContent = "搜索";
        }

        if (StringUtils.isEmpty(shareImageUrl)){
            shareImageUrl = "";
        }

        if(shareBitmap == null){
            shareBitmap = UriUtils.captureWebView(system_webview);
        }

        if (StringUtils.isEmpty(shareUrl) || (shareUrl!=null&&shareUrl.equals("undefined"))) {
            shareUrl = system_webview.getUrl()+"";
        }
    }

    /**
     * No tag check: a forum publish failure goes to the last stored function with status 2.
     */
    public void onEvent (UploadForumFailedEvent event) {
        if(TextUtils.isEmpty(pendingForumCallbackName)) {
            return;
        }
        JSONObject returnInfo = new JSONObject();
        returnInfo.put("error", "帖子发布失败");
        FunctionCallback.callBack(system_webview, 2, returnInfo.toString(), pendingForumCallbackName);
        LogUtils.logFormattedWithTag("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * The page receives tid, fid and title from the event plus the current uid, all as strings,
     * with status 1.
     */
    public void onEvent(PublishForumSuccessEvent event) {
        if(TextUtils.isEmpty(pendingForumCallbackName)) {
            return;
        }
        String tid= "" + event.getTid();
        String fid = "" + event.getFid();
        String title =  "" + event.getTitle();
        String uid = "" + UserManager.getInstance().getUid();

        JSONObject returnInfo = new JSONObject();

        returnInfo.put("tid",tid);
        returnInfo.put("fid",fid);
        returnInfo.put("title",title);
        returnInfo.put("uid",uid);

        FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), pendingForumCallbackName);
        LogUtils.logFormattedWithTag("UploadPublishForumSuccessEvent", "webview帖子发布成功");

    }
    public void onEvent(GiftSentEvent event) {
        // Status 1 returns the order id, gift name and count with status 1. Any other status
        // returns an empty object with status 0.
        if(!webviewTag.equals(event.getTag())) {
            return;
        }

        JSONObject returnInfo = new JSONObject();

        if (event.getStatus() == 1) {
            returnInfo.put("order_id", event.getOrderId());
            returnInfo.put("name", event.getGift().getGiftName());
            returnInfo.put("num", event.getGift().getGiftCount());

            FunctionCallback.callBack(system_webview, 1, returnInfo.toString(), event.getFunctionName());
            LogUtils.logFormatted("赠送礼物成功");
        } else {
            FunctionCallback.callBack(system_webview, 0, returnInfo.toString(), event.getFunctionName());
            LogUtils.logFormatted("赠送礼物失败");
        }
    }

    public void onEvent (PublishForumCallbackEvent event) {

        if(!webviewTag.equals(event.getTag())) {
            return;
        }
        // Only remembers the function name for the forum publish result events.
        pendingForumCallbackName = event.getFunctionName();
    }

    /**
     * Relays the upload result unchanged: status and data come from the event as they are.
     */
    public void onEvent(JsUploadEvent event) {
        if(!event.getTag().equals(webviewTag)) return;
        LogUtils.logFormattedWithTag("webview", "收到JsUploadEvent==》" + event.getFunctionName());
        FunctionCallback.callBack(system_webview, event.getStatus(), event.getData(), event.getFunctionName());
    }

    /**
     * Packs the page's crop or upload request into an intent and starts the upload service
     * directly, without opening an activity for a result.
     */
    public void onEvent(JsCropEvent event) {
        if(!event.getTag().equals(webviewTag)) return;
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getType());
        intent.putExtra("JSCALLBACKNAME", "" + event.getFunctionName());
        intent.putExtra("JsUploadOptions", event.getOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        JsUploadHelper.startUploadService(this, intent);
    }


    /**
     * Chrome client that adds file picking on top of CustomWebVideoChromeClient's fullscreen video
     * handling, using the activity's pending-callback fields and its photo dialog.
     */
    private class FileChooserChromeClient extends CustomWebVideoChromeClient {
        public FileChooserChromeClient(View normalView, ViewGroup fullscreenContainer, View progressView, CustomWebview webview) {
            super(normalView, fullscreenContainer, progressView, webview);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.logFormattedWithTag("onShowFileChooser==>", "执行了");
            // An unanswered earlier request is answered with null before it is replaced, so each
            // callback is answered once.
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
            }
            uploadMessageArray = filePathCallback;

            // The flag is set so that dismissing the dialog without a choice cancels this request.
            needResetCallback = true;
            if (photoDialog == null) {
                //初始化上传图片的dialog
                initFileChooseDialog();
            }
            photoDialog.show();
            needResetCallback = true;
            // The shared selection is cleared so that the album branch of onActivityResult reads
            // only an image picked for this request. Returning true tells the WebView the request
            // is handled.
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        // 由WebView反射调用，不能加@Override
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            // While one single-Uri pick is pending, new ones are ignored. Otherwise the system
            // chooser opens for any file type under request code 1.
            if (uploadMessage != null) {
                return;
            }
            uploadMessage = uploadMsg;
            LogUtils.logFormattedWithTag("openFileChooser==>", "执行了");

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "choose files"), 1);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            // Single-argument form that delegates with an empty accept type.
            openFileChooser(uploadMsg, "");
        }
    }


}
