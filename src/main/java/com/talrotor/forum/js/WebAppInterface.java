/*
 * Connects script running in a WebView to native screens, bus events and user data. Each
 * JavascriptInterface method is called from page script and posts its body to the host activity's
 * UI thread. That body first checks isInWhiteList and then does one of three things: starts an
 * activity (often passing the WebView's tag and a page-supplied callback name as extras), posts an
 * event on the application bus carrying that tag, or answers the page through
 * FunctionCallback.callBack with a status number and a JSON string. A few calls first make a
 * network request through RewardApi or ForumApi2 and act from the response callback. The host
 * activity, WebView, optional thread id and needCheckHost flag are set at construction and shared
 * by every call; needCheckHost also selects several type values sent onward.
 */
package com.talrotor.forum.js;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Chat.JoinGroupConfirmActivity;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.Forum_AllActivity;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Forum.SelectTypeActivity;
import com.talrotor.forum.activity.GiftListActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.My.PersonDetailActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.RedPacketListActivity;
import com.talrotor.forum.activity.My.wallet.MyShippingAddressActivity;
import com.talrotor.forum.activity.My.wallet.MyWalletDetailActivity;
import com.talrotor.forum.activity.My.wallet.PayActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiLikeListActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.activity.Pai.PaiTopicActivity;
import com.talrotor.forum.activity.Pai.RewardActivity;
import com.talrotor.forum.activity.photo.CaptureActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.talrotor.forum.activity.publish.camera.CameraActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.event.UsernameChangedEvent;
import com.talrotor.forum.event.ReportUserPingEvent.GoldLevelEvent;
import com.talrotor.forum.event.js.CloseWebviewEvent;
import com.talrotor.forum.event.js.ForumCallbackEvent;
import com.talrotor.forum.event.js.HideMenuEvent;
import com.talrotor.forum.event.js.OpenShareEvent;
import com.talrotor.forum.event.js.PaiCallbackEvent;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.event.js.ScanVisibilityEvent;
import com.talrotor.forum.event.js.SetOutOpenEvent;
import com.talrotor.forum.event.js.SetRefreshEvent;
import com.talrotor.forum.event.js.SetSharableEvent;
import com.talrotor.forum.event.js.SetShareInfoEvent;
import com.talrotor.forum.event.js.SetTitleEvent;
import com.talrotor.forum.event.js.ShareDialogEvent;
import com.talrotor.forum.event.webview.login.ThirdLoginEvent;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.JsRewardEntity;
import com.talrotor.forum.entity.PosEntity;
import com.talrotor.forum.entity.RedPacketJsEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.WxParams;
import com.talrotor.forum.entity.gift.GiftSourceEntity;
import com.talrotor.forum.entity.js.JsUploadOptions;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.entity.reward.RewardDataEntity;
import com.talrotor.forum.entity.reward.RewardInfoEntity;
import com.talrotor.forum.entity.wallet.CreateOrderEntity;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.loader.RewardApi;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.util.LocationHelper;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.webviewlibrary.SystemWebviewActivity;
import com.talrotor.forum.wedgit.dialog.MessageDialog;
import com.talrotor.forum.wedgit.dialog.NotificationSettingDialog;
import com.talrotor.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDialog;
import com.greendao.UserLoginEntityDao;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one WebView. Every public method marked JavascriptInterface can be called by
 * name from the page's script. The overloads of setShareInfo and jumpNewWebview are told apart by
 * how many arguments the script passes. All methods return void, so any answer to the page goes
 * through FunctionCallback.callBack, using a callback name the page supplied.
 */
public class WebAppInterface {
    private static final String TAG = "WebAppInterface";

    /**
     * Host screen. Every bridge body runs on its UI thread through runOnUiThread, and it is the
     * context for intents, toasts and dialogs. close and provideLogin may finish it.
     */
    private Activity      activity;
    /**
     * The WebView this bridge answers. Its tag identifies it in posted events and intent extras.
     * Its current URL feeds the whitelist check and the red-packet scheme, and it is the target of
     * every FunctionCallback.callBack made here.
     */
    private WebView       sys_webView;
    private int           mAuthorId;
    /**
     * Thread id, set only by the four-argument constructor and null otherwise. reward parses it
     * into the target tid, and openPacket builds a thread scheme from it when host checking is
     * off.
     */
    private String        mTid;
    /**
     * When false, every call passes isInWhiteList. When true, the WebView's current URL must be
     * accepted by SystemCookieUtil.isInWhiteList. The same flag picks target type 3 rather than 1
     * in both reward flows, the second HideMenuEvent argument 1 rather than 2, and the webview
     * scheme branch in openPacket.
     */
    private boolean       needCheckHost;

    /**
     * Chains to the three-argument constructor, so the argument named isCanClick here becomes
     * needCheckHost. It then records the thread id, which is the only way mTid gets a value.
     */
    public WebAppInterface(Activity activity, WebView view, boolean isCanClick, String mTid) {
        this(activity, view, isCanClick);
        this.mTid = mTid;
    }

    public WebAppInterface(Activity activity, WebView sys_webView, boolean needCheckHost) {
        this.activity = activity;
        this.sys_webView = sys_webView;
        this.needCheckHost = needCheckHost;
    }

    private boolean getSysWebViewIsNull(){
        return this.sys_webView == null;
    }

    /**
     * 刷新webView
     *
     * @param refreshcookie 1-刷新cookie  0-重新加载页面
     */
    @JavascriptInterface
    public void refresh(final int refreshcookie) {
        // Bridge methods are invoked on a WebView background thread, not the main thread. The body
        // is therefore posted to the UI thread, where the WebView calls it makes (getUrl inside
        // isInWhiteList, reload) and the UI work are allowed. The same pattern repeats in almost
        // every method below.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logFormattedWithTag(TAG, "收到refresh  refreshcookie==>" + refreshcookie);
                // The whitelist check sits inside the runnable, not before it, because it reads
                // sys_webView.getUrl(), which must run on the UI thread.
                if (!isInWhiteList()) {
                    return;
                }
                // Only two values act. 1 clears stored user tokens and then posts a RefreshEvent
                // carrying the WebView's tag. 0 reloads the current page. Any other value, for
                // example 2, does nothing beyond the log line.
                if (refreshcookie == 1) {
                    LogUtils.logFormattedWithTag("refresh", "刷新cookie");
                    SettingManager.getInstance().clearUserTokens();//刷新
                    RefreshEvent refreshEvent = new RefreshEvent();
                    // The cast gives null for an untagged WebView and throws ClassCastException
                    // for a tag that is not a String.
                    refreshEvent.setTag((String) sys_webView.getTag());
                    MyApplication.getBus().post(refreshEvent);
                } else if (refreshcookie == 0) {
                    sys_webView.reload();
                }
            }
        });
    }

    /**
     * 跳转登录
     *
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void jumpLogin(final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到jumpLogin==》" + jsCallbackName);
                // Logged out: LoginActivity opens with the callback flag, the page's function name
                // and the WebView tag as extras. Logged in: the page is answered at once with
                // status 2 and an error message, and stored user tokens are then cleared.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // These extra keys, including isNeedCakkback, must match the keys the
                    // receiving activity reads, or the callback information is lost.
                    intent.putExtra("isNeedCakkback", true);
                    intent.putExtra("functionName", "" + jsCallbackName);
                    intent.putExtra("tag",""+sys_webView.getTag().toString());
                    activity.startActivity(intent);
                } else {
                    try{
                        JSONObject obj = new JSONObject();
                        obj.put("error", "您已登录……");
                        FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                        SettingManager.getInstance().clearUserTokens();//刷新
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 跳转绑定手机号
     *
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void jumpBindMobile(final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whitelist check is inside the try as well, so any failure is only logged.
                // One example is a WebView with no tag, where getTag().toString() throws. In that
                // case the page receives no callback.
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到jumpBindMobile");
                    // Only logged-in users reach the bind screen. It receives a webview flag, the
                    // callback name and the WebView tag. Logged-out users are not sent to login;
                    // the page gets status 2 with an error instead.
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(activity, BindPhoneActivity.class);
                        intent.putExtra("webview_bind_phone", true);
                        intent.putExtra("functionName", "" + jsCallbackName);
                        intent.putExtra("tag",""+sys_webView.getTag().toString());
                        activity.startActivity(intent);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "您还未登录哦……");
                        FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转帖子
     *
     * @param tid
     */
    @JavascriptInterface
    public void jumpThread(final int tid) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpThread ==>" + tid);
                    // The numeric id is sent as a String extra, so tid 42 arrives as "42". No
                    // login is required to open a thread.
                    Intent v = new Intent(activity, PostActivity.class);
                    v.putExtra("tid", tid + "");
                    activity.startActivity(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转帖子列表
     *
     * @param fid
     */
    @JavascriptInterface
    public void jumpThreadList(final int fid) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpThreadList ==>" + fid);
                    // fid is sent to ForumPlateActivity as a String extra, for example 7 becomes
                    // "7". No login check is made.
                    Intent i = new Intent(activity, ForumPlateActivity.class);
                    i.putExtra("fid", fid + "");
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 跳转全部版块
     */
    @JavascriptInterface
    public void jumpForum() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpForum");
                    // Opens the full forum list with no extras and no login check.
                    Intent intent = new Intent(activity, Forum_AllActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 跳转发帖
     *
     * @param fid
     * @param fname
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void jumpPostThread(final int fid, final String fname, final String extra, final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpPostThread");
                    // Logged in: a ForumCallbackEvent with the callback name and WebView tag is
                    // posted before SelectTypeActivity starts. That activity also receives fid,
                    // fname, the callback name and the tag as extras. Logged out: LoginActivity
                    // opens without any callback extras, and this method gives the page no answer.
                    if (UserManager.getInstance().isLogin()) {
                        String tag = ""+sys_webView.getTag().toString();
                        MyApplication.getBus().post(new ForumCallbackEvent(jsCallbackName,tag));
                        Intent intent = new Intent(activity, SelectTypeActivity.class);
                        intent.putExtra("webview_publish_forum", true);
                        intent.putExtra("fid", fid + "");
                        // String concatenation turns a null fname into the text "null" rather than
                        // leaving the extra null.
                        intent.putExtra("fname", fname + "");
                        intent.putExtra("functionName", ""+jsCallbackName);
                        intent.putExtra("tag",""+sys_webView.getTag().toString());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转拍帖
     *
     * @param sid
     */
    @JavascriptInterface
    public void jumpSide(final int sid) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpSide");
                    // sid is sent to PaiDetailActivity as the String extra id. No login is
                    // required.
                    Intent intent = new Intent(activity, PaiDetailActivity.class);
                    intent.putExtra("id", sid + "");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转拍帖列表
     *
     * @param tid
     * @param name
     */
    @JavascriptInterface
    public void jumpSideList(final int tid, final String name) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpSideList");
                    // tid and name become the String extras tag_id and tag_name. A null name
                    // therefore arrives as the text "null".
                    Intent intent = new Intent(activity, PaiTagActivity.class);
                    intent.putExtra("tag_id", tid + "");
                    intent.putExtra("tag_name", name + "");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转拍帖话题
     */
    @JavascriptInterface
    public void jumpTopic() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpTopic");
                    // Opens the topic screen with no extras and no login check.
                    Intent intent = new Intent(activity, PaiTopicActivity.class);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发拍
     *
     * @param content
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void jumpPostSide(final String content, final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpPostSide");
                    // Unlike jumpPostThread, PaiPublishActivity gets no tag or callback extras.
                    // The callback name and tag reach the rest of the app only through the
                    // PaiCallbackEvent posted just before the screen starts. Logged-out users go
                    // to LoginActivity with nothing attached.
                    if (UserManager.getInstance().isLogin()) {
                        String tag = ""+sys_webView.getTag().toString();
                        MyApplication.getBus().post(new PaiCallbackEvent(jsCallbackName,tag));
                        Intent intent = new Intent(activity, PaiPublishActivity.class);
                        intent.putExtra("webview_publish_pai", true);
                        intent.putExtra("content", content + "");
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转用户主页
     *
     * @param uid
     */
    @JavascriptInterface
    public void jumpUser(final int uid) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpUser");
                    // uid is sent as a String extra. No login check is made here.
                    Intent intent = new Intent(activity, PersonHomeActivity.class);
                    intent.putExtra("uid", uid + "");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转聊天界面
     *
     * @param uid
     * @param username
     * @param avatar
     */
    @JavascriptInterface
    public void jumpTalk(final int uid, final String username, final String avatar) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpTalk");
                    // Chat requires a login. Logged-out users only see a toast. This method takes
                    // no callback name, so the page never hears back either way.
                    if (UserManager.getInstance().isLogin()) {
                        Intent i = new Intent(activity, ChatActivity.class);
                        i.putExtra("uid", uid + "");
                        i.putExtra("nickname", username + "");
                        i.putExtra("headimagename", avatar + "");
                        activity.startActivity(i);
                    } else {
                        Toast.makeText(activity, "您还没登录哦……", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转扫描
     *
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void jumpScan(final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpScan");
                    // The camera permission is checked against MyApplication's current activity,
                    // not the activity field. If the check returns false, nothing else happens
                    // here and the page gets no answer.
                    if (PermissionChecker.checkCameraPermission(MyApplication.getInstance().getCurrentActivity())) {
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        // Scan mode 1, the WebView tag and the callback name go to
                        // CaptureActivity. Here the tag is used without the "" + prefix that most
                        // other methods add.
                        intent.putExtra("type", 1);
                        intent.putExtra("tag",sys_webView.getTag().toString());
                        intent.putExtra("functionName", "" + jsCallbackName);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转外部浏览器（打开url ）
     *
     * @param url
     */
    @JavascriptInterface
    public void outOpen(final String url) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 outOpen");
                    // An empty URL is only logged. Otherwise an ACTION_VIEW intent is started only
                    // when resolveActivity finds an app for it. An unhandled scheme is therefore
                    // dropped silently instead of raising ActivityNotFoundException.
                    if (!StringUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        LogUtils.logFormattedWithTag("outOpen", "参数不能为空哦……");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 分享
     *
     * @param platform 分享平台
     */
    @JavascriptInterface
    public void openShare(final int platform) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 openShare platform==>" + platform);
                    // No sharing happens here. The platform number is forwarded unchanged in an
                    // OpenShareEvent tagged with the WebView's tag, and the work is left to
                    // whoever listens on the bus.
                    OpenShareEvent shareEvent = new OpenShareEvent(platform);
                    shareEvent.setTag((String) sys_webView.getTag());
                    MyApplication.getBus().post(shareEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 弹出分享弹窗
     */
    @JavascriptInterface
    public void openShareDialog() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 openShareDialog");
                    // Posts a ShareDialogEvent tagged with the WebView's tag. The dialog itself is
                    // opened by a bus listener, not by this code.
                    ShareDialogEvent dialogEvent = new ShareDialogEvent();
                    dialogEvent.setTag((String) sys_webView.getTag());
                    MyApplication.getBus().post(dialogEvent);
                    LogUtils.logFormattedWithTag("openShareDialog", "收到openShareDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开一个App
     *
     * @param packagename
     */
    @JavascriptInterface
    public void openApp(final String packagename) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 openApp");
                    if (!StringUtils.isEmpty(packagename)) {
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launch entry. That case shows the not-found toast.
                        Intent intent = activity.getPackageManager()
                                .getLaunchIntentForPackage(packagename);
                        if (intent == null) {
                            Toast.makeText(activity, "App Not Found!", Toast.LENGTH_SHORT).show();
                        } else {
                            // NEW_TASK together with RESET_TASK_IF_NEEDED starts the other app in
                            // its own task rather than on top of this app's back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            activity.startActivity(intent);
                        }
                    } else {
                        LogUtils.logFormattedWithTag("openApp", "参数不能为空哦……");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送短信
     *
     * @param phone
     * @param content
     * @param extra   未使用
     */
    @JavascriptInterface
    public void sendSMS(final String phone, final String content, final String extra) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 sendSMS");
                    // Only content is checked for emptiness. phone is put into the smsto: URI as
                    // given, so a null phone yields smsto:null. The message text goes in the
                    // sms_body extra, which messaging apps read to prefill the text.
                    if (!StringUtils.isEmpty(content)) {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        sendIntent.putExtra("sms_body", content);
                        activity.startActivity(sendIntent);
                    } else {
                        LogUtils.logFormattedWithTag("sendSMS", "参数不能为空哦……");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查看图片
     *
     * @param position  当前图片的下标
     * @param jsonArray 图片地址集
     */
    @JavascriptInterface
    public void viewImages(final int position, final String[] jsonArray) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 viewImages");
                    // Each array element is copied into a new list through toString. A null
                    // element throws NullPointerException, which the catch logs. A null or empty
                    // array opens nothing.
                    List<String> imgs = new ArrayList<String>();
                    if (jsonArray != null && jsonArray.length > 0) {
                        for (int i = 0; i < jsonArray.length; i++) {
                            imgs.add("" + jsonArray[i].toString());
                        }
                        Bundle photo = new Bundle();
                        // The cast is valid because imgs was created as an ArrayList. position is
                        // forwarded unchecked, so 5 with three images is passed on as 5.
                        photo.putStringArrayList("photo_list", (ArrayList<String>) imgs);
                        photo.putInt("position", position);
                        Intent intent = new Intent(activity, PhotoSeeAndSaveChatActivity.class);
                        intent.putExtras(photo);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置分享回调
     *
     * @param title
     * @param image
     * @param description
     * @param url
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void setShareInfo(final String title, final String image, final String description,
                             final String url, final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 setShareInfo");
                    String tag = ""+sys_webView.getTag().toString();
                    // This overload fixes shareType at 1 and shareAppLink at an empty string.
                    // title, image, description and url are forced to text, so null becomes
                    // "null". jsCallbackName is passed on as given.
                    SetShareInfoEvent shareInfoEvent = new SetShareInfoEvent(tag, jsCallbackName, title + "",
                            image + "", description + "", url + "", 1, "");
                    MyApplication.getBus().post(shareInfoEvent);

                    LogUtils.logFormattedWithTag("setShareInfo", "title  " + title + "\n"
                            + "image  " + image + "\n"
                            + "description  " + description + "\n"
                            + "url  " + url + "\n"
                            + "jsCallbackName  " + jsCallbackName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置分享回调（带分享类型、App链接和小程序参数）
     *
     * @param title             分享标题
     * @param image             分享图片路径
     * @param description       分享正文
     * @param url               分享链接地址
     * @param jsCallbackName    分享回调函数
     * @param shareType         分享类型
     * @param shareAppLink      打开app时使用的app scheme链接
     * @param WxMiniProgram     小程序参数（JSON），解析失败时为null
     */
    @JavascriptInterface
    public void setShareInfo(final String title,
                             final String image,
                             final String description,
                             final String url,
                             final String jsCallbackName,
                             final int shareType,
                             final String shareAppLink,
                             final String WxMiniProgram) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 setShareInfo");
                    String tag = ""+sys_webView.getTag().toString();

                    WxParams wxParams = null;
                    // WxMiniProgram is optional. If parsing throws, the error is logged, wxParams
                    // stays null, and the share info is still posted.
                    try{
                        wxParams = JSON.parseObject(WxMiniProgram, WxParams.class);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // shareType, shareAppLink and jsCallbackName go through unchanged and may be
                    // null. The other four strings are forced to text.
                    SetShareInfoEvent shareInfoEvent = new SetShareInfoEvent(tag, jsCallbackName, title + "",
                            image + "", description + "", url + "",shareType,shareAppLink,wxParams);
                    MyApplication.getBus().post(shareInfoEvent);

                    LogUtils.logFormattedWithTag("setShareInfo", "title  " + title + "\n"
                            + "image  " + image + "\n"
                            + "description  " + description + "\n"
                            + "url  " + url + "\n"
                            + "jsCallbackName  " + jsCallbackName + "\n"
                            + "shareType  " + shareType + "\n"
                            + "shareAppLink  " + shareAppLink + "\n"
                            + "WxMiniProgram  " + WxMiniProgram + "\n"
                            + "wxParams  " + wxParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置右上角菜单
     *
     * @param hide 是否隐藏
     */
    @JavascriptInterface
    public void setMenu(final int hide) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 setMenu");
                    String tag = ""+sys_webView.getTag().toString();
                    // Both branches post the same HideMenuEvent(hide, needCheckHost ? 1 : 2) with
                    // the WebView tag, and only the log text differs. Any value other than 1, such
                    // as 0 or 5, is logged as not hidden but still forwarded as given.
                    if (hide == 1) {
                        HideMenuEvent menuEvent = new HideMenuEvent(hide,(needCheckHost? 1 : 2));
                        menuEvent.setTag(tag);
                        MyApplication.getBus().post(menuEvent);
                        LogUtils.logFormattedWithTag("setMenu", "隐藏WebView右上角菜单按钮");
                    } else {
                        HideMenuEvent menuEvent = new HideMenuEvent(hide,(needCheckHost ? 1 : 2));
                        menuEvent.setTag(tag);
                        MyApplication.getBus().post(menuEvent);
                        LogUtils.logFormattedWithTag("setMenu", "不隐藏WebView右上角菜单按钮");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏｜显示分享按钮（同时隐藏复制链接地址）
     *
     * @param hide 是否隐藏
     */
    @JavascriptInterface
    public void setSharable(final int hide) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 setSharable");
                    String tag = ""+sys_webView.getTag().toString();
                    // Both branches post an identical SetSharableEvent carrying the raw hide value
                    // and the tag. The comparison with 1 only chooses the log message.
                    if (hide == 1) {
                        SetSharableEvent sharableEvent = new SetSharableEvent(hide);
                        sharableEvent.setTag(tag);
                        MyApplication.getBus().post(sharableEvent);
                        LogUtils.logFormattedWithTag("setSharable", "隐藏分享按钮（同时隐藏复制链接地址）");
                    } else {
                        SetSharableEvent sharableEvent = new SetSharableEvent(hide);
                        sharableEvent.setTag(tag);
                        MyApplication.getBus().post(sharableEvent);
                        LogUtils.logFormattedWithTag("setSharable", "不隐藏分享按钮（同时隐藏复制链接地址）");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏｜显示外部浏览器打开按钮
     *
     * @param hide 是否隐藏
     */
    @JavascriptInterface
    public void setOutOpen(final int hide) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 setOutOpen");
                    String tag = ""+sys_webView.getTag().toString();
                    // As in setSharable, both branches post the same SetOutOpenEvent with the raw
                    // value and tag. Only the log line depends on whether hide equals 1.
                    if (hide == 1) {
                        SetOutOpenEvent openEvent = new SetOutOpenEvent(hide);
                        openEvent.setTag(tag);
                        MyApplication.getBus().post(openEvent);
                        LogUtils.logFormattedWithTag("setOutOpen", "隐藏外部浏览器打开按钮）");
                    } else {
                        SetOutOpenEvent openEvent = new SetOutOpenEvent(hide);
                        openEvent.setTag(tag);
                        MyApplication.getBus().post(openEvent);
                        LogUtils.logFormattedWithTag("setOutOpen", "不隐藏外部浏览器打开按钮");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 关闭当前WebView
     */
    @JavascriptInterface
    public void close() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 close");
                    // The outer test holds for any non-null activity, so the inner checks decide.
                    // A SystemWebviewActivity receives a CloseWebviewEvent naming this WebView's
                    // tag. A MainTabActivity keeps its page. Any other host activity is finished
                    // directly.
                    if (activity instanceof Activity) {
                        if (activity instanceof SystemWebviewActivity) {
                            String tag = ""+sys_webView.getTag().toString();
                            MyApplication.getBus().post(new CloseWebviewEvent(tag));
                        }else if (activity instanceof MainTabActivity) {
                            //MainTabActivity中的web不关闭
                        } else {
                            activity.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取当前位置
     *
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void getLocation(final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 getLocation");
                    // A new LocationClient is created on every call and handed to LocationHelper.
                    // Two quick calls therefore run two separate clients, and each answers its own
                    // callback name.
                    final LocationClient mLocationClient = new LocationClient(activity);
                    new LocationHelper().requestLocation(mLocationClient, new LocationHelper.LocationCallback() {
                        @Override
                        public void response(BaiduEntity location) {
                            // 161/66/65/61 为定位成功的返回码
                            if (location.getErrorCode() == 161
                                    || location.getErrorCode() == 66
                                    || location.getErrorCode() == 65
                                    || location.getErrorCode() == 61) {
                                JSONObject obj = new JSONObject();
                                obj.put("latitude", "" + location.getLatitude());
                                obj.put("longitude", "" + location.getLongitude());
                                obj.put("address", "" + location.getAddress());
                                FunctionCallback.callBack(sys_webView, 1, obj.toString(), jsCallbackName);
                            } else {
                                JSONObject obj = new JSONObject();
                                obj.put("error", "定位失败");
                                FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                            }
                            // The client is stopped after the first response, so each call yields
                            // exactly one answer through this callback.
                            mLocationClient.stop();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取当前用户信息
     *
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void getUserInfo(final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 getUserInfo");
                    // Logged in: status 1 with uid, username, face, deviceid and phone, each
                    // forced to a string so a missing value arrives as "null". Logged out: status
                    // 2 with an error message.
                    if (UserManager.getInstance().isLogin()) {
                        LogUtils.logFormattedWithTag("getUserInfo", "获取当前用户信息");
                        JSONObject obj = new JSONObject();
                        obj.put("uid", "" + UserManager.getInstance().getUid());
                        obj.put("username", "" + UserManager.getInstance().getUsername());
                        obj.put("face", "" + UserManager.getInstance().getFaceUrl());
                        obj.put("deviceid", "" + DensityUtil.getDeviceId());
                        obj.put("phone", "" + UserManager.getInstance().getPhone());
                        FunctionCallback.callBack(sys_webView, 1, obj.toString(), jsCallbackName);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "您还未登录哦……");
                        FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取设备号
     *
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void getDeviceId(final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 getDeviceId");
                    // The concatenation turns a null id into the text "null", which is not empty.
                    // The failure branch, which uses status 0, is therefore reached only when the
                    // device id is an empty string.
                    String deviceId = "" + DensityUtil.getDeviceId();
                    if (!StringUtils.isEmpty(deviceId)) {
                        JSONObject obj = new JSONObject();
                        obj.put("deviceid", "" + deviceId);
                        FunctionCallback.callBack(sys_webView, 1, obj.toString(), jsCallbackName);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "获取设备号失败！");
                        FunctionCallback.callBack(sys_webView, 0, obj.toString(), jsCallbackName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转个人资料界面
     */
    @JavascriptInterface
    public void jumpProfile() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpProfile");
                    // Logged-in users see their profile; others go to LoginActivity. The page gets
                    // no answer in either case.
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(activity, PersonDetailActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通知更新金币等级
     */
    @JavascriptInterface
    public void shouldUpdateGoldLevel() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 shouldUpdateGoldLevel");
                    // Posts a GoldLevelEvent with no data from the page. Any refresh of gold or
                    // level is done by listeners of that event.
                    MyApplication.getBus().post(new GoldLevelEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打赏
     *
     * @param uid
     * @param username
     * @param avatar
     * @param rewarddesc
     * @param rewardmsgplaceholder
     * @param extra1               未使用
     * @param extra2               未使用
     * @param targetType           未使用
     * @param showcashblock        是否开启余额
     * @param showgoldblock        是否开启金币
     * @param rewardstep           金币档位
     * @param cashstep             余额档位
     * @param callbackName         回调函数名字
     */
    @JavascriptInterface
    public void reward(final int uid,
                       final String username,
                       final String avatar,
                       final String rewarddesc,
                       final String rewardmsgplaceholder,
                       final String extra1,
                       final String extra2,
                       final int targetType,
                       final int showcashblock,
                       final int showgoldblock,
                       final String[] rewardstep,
                       final String[] cashstep,
                       final String callbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 reward ");
                    // Logged-out users are sent to LoginActivity before any step strings are
                    // parsed.
                    if (UserManager.getInstance().isLogin()) {
                        // Both step arrays are parsed to floats before anything else. For example,
                        // rewardstep ["1","5","10"] gives {1.0, 5.0, 10.0}. A non-numeric entry or
                        // a null array throws; the catch logs it, and no screen opens and no
                        // callback is sent.
                        float src[] = new float[rewardstep.length];
                        for (int i = 0; i < rewardstep.length; i++) {
                            src[i] = Float.parseFloat(rewardstep[i]);
                        }

                        float cash[] = new float[cashstep.length];
                        for (int i = 0; i < cashstep.length; i++) {
                            cash[i] = Float.parseFloat(cashstep[i]);
                        }
                        // Self-reward is refused before any data is built. The user sees a toast
                        // and the page gets status 0, with the message nested under data.error
                        // rather than at the top level as in other methods.
                        if (uid == UserManager.getInstance().getUid()) {
                            Toast.makeText(activity, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                            JSONObject obj = new JSONObject();
                            JSONObject errorData = new JSONObject();
                            errorData.put("error", "" + "不能给自己打赏");
                            obj.put("data", errorData);
                            FunctionCallback.callBack(sys_webView, 0, obj.toString(), "" + callbackName);
                        } else {
                            // Login was already confirmed above, so this else branch is reached
                            // only if the login state changed between the two checks.
                            if (UserManager.getInstance().isLogin()) {
                                RewardDataEntity data = new RewardDataEntity();
                                data.setFaceUrl(""+avatar);
                                data.setDesc(rewarddesc);
                                data.setToUid(uid);
                                data.setTargetLink("");
                                data.setUserName(username);
                                // Target type is 3 when host checking is on and 1 otherwise.
                                // jumpReward uses the same rule.
                                if (needCheckHost) {
                                    data.setTargetType(3);
                                } else {
                                    data.setTargetType(1);
                                }
                                // A non-empty mTid is parsed as an int, for example "1024" becomes
                                // 1024. A non-numeric value throws, and the catch abandons the
                                // whole request. A null or empty mTid leaves the target tid unset.
                                if (!StringUtils.isEmpty(mTid)) {
                                    data.setTargetTid(Integer.parseInt(mTid));
                                }
                                data.setGoldStep(src);
                                data.setCashStep(cash);
                                data.setDefaultReply(rewardmsgplaceholder);
                                data.setTargetSource(0);
                                // Each channel is enabled only when its flag is exactly 1, so 0
                                // and 2 both disable it.
                                data.setOpenGold(showgoldblock == 1);
                                data.setOpenCash(showcashblock == 1);
                                String tag = ""+sys_webView.getTag().toString();
                                // RewardActivity receives the WebView tag, the callback name and
                                // the RewardDataEntity itself as an intent extra.
                                Intent intent = new Intent(activity, RewardActivity.class);
                                intent.putExtra("tag", tag);
                                intent.putExtra("functionName", ""+callbackName);
                                intent.putExtra("data",data);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 跳转打赏，先请求打赏配置再进入打赏界面
     *
     * @param json         JSONObject Json类
     * @param callbackName 回调函数名字
     */
    @JavascriptInterface
    public void jumpReward(final String json, final String callbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpReward json==>" + json);
                    if (UserManager.getInstance().isLogin()) {

                        // The page's JSON is parsed into JsRewardEntity before any request.
                        // Invalid JSON throws and is logged by the outer catch. The recipient's
                        // uid is then used to fetch their reward settings, and everything else
                        // happens later in onSuccess on the response.
                        final JsRewardEntity entity = JSON.parseObject(json, JsRewardEntity.class);

                        RewardApi api = new RewardApi();
                        api.fetchUser(entity.getUid(), new ResponseCallback<RewardInfoEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                            }

                            @Override
                            public void onSuccess(RewardInfoEntity rewardInfo) {
                                super.onSuccess(rewardInfo);
                                // Only ret 0 continues. Any other ret ends without a toast, a
                                // screen or a page callback.
                                if (rewardInfo.getRet() == 0) {
                                    RewardInfoEntity.DataEntity.RewradUserInfoEntity userInfoEntity = rewardInfo.getData().getUser();
                                    RewardInfoEntity.DataEntity.RewardOtherInfoEntity otherInfoEntity = rewardInfo.getData().getReward();

                                    // Text supplied by the page takes priority. An empty desc or
                                    // descplaceholder falls back to the server's default_desc or
                                    // default_placeholder_desc. The description is forced to text;
                                    // the placeholder may stay null.
                                    String descContent = StringUtils.isEmpty(entity.getDesc()) ? "" + userInfoEntity.getDefault_desc() : "" + entity.getDesc();

                                    String descPlaceHold = StringUtils.isEmpty(entity.getDescplaceholder()) ? userInfoEntity.getDefault_placeholder_desc() : entity.getDescplaceholder();

                                    // A channel counts as open only when the server's is_open
                                    // value equals 1.
                                    boolean isOpenGold = otherInfoEntity.getGold().getIs_open() == 1;
                                    boolean isOpenCash = otherInfoEntity.getCash().getIs_open() == 1;

                                    boolean goldOpen = false;
                                    boolean casksOpen = false;
                                    // Type 1 requires gold to be open, type 2 requires cash, and
                                    // type 3 enables whichever channels are open and stops only
                                    // when neither is. For example, type 3 with gold open and cash
                                    // closed gives goldOpen true and casksOpen false. Any other
                                    // type shows a toast and stops.
                                    switch (entity.getReward_type()) {
                                        case 1://金币打赏
                                            if(isOpenGold) {
                                                goldOpen = true;
                                            }else {
                                                Toast.makeText(activity, "不支持金币打赏",Toast.LENGTH_SHORT).show();
                                                // return leaves onSuccess, so an unsupported channel
                                                // opens no screen and sends no callback to the page.
                                                return;
                                            }
                                            break;
                                        case 2://余额打赏
                                            if(isOpenCash) {
                                                casksOpen = true;
                                            }else {
                                                Toast.makeText(activity, "不支持现金打赏",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            break;
                                        case 3:  //金币余额打赏
                                            if(isOpenCash == false && isOpenGold == false) {
                                                Toast.makeText(activity, "未开启打赏功能",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if(isOpenGold ) {
                                                goldOpen = true;
                                            }
                                            if(isOpenCash) {
                                                casksOpen = true;
                                            }
                                            break;
                                        default://不支持的类型，提醒
                                            Toast.makeText(activity, "不支持的打赏类型",Toast.LENGTH_SHORT).show();
                                            return;
                                    }

                                    // This check runs after the type checks, so an
                                    // unsupported-type toast takes precedence over the self-reward
                                    // toast for the same request.
                                    if (entity.getUid() == UserManager.getInstance().getUid()) {
                                        Toast.makeText(activity, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (UserManager.getInstance().isLogin()) {
                                        RewardDataEntity data = new RewardDataEntity();
                                        data.setFaceUrl("" + userInfoEntity.getAvatar());
                                        data.setDesc(descContent);
                                        data.setToUid(entity.getUid());
                                        data.setTargetLink("");
                                        data.setUserName(""+userInfoEntity.getUsername());
                                        if (needCheckHost) {
                                            data.setTargetType(3);
                                        } else {
                                            data.setTargetType(1);
                                        }
                                        // Unlike reward, the target tid comes from the page's
                                        // target_id rather than mTid, and the gold and cash steps
                                        // come from the server response rather than the page.
                                        data.setTargetTid(entity.getTarget_id());
                                        data.setGoldStep(otherInfoEntity.getGold().getStep());
                                        data.setCashStep(otherInfoEntity.getCash().getStep());
                                        data.setDefaultReply(descPlaceHold);
                                        data.setTargetSource(0);
                                        data.setOpenGold(goldOpen);
                                        data.setOpenCash(casksOpen);
                                        String tag = ""+sys_webView.getTag().toString();
                                        Intent intent = new Intent(activity, RewardActivity.class);
                                        intent.putExtra("tag", tag);
                                        intent.putExtra("functionName", ""+callbackName);
                                        intent.putExtra("data",data);
                                        activity.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 后台对照此定义发起toast提示
     *
     * @param type     0-toast默认  1-success  2-fail
     * @param content  内容
     * @param duration 2-long  其它-short
     */
    @JavascriptInterface
    public void toast(final int type, final String content, final int duration) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 toast---->" + content);
                    // Duration 2 maps to 1 and every other value maps to 0. For example, duration
                    // 5 gives 0.
                    int dura = (duration == 2) ? 1 : 0;
                    // Type 1 uses the success style, type 2 the failure style, and any other
                    // value, including 0, the plain toast.
                    switch (type) {
                        case 1:
                            MyApplication.getInstance().ToastSuccess(content, dura);
                            break;
                        case 2:
                            MyApplication.getInstance().ToastFail(content, dura);
                            break;
                        default:
                            MyApplication.getInstance().Toast(content, dura);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置刷新按钮显示
     *
     * @param show
     */
    @JavascriptInterface
    public void setRefresh(final int show) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 setRefresh");
                    // show is forwarded unchanged in a SetRefreshEvent tagged with the WebView's
                    // tag. What counts as visible is decided by the listener.
                    SetRefreshEvent refreshEvent = new SetRefreshEvent(show);
                    refreshEvent.setTag(""+sys_webView.getTag().toString());
                    MyApplication.getBus().post(refreshEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 是否允许页面回弹（仅记录日志）
     *
     * @param allow
     */
    @JavascriptInterface
    public void allowOverScroll(final int allow) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 allowOverScroll");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置标题
     *
     * @param title
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 setTitle");
                    // Empty titles are ignored, so this call cannot clear the title. A non-empty
                    // title is posted with the WebView's tag.
                    if (!StringUtils.isEmpty(title)) {
                        String tag = ""+sys_webView.getTag().toString();
                        SetTitleEvent titleEvent = new SetTitleEvent(""+title);
                        titleEvent.setTag(tag);
                        MyApplication.getBus().post(titleEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转好友容器界面
     *
     * @param type 17 或 18
     */
    @JavascriptInterface
    public void jumpFriendContainer(final int type) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpFriendContainer");
                try {
                    // Only 17 and 18 are passed to openFriendContainer, each with null extras and
                    // 0. Any other value shows an error toast.
                    switch (type) {
                        case 17:
                            DensityUtil.openFriendContainer(activity, 17,
                                    null, null, null, 0);
                            break;
                        case 18:
                            DensityUtil.openFriendContainer(activity, 18,
                                    null, null, null, 0);
                            break;
                        default:
                            Toast.makeText(activity, "跳转类型错误", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转新的webview
     * @param url
     */
    @JavascriptInterface
    public void jumpNewWebview(final String url) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpNewWebview");
                    // TextUtils.isEmpty treats null and "" alike and shows a toast for both.
                    // Otherwise NavigationUtils opens the URL with no extra bundle.
                    if (!TextUtils.isEmpty(url)) {
                        NavigationUtils.openWebUrl(activity,url,null);
                    } else {
                        Toast.makeText(activity, "链接不能为空哦！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转去支付
     * @param orderId
     */
    @JavascriptInterface
    public void jumpPayOrder(final int orderId,final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpPayOrder  orderId==>" + orderId);
                try {
                    // Logged in: PayActivity gets the tag, the callback name, the int orderId
                    // under pay_info, and from_js set to true. Logged out: the page gets status 0
                    // with an error, whereas createOrder and jumpPay use status 2 for the same
                    // case.
                    if (UserManager.getInstance().isLogin()) {
                        String tag = ""+sys_webView.getTag().toString();
                        Intent intent = new Intent(activity, PayActivity.class);
                        intent.putExtra("tag", tag);
                        intent.putExtra("functionName", "" + jsCallbackName);
                        intent.putExtra("pay_info",orderId);
                        intent.putExtra("from_js", true);
                        activity.startActivity(intent);
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "用户未登录");
                        FunctionCallback.callBack(sys_webView, 0, obj.toString(), jsCallbackName);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建订单，并返回订单编号
     * @param type 订单类型
     * @param item
     * @param send_type
     * @param address 收货地址
     * @param allow_pay_type 允许支付的方式
     * @param jsCallbackName jsCallbackName
     */
    @JavascriptInterface
    public void createOrder(final int type,final String item,final int send_type,
                            final String address,final int allow_pay_type,final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 createOrder");
                    // The dialog is built before the login check but is shown only in onBefore,
                    // once the request starts, and dismissed in onAfter. Logged-out users never
                    // see it.
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("正在生成订单");
                    if (UserManager.getInstance().isLogin()) {
                        ForumApi2 forumApi2 = new ForumApi2();
                        // The fifth argument is fixed at 0 here. jumpPayQF passes 1 in that
                        // position and fixes allow_pay_type at 0.
                        forumApi2.createOrder(type, item, send_type, address, 0, allow_pay_type, new ResponseCallback<CreateOrderEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(CreateOrderEntity createOrderEntity) {
                                super.onSuccess(createOrderEntity);
                                // ret 0 answers status 1 with order_id. Any other ret answers
                                // status 2 with a fixed message, so the server's text is not
                                // passed on; Order, by contrast, forwards getText().
                                if(createOrderEntity.getRet() == 0) {
                                    JSONObject obj = new JSONObject();
                                    obj.put("order_id", createOrderEntity.getData().getOrder_id());
                                    FunctionCallback.callBack(sys_webView, 1, obj.toString(), jsCallbackName);
                                }else {
                                    JSONObject obj = new JSONObject();
                                    obj.put("error", "创建订单失败");
                                    FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                                }
                            }
                        });
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "用户未登录");
                        FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建订单后跳转去支付
     * @param type 订单类型
     * @param item
     * @param send_type
     * @param address 收货地址
     * @param allow_pay_type 允许支付的方式
     * @param jsCallbackName jsCallbackName
     */
    @JavascriptInterface
    public void jumpPay(final int type,final String item,final int send_type,
                        final String address,final int allow_pay_type,final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpPay");
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("正在生成订单");
                    if (UserManager.getInstance().isLogin()) {
                        ForumApi2 forumApi2 = new ForumApi2();
                        // Same request as createOrder, but success opens PayActivity with the new
                        // order id instead of answering the page. The page hears back from this
                        // method only on a non-zero ret or when logged out.
                        forumApi2.createOrder(type, item, send_type, address, 0, allow_pay_type, new ResponseCallback<CreateOrderEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(CreateOrderEntity createOrderEntity) {
                                super.onSuccess(createOrderEntity);
                                if(createOrderEntity.getRet() == 0) {
                                    String tag = ""+sys_webView.getTag().toString();
                                    Intent intent = new Intent(activity, PayActivity.class);
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("functionName", "" + jsCallbackName);
                                    intent.putExtra("from_js", true);
                                    intent.putExtra("pay_info", createOrderEntity.getData().getOrder_id());
                                    activity.startActivity(intent);
                                }else {
                                    JSONObject obj = new JSONObject();
                                    obj.put("error", "创建订单失败");
                                    FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                                }
                            }
                        });
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "用户未登录");
                        FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建订单后跳转去支付
     * @param type 订单类型
     * @param item
     * @param send_type
     * @param address 收货地址
     * @param jsCallbackName jsCallbackName
     */
    @JavascriptInterface
    public void jumpPayQF(final int type,final String item,final int send_type,
                        final String address,final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpPayQF");
                try {
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle("正在生成订单");
                    if (UserManager.getInstance().isLogin()) {
                        ForumApi2 forumApi2 = new ForumApi2();
                        // Same flow as jumpPay, except that the fifth argument is 1 and
                        // allow_pay_type is fixed at 0 instead of taken from the page.
                        forumApi2.createOrder(type, item, send_type, address, 1, 0, new ResponseCallback<CreateOrderEntity>() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                dialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(CreateOrderEntity createOrderEntity) {
                                super.onSuccess(createOrderEntity);
                                if(createOrderEntity.getRet() == 0) {
                                    String tag = ""+sys_webView.getTag().toString();
                                    Intent intent = new Intent(activity, PayActivity.class);
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("functionName", "" + jsCallbackName);
                                    intent.putExtra("pay_info", createOrderEntity.getData().getOrder_id());
                                    intent.putExtra("from_js", true);
                                    activity.startActivity(intent);
                                }else {
                                    JSONObject obj = new JSONObject();
                                    obj.put("error", "创建订单失败");
                                    FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                                }
                            }
                        });
                    } else {
                        JSONObject obj = new JSONObject();
                        obj.put("error", "用户未登录");
                        FunctionCallback.callBack(sys_webView, 2, obj.toString(), jsCallbackName);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转选择收货地址
     * @param jsCallbackName
     */
    @JavascriptInterface
    public void jumpAddress(final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpAddress");
                try {
                    // The address screen opens in from_js mode with the WebView tag and callback
                    // name. Logged-out users go to LoginActivity, and the page gets no answer.
                    if (UserManager.getInstance().isLogin()) {
                        String tag = ""+sys_webView.getTag().toString();
                        Intent intent = new Intent(activity, MyShippingAddressActivity.class);
                        intent.putExtra("from_js",true);
                        intent.putExtra("tag", tag);
                        intent.putExtra("functionName", "" + jsCallbackName);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 改名后更新本地数据和UI
     * @param newName
     * @param renameCard
     */
    @JavascriptInterface
    public void afterChangeName(final String newName,final String renameCard) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 afterChangeName");
                try {
                    if (UserManager.getInstance().isLogin()) {
                        // The in-memory user data is changed first, with username and nickname
                        // both set to newName. insertOrReplace then writes it, so the stored row
                        // matches memory.
                        UserDataEntity data = UserManager.getInstance().getUserData();
                        data.setUsername(newName);
                        data.setNickname(newName);
                        data.setRename_card(renameCard);
                        UserManager.getInstance().getUserData().setUsername(newName);
                        DatabaseManager.getUserDataDao().insertOrReplace(data);
                        // The login record is looked up by uid with unique(). If no row matches,
                        // it returns null and the update is skipped. If more than one row matches,
                        // unique() throws, and the catch logs it before the event is posted.
                        UserLoginEntity loginEntity = DatabaseManager.getUserLoginDao().queryBuilder().where(UserLoginEntityDao.Properties.Uid.eq(data.getUid())).unique();
                        if(loginEntity != null) {
                            loginEntity.setUserName(newName);
                            DatabaseManager.getUserLoginDao().update(loginEntity);
                        }
                        // Posted only after both database writes succeed. Listeners receive both
                        // the new name and the rename card.
                        MyApplication.getBus().post(new UsernameChangedEvent(newName,renameCard));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转钱包明细
     */
    @JavascriptInterface
    public void jumpMyPackage() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpMyPackage");
                // Logged-out users get nothing: no login screen, no toast and no callback.
                if(UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity,MyWalletDetailActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 拨打电话
     *
     * @param TelNum
     */
    @JavascriptInterface
    public void jumpTel(final String TelNum) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpTel");
                // No call is placed here. The number is only passed to MessageDialog.showText, and
                // a null number becomes the text "null".
                MessageDialog dialog = new MessageDialog(activity);
                dialog.showText("" + TelNum);
            }
        });
    }

    /**
     * 发送PosEntity事件
     */
    @JavascriptInterface
    public void jumpPos() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpPos");
                // Posts an empty PosEntity on the bus. Nothing from the page is passed along.
                MyApplication.getBus().post(new PosEntity());
            }
        });
    }

    /**
     * 跳转点赞列表
     *
     * @param tid
     */
    @JavascriptInterface
    public void jumpLikeList(final int tid) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpLikeList");
                // tid is sent as the String side_id with list_type 2. No login check is made.
                Intent intent = new Intent(activity, PaiLikeListActivity.class);
                intent.putExtra("side_id", "" + tid);
                intent.putExtra("list_type", 2);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 跳转加入群组确认
     *
     * @param gid
     */
    @JavascriptInterface
    public void jumpGroup(final int gid) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpGroup");
                // gid is passed as an int extra, unlike most ids in this class, which are turned
                // into Strings first.
                Intent intent = new Intent(activity, JoinGroupConfirmActivity.class);
                intent.putExtra("gid",gid);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Sends the page's JSON string to ForumApi2.uploadJson unchanged and answers with the created
     * order id. Logged-out users go to LoginActivity, and the page gets no callback.
     */
    @JavascriptInterface
    public void Order(final String json, final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 Order");
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    ForumApi2 forumApi2 = new ForumApi2();
                    forumApi2.uploadJson(json, new ResponseCallback<CreateOrderEntity>() {
                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e, int errorCode) {
                            // A network failure answers status 2 with a fixed message, so the page
                            // always hears back once the request starts.
                            super.onError(request, e, errorCode);
                            JSONObject object = new JSONObject();
                            object.put("error", "网络错误");
                            FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                        }

                        @Override
                        public void onSuccess(CreateOrderEntity createOrderEntity) {
                            super.onSuccess(createOrderEntity);
                            JSONObject object = new JSONObject();
                            // A non-zero ret forwards the server's text as the error with status
                            // 2. ret 0 answers status 1 with order_id.
                            if (createOrderEntity.getRet() != 0) {
                                object.put("error", "" + createOrderEntity.getText());
                                FunctionCallback.callBack(sys_webView, 2, object.toString(), jsCallbackName);
                            } else {
                                object.put("order_id", createOrderEntity.getData().getOrder_id());
                                FunctionCallback.callBack(sys_webView, 1, object.toString(), jsCallbackName);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转到红包列表
     */
    @JavascriptInterface
    public void jumpEnvelopeList() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到 jumpEnvelopeList");
                // Opens the red packet list for logged-in users; others go to LoginActivity with
                // no callback extras.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, RedPacketListActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 提供第三方登录回调
     *
     * @param loginType  qq  wechat  其它按微博处理
     * @param openid
     * @param unionid
     * @param nickname
     */
    @JavascriptInterface
    public void provideLogin(final String loginType, final String openid,
                             final String unionid, final String nickname) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag("privodeLogin", "收到privodeLogin==>loginType==>"
                        + loginType + "\n" + "openid==>" + openid + "\n"
                        + "unionid==>" + unionid + "\n"
                        + "nickname==>" + nickname);
                // The comparisons start with the literal, so a null loginType does not throw and
                // falls to the last branch. Anything other than "qq" or "wechat", for example
                // "weibo" or null, is posted as a sinaweibo login. openid, unionid and nickname
                // are forced to text.
                if ("qq".equals(loginType)) {
                    MyApplication.getBus().post(new ThirdLoginEvent(QQ.NAME, "qq",
                            "" + openid, "" + unionid, "" + nickname, "from_login"));
                } else if ("wechat".equals(loginType)) {
                    MyApplication.getBus().post(new ThirdLoginEvent(Wechat.NAME, "wechat",
                            "" + openid, "" + unionid, "" + nickname, "from_login"));
                } else {
                    MyApplication.getBus().post(new ThirdLoginEvent(SinaWeibo.NAME, "sinaweibo",
                            "" + openid, "" + unionid, "" + nickname, "from_login"));
                }
                // The host activity is finished after the event is posted, whatever its type. The
                // test holds for any non-null activity.
                if (activity instanceof Activity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 打开红包
     *
     * @param json
     * @param functionName
     */
    @JavascriptInterface
    public void openPacket(final String json, final String functionName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到openPacket");
                LogUtils.logFormattedWithTag("openPacket==>", "json==>" + json + "\n" + "functionName==>" + functionName);
                if (UserManager.getInstance().isLogin()) {
                    try {
                        List<RedPacketJsEntity> list = JSONArray.parseArray(json, RedPacketJsEntity.class);
                        // Schemes are rewritten only for a parsed list. With host checking on,
                        // every packet points at the app_name_pinyin resource followed by
                        // ://webview/?url= and the current page URL. Otherwise, a non-empty mTid
                        // such as "42" gives ://thread/?tid=42 after the same prefix. When neither
                        // applies, the schemes from the page are kept.
                        if (list != null) {
                            //web页面
                            if(needCheckHost) {
                                String url = ""+sys_webView.getUrl();
                                for (RedPacketJsEntity item : list) {
                                    item.setScheme(DensityUtil.getResString(R.string.app_name_pinyin) + "://webview/?url=" + url);
                                }
                            }else if (!StringUtils.isEmpty(mTid)) {//主题帖帖子
                                for (RedPacketJsEntity item : list) {
                                    item.setScheme(DensityUtil.getResString(R.string.app_name_pinyin) + "://thread/?tid=" + mTid);
                                }
                            }
                        }
                        // The dialog is shown through the current activity's support fragment
                        // manager, not the activity field. It receives the list even when parsing
                        // returned null. Parse errors are caught and logged before it is shown.
                        OpenRedPacketDialog dialog = new OpenRedPacketDialog();
                        dialog.showPacketsFrom(list,MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(),
                                "list",true,functionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The login intent carries the callback flag but, unlike jumpLogin, no
                    // function name or WebView tag.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isNeedCakkback", true);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * 当前界面内扫描二维码入口的显示开关
     * @param isShowScan
     */
    @JavascriptInterface
    public void setScan(final int isShowScan) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag(TAG, "收到setScan ===>" + isShowScan);
                String tag = ""+sys_webView.getTag().toString();
                // isShowScan is forwarded unchanged together with the WebView's tag.
                MyApplication.getBus().post(new ScanVisibilityEvent(isShowScan,tag));
            }
        });
    }

    /**
     * 跳转新的webview，并带上回调函数名
     * @param url
     * @param functionName
     */
    @JavascriptInterface
    public void jumpNewWebview(final String url,final String functionName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInWhiteList()) {
                        return;
                    }
                    LogUtils.logFormattedWithTag(TAG, "收到 jumpNewWebview 有functionName==》" + functionName);
                    if (!TextUtils.isEmpty(url)) {
                        // The callback name reaches the new page's screen under the bundle key
                        // newFunctionName. A null name becomes the text "null".
                        Bundle bundle = new Bundle();
                        bundle.putString("newFunctionName","" + functionName);
                        NavigationUtils.openWebUrl(activity, url,bundle);
                    } else {
                        Toast.makeText(activity, "链接不能为空哦！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * @param tid tid
     * @param fid fid,
     * @param uid uid
     * @param jsCallbackName 回调函数
     */
    @JavascriptInterface
    public void jumpThreadGiftDialog(final int tid,final int fid,final int uid,final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                LogUtils.logFormattedWithTag("tid------>"+tid+"\tfid---->"+fid+"\tuid----->"+uid
                        ,"\tjsCallbackName--->"+jsCallbackName);
                // Logged out: login opens through NavigationUtils. Sending a gift to yourself: a
                // toast only. Otherwise a GiftDialog opens with the thread id as target, the forum
                // id, the recipient and type 1, plus the callback name and tag.
                if(!UserManager.getInstance().isLogin()) {
                    NavigationUtils.openLogin(activity);
                }else if(UserManager.getInstance().getUid() == uid){
                    Toast.makeText(activity,"不能给自己送礼哦~",Toast.LENGTH_SHORT).show();
                }else  {
                    GiftDialog dialog = new GiftDialog();
                    GiftSourceEntity entity = new GiftSourceEntity();
                    entity.setTargetId(tid);
                    entity.setToUid(uid);
                    entity.setFid(fid);
                    entity.setType(1);
                    // The cast passes a null tag on as null instead of throwing.
                    String tag = (String) sys_webView.getTag();
                    dialog.show(MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(),entity,jsCallbackName,tag);
                }

            }
        });
    }
    /**
     * Opens the gift list for a thread with from_type 1 and the author id read from AppPrefs, not
     * from this bridge. Because it uses startActivityForResult with request code 564, the result
     * returns to the host activity's onActivityResult.
     */
    @JavascriptInterface
    public void jumpThreadGiftRank(final int tid) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                Intent i = new Intent(activity, GiftListActivity.class);
                i.putExtra("target_id", tid);
                i.putExtra("from_type", 1);
                i.putExtra("author_id", AppPrefs.getInstance().getAuthorId());
                activity.startActivityForResult(i, 564);
            }
        });
    }

    /**
     * @param needAlert 是否显示窗口
     * @param jsCallbackName js回调函数
     * jsCallback('error','已经打开')  //已经开启
     * jsCallback('error','未打开')   //未打开
     */
    @JavascriptInterface
    public void getSystemNotice(final boolean needAlert,final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    return;
                }
                // Both outcomes use the key error. Status is 1 when notifications are enabled and
                // 2 when they are not.
                boolean enable = DensityUtil.isNotificationEnabled(MyApplication.getInstance());
                JSONObject object = new JSONObject();
                if(enable) {
                    object.put("error","已经打开");
                }else {
                    object.put("error","未打开");
                }
                FunctionCallback.callBack(sys_webView, enable? 1 : 2, object.toString(), jsCallbackName);
                // The settings dialog is offered only when needAlert is true and notifications are
                // off, and only after the page has been answered. Dialog failures are logged and
                // do not affect that answer.
                if(needAlert && enable == false ) {
                    try {
                        NotificationSettingDialog dialog = new NotificationSettingDialog(MyApplication.getInstance().getCurrentActivity());
                        dialog.show();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 上传图片或视频
     *
     * @param type 上传类型，原样传给选择界面
     */
    @JavascriptInterface
    public void uploadImageOrVideo(final int type,final String jsUploadOptions,final String jsCallbackName) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInWhiteList()) {
                    LogUtils.logFormattedWithTag("WebAppInterface","收到 uploadImageOrVideo 当前域名不在白名单中");
                    return;
                }
                try{
                    LogUtils.logFormattedWithTag("WebAppInterface","收到uploadImageOrVideo\ntype==>"+type+"\njsUploadOptions==>"+jsUploadOptions
                            +"\njsCallbackName==>"+jsCallbackName);
                    // If parsing yields null, the first options call throws, the catch logs it,
                    // and the page gets no answer.
                    JsUploadOptions options = JSON.parseObject(jsUploadOptions, JsUploadOptions.class);
                    Intent intent = null;
                    // With the camera entry, uploadType 0 allows photos only and any other value,
                    // such as 1, allows videos only. Without the camera entry, the photo picker
                    // opens without the photo or video extras.
                    if (options.isShowCamera()) {//显示相机入口
                        intent = new Intent(activity, CameraActivity.class);
                        intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.JS);
                        if (options.getUploadType() == 0) {//只能上传图片
                            intent.putExtra("show_photo", true);
                            intent.putExtra("show_video", false);
                        } else {//只能上传视频
                            intent.putExtra("show_photo", false);
                            intent.putExtra("show_video", true);
                        }
                    } else {
                        intent = new Intent(activity, PhotoActivity.class);
                    }
                    // These extras are added for both targets: the parsed options, the JS flag,
                    // the callback name, the raw type and the WebView tag. Request code 6321
                    // returns the picked media to the host activity's onActivityResult.
                    intent.putExtra("show_take_photo", false);
                    intent.putExtra("JsUploadOptions",options);
                    intent.putExtra("ISFROMJS",true);
                    intent.putExtra("JSCALLBACKNAME",""+jsCallbackName);
                    intent.putExtra("JSTYPE",type);
                    intent.putExtra("WEBVIEW_TAG",""+(String) sys_webView.getTag());
                    activity.startActivityForResult(intent, 6321);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 跳转免责声明
     */
    @JavascriptInterface
    public void jumpDisclaimer() {
        // Opens a bundled asset page with a bundle flag that marks it as the disclaimer view.
        Bundle bundle = new Bundle();
        bundle.putBoolean("webview_from_mianze_notice", true);
        NavigationUtils.openWebUrl(activity, "file:///android_asset/mianzeshenming.html",bundle);
    }

    /**
     * 判断当前域名是否允许调用
     * @return
     */
    private boolean isInWhiteList() {
        // Without host checking, every page may call every method.
        if(!needCheckHost) {//不需要校验域名
            return true;
        }

        // No WebView means no URL to test, so the call is refused.
        if(sys_webView == null) {
            return false;
        }

        // The "" + prefix turns a null URL, as returned before any page has loaded, into the text
        // "null" before SystemCookieUtil.isInWhiteList checks it.
        String url = "" + sys_webView.getUrl();
        return SystemCookieUtil.isInWhiteList(url);
    }

}
