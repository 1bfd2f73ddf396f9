/*
 * Shows one forum thread as server-rendered HTML inside a CustomWebview and links that page to
 * native toolbar, bottom-bar and dialog controls. initData reads the thread id from a deep link or
 * from extras. initViews then wires the native widgets, and initWebView configures the webview
 * before calling loadBaseSetting, which makes sure site settings exist and then runs
 * loadPostContent to fetch the HTML plus a params block. Those params fill the shared state fields
 * (like, favorite, red packet, share data, reply count, page count) that the buttons, the share
 * dialog and the page-jump dialog read later. Script in the page reaches native code through the
 * registered JS interfaces, which arrive here as bus events; most onEvent handlers drop events
 * whose tag is not this instance's pageTag, act, and answer through FunctionCallback into a named
 * JS function. The scroll position of each thread is stored on reload and destroy and restored
 * once, after the first page finishes loading.
 */
package com.talrotor.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.loader.BaseSettingLoader;
import com.talrotor.forum.loader.ThreadPostApi;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.talrotor.forum.activity.Forum.adapter.ForumPagerAdapter;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.ReportActivity;
import com.talrotor.forum.activity.WebviewActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.common.api.ApiUrls;
import com.talrotor.forum.common.api.BaseUrls;
import com.talrotor.forum.common.api.UrlBuilder;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.emoji.entity.EmojiItem;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.RedPacketTarget;
import com.talrotor.forum.event.RewardJumpEvent;
import com.talrotor.forum.event.SizeState;
import com.talrotor.forum.event.TextPair;
import com.talrotor.forum.event.LabelTriple;
import com.talrotor.forum.event.forum.CloseEvent;
import com.talrotor.forum.event.forum.FollowEvent;
import com.talrotor.forum.event.forum.LikeEvent;
import com.talrotor.forum.event.forum.PageChangeEvent;
import com.talrotor.forum.event.forum.ReplyBtnClickEvent;
import com.talrotor.forum.event.forum.ReplyClickEvent;
import com.talrotor.forum.event.forum.ReplyPostedEvent;
import com.talrotor.forum.event.forum.ReportEvent;
import com.talrotor.forum.event.forum.RewardListEvent;
import com.talrotor.forum.event.TotalPageEvent;
import com.talrotor.forum.event.forum.UnusedEvent;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.event.js.BindMobileEvent;
import com.talrotor.forum.event.js.ForumCallbackEvent;
import com.talrotor.forum.event.js.ForumIdEvent;
import com.talrotor.forum.event.js.HideMenuEvent;
import com.talrotor.forum.event.js.JsCropEvent;
import com.talrotor.forum.event.js.JsUploadEvent;
import com.talrotor.forum.event.js.JumpNewWebviewEvent;
import com.talrotor.forum.event.js.OpenShareEvent;
import com.talrotor.forum.event.js.PaiCallbackEvent;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.event.js.SetOutOpenEvent;
import com.talrotor.forum.event.js.SetSharableEvent;
import com.talrotor.forum.event.js.SetShareInfoEvent;
import com.talrotor.forum.event.js.SetTitleEvent;
import com.talrotor.forum.event.js.ShareDialogEvent;
import com.talrotor.forum.event.js.ShareFailedEvent;
import com.talrotor.forum.event.js.ShareSuccessEvent;
import com.talrotor.forum.event.PacketCreatedEvent;
import com.talrotor.forum.event.pay.PayResultEvent;
import com.talrotor.forum.event.UpdatePageEvent.RedPacketEvent;
import com.talrotor.forum.event.reward.RewardEvent;
import com.talrotor.forum.event.publish.PublishForumSuccessEvent;
import com.talrotor.forum.event.upload.PublishStateEvent;
import com.talrotor.forum.event.publish.UploadForumFailedEvent;
import com.talrotor.forum.event.upload.UploadPaiFailedEvent;
import com.talrotor.forum.entity.RedPacketJsEntity;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.ViewHistoryItemEntity;
import com.talrotor.forum.entity.forum.ForumViewStateEntity;
import com.talrotor.forum.entity.forum.PostStringEntity;
import com.talrotor.forum.entity.gift.GiftSourceEntity;
import com.talrotor.forum.entity.home.BaseSettingEntity;
import com.talrotor.forum.entity.packet.SendPacketEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.js.AndroidJsUtil;
import com.talrotor.forum.js.FunctionCallback;
import com.talrotor.forum.js.WapAppInterface;
import com.talrotor.forum.js.WebAppInterface;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.scanner.encode.BitmapEncoder;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.JsUploadHelper;
import com.talrotor.forum.util.ShareHelper;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UriUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.wedgit.dialog.PhotoDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDialog;
import com.talrotor.forum.wedgit.dialog.PageJumpDialog;
import com.talrotor.forum.wedgit.dialog.ImageLongPressDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.dialog.PageSelectDialog;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebVideoChromeClient;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields context and loadingView are used throughout but declared nowhere here, so they come
 * from BaseActivity. loadingView is null-checked before every use, so the screen still works if
 * the base class leaves it unset.
 */
public class SystemPostActivity extends BaseActivity {
    /**
     * A result with this request code, or with 720, only refreshes albumAdapter from the app-wide
     * selected-image list; it does not answer the webview file chooser.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    /**
     * Static, so one requester is shared by every instance and outlives any single activity. It is
     * created lazily on the first loadPostContent call.
     */
    private static ThreadPostApi<PostStringEntity> postRequester;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;
    @BindView(R.id.tvPage)
    TextView tvPage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.post_zan_num)
    TextView post_zan_num;
    @BindView(R.id.post_share)
    RelativeLayout post_share;
    @BindView(R.id.post_comment)
    RelativeLayout post_comment;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.imv_collect)
    ImageView imvCollect;
    @BindView(R.id.imv_red_packet)
    ImageView imvRedPacket;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @BindView(R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    @BindView(R.id.img_write_comment)
    ImageView imgWriteComment;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.post_linbottom)
    LinearLayout linBottom;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    @BindView(R.id.ll_novideo)
    LinearLayout ll_novideo;
    /**
     * Created lazily in loadBaseSetting, and only when the cached site settings are incomplete.
     */
    private BaseSettingLoader<BaseSettingEntity> settingRequester;
    private ProgressDialog progressDialog;
    /**
     * Built in initData as the current time in milliseconds followed by the thread id, so two
     * screens for the same thread still get different tags. It is also set as the webview tag, and
     * tag-checked bus events are compared against it.
     */
    private String pageTag;
    /**
     * Stays null if the launch intent carried no usable id, in which case initData returns before
     * any view or webview setup runs.
     */
    private String threadId = null;
    /**
     * The value "0" means no specific reply is targeted. The post_comment click uses it to choose
     * between scrolling in place and opening a new screen, and onPageSelected resets it to "0".
     */
    private String replyId = "0";
    private String threadTitle;
    /**
     * Stays 0 until a successful post response for this thread. Share, reply, like and publish
     * actions treat 0 as not loaded yet and only show a wait toast.
     */
    private int forumId;
    private int authorUid;
    /**
     * 1 means the current user has liked the thread and 0 means not. likePost flips it only after
     * the server accepts the change, and the like icon is drawn from it.
     */
    private int likeState;
    /**
     * 1 means favorited and 0 means not; toggleFavorite and the share dialog's onCollectChanged
     * update it together with the collect icon.
     */
    private int favorState;
    private String shareLink;
    private String shareImage;
    private String shareContent;
    private String replyCount;
    /**
     * Copied from params.is_can_del and used only to decide the withWechatMoments option of the
     * share dialog.
     */
    private int canDelete;
    /**
     * A packageId above 0 enables the withQzone option and blocks the withQq option in
     * initShareDialog.
     */
    private int packageId = 0;
    /**
     * 0 hides both red-packet views, 1 shows the active icon plus a one-time hint, and 2 shows the
     * empty icon without the hint.
     */
    private int packageStatus = 0;
    private ForumRequest<SimpleReplyEntity> followRequester = new ForumRequest<>();
    private FeedLoader<SimpleReplyEntity> pingRequester = new FeedLoader<>();
    /**
     * One busy flag shared by likePost and the FollowEvent handler. While either request is in
     * flight, a new like or follow request is dropped instead of queued.
     */
    private boolean requesting = false;
    /**
     * Set to true by ReplyClickEvent (a reply to a specific floor) and to false by the
     * write-comment paths. ReplyPostedEvent reads it to choose replyParentId or "0" as the parent
     * id passed to the page.
     */
    private boolean isReplyMode = true;
    private String replyParentId = "";
    private String extraText = "";
    private boolean extraFlag = false;
    /**
     * When true, going back calls exitToMainTab instead of finishing. It is set when a deep link
     * opens this screen as the task root, or when the caller passes isGoToMain.
     */
    private boolean goToMain = false;
    /**
     * A one-shot request to scroll to the replies. Whichever of the post response or
     * onPageFinished sees it set first clears it.
     */
    private boolean scrollToComment = false;
    private ForumPagerAdapter pagerAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private PostAlbumAdapter albumAdapter;
    /**
     * Makes only the first post load show the full loading overlay; later reloads rely on the pull
     * header and the progress bar.
     */
    private boolean firstLoad = true;
    /**
     * True until the saved scroll position has been applied once. While it is true, the toolbar
     * double-tap is ignored, so that gesture cannot race the restore.
     */
    private boolean restoreScroll = true;
    /**
     * Set false when a page starts and true when it finishes; nothing in the shown code reads it.
     */
    private boolean pageLoaded = false;
    /**
     * The order type, order value and view mode are sent with every post request. resetPageState
     * returns them to 0, 2 and 0, and the share dialog or a SizeState event changes them.
     */
    private int orderType = 0;
    private int orderValue = 2;
    private int viewMode = 0;
    /**
     * The 1-based page sent to the server. It can come from the target_page extra, the page
     * selector, the jump dialog or a PageChangeEvent.
     */
    private int currentPage = 1;
    /**
     * Computed as ceil(replies / 10) with a minimum of 1, unless a TotalPageEvent from the page
     * overrides it.
     */
    private int totalPages = 1;
    /**
     * Forwarded unchanged to the server from the point extra.
     */
    private int targetPoint = 0;
    private String replyContent;
    private PageSelectDialog pageSelectDialog;
    private ShareDialog shareDialog;
    private int shareType;
    private String shareDirect;
    private String allowEditUrl;
    /**
     * Tells the photo dialog's dismiss listener whether to cancel the pending file chooser. The
     * camera, album and cancel buttons set it to false first, so dismissing the dialog does not
     * answer the callback a second time or before onActivityResult.
     */
    private boolean clearCallbackOnDismiss = true;
    /**
     * When true, onProgressChanged leaves the progress bar and bottom bar alone. The in-page jump
     * to comments sets it so that the scroll script does not flash the bar.
     */
    private boolean suppressProgressBar = false;
    /**
     * Limits the ten-second red-packet hint to the first load of this activity that reports
     * packageStatus 1.
     */
    private boolean redPacketHintShown = false;
    /**
     * Runs the delayed hint hide. Its pending callbacks are removed in onDestroy so they cannot
     * touch views after teardown.
     */
    private Handler handler = new Handler();
    CustomWebview webview;
    /**
     * lastTapTime and currentTapTime hold the times of toolbar taps for the 200 ms double-tap
     * check. 0 means no tap is pending.
     */
    private long lastTapTime = 0; // 上次点击的时间
    private long currentTapTime = 0;
    private PageJumpDialog pageJumpDialog;
    /**
     * Used both for fullscreen video and, through onShowFileChooser, for the page's file inputs.
     */
    private FileChooserChromeClient videoChromeClient;
    private int rewardType;
    private float rewardGold;
    private String rewardDesc;
    private PhotoDialog photoDialog;
    /**
     * The webview's pending file-chooser callback. It must receive exactly one onReceiveValue
     * call, either with URIs or with null for cancel, and is cleared afterwards so a later chooser
     * can be opened.
     */
    private ValueCallback<Uri[]> fileCallback;
    private ImageLongPressDialog imageLongPressDialog;
    /**
     * The JS function that receives share results. It is set by SetShareInfoEvent, and the share
     * success, failure and bad-platform paths do nothing while it is empty.
     */
    String shareCallbackName;
    ImageView likeImage;
    /**
     * Callback names registered by PaiCallbackEvent and ForumCallbackEvent. Publish result events
     * are forwarded to the page only while the matching name is set.
     */
    private String pendingPaiCallback;
    private String pendingForumCallback;
    /**
     * The time of the last write-comment click, used by isFastDoubleClick.
     */
    long lastClickTime = 0;

    /**
     * A dimming overlay shown and animated together with the page selector.
     */
    @BindView(R.id.cover)
    View cover;
    private boolean doubleTapScrolled = false;
    /**
     * Chooses how a successful like is reported: true calls the JS callback named in a LikeEvent,
     * false calls the page's client_ping_thread.
     */
    private boolean likeViaJs = false;
    private boolean shareFromNewJs = false;  // 为false时分享结果不回调给js

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView; otherwise every @BindView field stays
        // null.
        setContentView(R.layout.activity_systempost);
        ButterKnife.bind(this);
        imageLongPressDialog = new ImageLongPressDialog(context);
       /*  intent from manifest  */
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // Only when the deep link started a fresh task does back need to route to the
                    // main tab instead of simply finishing.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                    // A missing query parameter returns null, and null + "" gives the
                    // four-character string "null" rather than null.
                    threadId = uri.getQueryParameter("tid") + "";
                    replyId = uri.getQueryParameter("replyid") + "";
                } catch (Exception e) {
                    e.printStackTrace();
                    threadId = "";
                }
            }
        } else {
            // If the intent has no extras, getExtras() returns null and the resulting exception is
            // caught, so every field keeps its default (threadId stays null).
            try {
                threadId = getIntent().getExtras().getString("tid", "") + "";
                replyId = getIntent().getExtras().getString("reply_id", "0") + "";
                currentPage = getIntent().getExtras().getInt("target_page", 1);
                targetPoint = getIntent().getExtras().getInt("point", 0);
                scrollToComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtils.logFormattedWithTag("reply_id", replyId + "");
                LogUtils.logFormattedWithTag("reply_id", "reply_id==>" + replyId + "");
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The webview is looked up before the early return so that onDestroy still has a reference
        // when no thread id was given.
        webview = (CustomWebview) findViewById(R.id.webview);
        // Without a thread id nothing else is set up: no bus registration, no webview
        // configuration and no network request.
        if (StringUtils.isEmpty(threadId)) {
            return;
        }
        // The tag has to exist before initViews and initWebView, because both hand it to listeners
        // and JS interfaces.
        pageTag = System.currentTimeMillis() + threadId;
        initViews();
        initWebView();
    }

    /**
     * Camera results come back with request code 3 and album results with code 2; onActivityResult
     * turns either into a content URI for the pending file chooser.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(context);
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View v) {
                // Cleared before dismiss so the dismiss listener leaves fileCallback for
                // onActivityResult to answer.
                clearCallbackOnDismiss = false;
                NavigationUtils.startPhotoActivityForResultWithMode(
                        SystemPostActivity.this,
                        CameraConfig.CAMERA_USE_MODE.PHOTO,
                        3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                clearCallbackOnDismiss = false;
                Intent photoIntent = new Intent(SystemPostActivity.this, PhotoActivity.class);
                photoIntent.putExtra("show_take_photo", false);
                // Limits the picker to one image, because onActivityResult only uses the first
                // entry of the selected-image list.
                photoIntent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(photoIntent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                clearCallbackOnDismiss = false;
                // An explicit cancel answers the webview with null right away so the page's file
                // input is released.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Covers dismissal by back or an outside tap. The chooser is cancelled only when none
            // of the buttons above already took responsibility for it.
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + clearCallbackOnDismiss);
                if (fileCallback != null && clearCallbackOnDismiss) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        });
    }

    private void initWebView() {
        webview.setTag(pageTag);
        // The leading dot makes the synced cookies apply to the site domain and all of its
        // subdomains.
        SystemCookieUtil.syncBBSCookie(this, "." + DensityUtil.getResString(R.string.site_domain),
                webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; " + AppConstants.USER_AGENT_SUFFIX);
        // The stored font scale becomes a percentage, so 1.0 gives 100 and 1.5 gives 150; the cast
        // drops any fraction.
        webSettings.setTextZoom((int) (AppPrefs.getInstance().getFloat("font", 1.0f) * 100.0f));
        // ll_novideo is the normal content that gets hidden and video_fullView is the container
        // used for fullscreen video.
        videoChromeClient = new FileChooserChromeClient(ll_novideo, video_fullView, null, webview);
        // Three JS bridges are exposed. QFNew and QFH5 each get their own WebAppInterface bound to
        // this thread id, and QFNewPost gets a WapAppInterface; their calls come back here as bus
        // events tagged with the webview tag.
        webview.setDebug(MyApplication.getInstance().isWebViewDebug())
                .setUserAgent(webSettings.getUserAgentString() + "; " + AppConstants.USER_AGENT_SUFFIX)
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(false)
                .setCustomWebVideoChromeClient(videoChromeClient)
                .addJSInterface(new WebAppInterface(this, webview, false, threadId), "QFNew")
                .addJSInterface(new WebAppInterface(this, webview, false, threadId), "QFH5")
                .addJSInterface(new WapAppInterface(this, webview), "QFNewPost")
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils.logFormattedWithTag("bbbbb", url + "");
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        } else if (url.startsWith("http") || url.startsWith("https")) {
                            Intent intent = new Intent(SystemPostActivity.this.context, WebviewActivity.class);
                            intent.putExtra("url", url + "");
                            // NEW_TASK is added because the launch goes through the stored
                            // context, which may not be an Activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SystemPostActivity.this.context.startActivity(intent);
                        } else {
                            try {
                                if (!TextUtils.isEmpty(url)) {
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
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        LogUtils.logFormattedWithTag("aaaa", request.getUrl().toString());
                        String url = request.getUrl().toString() + "";
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                            return true;
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        } else if (url.startsWith("http") || url.startsWith("https")) {
                            Intent intent = new Intent(SystemPostActivity.this.context, WebviewActivity.class);
                            intent.putExtra("url", url + "");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SystemPostActivity.this.context.startActivity(intent);
                            return true;
                        } else {
                            try {
                                if (!TextUtils.isEmpty(url)) {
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

                        // For a link matched by none of the branches above, this returns true
                        // below Android O and false on O and later, so on newer versions the
                        // webview also tries to load it itself.
                        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        try {
                            pageLoaded = false;

                            if (icon_share != null) {
                                icon_share.setEnabled(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        try {
                            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidWapJs(context));
                            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(context));
                            FunctionCallback.loadJavaScript(view, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                            FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                            rotate_header_web_view_frame.refreshComplete();
                            pageLoaded = true;
                            icon_share.setEnabled(true);
                            // A pending jump to comments runs once, after the content exists,
                            // through the page's client_view_reply.
                            if (scrollToComment) {
                                scrollToComment = false;
                                FunctionCallback.loadJavaScript(view, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                            }
                            /** 恢复上次的滚动位置  **/
                            int scrollY = getSavedScrollY();
                            LogUtils.logObject("webview scrollY:" + scrollY);
                            if (restoreScroll) {
                                view.scrollBy(0, scrollY);
                                restoreScroll = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        try {
                            if (!suppressProgressBar) {
                                if (progressbar != null) {
                                    progressbar.setProgress(newProgress);
                                }
                                if (newProgress == 100) {
                                    progressbar.setVisibility(View.GONE);
                                    linBottom.setVisibility(View.VISIBLE);
                                    rotate_header_web_view_frame.refreshComplete();
                                } else {
                                    progressbar.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }

                    @Override
                    public void shouldInterceptRequest(final WebView view, final String url) {
                        super.shouldInterceptRequest(view, url);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url + "", webview);
                                }
                            });
                        }
                    }

                    @Override
                    public void shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                        super.shouldInterceptRequest(view, request);
                        LogUtils.logFormattedWithTag("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final String url = request.getUrl().toString() + "";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url, webview);
                                }
                            });
                        }
                    }
                }).build();
        // Keeps a drawing cache so that share actions can pass a bitmap of the visible page
        // through getDrawingCache.
        webview.setDrawingCacheEnabled(true);
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits (plain images and linked images) open the long-press dialog with
                // the image URL. Returning false lets the webview continue its own long-press
                // handling.
                final WebView.HitTestResult result = webview.getHitTestResult();
                LogUtils.logObject("长按事件触发,type=====>" + result.getType() + 
                        "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imageLongPressDialog.showImage(result.getExtra());
                }
                return false;
            }
        });
        // Loading starts only after every webview option and callback is in place.
        loadBaseSetting();
    }

    /**
     * Every reload goes through this gate. If the site URL, the API URL or the allowed cookie
     * domains are missing, the base settings are fetched and stored first and loadPostContent
     * follows; otherwise the post loads directly.
     */
    private void loadBaseSetting() {
        if (TextUtils.isEmpty(SettingManager.getInstance().getSiteUrl())
                || TextUtils.isEmpty(SettingManager.getInstance().getApiUrl())
                || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            if (settingRequester == null) {
                settingRequester = new BaseSettingLoader<>();
            }
            settingRequester.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity response) {
                    super.onSuccess(response);
                    // ret 0 is success. Any other ret, or a transport error, shows the failure
                    // view with that code, and tapping it runs this method again.
                    if (response.getRet() == 0) {
                        try {
                            SettingManager.getInstance().setSettingData(
                                    response.getData());
                            loadPostContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBaseSetting();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e, int statusCode) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(statusCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBaseSetting();
                            }
                        });
                    }
                }
            });
            return;
        }
        loadPostContent();
    }

    /**
     * Requests the thread HTML for the current page, order and view mode. The login token is empty
     * when logged out, and the positional string arguments must stay in the order that
     * getPostString expects.
     */
    private void loadPostContent() {
        try {
            String loginToken = "";
            if (UserManager.getInstance().isLogin()) {
                loginToken = UserManager.getInstance().getLoginToken();
            }
            if (postRequester == null) {
                postRequester = new ThreadPostApi<>();
            }
            if (firstLoad) {
                if (loadingView != null) {
                    loadingView.showLoading(true);
                }
                firstLoad = false;
            }
            // The admin flag is sent as 1 or 0.
            int isAdmin = MyApplication.getInstance().getIsAdmin() ? 1 : 0;
            postRequester.getPostString("" + threadId, UserManager.getInstance().getUid() + "", loginToken,
                    MyApplication.getDeviceId_2(), "2",
                    DensityUtil.getAppInfo(context, AppConstants.APP_INFO_KEY)
                            + "", AppConstants.USER_AGENT_SUFFIX, MyApplication.getNetworkType() + "",
                    "340",
                    AppConstants.CLIENT_FLAG, orderType + "",
                    orderValue + "", viewMode + "",
                    replyId + "", currentPage + "",
                    targetPoint + "", isAdmin + "",
                    new ResponseCallback<PostStringEntity>() {
                        @Override
                        public void onSuccess(PostStringEntity response) {
                            if (response.getRet() == 0) {
                                if (!TextUtils.isEmpty(response.getData().getData())) {
                                    if (webview == null) {
                                        return;
                                    }

                                    // The HTML is loaded against the site base URL so its relative
                                    // links and cookies resolve against the site; no history URL
                                    // is recorded.
                                    webview.loadDataWithBaseURL(
                                            BaseUrls.URL_PREFIX + BaseUrls.URL_SUFFIX, response.getData().getData() + "", "text/html",
                                            "utf-8", null);
                                    PostStringEntity.Data.Params params = response.getData().getParams();
                                    // A deleted thread hides share, collect and the bottom bar and
                                    // skips every state update below, so forumId can stay 0 and
                                    // the guarded actions keep showing the wait toast.
                                    if (params.getIs_delete() == 1) {
                                        icon_share.setVisibility(View.GONE);
                                        rlCollect.setVisibility(View.GONE);
                                        ll_bottom.setVisibility(View.GONE);
                                    } else {
                                        icon_share.setVisibility(View.VISIBLE);
                                        rlCollect.setVisibility(View.VISIBLE);
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        // Params are taken only when they belong to the thread
                                        // that was requested; a response for another tid leaves
                                        // all state fields unchanged.
                                        if (threadId.equals(params.getTid() + "")) {
                                            threadId = params.getTid() + "";
                                            forumId = params.getFid();
                                            authorUid = params.getTouid();
                                            threadTitle = params.getThreadTitle();
                                            likeState = params.getIsping();
                                            favorState = params.getIsfavor();
                                            shareLink = params.getSharelink();
                                            shareImage = params.getShareimg();
                                            shareContent = params.getSharecontent();
                                            replyCount = params.getReplies() + "";
                                            canDelete = params.getIs_can_del();
                                            packageId = params.getPackage_id();
                                            packageStatus = params.getPackage_status();
                                            shareDirect = params.getDirect();
                                            allowEditUrl = params.getAllow_edit_url();
                                            saveHistory(params);
                                            // When a jump to comments is pending, the flag is
                                            // cleared here and the reply badge is not updated for
                                            // this load.
                                            if (scrollToComment) {
                                                scrollToComment = false;
                                            } else if (!TextUtils.isEmpty(replyCount) && !replyCount.equals("0")) {
                                                tv_reply_num.setVisibility(View.VISIBLE);
                                                tv_reply_num.setText(replyCount + "");
                                                positionCountBadges();
                                            } else {
                                                tv_reply_num.setVisibility(View.INVISIBLE);
                                            }
                                            // Ten replies per page, for example 25 replies give 3
                                            // pages. A non-numeric reply count would throw and end
                                            // this callback early, before the loading overlay is
                                            // dismissed.
                                            totalPages = computePageCount(Integer.parseInt(replyCount));
                                            LogUtils.logFormattedWithTag("Client_get_paramsEvent", "totalPages==>" + totalPages);
                                            // Only 1 and 0 change the like icon; any other value
                                            // leaves it as it was.
                                            if (likeState == 1) {
                                                likeImage.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                            } else if (likeState == 0) {
                                                likeImage.setImageResource(R.mipmap.ic_forum_like_unselected);
                                            }
                                            updatePageText(totalPages, currentPage);
                                            if (favorState == 1) {
                                                imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                            } else {
                                                imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                                            }
                                            AppPrefs.getInstance().setAuthorId(authorUid);
                                            // The new-share dot is shown only to the logged-in
                                            // author, only when red packets are enabled, and only
                                            // until the share icon has been tapped once, which
                                            // stores a preference flag.
                                            if (UserManager.getInstance().isLogin() && authorUid == UserManager.getInstance().getUid()
                                                    && SettingManager.getInstance()
                                                    .getOpenRedPacket() == 1 && !AppPrefs.getInstance()
                                                    .isForumHasShowShareRedPoint()) {
                                                imvShareNew.setVisibility(View.VISIBLE);
                                            } else {
                                                imvShareNew.setVisibility(View.GONE);
                                            }
                                            if (packageStatus != 0) {
                                                if (packageStatus == 2) {
                                                    rlRedPacketHint.setVisibility(View.GONE);
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                                                } else if (packageStatus == 1) {
                                                    if (!redPacketHintShown) {
                                                        redPacketHintShown = true;
                                                        rlRedPacketHint.setVisibility(View.VISIBLE);
                                                        // The hint hides itself after ten seconds; onDestroy
                                                        // removes the pending callback.
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                rlRedPacketHint.setVisibility(View.GONE);
                                                            }
                                                        }, 10000);
                                                    } else {
                                                        rlRedPacketHint.setVisibility(View.GONE);
                                                    }
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                                                }
                                            } else {
                                                rlRedPacket.setVisibility(View.GONE);
                                                rlRedPacketHint.setVisibility(View.GONE);
                                            }
                                            // The share dialog is rebuilt after every load because
                                            // its options depend on canDelete, authorUid,
                                            // allowEditUrl and packageId from this response.
                                            initShareDialog();
                                        }
                                    }
                                }
                                LogUtils.logFormattedWithTag("onResponse", response.getData().getData() + "");
                            }
                            // The overlay is dismissed after any successful HTTP response,
                            // whatever the ret value.
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e, int statusCode) {
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                                loadingView.showFailed(statusCode);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadPostContent();
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        // Swipe-back setup is skipped on API level 26 only.
        if (Build.VERSION.SDK_INT != 26) {
            setSlidrCanBackIsGoMain(goToMain);
        }
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        likeImage = (ImageView) findViewById(R.id.imv_like);
        pageSelectDialog = new PageSelectDialog(context);
        pageJumpDialog = new PageJumpDialog(context);
        // The pull header draws the post_string resource with 20 dp of padding above and below.
        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, DensityUtil.dp2px(this, 20.0f), 0, DensityUtil.dp2px(this, 20.0f));
        header.initWithString(DensityUtil.getResString(R.string.post_string));
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (webview.getScrollY() <= 1)
                    return true;
                else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ll_bottom.setVisibility(View.VISIBLE);
                saveViewState();
                resetPageState();
                loadBaseSetting();
            }
        });
        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageSelectDialog.showPages(totalPages, currentPage, toolbar);
            }
        });
        pageSelectDialog.setListener(new PageSelectDialog.PageSelectListener() {
            @Override
            public void onDismiss() {
                cover.startAnimation(pageSelectDialog.getHideAnimation(context));
                cover.setVisibility(View.GONE);
                Drawable bDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_down);
                bDrawable.setBounds(0, 0, bDrawable.getMinimumWidth(), bDrawable
                        .getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, bDrawable, null);
            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageSelectDialog.getShowAnimation(context));
                Drawable bDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_forum_drop_up);
                bDrawable.setBounds(0, 0, bDrawable.getMinimumWidth(), bDrawable
                        .getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, bDrawable, null);
            }

            @Override
            public void onPageSelected(int page) {
                currentPage = page;
                replyId = "0";
                loadBaseSetting();
            }
        });
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // progressDialog must be assigned before toggleFavorite runs, because its onBefore
                // calls show() on it. The current favorState picks cancel (0) or add (1).
                if (favorState == 1) {
                    progressDialog = ProgressDialog.show(context, null, "正在取消收藏...");
                    toggleFavorite(Integer.parseInt(threadId), 0);
                } else {
                    progressDialog = ProgressDialog.show(context, null, "正在收藏...");
                    toggleFavorite(Integer.parseInt(threadId), 1);
                }
            }
        });
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        // From here on the onEvent methods receive bus events; onDestroy unregisters.
        MyApplication.getBus().register(this);

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                AppPrefs.getInstance().setForumHasShowShareRedPoint(true);
            }
        });
        initAlbumAndComment();
        initBottomButtons();
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!restoreScroll) {
                    if (lastTapTime > 0) {
                        currentTapTime = System.currentTimeMillis();
                        long tapInterval = currentTapTime - lastTapTime;
                        if (tapInterval < 200) {  // 双击判定
                            webview.scrollTo(0, 0);
                            lastTapTime = 0;
                            doubleTapScrolled = true;
                            return;
                        }
                    }
                    lastTapTime = System.currentTimeMillis();
                    doubleTapScrolled = false;
                }
            }
        });
    }

    /**
     * Refuses while forumId is 0, builds the dialog if no load has built it yet, then passes the
     * share data, the local-action flags and a bitmap snapshot of the webview.
     */
    public void showShareDialog() {
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareDialog == null) {
            initShareDialog();
        }
        // The share URL is the built thread-share path with the thread id appended.
        ShareEntity shareEntity=new ShareEntity(threadId, "" + threadTitle, "" + shareLink, "" + shareContent, "" + shareImage, 0,
                packageId, packageStatus, shareType, shareDirect, UrlBuilder.build(ApiUrls.THREAD_SHARE_PATH) + threadId);
        LocalShareEntity localshareEntity;
        localshareEntity=new LocalShareEntity(threadId, "" + shareLink, 0,
                forumId, packageId, packageStatus,
                allowEditUrl, favorState, authorUid, orderType == 1, viewMode == 0);
        shareDialog.shareWithLocal(shareEntity,localshareEntity,webview.getDrawingCache());

    }

    private void initShareDialog() {
        // Each option is computed from the current state: withWechat for admins, withWechatMoments
        // for a deletable thread viewed by its author, withCopyLink when allowEditUrl is set,
        // withQq for the author when there is no packet and red packets are enabled, and withQzone
        // when a packet exists.
        shareDialog = new ShareDialog.ShareBuilder(context, 0)
                .withWechat(MyApplication.getInstance().getIsAdmin())
                .withWechatMoments(canDelete == 1 && UserManager.getInstance().getUid() == authorUid)
                .withCopyLink(!TextUtils.isEmpty(allowEditUrl)).withQq(
                        packageId <= 0 && UserManager.getInstance().getUid() == authorUid
                                && SettingManager.getInstance().getOpenRedPacket() == 1)
                .withQzone(packageId > 0)
                .build();
        shareDialog.setListener(new ShareActionListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                resetPageState();
                saveViewState();
                loadBaseSetting();
            }

            @Override
            public void onOrderChanged(int orderType) {
                super.onOrderChanged(orderType);
                SystemPostActivity.this.orderType = orderType;
                currentPage = 1;
                loadBaseSetting();
            }

            @Override
            public void onViewModeChanged(int viewMode) {
                // View mode 1 also forces orderValue back to 2 before reloading from page 1.
                super.onViewModeChanged(viewMode);
                SystemPostActivity.this.viewMode = viewMode;
                if (SystemPostActivity.this.viewMode == 1) {
                    orderValue = 2;
                }
                currentPage = 1;
                loadBaseSetting();
            }

            @Override
            public void onJumpPage() {
                // The jump dialog opens with empty input, a label showing the current and total
                // page, and the soft keyboard requested as visible.
                super.onJumpPage();
                pageJumpDialog.getEditText().setText(null);
                String currentPage = "当前" + SystemPostActivity.this.currentPage + "/" + totalPages + "页";
                pageJumpDialog.getPageTextView().setText(currentPage);
                pageJumpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                pageJumpDialog.show();
            }

            @Override
            public void onCollectChanged(int state) {
                super.onCollectChanged(state);
                favorState = state;
                if (favorState == 1) {
                    imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                } else {
                    imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                }
            }

            @Override
            public void onClose() {
                super.onClose();
                finish();
            }
        });
    }

    /**
     * The post_comment button has two paths. With no target reply it asks the page to scroll to
     * its reply list; with a target reply it opens a fresh instance for the whole thread with
     * toComment, which jumps to the replies once loaded.
     */
    private void initAlbumAndComment() {
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);
        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (webview != null) {
                        scrollToComment = true;
                        // Set so that loading triggered by the scroll script does not toggle the
                        // progress bar or the bottom bar.
                        suppressProgressBar = true;
                        webview.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (webview != null) {
                        Intent intent = new Intent(SystemPostActivity.this, SystemPostActivity.class);
                        intent.putExtra("tid", threadId + "");
                        intent.putExtra("toComment", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initBottomButtons() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within one second of the previous one are ignored, so one reply screen
                // opens per burst.
                if (isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // isReplyMode is cleared before the checks, so even an aborted attempt marks
                    // the next posted reply as a top-level reply.
                    isReplyMode = false;
                    if (!DensityUtil.checkPublishAllowed(context, 3)) {
                        return;
                    }
                    // A top-level reply: parent id "0", with both replyId and r_Id set to the
                    // thread author's uid.
                    Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", threadId);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", forumId + "");
                    intent.putExtra("replyId", Integer.toString(authorUid));
                    intent.putExtra("r_Id", Integer.toString(authorUid));
                    intent.putExtra("r_Name", "楼主");
                    intent.putExtra("threadtitle", threadTitle + "");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SystemPostActivity.this,
                            LoginActivity.class));
                }
            }
        });
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A native tap reports success through client_ping_thread, not through a JS
                // callback.
                likeViaJs = false;
                if (UserManager.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // The button is disabled while the animation plays. When it ends, the icon is
                    // set optimistically from the current likeState and likePost sends the
                    // request; likePost restores the icon if the server refuses.
                    AnimatorSet likeAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                    likeAnim.setTarget(likeImage);
                    likeAnim.start();
                    likeAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                rl_forum_detail_like.setEnabled(true);
                                if (likeState == 0) {
                                    likeImage.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                                } else {
                                    imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }
                                likePost(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(context,
                            LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        pageJumpDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input must be a whole number from 1 to totalPages. Text that does not parse,
                // such as "abc" or a number too large for int, leaves newPage at 0 and gets the
                // invalid-page toast; with 5 pages, "3" loads page 3.
                String text = pageJumpDialog.getEditText().getText().toString();
                if (StringUtils.isEmpty(text.trim())) {
                    Toast.makeText(SystemPostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }
                int newPage = 0;
                try { // 防止用户输入过大数字
                    newPage = Integer.valueOf(text);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (newPage < 1 || newPage > totalPages) {
                    Toast.makeText(SystemPostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage = newPage;
                    hideKeyboard();
                    pageJumpDialog.dismiss();
                    loadBaseSetting();
                }
            }
        });
        pageJumpDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismiss, while the edit text still has a window
                // token.
                hideKeyboard();
                pageJumpDialog.dismiss();
            }
        });
    }

    /**
     * Not filtered by pageTag, so every open instance resets to page 1, stores its scroll offset
     * and reloads when this event is posted.
     */
    public void onEvent(OffsetHolder event) {
        LogUtils.logFormattedWithTag("onEvent", "收到LoginEvent");
        if (webview != null) {
            resetPageState();
            saveViewState();
            loadBaseSetting();
        }
    }

    public void onEvent(TextPair event) {
        // first carries the target tag and second the JS callback name. The failure callback is
        // sent only if the user is still not logged in.
        if (!event.getFirst().equals(pageTag)) {
            return;
        }
        LogUtils.logFormattedWithTag("onEvent", "收到WebviewLoginEvent");
        if (webview != null && !UserManager.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(event.getSecond())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", "登录失败");
                String js = "javascript:" + event.getSecond() + "(0," + jsonObject.toString() + ");";
                webview.loadUrl(js);
            }
        }
    }

    public void onEvent(BindMobileEvent event) {
        // Binding success returns the user's uid, name, face, device id and phone with status 1
        // and reloads so the page reflects the bound account; failure returns status 0 with an
        // error.
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        if (event.isSuccess()) {        // 手机绑定成功
            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind success");
            String uid = UserManager.getInstance().getUid() + "";
            String etUserName = UserManager.getInstance().getUsername() + "";
            String face = UserManager.getInstance().getFaceUrl() + "";
            String deviceid = DensityUtil.getDeviceId() + "";
            String phone = UserManager.getInstance().getPhone() + "";
            jsonObject.put("uid", uid);
            jsonObject.put("etUserName", etUserName);
            jsonObject.put("face", face);
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("phone", phone);
            FunctionCallback.callBack(webview, 1, jsonObject.toString(), event.getFunctionName());
            loadBaseSetting();
        } else {
            jsonObject.put("error", "绑定手机失败");
            FunctionCallback.callBack(webview, 0, jsonObject.toString(), event.getFunctionName());
            LogUtils.logFormattedWithTag("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * Badge positions depend on measured sizes, so they are set in one-shot layout listeners that
     * remove themselves. The reply badge straddles the comment icon's right edge: x = right -
     * width / 2.2, so a right edge of 300 and a width of 44 give x = 280. It is also lifted by a
     * quarter of its height, and the like badge takes the same y.
     */
    private void positionCountBadges() {
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                        tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
                    }
                });
        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                        LogUtils.logObject("post_zan_num_x===>" + post_zan_num.getX() +
                                "post_zan_num_trans===>" + post_zan_num.getTranslationX() +
                                "width===>" + post_zan_num.getWidth());
                        post_zan_num.setY(tv_reply_num.getY());
                    }
                });
    }

    /**
     * Returns to page 1 with order 0, order value 2 and view mode 0, and resets totalPages to 1
     * until the next response or TotalPageEvent.
     */
    private void resetPageState() {
        currentPage = 1;
        orderType = 0;
        orderValue = 2;
        viewMode = 0;
        currentPage = 1;
        totalPages = 1;
    }

    public boolean isFastDoubleClick() {
        // lastClickTime is updated even when a click is rejected, so a steady stream of taps less
        // than a second apart keeps being rejected. For example, clicks at 0, 900 and 1800 ms: the
        // second and third are both rejected.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch handles this screen's own requests. 564 with OK opens a gift dialog aimed at
        // the thread author, and 6321 forwards picked media to the JS upload helper. The
        // file-chooser handling below runs afterwards for every result.
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
                albumAdapter.setPhotos(MyApplication.getmSeletedImg());
                break;
            case 720:
                albumAdapter.setPhotos(MyApplication.getmSeletedImg());
                break;
            case 564:
                if (resultCode == RESULT_OK) {
                    GiftDialog rewardDialog = new GiftDialog();
                    GiftSourceEntity bean = new GiftSourceEntity();
                    bean.setType(1);
                    bean.setToUid(authorUid);
                    bean.setTargetId(authorUid);
                    rewardDialog.showGift(getSupportFragmentManager(), bean);
                }
                break;
            case 6321:
                JsUploadHelper.startUploadService(this, data); // 处理来自js获取媒体文件
                break;
            default:
                break;
        }

        // With no pending file chooser, the rest of the method is not needed.
        if (fileCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Stays null unless a camera or album result with RESULT_OK produces a URI; null tells the
        // webview the choice was cancelled.
        Uri[] uri = null;

        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                if (data != null) {
                    // The camera screen returns its file path in the photo_path extra; an empty
                    // path leaves the result null.
                    String photoPath = data.getStringExtra("photo_path");
                    if (!photoPath.equals("")) {
                        uri = new Uri[]{getImageContentUri(context, new File(photoPath))};
                    }
                }
            } else if (requestCode == 2) {
                // The album screen fills the app-wide selected-image list, and only its first
                // entry is used.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    if (!path.equals("")) {
                        String imagePath = UriUtils.getImagePath(path);
                        uri = new Uri[]{getImageContentUri(context, new File(imagePath))};
                    }
                }
            }
        }
        // The callback is answered exactly once and then released so the next file input can open
        // a chooser.
        fileCallback.onReceiveValue(uri);
        fileCallback = null;
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images
                .Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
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

    protected void hideKeyboard() {
        // Hides the keyboard using the focused view's window token, or, when nothing has focus,
        // the token of the page-jump edit text.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                View v = pageJumpDialog.getEditText();
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onEvent(LabelTriple event) {
        // name carries the tag, url the scanned content and subtitle the JS callback. The literal
        // marker compared below means the scan was cancelled and is reported with status 2; any
        // other value returns the content with status 1.
        LogUtils.logFormattedWithTag("onCaptureEvent", "收到了onCaptureEvent" + event.getUrl());
        if (!pageTag.equals(event.getName())) {
            return;
        }
        if (!event.getUrl().equals("qianfan##1024")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", event.getUrl());
            FunctionCallback.callBack(webview, 1, jsonObject.toString(), event.getSubtitle());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webview, 2, jsonObject.toString(), event.getSubtitle());
        }
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_finish) {
            onBackPressed();
        }
    }

    /**
     * Started from the page's own reply button, this runs the same flow as the native
     * write-comment button, but without the double-click guard.
     */
    public void onEvent(ReplyBtnClickEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            isReplyMode = false;
            if (forumId == 0) {
                Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if (!DensityUtil.checkPublishAllowed(context, 3)) {
                return;
            }
            Intent intent = new Intent(this, PostPublicActivity.class);
            intent.putExtra("t_id", threadId);
            intent.putExtra("p_id", "0");
            intent.putExtra("fid", forumId + "");
            intent.putExtra("replyId", Integer.toString(authorUid));
            intent.putExtra("r_Id", Integer.toString(authorUid));
            intent.putExtra("r_Name", "楼主");
            intent.putExtra("threadtitle", threadTitle + "");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Ten replies per page, rounded up, with a minimum of 1 page. For example 0 gives 1, 10 gives
     * 1 and 11 gives 2.
     */
    private int computePageCount(int replyCount) {
        int pages = ((replyCount % 10 > 0) ? 1 : 0);
        return replyCount == 0 ? 1 : (replyCount / 10 + pages);
    }

    /**
     * The label reads current/total, for example 2/5.
     */
    private void updatePageText(int totalPages, int currentPage) {
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(currentPage + "/" + totalPages);
        tvPage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the id carried by the event to the named JS callback with status 1.
     */
    public void onEvent(ForumIdEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", event.getId());
        FunctionCallback.callBack(webview, 1, jsonObject.toString(), event.getFunctionName());
    }

    /**
     * The page can override the locally computed page count. A like count of 0 hides the like
     * badge; any other count shows it and repositions the badges.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (!event.getTag().equals(pageTag)) {
                return;
            }
            totalPages = event.getTotalPages();
            LogUtils.logObject("Client_get_totalpageEvent========>totalPages:" + event.getTotalPages());
            if (event.getLikeCount() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText("" + event.getLikeCount());
                positionCountBadges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(SetTitleEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
    }

    // 打赏跳转
    private void jumpToReward() {
        webview.loadUrl("javascript:client_reward_jump()");
    }

    /**
     * Each successful load stores a history row of type 1 with the thread id, title and reply
     * count; the like count is stored as -1.
     */
    private void saveHistory(PostStringEntity.Data.Params data) {
        ViewHistoryItemEntity item = new ViewHistoryItemEntity();
        item.setUid(UserManager.getInstance().getUid());
        item.setSide_id(data.getTid());
        item.setContent(data.getThreadTitle());
        item.setNum_replay(data.getReplies());
        item.setType(1);
        item.setNum_like(-1);
        DatabaseManager.getViewHistoryDao().save(item);
    }

    public void onEvent(LikeEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        // A like requested by the page is reported back to the JS function named in the event.
        likeViaJs = true;
        likePost(event.getFunctionName() + "");
    }

    public void onEvent(RewardJumpEvent event) {
        jumpToReward();
    }

    /**
     * Sends the opposite of likeState and, on success, adjusts the badge from its displayed number
     * before flipping likeState. For example, a badge of 7 while not liked becomes 8; a decrement
     * that reaches 0 hides the badge and clears its text, so the next like counts from empty to 1.
     */
    private void likePost(final String jsCallbackName) {
        if (requesting) {
            return;
        }
        final int state = likeState == 1 ? 0 : 1;
        pingRequester.pingThread(state, authorUid + "", threadId + "", threadTitle, 3, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        String uid = UserManager.getInstance().getUid() + "";
                        String name = UserManager.getInstance().getUsername() + "";
                        String face = UserManager.getInstance().getFaceUrl() + "";
                        if (likeState == 0) {
                            int pingNum = StringUtils.isEmpty(post_zan_num.getText().toString()) ?
                                    0 : Integer.parseInt(post_zan_num.getText().toString());
                            pingNum++;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(pingNum));
                        } else {
                            int pingNum = Integer.parseInt(post_zan_num.getText().toString()) - 1;
                            if (pingNum <= 0) {
                                post_zan_num.setVisibility(View.GONE);
                                post_zan_num.setText("");
                            } else {
                                post_zan_num.setVisibility(View.VISIBLE);
                                post_zan_num.setText(String.valueOf(pingNum));
                            }
                        }
                        positionCountBadges();
                        // Name and face are JSON-encoded so quotes inside them become valid JS
                        // string literals; the uid is inserted as a bare number.
                        if (likeViaJs) {
                            likeImage.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                            FunctionCallback.loadJavaScript(webview, jsCallbackName + "(" + uid + "," + JSON.toJSONString(name) + ","
                                    + JSON.toJSONString(face) + ");");
                        } else {
                            webview.loadUrl("javascript:client_ping_thread(" + uid + "," + JSON.toJSONString(name) + ","
                                    + JSON.toJSONString(face) + ")");
                        }
                        if (likeState == 0) {
                            likeState = 1;
                        } else {
                            likeState = 0;
                        }
                    } else {
                        // If the server refuses, the icon goes back to the state that was in
                        // effect before the tap.
                        if (likeState == 0) {
                            likeImage.setImageResource(R.mipmap.ic_forum_like_unselected);
                        } else {
                            likeImage.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logFormattedWithTag("requestPingForum", "点赞：" + e.toString() + "");
                }
            }

            // onBefore and onAfter bracket the request, holding the shared busy flag and disabling
            // the like button for its duration.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    requesting = true;
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (rl_forum_detail_like != null) {
                        rl_forum_detail_like.setEnabled(true);
                    }
                    requesting = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
            }
        });
    }

    public void onEvent(final FollowEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        // A followState of 1 means the user already follows the author, so flag 0 (unfollow) is
        // sent; any other state sends 1 (follow).
        int followState = event.getFollowState();
        int followFlag = 1;
        if (followState == 1) {
            followFlag = 0;
        }
        if (requesting) return;
        final int followFlagf = followFlag;
        followRequester.followUser(authorUid + "", followFlagf, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // On success the page's callback receives the new follow flag, 1 or 0.
                    FunctionCallback.loadJavaScript(webview, event.getFunctionName() + "(" + followFlagf + ");");
                    if (followFlagf == 1) {
                        Toast.makeText(SystemPostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SystemPostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    requesting = true;

                    if (followFlagf == 1) {
                        progressDialog = ProgressDialog.show(context, null, "正在关注用户...");
                    } else if (followFlagf == 0) {
                        progressDialog = ProgressDialog.show(context, null, "正在取消关注用户...");
                    }
                    progressDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The busy flag is cleared and the dialog dismissed on the UI thread;
                    // isFinishing keeps dismiss from running on a closing window.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requesting = false;
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Filtered by thread id, not by pageTag, so every open screen showing the same thread appends
     * the new reply.
     */
    public void onEvent(ReplyPostedEvent event) {
        try {
            if (!event.getTid().equals(threadId)) {
                return;
            }
            String replyId = isReplyMode ? replyParentId : "0";
            replyContent = event.getContent() + "";
            // Each [s:N] code with a known emoji becomes an inline 24x24 base64 PNG img tag, and
            // newlines are stripped whenever a replacement happens, so the markup can be passed as
            // one JS string. Codes with no emoji stay as text.
            Matcher m = Pattern.compile("\\[s:[0-9]+\\]").matcher(replyContent);
            while (m.find()) {
                String s = m.group();
                EmojiItem emojiItem = DisplayRules.getEmojiFromName(s);
                if (emojiItem != null) {
                    int resid = emojiItem.getResId();
                    String encodeStr = BitmapEncoder.toBase64(BitmapFactory.decodeResource(getResources(),
                            resid));
                    String imgStr = "<img src='data:image/png;base64," + encodeStr + "' width='24' height='24' />";
                    replyContent = replyContent.replace(s, imgStr).replace("\n", "").replace("\r", "");
                }
            }
            // Each argument is JSON-encoded, which gives a quoted and escaped JS string literal.
            String strs = "javascript:client_comment_user(" + JSON.toJSONString(replyId + "") + "," + JSON.toJSONString(UserManager
                    .getInstance().getFaceUrl() + "") + "," + JSON.toJSONString(UserManager.getInstance().getUsername() + "") + ","
                    + JSON.toJSONString(replyContent) + ")";
            LogUtils.logFormattedWithTag("ForumReplySuccessEvent", "url: " + strs + "");
            // evaluateJavascript is used from KitKat on; older versions fall back to a javascript:
            // URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript(strs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogUtils.logFormattedWithTag("onReceiveValue", "s==>" + s);
                    }
                });
            } else {
                webview.loadUrl(strs);
            }
            // The reply count and page label grow locally without a reload. For example, 20
            // replies becoming 21 gives 3 pages.
            int counter = Integer.parseInt(replyCount) + 1;
            replyCount = counter + "";
            tv_reply_num.setText(String.valueOf(counter));
            tv_reply_num.setVisibility(View.VISIBLE);
            positionCountBadges();
            totalPages = computePageCount(counter);
            updatePageText(totalPages, currentPage);
            if (event.getReplyType() == 0) {
                Toast.makeText(context, "回帖成功", Toast.LENGTH_LONG).show();
            }
            // The shared image selection and the album preview are cleared so the next reply
            // starts empty.
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A report requires login. The user id, thread id and extend id are parsed as integers for
     * ReportActivity.
     */
    public void onEvent(ReportEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("user_id", Integer.valueOf(event.getUserId()));
            intent.putExtra("belong_type", 1);
            intent.putExtra("type", 2);
            intent.putExtra("belong_id", Integer.valueOf(threadId));
            intent.putExtra("extend_id", Integer.valueOf(event.getExtendId()));
            startActivity(intent);
        }
    }

    public void onEvent(PageChangeEvent event) {
        try {
            if (!event.getTag().equals(pageTag)) {
                return;
            }
            // The page number reported by the page is taken only while currentPage is within
            // totalPages; the label is refreshed either way.
            if (currentPage <= totalPages) {
                currentPage = event.getPage();
            }
            if (tvPage != null) {
                tvPage.setText(currentPage + "/" + totalPages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(ReplyClickEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        if (forumId == 0) {
            Toast.makeText(context, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DensityUtil.checkPublishAllowed(context, 3)) {
            return;
        }
        // A reply to a specific floor: the parent post id and the replied user come from the
        // event.
        Intent intent = new Intent(this, PostPublicActivity.class);
        intent.putExtra("t_id", threadId);
        intent.putExtra("p_id", event.getPid() + "");
        intent.putExtra("fid", forumId + "");
        intent.putExtra("replyId", Integer.toString(authorUid));
        intent.putExtra("r_Id", event.getReplyUserId());
        intent.putExtra("r_Name", event.getReplyUserName());
        intent.putExtra("r_hint_Name", event.getHintName());
        intent.putExtra("threadtitle", threadTitle);
        startActivity(intent);
        // Recorded after starting the editor so that ReplyPostedEvent later sends this floor's pid
        // as the parent.
        isReplyMode = true;
        replyParentId = event.getPid();
    }

    public void onEvent(RewardListEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        LogUtils.logObjectWithTag("devuser", "postActivity rewardlist");
        event.getRewardId();
        event.getAuthorId();
        String headerType = event.getHeaderType();
        Intent intent = new Intent(this, RankListActivity.class);
        // The thread id is passed as an int, or 0 when it is empty; type 1 marks the reward list.
        intent.putExtra("tid", !StringUtils.isEmpty(threadId) ? Integer.valueOf(threadId).intValue() : 0);
        //标识打赏列表
        intent.putExtra("type", 1);
        intent.putExtra("type_header", headerType);
        startActivity(intent);
    }

    public void onEvent(RefreshEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        // Unlike the pull refresh, this reset does not store the scroll offset before reloading.
        resetPageState();
        loadBaseSetting();
    }

    public void onEvent(OpenShareEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        LogUtils.logFormattedWithTag("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        // Shares the data from the last SetShareInfoEvent or post load, including a snapshot of
        // the webview.
        ShareHelper shareHelper = new ShareHelper(context, "" + threadId, "" + threadTitle, "" + shareLink, "" + shareContent,
                "" + shareImage, 0, shareType, null);
        shareHelper.setShareBitmap(webview.getDrawingCache());
        // Platforms 1 to 5 map to the ShareHelper methods below in order, and 6 opens chat with a
        // ShareEntity. Any other value reports an error to the share callback, if one is set.
        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareWechat();
                break;
            case 2:
                shareHelper.shareWechatMoments();
                break;
            case 3:
                shareHelper.shareWeibo();
                break;
            case 4:
                shareHelper.shareQq();
                break;
            case 5:
                shareHelper.shareQzone();
                break;
            case 6:
                ShareEntity share = new ShareEntity(threadId + "", threadTitle + "",
                        shareLink + "", shareContent + "", "" + shareImage, 0, shareType, shareDirect);
                NavigationUtils.openChat(context, share);
                break;
            default:
                if (!StringUtils.isEmpty(shareCallbackName)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webview, 0, jsonObject.toString(), shareCallbackName);
                }
                break;
        }
    }

    public void onEvent(SetShareInfoEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        // The page can replace the title and share data; threadTitle also feeds the publish
        // intents and later share dialogs.
        threadTitle = event.getTitle() + "";
        shareLink = event.getLink() + "";
        shareImage = event.getImage() + "";
        shareContent = event.getContent() + "";
        shareType = event.getShareType();
        shareDirect = event.getDirect();
        shareFromNewJs = event.isFromNewJs();
        shareCallbackName = event.getFunctionName();
        LogUtils.logFormattedWithTag("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle
                + "; shareLink : " + shareLink + ": sahreimg: " + shareImage + "; sharecontent: " + shareContent
                + "; fromNewJs: " + shareFromNewJs + "; shareFunctionName: " + shareCallbackName);
    }

    /**
     * Not tag-filtered. After 500 ms the page gets status 1 with the share type, but only when the
     * share info came from the new JS path.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareCallbackName)) {
            return;
        }
        if (webview != null) {
            webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareSuccessEvent===>type: "
                                + event.getType());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", Integer.valueOf(event.getType()));
                        if (shareFromNewJs) {
                            FunctionCallback.callBack(webview, 1, jsonObject.toString(), shareCallbackName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Works like the success handler, but sends status 0 with the failure reason.
     */
    public void onEvent(final ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareCallbackName)) {
            return;
        }
        if (webview != null) {
            webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logFormattedWithTag("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: "
                            + event.getReason());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", event.getReason() + "");
                    if (shareFromNewJs) {
                        FunctionCallback.callBack(webview, 0, jsonObject.toString(), shareCallbackName);
                    }
                }
            }, 500);
        }
    }

    public void onEvent(HideMenuEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        // Only menu type 2 is handled: hide 1 removes the share and collect buttons and any other
        // value shows them.
        if (event.getMenuType() == 2) {
            if (event.getHide() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEvent(SetSharableEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        // Changes the dialog that currently exists; a dialog rebuilt by a later load starts from
        // its defaults.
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

    public void onEvent(SetOutOpenEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        LogUtils.logFormattedWithTag("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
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

    public void onEvent(CloseEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        // goMain 1 starts the main tab in a new task before finishing, so closing does not leave
        // the user without a screen below.
        if (event.getGoMain() == 1) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    public void onEvent(final RewardEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        // Only rewards with source 1 are handled here.
        if (event.getSource() != 1)
            return;
        // Status 1 with reward type 4 answers the page immediately with gold and desc. Type 3 only
        // stores the pay type, gold and desc until a matching PayResultEvent arrives. Status 2
        // reports the error with status 2.
        if (event.getStatus() == 1) {
            if (event.getRewardType() == 4) {
                try {
                    String desc;
                    desc = event.getRewardEntity().getContent();
                    if (StringUtils.isEmpty(desc)) {
                        desc = event.getRewardEntity().getContent();
                        if (StringUtils.isEmpty(desc)) {
                            desc = "";
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order_id", 0);
                    jsonObject.put("cash", 0);
                    jsonObject.put("gold", event.getGold());
                    jsonObject.put("desc", desc);
                    FunctionCallback.callBack(webview, 1, jsonObject.toString(), event.getFunctionName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getRewardType() == 3) {
                rewardType = event.getPayType();
                rewardGold = event.getGold();
                rewardDesc = event.getDesc();
            }
        } else if (event.getStatus() == 2) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", event.getError() + "");
            FunctionCallback.callBack(webview, 2, jsonObject.toString(), event.getFunctionName());
        }
    }

    public void onEvent(final RedPacketEvent event) {
        try {
            // Not tag-filtered. Each entity gets this thread's deep link, for example
            // <scheme>://thread/?tid=123, before the list is sent to the page as a JSON array.
            List<RedPacketJsEntity> list = event.getList();
            for (RedPacketJsEntity entity : list) {
                entity.setScheme(DensityUtil.getResString(R.string.app_name_pinyin) + "://thread/?tid=" + threadId);
            }
            FunctionCallback.callBack(webview, 0, JSONArray.toJSON(list).toString(), event.getFunctionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the thread id from the collect click. The success branch flips favorState from its
     * current value instead of reading action, and progressDialog must already be assigned because
     * onBefore shows it.
     */
    private void toggleFavorite(int standardAuthorId, final int action) {
        pingRequester.favoriteThread(standardAuthorId, action, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (favorState == 0) {
                        favorState = 1;
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                        Toast.makeText(SystemPostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        favorState = 0;
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat
                                .getColor(context,
                                        R.color.color_666666)));
                        Toast.makeText(SystemPostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // WebView timers are process-wide; resuming and pausing them follows this screen's
        // visibility.
        if (webview != null) {
            webview.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            saveViewState();
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            if (webview != null) {
                webview.removeJavascriptInterface("QFNew");
                webview.removeJavascriptInterface("QFH5");
                webview.setVisibility(View.GONE);
                webview.removeAllViews();
            }
            if (webview != null) {
                webview.destroy();
            }
            if (webview != null) {
                rel_root.removeView(webview);
            }
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();

        }


        super.onDestroy();

    }

    /**
     * The offset is keyed by the thread id parsed as an int: the first save creates a row with the
     * offset and 1, and later saves only update scrollY.
     */
    private void saveViewState() {
        ForumViewStateEntity entity = LocalDataStore.getForumViewState(Integer.parseInt(threadId));
        if (entity == null) {
            LocalDataStore.saveForumViewState(Integer.parseInt(threadId), webview.getScrollY(), 1);
        } else {
            entity.setScrollY(webview.getScrollY());
            DatabaseManager.getForumViewStateDao().save(entity);
        }
    }

    /**
     * Returns 0 when nothing is stored, so the first visit starts at the top.
     */
    private int getSavedScrollY() {
        ForumViewStateEntity entity = LocalDataStore.getForumViewState(Integer.parseInt(threadId));
        if (entity == null) {
            return 0;
        } else {
            return entity.getScrollY();
        }
    }

    public void onEvent(PayResultEvent event) {
        // Only the result code 9000 with a pay type equal to the one stored from a type 3
        // RewardEvent reports a reward to the page, with the stored gold and desc.
        if (event.getResultCode() == 9000 && rewardType == event.getPayType()) {
            String uid = UserManager.getInstance().getUid() + "";
            String name = UserManager.getInstance().getUsername() + "";
            String face = UserManager.getInstance().getFaceUrl() + "";
            String js = "javascript:client_reward_success(" + uid + "," + JSON.toJSONString(name) + "," + JSON.toJSONString(face)
                    + ",2,"
                    + rewardGold + "," + JSON.toJSONString(rewardDesc + "") + ")";
            if (webview != null) {
                webview.loadUrl(js);
            }
        }
    }

    public void onEvent(SizeState event) {
        // The page reports its current order and view settings so that the next reload requests
        // the same view.
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        orderType = event.getOrderType();
        orderValue = event.getOrderValue();
        viewMode = event.getViewMode();
    }

    @Override
    public void onBackPressed() {
        // A deep-linked task root goes to the main tab. Otherwise the main tab is started only if
        // it is missing from the activity history, and this screen finishes.
        if (goToMain) {
            exitToMainTab();
        } else {
            if (!ActivityHistory.getInstance().containsMainTab()) {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    public void onEvent(ShareDialogEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        try {
            showShareDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PaiCallbackEvent must have stored a callback first. Not tag-filtered, so any screen holding
     * a callback reports the sid and uid with status 1.
     */
    public void onEvent(PublishStateEvent event) {
        if (TextUtils.isEmpty(pendingPaiCallback)) {
            return;
        }
        String sid = event.getSid() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", sid);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(webview, 1, jsonObject.toString(), pendingPaiCallback);
        LogUtils.logFormattedWithTag("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Sends the pai_name label plus a failure text with status 0 to the stored callback.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(pendingPaiCallback)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String pai = context.getString(R.string.pai_name) + "发布失败";
        jsonObject.put("error", "" + pai);
        FunctionCallback.callBack(webview, 0, jsonObject.toJSONString(), pendingPaiCallback);
        LogUtils.logFormattedWithTag("UploadPaiFailedEvent", "本地圈发布失败");

    }

    /**
     * Stores the callback that later publish results are sent to; a second event replaces it.
     */
    public void onEvent(PaiCallbackEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        pendingPaiCallback = event.getFunctionName();
    }

    /**
     * Reports a failed thread publish with status 2 to the callback stored by ForumCallbackEvent.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (TextUtils.isEmpty(pendingForumCallback)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "帖子发布失败");
        FunctionCallback.callBack(webview, 2, jsonObject.toString(), pendingForumCallback);
        LogUtils.logFormattedWithTag("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Reports the new thread's tid, fid, title and the user's uid with status 1.
     */
    public void onEvent(PublishForumSuccessEvent event) {
        if (TextUtils.isEmpty(pendingForumCallback)) {
            return;
        }
        String tid = event.getTid() + "";
        String fid = event.getFid() + "";
        String title = event.getTitle() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("fid", fid);
        jsonObject.put("title", title);
        jsonObject.put("uid", uid);
        FunctionCallback.callBack(webview, 1, jsonObject.toString(), pendingForumCallback);
        LogUtils.logFormattedWithTag("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * Sends status 1 with empty data to the named callback; not tag-filtered.
     */
    public void onEvent(JumpNewWebviewEvent event) {
        LogUtils.logFormattedWithTag("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");
        if (TextUtils.isEmpty(event.getFunctionName() + "")) {
            return;
        }
        FunctionCallback.callBack(webview, 1, "", event.getFunctionName());
    }

    public void onEvent(ForumCallbackEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        pendingForumCallback = event.getFunctionName();
    }

    /**
     * Status 1 returns the order id, gift name and count; any other status sends an empty object
     * with status 0.
     */
    public void onEvent(GiftSentEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        if (event.getStatus() == 1) {
            jsonObject.put("order_id", event.getOrderId());
            jsonObject.put("name", event.getGift().getGiftName());
            jsonObject.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webview, 1, jsonObject.toString(), event.getFunctionName());
            LogUtils.logObject("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webview, 0, jsonObject.toString(), event.getFunctionName());
            LogUtils.logObject("赠送礼物失败");
        }
    }

    /**
     * Reloads only when the event targets a post whose id equals this thread id, so the red-packet
     * icon and status come from fresh params.
     */
    public void onEvent(RedPacketTarget event) {
        if (event.getTargetType() != SendPacketEntity.RedPacketTargetType
                .RED_PACKET_TARGET_TYPE_POST
                || !threadId.equals(Integer.toString(event.getTargetId()))) {
            return;
        }
        loadBaseSetting();
    }

    /**
     * Same filter as above, applied to a newly created packet.
     */
    public void onEvent(PacketCreatedEvent event) {
        if (event.getTargetType() != SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                || !threadId.equals(Integer.toString(event.getTargetId()))) {
            return;
        }
        loadBaseSetting();
    }

    /**
     * Upload results are forwarded to the page unchanged, with their own status and data.
     */
    public void onEvent(final JsUploadEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }

        LogUtils.logFormattedWithTag("webview", "收到JsUploadEvent==》" + event.getFunctionName());

        FunctionCallback.callBack(webview, event.getStatus(), event.getData(), event.getFunctionName());
    }

    public void onEvent(final JsCropEvent event) {
        if (!event.getTag().equals(pageTag)) {
            return;
        }
        // The intent carries the same extras that JsUploadHelper receives from a request-code 6321
        // result, so both paths start the upload service in the same way.
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getType());
        intent.putExtra("JSCALLBACKNAME", "" + event.getFunctionName());
        intent.putExtra("JsUploadOptions", event.getOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        JsUploadHelper.startUploadService(this, intent);
    }

    @Deprecated
    public void onEvent(UnusedEvent event) {
    }

    /**
     * An inner class, so it writes the activity's fileCallback and photo dialog fields directly;
     * it also keeps the fullscreen video support of its parent.
     */
    public class FileChooserChromeClient extends CustomWebVideoChromeClient {

        public FileChooserChromeClient(View nonVideoView, ViewGroup videoViewContainer,
                                       View loadingVideoView, CustomWebview webviewNoVideo) {
            super(nonVideoView, videoViewContainer, loadingVideoView, webviewNoVideo);
        }

        //Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView mWebView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.logFormattedWithTag("onShowFileChooser==>", "执行了");
            // A chooser that is still pending is cancelled with null before being replaced, so no
            // callback is left without an answer.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = filePathCallback;
            clearCallbackOnDismiss = true;
            if (photoDialog == null) {
                initPhotoDialog();
            }
            photoDialog.show();

            clearCallbackOnDismiss = true;
            // The shared selection is cleared so an album result reads only images picked in this
            // chooser. Returning true tells the webview that the callback will be answered later.
            MyApplication.getmSeletedImg().clear();
            return true;
        }
    }


}
