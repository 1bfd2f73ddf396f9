/*
 * Hosts the app's main screen: a bottom bar of up to five configurable tabs, each backed by a
 * fragment, plus an optional side drawer. The behaviour of each tab comes from three integer
 * resource arrays indexed by tab position, and getFragmentIndex maps a tab position onto the
 * shorter fragment list. Startup in initData binds views and builds fragments, then loads server
 * settings; applying those settings logs into the chat client, rebuilds shortcuts and fetches
 * script files. Intents, bus events and chat listeners then drive tab switches, the unread badge,
 * forced-logout dialogs, push dialogs and a once-a-day update check that can download an APK over
 * Wi-Fi.
 */
package com.talrotor.forum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.loader.MiscApi;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.activity.Chat.NearbyActivity;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.HomeSpecialTopicActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.mypai.PaiMessageActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiFriendActivity;
import com.talrotor.forum.activity.Pai.PaiNearActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.activity.StartActivity;
import com.talrotor.forum.activity.photo.CaptureActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.common.AppConfig;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.db.dao.UserDao;
import com.talrotor.forum.easemob.ChatHelper;
import com.talrotor.forum.easemob.utils.EaseMessageUtils;
import com.talrotor.forum.event.chat.ConversationChangedEvent;
import com.talrotor.forum.event.PushMessageHolder;
import com.talrotor.forum.event.FlagHolder;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.event.TextHolder;
import com.talrotor.forum.event.ChatLoginEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.entity.BaseStringEntity;
import com.talrotor.forum.entity.CheckVersionEntity;
import com.talrotor.forum.entity.PosEntity;
import com.talrotor.forum.entity.ResultCallback;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.gold.ResultGoldLevelEntity;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.home.BaseSettingEntity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.fragment.ChatFragment;
import com.talrotor.forum.fragment.HomeFragment;
import com.talrotor.forum.fragment.my.MyFragment;
import com.talrotor.forum.js.AndroidJsUtil;
import com.talrotor.forum.js.system.SystemCookieUtil;
import com.talrotor.forum.service.ServiceHelper;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.JsUploadHelper;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.util.AdManager;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.FileUtils;
import com.talrotor.forum.util.location.LocationHelper;
import com.talrotor.forum.wedgit.DragLayout;
import com.talrotor.forum.wedgit.MyRelativeLayout;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.dialog.PublishListDialog;
import com.talrotor.forum.wedgit.dialog.UmengDialog;
import com.talrotor.forum.wedgit.dialog.NotificationSettingDialog;
import com.talrotor.forum.wedgit.dialog.UpdateDialog;
import com.talrotor.forum.wedgit.TitledDialog;
import com.talrotor.forum.wedgit.TabFragments;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.d;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Registered on the app bus from initData until onDestroy, and its public onEvent methods are the
 * bus handlers. The state shared across methods is the tab configuration arrays, currentTabIndex,
 * the fragment list, the forced-logout flags and the update-download fields (newVersion*,
 * localApkPath, downloadCall).
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainTabActivity";

    public static int EMOJI_TAB_CONTENT;

    // 14 days between notification permission reminders
    private static final long NOTIFICATION_INTERVAL = 1209600000L;

    /**
     * Support fragment manager set in initFragments. Every tab add, show and hide goes through it
     * with commitAllowingStateLoss, so a transaction issued after the state is saved does not
     * throw.
     */
    private FragmentManager fragmentManager;

    /**
     * Holds the fragments that TabFragments.createTabFragment returned non-null, in tab order.
     * getFragmentIndex assumes that exactly the slots with a positive type have one, so any change
     * to which types get a fragment must keep that rule.
     */
    private List<BaseFragment> tabFragments = null;

    /**
     * Positions in the view arrays below, fixed by the layout ids bound in bindTabViews. The
     * behaviour at each position comes from tabTypes, not from these names.
     */
    private final static int TAB_INDEX_HOME = 0;

    private final static int TAB_INDEX_BLOG = 1;

    private final static int TAB_INDEX_PAI = 2;

    private final static int TAB_INDEX_CHAT = 3;

    private final static int TAB_INDEX_MY = 4;

    /**
     * Badge for the first slot whose type is 4, picked in initTabStates. It stays null when no
     * such slot exists, and every badge update checks for that.
     */
    TextView unreadBadge;

    /**
     * tabLayouts holds each slot's icon-plus-label layout and tabImageViews the image-only view
     * shown in its place. For each position, setUnSelectOneTab and setSelectOneTab make at most
     * one of the two visible.
     */
    private RelativeLayout[] tabLayouts = new RelativeLayout[5];

    private ImageView[] tabImageViews = new ImageView[5];

    private ImageView[] tabIcons = new ImageView[5];

    private TextView[] tabTexts = new TextView[5];

    /**
     * Tab type for each position, from R.array.tab_arrays. In this class, 0 shows only the image
     * view and never switches, and 999 or a negative value hides the slot. A type of 4 needs login
     * and carries the badge, and 1000 with unselect code 4 opens a URL. Any other positive value
     * is a normal tab.
     */
    private int[] tabTypes;

    /**
     * Action codes for a tap on a type-0 slot's image view, run by handleTabClick: 1 publish list
     * dialog, 2 publish page, 3 camera, 4 the slot's URL from tab_string_url_arrays. A code of 0
     * or any other value does nothing.
     */
    private int[] tabUnselectClicks;

    /**
     * Action codes for a tap on a positive-type slot's image view. They are also read by
     * setSelectOneTab, where codes 1 to 3 show the image view when selected, and by switchTab,
     * where code 4 lets a re-tap refresh the tab.
     */
    private int[] tabSelectedClicks;

    /**
     * Tab position from 0 to 4 of the visible tab, not an index into tabFragments; convert it with
     * getFragmentIndex.
     */
    private int currentTabIndex;

    private MiscApi<CheckVersionEntity> versionRequest;

    private DataLoader<BaseSettingEntity> baseSettingRequest;

    /**
     * Created lazily by reloginWithToken and reused for later credential refreshes.
     */
    private ForumRequest<BaseStringEntity> tokenRequest;

    /**
     * Set when showConflictDialog starts its logout steps. While it is true, further conflict
     * intents are ignored; only the dialog's two buttons clear it.
     */
    private boolean conflictHandling = false;

    /**
     * Reports accountRemoved. showAccountRemovedDialog sets that flag true before its logout steps
     * and resets it to false only after the dialog is shown, so this reads true during that
     * window, or afterwards if the dialog could not be shown.
     */
    public boolean getCurrentAccountRemoved() {
        return accountRemoved;
    }

    /**
     * Reused between calls. The OK button sets it back to null, so the next token conflict builds
     * a fresh builder.
     */
    private AlertDialog.Builder tokenConflictBuilder;

    /**
     * Created once and reused. initData and onNewIntent check isShowing so that a second removal
     * intent does not open the dialog again while it is up.
     */
    private TitledDialog accountRemovedDialog;

    /**
     * Filled from the version check response and read by downloadApk and showUpdateDialog.
     */
    private String newVersionUrl = null;

    private String newVersionContent = null;

    private String newVersionName;

    /**
     * Handle of the running APK download, kept so that a FlagHolder event can cancel it.
     */
    private Call downloadCall;

    /**
     * Set when the server reports a version. The next Back press clears it and shows the update
     * dialog once instead of the exit toast.
     */
    private boolean hasNewVersion = false;

    private boolean accountRemoved = false;

    /**
     * Set once the conflict dialog has been shown. It is saved in onSaveInstanceState, so a
     * re-created activity goes straight to the login page.
     */
    public boolean isConflict = false;

    /**
     * Recomputed by showUpdateDialog from the download directory each time that dialog is about to
     * open.
     */
    private boolean localApkExists = false;

    /**
     * Set by needDownloadApk from the first file in the download directory and again by a finished
     * download. showUpdateDialog passes it to the install or download dialog.
     */
    private String localApkPath;

    private MyRelativeLayout mainLayout;

    /**
     * Side drawer that holds MyFragment. It is public so that other code can reach it, and
     * openDragLayout and closeDragLayout null-check it.
     */
    public DragLayout dragLayout;

    private int deepshareType = 0;

    /**
     * Mirrors the drawer state through its listener. The Back key and should_chat intents close
     * the drawer when this is true.
     */
    private boolean dragOpened = false;

    /**
     * Time of the last Back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    private long lastBackTime;

    private TwoButtonDialog exitDialog;

    private UmengDialog umengDialog;

    private MyFragment tabFragment;

    /**
     * At most one push message waiting to be shown. The PushMessageHolder event sets it and
     * onResume consumes it.
     */
    private UMessage pendingUmessage;

    /**
     * Static handler that holds only a weak reference to this activity, so queued alias messages
     * do not keep a finished activity alive.
     */
    private MainHandler handler = new MainHandler(this);

    /**
     * Runs when the activity is created. A non-null savedInstanceState means the activity was
     * re-created. After an account removal it logs out of chat and opens login, and after a
     * conflict it opens login. In any other re-created case it relaunches the app from its
     * launcher intent. Each of these returns before any view exists, so only a fresh start builds
     * the screen.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        com.samluys.statusbar.a.a(this);
        setBarStatus(false);
        MyApplication.getInstance().setColdStart(false);// 当前应用启动完成是热启动
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            EaseHXSDKHelper.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null) {
            // 应用在后台时被清除引起，重新启动
            Intent intent = getBaseContext().getPackageManager().
                    getLaunchIntentForPackage(getBaseContext().getPackageName());
            // CLEAR_TOP brings the launch activity up over a cleared stack, and finish removes
            // this instance, so the app starts over from its entry point.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            LogUtils.logObject("应用在后台时被清，重新启动");
            return;
        }
        LogUtils.logObject("应用正常启动");
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_maintab);
        // Measured once per process; later creations reuse the stored value.
        if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
            MyApplication.getInstance().setScreenRealHeight(DensityUtil.getScreenRealHeight(getWindowManager()));
        }
        // Registration comes after setContentView and is undone in onDestroy; from here on, the
        // onEvent methods can fire.
        MyApplication.getBus().register(this);
        if (!DensityUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
            com.samluys.statusbar.a.b(this);
        } else {
            com.samluys.statusbar.a.c(this);
        }
        // The three configuration arrays must be loaded before handleLaunchIntent, whose delayed
        // runnable scans tabTypes, and before bindTabViews and initTabStates, which index the view
        // arrays by them. Each array may have at most five entries, the size of the view arrays.
        tabTypes = getResources().getIntArray(R.array.tab_arrays);
        tabUnselectClicks = getResources().getIntArray(R.array.tab_unselect_click_arrays);
        tabSelectedClicks = getResources().getIntArray(R.array.tab_selected_click_arrays);
        handleLaunchIntent();
        // Views must be bound before initTabStates, bindTabClickListeners and setupDragLayout,
        // which dereference the view arrays or mainLayout.
        bindTabViews();
        initTabStates();
        LogUtils.logObject("MainTabInit initViews" + System.currentTimeMillis());
        // At most one forced-logout dialog is chosen, in this order: conflict, account removed,
        // then conflict of unknown reason. conflictHandling stops a second conflict dialog while
        // one is in progress.
        if (getIntent().getBooleanExtra("conflict", false) && !conflictHandling) {
            showConflictDialog(0);
        } else if (getIntent().getBooleanExtra("account_removed", false)) {
            if (accountRemovedDialog == null || accountRemovedDialog != null && !accountRemovedDialog.isShowing())
                showAccountRemovedDialog();
        } else if (getIntent().getBooleanExtra("conflict_unknown_reason", false) && !conflictHandling) {
            LogUtils.logFormattedWithTag("onNewIntent", "执行了账号在异地登录");
            showConflictDialog(1);
        }
        initFragments();
        setupDragLayout();
        bindTabClickListeners();
        LogUtils.logObject("MainTabInit initFragment" + System.currentTimeMillis());
        // These steps run once views and fragments exist. loadBaseSetting may show a dialog or log
        // into chat. The alias messages go through the handler queue, so they are handled after
        // initData returns.
        loadBaseSetting();
        sendAliasMessages();
        checkAppVersion();
        LogUtils.logObject("MainTabInit end" + System.currentTimeMillis());
        // Delayed by 1000 ms, so the permission reminder is checked after startup rather than
        // during it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNotificationReminder();
            }
        }, 1000);
        // 环信注册监听
        EMClient.getInstance().addClientListener(clientListener);
        // Actions driven by the intent run last, once tabs and fragments exist: first a view URI
        // for location or DIOpenSDK, then a home-screen shortcut.
        initDidiSdk();
        handleViewIntentUri();
        handleShortcutIntent();
        AdManager.adVisible = true;

        //用于调试
        addDebugFunction(new com.hulab.debugkit.a("") {
            @Override
            public Object call() throws Exception {
                return a();
            }

            @Override
            public String a() throws Exception {
                String cachePath = DensityUtil.getString(R.string.app_name_pinyin) + "";
                DensityUtil.openUrl(context, cachePath, true);
                return null;
            }
        });
    }

    /**
     * Initialises DIOpenSDK only when the didi_app_key string is non-empty. With an empty key it
     * shows a toast instead, and the SDK stays uninitialised.
     */
    private void initDidiSdk() {
        if (!DensityUtil.getString(R.string.didi_app_key).equals("")) {
            DIOpenSDK.a(this, DensityUtil.getString(R.string.didi_app_key), DensityUtil.getString(R.string.didi_message_secret));
        } else {
            Toast.makeText(this, "请在config文件中填写滴滴打车key", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts on at most one extra of the launch intent. A non-empty direct URL is opened; otherwise
     * should_chat switches to the chat tab after 1500 ms; otherwise account_freeze opens login
     * with the freeze reason. deepshare_type is read whatever the branch.
     */
    private void handleLaunchIntent() {
        if (getIntent() == null) {
            return;
        }
        deepshareType = getIntent().getIntExtra("deepshare_type", 0);
        String webUrl = getIntent().getStringExtra("direct");
        boolean needLogin = getIntent().getBooleanExtra("need_login", false);
        if (!TextUtils.isEmpty(webUrl)) {
            DensityUtil.openUrl(this, webUrl, needLogin);
        } else if (getIntent().getBooleanExtra("should_chat", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs after initData has finished, so the fragments that
                    // switchTab needs exist by then. It picks the first slot of type 4, or
                    // position 0 if there is none.
                    int newChatTabIndex = 0;
                    for (int i = 0; i < tabTypes.length; i++) {
                        if (tabTypes[i] == 4) {
                            newChatTabIndex = i;
                            break;
                        }
                    }
                    switchTab(newChatTabIndex);
                }
            }, 1500);
        } else if (getIntent().getBooleanExtra("account_freeze", false)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("account_freeze", true);
            intent.putExtra("account_freeze_reason", getIntent().getStringExtra("account_freeze_reason"));
            startActivity(intent);
        }
    }

    /**
     * Tracks the last reminder time in the notificationTime preference. With notifications
     * enabled, the stamp is reset to 0. Otherwise the first check only stores the current time,
     * and later checks show NotificationSettingDialog once the interval has passed, storing the
     * new time. Example: stored at T, a check at T plus 13 days shows nothing, and one at T plus
     * 15 days shows the dialog and stores T plus 15 days.
     */
    private void showNotificationReminder() {
        boolean isEnabled = DensityUtil.isNotificationEnabled(context);
        if (isEnabled) {
            AppPrefs.getInstance().setLong("notificationTime", 0L);
        } else {
            long lastTime = AppPrefs.getInstance().getLong("notificationTime");
            boolean show = false;
            if (lastTime == 0) {
                lastTime = System.currentTimeMillis();
                AppPrefs.getInstance().setLong("notificationTime", lastTime);
            } else {
                long currentTime = System.currentTimeMillis();
                // Written as now minus interval compared with the last stamp, so the dialog shows
                // only once the full interval has elapsed since the stored time.
                if (currentTime - NOTIFICATION_INTERVAL >= lastTime) {
                    lastTime = currentTime;
                    show = true;
                    AppPrefs.getInstance().setLong("notificationTime", lastTime);
                }
            }
            if (show) {
                NotificationSettingDialog dialog = new NotificationSettingDialog(context);
                dialog.show();
            }
        }
    }

    /**
     * Fills all five slots of each view array by fixed layout ids, with position 4 using the
     * discovery ids. Later loops over the full arrays assume all five views exist in the layout.
     */
    private void bindTabViews() {
        tabIcons[TAB_INDEX_HOME] = (ImageView) findViewById(R.id.imv_home);
        tabTexts[TAB_INDEX_HOME] = (TextView) findViewById(R.id.tv_home);
        tabLayouts[TAB_INDEX_HOME] = (RelativeLayout) findViewById(R.id.ll_home);
        tabIcons[TAB_INDEX_BLOG] = (ImageView) findViewById(R.id.imv_forum);
        tabTexts[TAB_INDEX_BLOG] = (TextView) findViewById(R.id.tv_forum);
        tabLayouts[TAB_INDEX_BLOG] = (RelativeLayout) findViewById(R.id.ll_forum);
        tabIcons[TAB_INDEX_PAI] = (ImageView) findViewById(R.id.imv_pai);
        tabTexts[TAB_INDEX_PAI] = (TextView) findViewById(R.id.tv_pai);
        tabLayouts[TAB_INDEX_PAI] = (RelativeLayout) findViewById(R.id.ll_pai);
        tabIcons[TAB_INDEX_CHAT] = (ImageView) findViewById(R.id.imv_chat);
        tabTexts[TAB_INDEX_CHAT] = (TextView) findViewById(R.id.tv_chat);
        tabLayouts[TAB_INDEX_CHAT] = (RelativeLayout) findViewById(R.id.ll_chat);
        tabIcons[TAB_INDEX_MY] = (ImageView) findViewById(R.id.imv_discovery);
        tabTexts[TAB_INDEX_MY] = (TextView) findViewById(R.id.tv_discovery);
        tabLayouts[TAB_INDEX_MY] = (RelativeLayout) findViewById(R.id.ll_discovery);
        mainLayout = ((MyRelativeLayout) findViewById(R.id.rl_main));
        tabImageViews[TAB_INDEX_HOME] = (ImageView) findViewById(R.id.imv_tab_1);
        tabImageViews[TAB_INDEX_BLOG] = (ImageView) findViewById(R.id.imv_tab_2);
        tabImageViews[TAB_INDEX_PAI] = (ImageView) findViewById(R.id.imv_tab_3);
        tabImageViews[TAB_INDEX_CHAT] = (ImageView) findViewById(R.id.imv_tab_4);
        tabImageViews[TAB_INDEX_MY] = (ImageView) findViewById(R.id.imv_tab_5);
    }

    /**
     * Handles an ACTION_VIEW launch whose URI host is pos or didi; any other host or a missing URI
     * does nothing. Below Android M no runtime check is made. From M on, the action runs only when
     * PermissionChecker's check returns true. The didi check uses request code 128, which
     * onRequestPermissionsResult answers with the same SDK call once the permission is granted.
     */
    private void handleViewIntentUri() {
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        LocationHelper.getInstance().startLocation(MainTabActivity.this);
                    } else {
                        if (PermissionChecker.checkLocationPermission(MainTabActivity.this)) {
                            LocationHelper.getInstance().startLocation(MainTabActivity.this);
                        }
                    }
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        DIOpenSDK.a(context, data);
                    } else {
                        if (PermissionChecker.checkLocationPermissionWithRequestCode(MainTabActivity.this, 128)) {
                            HashMap<String, String> data = new HashMap<String, String>();
                            DIOpenSDK.a(context, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues both alias bindings on the handler. loginEasemob queues them again after each chat
     * login.
     */
    private void sendAliasMessages() {
        // 1578: group alias, 1577: user id alias
        handler.sendEmptyMessage(1578);
        handler.sendEmptyMessage(1577);
    }

    /**
     * Saves the two forced-logout flags that initData checks when the activity is re-created.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", accountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * Connects the chat client for the logged-in user, with the uid as user name and the stored
     * easemob value as password. It returns early when nobody is logged in or
     * EaseMessageUtils.isReady is false. isRetry allows one credential refresh: error code 204
     * calls reloginWithToken, which calls back with isRetry false, so failures cannot loop.
     */
    private void loginEasemob(final boolean isRetry) {
        if (!UserManager.getInstance().isLogin()) {
            LogUtils.logFormattedWithTag(TAG, "未登录，暂不连接聊天服务器");
            return;
        }
        if (EaseMessageUtils.isReady(this)) {
            final String currentUser = "" + UserManager.getInstance().getUid();
            final String currentPassword = "" + UserManager.getInstance().getEasemob();

            LogUtils.logFormattedWithTag(TAG, "uid==>" + currentUser);
            if (TextUtils.isEmpty(currentUser)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(currentPassword)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // A first login goes through the SDK login callback. An existing session only reloads
            // data, on a new single-thread executor, so these loads run off the main thread.
            if (!EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().login(currentUser, currentPassword, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        LogUtils.logFormattedWithTag(TAG, "环信登录成功");
                        try {
                            // After login, groups and conversations are loaded before unread
                            // messages are counted. The no-push group list is copied into
                            // ChatHelper so that getUnreadMsgCountTotal can leave muted groups
                            // out.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            // 强制加载所有会话
                            EMClient.getInstance().chatManager().loadAllConversations();
                            EMClient.getInstance().pushManager().getPushConfigsFromServer();
                            ChatHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                            onImReady();
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            if (!EMClient.getInstance().pushManager().updatePushNickname("" + UserManager.getInstance().getUsername())) {
                                LogUtils.logFormattedWithTag(TAG, "update current user nick fail" + "==>username=>" + UserManager.getInstance().getUsername());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The count is taken in the callback; only the badge change is posted with
                        // runOnUiThread, and it is skipped when no chat-tab badge exists.
                        final int ret = getUnreadMsgCountTotal();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (unreadBadge == null)
                                    return;
                                if (ret > 0) {
                                    unreadBadge.setText(String.valueOf(ret));
                                    unreadBadge.setVisibility(View.VISIBLE);
                                } else {
                                    unreadBadge.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(final int code, String message) {
                        LogUtils.logFormattedWithTag(TAG, "" + message);
                        // Code 204 with isRetry set refreshes the stored password and tries once
                        // more. Any other error, or a 204 on the retry, ends the attempt here.
                        if (code == 204 && isRetry) {
                            reloginWithToken();
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }

                    }
                });
            } else {
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The inner catch covers only the SDK loads, so alias binding and the
                            // badge update still run when loading groups or conversations fails.
                            try {
                                EMClient.getInstance().pushManager().getPushConfigsFromServer();
                                ChatHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(1578);
                            handler.sendEmptyMessage(1577);
                            final int ret = getUnreadMsgCountTotal();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if (unreadBadge == null)
                                            return;
                                        if (ret > 0) {
                                            unreadBadge.setText(String.valueOf(ret));
                                            unreadBadge.setVisibility(View.VISIBLE);
                                        } else {
                                            unreadBadge.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            EMClient.getInstance().pushManager().updatePushNickname("" + UserManager.getInstance().getUsername());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches a fresh chat password with getCategoryList. When ret is 0, it stores the entity's
     * data as the new easemob value and logs in again with isRetry false. Any other ret leaves
     * chat disconnected without another attempt.
     */
    private void reloginWithToken() {
        if (tokenRequest == null)
            tokenRequest = new ForumRequest<>();
        tokenRequest.getCategoryList(new ResponseCallback<BaseStringEntity>() {
            @Override
            public void onSuccess(BaseStringEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    UserManager.getInstance().updateEasemob(entity.getData());
                    loginEasemob(false);
                }
            }
        });
    }

    /**
     * Handles an intent delivered to the running instance. Cookies are removed and the intent is
     * replaced first, so later getIntent calls see the new extras. The forced-logout and freeze
     * extras are checked in order, and freeze returns at once. A pos or didi URI is handled and
     * returns. After that come should_login, toggle_pai, should_chat or the default tab reset, and
     * finally restart. Any exception is printed and leaves the current screen as it was.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SystemCookieUtil.removeCookie(this);
        setIntent(intent);
        try {
            LogUtils.logFormattedWithTag(TAG, "");
            deepshareType = getIntent().getIntExtra("deepshare_type", 0);
            if (intent.getBooleanExtra("conflict", false) && !conflictHandling) {
                LogUtils.logFormattedWithTag("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(0);
            } else if (intent.getBooleanExtra("account_removed", false)) {
                if (dragLayout != null && dragLayout.getStatus() == DragLayout.Status.Open) {
                    dragLayout.close();
                }
                if (accountRemovedDialog == null || accountRemovedDialog != null && !accountRemovedDialog.isShowing())
                    showAccountRemovedDialog();
                // After a removal the screen goes back to the first normal tab. The switch is
                // posted, so it runs after onNewIntent has returned and the dialog is up.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
                        int tabIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            // Example: with tab_arrays {0, 999, 2, 4, 5}, slot 0 is skipped as 0
                            // and slot 1 as 999, so the loop picks slot 2. With no match it stays
                            // at 0.
                            if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                tabIndex = i;
                                break;
                            }
                        }
                        switchTab(tabIndex);
                    }
                });
            } else if (intent.getBooleanExtra("conflict_unknown_reason", false) && !conflictHandling) {
                LogUtils.logFormattedWithTag("onNewIntent", "执行了账号在异地登录");
                showConflictDialog(1);
            } else if (intent.getBooleanExtra("account_freeze", false)) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("account_freeze", true);
                loginIntent.putExtra("account_freeze_reason", intent.getStringExtra("account_freeze_reason"));
                startActivity(loginIntent);
                return;
            }
            Uri uri = intent.getData();
            if (uri != null && uri.getHost() != null) {
                if (uri.getHost().equals("pos")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        LocationHelper.getInstance().startLocation(MainTabActivity.this);
                    } else if (PermissionChecker.checkLocationPermission(MainTabActivity.this)) {
                        LocationHelper.getInstance().startLocation(MainTabActivity.this);
                    }
                    return;
                } else if (uri.getHost().equals("didi")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        DIOpenSDK.a(context, data);
                    } else {
                        if (PermissionChecker.checkLocationPermissionWithRequestCode(MainTabActivity.this, 128)) {
                            HashMap<String, String> data = new HashMap<String, String>();
                            DIOpenSDK.a(context, data);
                        }
                    }
                    return;
                }
            }
            // Closes the drawer, then opens login after 600 ms, so the drawer finishes closing
            // before the login page covers it.
            if (intent.getBooleanExtra("should_login", false)) {
                dragLayout.close();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent loginIntent = new Intent(MainTabActivity.this, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                }, 600);
            }
            // Switches to the first slot of type 3, or position 0 if there is none, after 500 ms.
            // It returns so that the tab reset below does not override the choice.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                LogUtils.logFormattedWithTag("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int paiTabIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 3) {
                                paiTabIndex = i;
                                break;
                            }
                        }
                        switchTab(paiTabIndex);
                    }
                }, 500);
                return;
            }
            // The three branches here are exclusive. should_chat goes to the chat tab after 1500
            // ms. An intent without data goes to the first normal tab after 1500 ms. A view intent
            // with data goes there at once.
            if (intent.getBooleanExtra("should_chat", false)) {
                LogUtils.logFormattedWithTag("onNewIntent", "should_chat");
                if (dragOpened) {
                    dragLayout.close();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);

                        int newChatTabIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] == 4) {
                                newChatTabIndex = i;
                                break;
                            }
                        }
                        switchTab(newChatTabIndex);
                    }
                }, 1500);
            } else if (intent.getData() == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);

                        int tabIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                tabIndex = i;
                                break;
                            }
                        }
                        switchTab(tabIndex);
                    }
                }, 1500);
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);

                        int tabIndex = 0;
                        for (int i = 0; i < tabTypes.length; i++) {
                            if (tabTypes[i] > 0 && tabTypes[i] != 999) {
                                tabIndex = i;
                                break;
                            }
                        }
                        switchTab(tabIndex);
                    }
                });
            }
            // restart is checked last, after any tab switch has been scheduled. It replaces this
            // instance with a new one started from the same intent.
            if (intent.getBooleanExtra("restart", false)) {
                Intent restartIntent = getIntent();
                finish();
                startActivity(restartIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the badge when messages are received, command messages arrive or messages are
     * recalled; the other callbacks do nothing. It is registered in onResume and removed in
     * onStop, so it acts only while the activity is started.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshUnreadBadge();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshUnreadBadge();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshUnreadBadge();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Added in initData and removed in onStop. After a successful SDK data migration it refreshes
     * the badge.
     */
    EMClientListener clientListener = new EMClientListener() {

        @Override
        public void onMigrate2x(boolean success) {
            LogUtils.logFormattedWithTag(TAG, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            if (success) {
                refreshUnreadBadge();
            }
        }
    };

    /**
     * Sets up the side drawer only when TabFragments.myTabSelected is false: status-bar padding on
     * KitKat and later, a MyFragment loaded into ll_left_tab, and a drag listener. Dragging is
     * disabled in both branches, so the drawer opens only through openDragLayout.
     */
    private void setupDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        if (!TabFragments.myTabSelected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mainLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            }

            if (tabFragment == null)
                tabFragment = MyFragment.newInstance((Bundle) null);
            loadRootFragment(R.id.ll_left_tab, tabFragment);
            dragLayout.setDragListener(new DragLayout.DragListener() {

                @Override
                public void onOpen() {
                    // Each opening reloads the drawer fragment's data.
                    dragOpened = true;
                    com.samluys.statusbar.a.b(MainTabActivity.this);
                    if (tabFragment != null)
                        tabFragment.loadData();
                }

                @Override
                public void onClose() {
                    dragOpened = false;
                    // tabFragment is set whenever this listener exists, since both are created in
                    // the same branch.
                    tabFragment.scrollToTop();
                    if (!DensityUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                        com.samluys.statusbar.a.b(MainTabActivity.this);
                    } else {
                        com.samluys.statusbar.a.c(MainTabActivity.this);
                    }
                    // Marks the current tab's fragment as visible to the user again when the
                    // drawer closes, provided that fragment is added.
                    if (getFragmentByIndex(currentTabIndex).isAdded()) {
                        getFragmentByIndex(currentTabIndex).setUserVisibleHint(true);
                    }
                }

                @Override
                public void onDrag(float percent) {

                }
            });
            dragLayout.setIsCanDrag(false);
        } else {
            dragLayout.setIsCanDrag(false);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. If that resource id is 0 (not
     * found), it falls back to 25 dp converted to pixels.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            LogUtils.logFormattedWithTag("DevTag", result + "");
        } else {
            result = DensityUtil.dp2px(this, 25);
        }
        return result;
    }

    /**
     * Sends clicks from the layout and the image view of every slot to onClick, which routes
     * layouts to switchTab and image views to handleTabClick.
     */
    private void bindTabClickListeners() {
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < tabImageViews.length; i++) {
            tabImageViews[i].setOnClickListener(this);
        }
    }

    /**
     * Puts every slot in its unselected state, then picks the badge view for the first slot of
     * type 4. Example: tab_arrays {1, 2, 0, 4, 5} selects unread_msg_number_4. The loops run over
     * tabTypes, so more than five entries would overrun the view arrays.
     */
    private void initTabStates() {
        for (int i = 0; i < tabTypes.length; i++) {
            setUnSelectOneTab(i);
        }
        for (int i = 0; i < tabTypes.length; i++) {
            if (tabTypes[i] == 4) {
                if (i == 0)
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_1);
                else if (i == 1)
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_2);
                else if (i == 2)
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_3);
                else if (i == 3)
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_4);
                else if (i == 4)
                    unreadBadge = (TextView) findViewById(R.id.unread_msg_number_5);
                break;
            }
        }
    }

    /**
     * Stamp of the last isFastDoubleClick call.
     */
    long lastClickTime = 0;

    /**
     * Tap times used by switchTab's re-tap check on the current tab.
     */
    long prevTabClickTime = 0;

    long tabClickTime = 0;

    /**
     * Sets the unselected look of slot i. A positive type other than 999 shows the layout, type 0
     * shows only the image view, and 999 or a negative type hides both views along with their
     * space.
     */
    public void setUnSelectOneTab(int i) {
        if (tabTypes[i] > 0 && tabTypes[i] != 999) {
            tabLayouts[i].setVisibility(View.VISIBLE);
            tabImageViews[i].setVisibility(View.INVISIBLE);
        } else if (tabTypes[i] == 0) {
            tabLayouts[i].setVisibility(View.INVISIBLE);
            tabImageViews[i].setVisibility(View.VISIBLE);
        } else {
            tabLayouts[i].setVisibility(View.GONE);
            tabImageViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Sets the selected look for a positive type. Selected codes 1 to 3 swap the layout for the
     * image view, and other codes keep the layout. Slots with a type of 0 or below keep whatever
     * setUnSelectOneTab gave them.
     */
    public void setSelectOneTab(int i) {
        if (tabTypes[i] > 0) {
            if (tabSelectedClicks[i] == 1 || tabSelectedClicks[i] == 2 || tabSelectedClicks[i] == 3) {
                tabLayouts[i].setVisibility(View.INVISIBLE);
                tabImageViews[i].setVisibility(View.VISIBLE);
            } else {
                tabLayouts[i].setVisibility(View.VISIBLE);
                tabImageViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds tabFragments from R.array.tab_arrays and flags the first fragment created with
     * setFirstTab. currentTabIndex becomes the first slot with a positive type other than 999, or
     * stays 0. An exception is printed and leaves the list as far as it got.
     */
    private void initFragments() {
        try {
            fragmentManager = getSupportFragmentManager();
            if (tabFragments == null)
                tabFragments = new ArrayList<>();
            tabFragments.clear();
            currentTabIndex = 0;
            int[] tabTypes = getResources().getIntArray(R.array.tab_arrays);
            if (tabTypes != null && tabTypes.length > 0) {
                boolean hasFound = false;
                for (int i = 0; i < tabTypes.length; i++) {
                    int type = tabTypes[i];
                    BaseFragment fragment = TabFragments.createTabFragment(context, type, i);
                    if (fragment != null) {
                        tabFragments.add(fragment);
                        if (!hasFound) {
                            fragment.setFirstTab(true);
                            hasFound = true;
                        }
                    }
                }
                for (int i = 0; i < tabTypes.length; i++) {
                    int type = tabTypes[i];
                    if (type > 0 && type != 999) {
                        currentTabIndex = i;
                        break;
                    }
                }
            }
            updateBottomTabIcons(0);
            // When the first normal tab is not at position 0, its fragment is only added. At
            // position 0, addFragmentToTransaction also runs showOnlyFragment over the whole list.
            if (currentTabIndex != 0) {
                fragmentManager.beginTransaction().add(R.id.fl_maintab, getFragmentByIndex(currentTabIndex)).commitAllowingStateLoss();
            } else {
                addFragmentToTransaction(0);
            }
            setSelectOneTab(currentTabIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the fragment for tab position tabIndex to fl_maintab, then shows it and hides the
     * others. switchTab uses this on a tab's first visit and showOnlyFragment once the fragment is
     * added.
     */
    private void addFragmentToTransaction(int tabIndex) {
        fragmentManager.beginTransaction().add(R.id.fl_maintab, getFragmentByIndex(tabIndex)).commitAllowingStateLoss();
        showOnlyFragment(getFragmentIndex(tabIndex));
    }

    /**
     * Takes an index into tabFragments, not a tab position. Each show or hide is its own
     * transaction. The shown fragment's onResume is called directly, because show and hide give
     * fragments no lifecycle calls.
     */
    private void showOnlyFragment(int fragmentIndex) {
        for (int index = 0; index < tabFragments.size(); index++) {
            if (index == fragmentIndex) {
                tabFragments.get(index).onResume();
                fragmentManager.beginTransaction().show(tabFragments.get(index)).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(tabFragments.get(index)).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns true when at most 1000 ms have passed since the previous call. Every call updates
     * the stamp, even one that returns true. Example: calls at t, t+800 and t+1900 return false,
     * true and false.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    /**
     * Layout ids go to switchTab and image-view ids to handleTabClick, each with the slot's fixed
     * position; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                switchTab(0);
                break;
            case R.id.ll_forum:
                switchTab(1);
                break;
            case R.id.ll_pai:
                switchTab(2);
                break;
            // 聊天
            case R.id.ll_chat:
                switchTab(3);
                break;
            case R.id.ll_discovery:
                switchTab(4);
                break;
            case R.id.imv_tab_1:
                handleTabClick(0);
                break;

            case R.id.imv_tab_2:
                handleTabClick(1);
                break;
            case R.id.imv_tab_3:
                handleTabClick(2);
                break;
            case R.id.imv_tab_4:
                handleTabClick(3);
                break;
            case R.id.imv_tab_5:
                handleTabClick(4);
                break;
        }
    }

    /**
     * Switches the visible tab to position index. Type-0 slots never switch. A type-1000 slot with
     * unselect code 4 opens its URL instead, and a type-4 slot opens login when nobody is logged
     * in. Otherwise, a different tab pauses the old fragment, is shown (added first on a first
     * visit) and gets the bar redrawn. A tap on the current tab refreshes it only when its
     * selected code is 4.
     */
    private void switchTab(int index) {
        if (tabTypes[index] == 0) {
            return;
        }
        if (tabTypes[index] == 1000) {
            if (tabUnselectClicks[index] == 4) {
                String[] tabHrefs = getResources().getStringArray(R.array.tab_string_url_arrays);
                DensityUtil.openUrl(context, tabHrefs[index], false);
                return;
            }
        }
        if (tabTypes[index] == 4 && !UserManager.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        if (currentTabIndex != index) {
            // For an added target, the old fragment's onPause is called by hand before hiding it,
            // since hide gives no lifecycle call. A first visit goes through
            // addFragmentToTransaction.
            if (getFragmentByIndex(index).isAdded()) {
                getFragmentByIndex(currentTabIndex).onPause();
                showOnlyFragment(getFragmentIndex(index));
            } else {
                addFragmentToTransaction(index);
            }
            // The unselect step must use the old currentTabIndex, so it runs before the index is
            // updated.
            setUnSelectOneTab(currentTabIndex);
            setSelectOneTab(index);
            currentTabIndex = index;
            updateBottomTabIcons(currentTabIndex);
        } else if (tabSelectedClicks[index] == 4) {
            // a second tap within one second does not refresh
            prevTabClickTime = tabClickTime;
            // After a quick second tap, both stamps are reset to 0, so the third tap counts as
            // fresh. Example: taps at t, t+400 and t+700 refresh, skip, then refresh again.
            tabClickTime = System.currentTimeMillis();
            if (tabClickTime - prevTabClickTime < 1000) {
                prevTabClickTime = 0;
                tabClickTime = 0;
            } else {
                getFragmentByIndex(index).refresh();
            }
        }
    }

    /**
     * Created once and reused for every publish tap.
     */
    PublishListDialog publishListDialog;

    /**
     * DensityUtil.isFastClick drops repeated taps before the dialog is shown.
     */
    private void showPublishDialog() {
        if (DensityUtil.isFastClick()) {
            return;
        }
        if (publishListDialog == null) {
            publishListDialog = new PublishListDialog();
        }
        publishListDialog.show(getSupportFragmentManager(), this);
    }

    /**
     * Runs the action for a tap on slot index's image view. Type-0 slots use their unselect code
     * and other slots their selected code. Code 3 opens the camera with the default photo, except
     * that type 8 opens it without one. Code 4 opens the slot's URL for type 0 and refreshes the
     * slot's fragment otherwise.
     */
    private void handleTabClick(int index) {
        // The URL array is read on every tap but used only by code 4 on a type-0 slot.
        String[] tabHrefs = getResources().getStringArray(R.array.tab_string_url_arrays);
        if (tabTypes[index] == 0) {
            switch (tabUnselectClicks[index]) {
                case 0:
                    break;
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openPublishPage();
                    break;
                case 3:
                    openCameraPage(true);
                    break;
                case 4:
                    DensityUtil.openUrl(context, tabHrefs[index], false);
                    break;
                default:
            }
        } else {
            switch (tabSelectedClicks[index]) {
                case 0:
                    break;
                case 1:
                    showPublishDialog();
                    break;
                case 2:
                    openPublishPage();
                    break;
                case 3:
                    if (tabTypes[index] == 8) {
                        openCameraPage(false);
                    } else {
                        openCameraPage(true);
                    }
                    break;
                case 4:
                    getFragmentByIndex(index).refresh();
                    break;
                default:
            }
        }
    }

    /**
     * The slot must have a positive type. Otherwise the mapped index belongs to a following slot's
     * fragment or lies past the end of the list.
     */
    public BaseFragment getFragmentByIndex(int index) {
        return tabFragments.get(getFragmentIndex(index));
    }

    /**
     * Counts the slots before actualIndex whose type is positive, which gives that slot's place in
     * tabFragments. Example: tab_arrays {1, 0, 2, 4, 999} maps position 3 to index 2 and position
     * 4 to index 3; 999 counts because it is positive.
     */
    public int getFragmentIndex(int actualIndex) {
        int fragmentIndex = 0;
        for (int i = 0; i < tabTypes.length; i++) {
            if (i < actualIndex) {
                if (tabTypes[i] > 0) {
                    fragmentIndex++;
                }
            }
        }
        return fragmentIndex;
    }

    private void openCameraPage(boolean hasDefaultPhoto) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_default_photo", hasDefaultPhoto);
        NavigationUtils.openCameraOrLogin(this, bundle);
    }

    private void openPublishPage() {
        DensityUtil.openForumPublish(this);
    }

    /**
     * Repaints the bottom bar for the selected position index. All labels get the unpressed colour
     * and all icons their plain image, then the selected slot gets the pressed colour and its
     * _selected image. With is_bottom_icon_tint set, the icons are tinted copies: unpressed colour
     * for plain, tint colour for selected. An index outside 0 to 4 highlights slot 0. Any
     * exception finishes the activity.
     */
    private void updateBottomTabIcons(int index) {
        try {
            for (int i = 0; i < tabTexts.length; i++) {
                tabTexts[i].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font_unpress));
            }
            if (DensityUtil.getBoolean(R.bool.is_bottom_icon_tint)) {
                Drawable drawable1 = ContextCompat.getDrawable(this, R.mipmap.tab1);
                drawable1 = tintDrawable(drawable1, ContextCompat.getColor(this, R.color.color_bottom_font_unpress));
                tabIcons[0].setImageDrawable(drawable1);
                Drawable drawable2 = ContextCompat.getDrawable(this, R.mipmap.tab2);
                drawable2 = tintDrawable(drawable2, ContextCompat.getColor(this, R.color.color_bottom_font_unpress));
                tabIcons[1].setImageDrawable(drawable2);
                Drawable drawable3 = ContextCompat.getDrawable(this, R.mipmap.tab3);
                drawable3 = tintDrawable(drawable3, ContextCompat.getColor(this, R.color.color_bottom_font_unpress));
                tabIcons[2].setImageDrawable(drawable3);
                Drawable drawable4 = ContextCompat.getDrawable(this, R.mipmap.tab4);
                drawable4 = tintDrawable(drawable4, ContextCompat.getColor(this, R.color.color_bottom_font_unpress));
                tabIcons[3].setImageDrawable(drawable4);
                Drawable drawable5 = ContextCompat.getDrawable(this, R.mipmap.tab5);
                drawable5 = tintDrawable(drawable5, ContextCompat.getColor(this, R.color.color_bottom_font_unpress));
                tabIcons[4].setImageDrawable(drawable5);
                switch (index) {
                    case 0:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        Drawable selectedDrawable1 = ContextCompat.getDrawable(this, R.mipmap.tab1_selected);
                        selectedDrawable1 = tintDrawable(selectedDrawable1, ContextCompat.getColor(this, R.color.color_bottom_tint));
                        tabIcons[0].setImageDrawable(selectedDrawable1);
                        break;
                    case 1:
                        tabTexts[1].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        Drawable selectedDrawable2 = ContextCompat.getDrawable(this, R.mipmap.tab2_selected);
                        selectedDrawable2 = tintDrawable(selectedDrawable2, ContextCompat.getColor(this, R.color.color_bottom_tint));
                        tabIcons[1].setImageDrawable(selectedDrawable2);
                        break;
                    case 2:
                        tabTexts[2].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        Drawable selectedDrawable3 = ContextCompat.getDrawable(this, R.mipmap.tab3_selected);
                        selectedDrawable3 = tintDrawable(selectedDrawable3, ContextCompat.getColor(this, R.color.color_bottom_tint));
                        tabIcons[2].setImageDrawable(selectedDrawable3);
                        break;
                    case 3:
                        tabTexts[3].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        Drawable selectedDrawable4 = ContextCompat.getDrawable(this, R.mipmap.tab4_selected);
                        selectedDrawable4 = tintDrawable(selectedDrawable4, ContextCompat.getColor(this, R.color.color_bottom_tint));
                        tabIcons[3].setImageDrawable(selectedDrawable4);
                        break;
                    case 4:
                        tabTexts[4].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        Drawable selectedDrawable5 = ContextCompat.getDrawable(this, R.mipmap.tab5_selected);
                        selectedDrawable5 = tintDrawable(selectedDrawable5, ContextCompat.getColor(this, R.color.color_bottom_tint));
                        tabIcons[4].setImageDrawable(selectedDrawable5);
                        break;
                    default:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        Drawable selectedDrawable = ContextCompat.getDrawable(this, R.mipmap.tab1_selected);
                        selectedDrawable = tintDrawable(selectedDrawable, ContextCompat.getColor(this, R.color.color_bottom_tint));
                        tabIcons[0].setImageDrawable(selectedDrawable);
                        break;
                }
            } else {
                tabIcons[0].setImageResource(R.mipmap.tab1);
                tabIcons[1].setImageResource(R.mipmap.tab2);
                tabIcons[2].setImageResource(R.mipmap.tab3);
                tabIcons[3].setImageResource(R.mipmap.tab4);
                tabIcons[4].setImageResource(R.mipmap.tab5);
                switch (index) {
                    case 0:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                    case 1:
                        tabTexts[1].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[1].setImageResource(R.mipmap.tab2_selected);
                        break;
                    case 2:
                        tabTexts[2].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[2].setImageResource(R.mipmap.tab3_selected);
                        break;
                    case 3:
                        tabTexts[3].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[3].setImageResource(R.mipmap.tab4_selected);
                        break;
                    case 4:
                        tabTexts[4].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[4].setImageResource(R.mipmap.tab5_selected);
                        break;
                    default:
                        tabTexts[0].setTextColor(ContextCompat.getColor(context, R.color.color_bottom_font));
                        tabIcons[0].setImageResource(R.mipmap.tab1_selected);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Reconnects chat with one retry allowed and reloads the base settings.
     */
    public void onEvent(OffsetHolder event) {
        loginEasemob(true);
        loadBaseSetting();
    }

    /**
     * Reloads the base settings, which may also reconnect chat or show the expired-login dialog.
     */
    public void onEvent(RefreshEvent event) {
        loadBaseSetting();
    }

    /**
     * Reconnects chat with one credential refresh allowed.
     */
    public void onEvent(ChatLoginEvent event) {
        loginEasemob(true);
    }

    /**
     * Public entry for opening the drawer, the only way it opens, since setupDragLayout disables
     * dragging.
     */
    public void openDragLayout() {
        if (dragLayout != null) {
            dragLayout.open();
        }
    }

    public void closeDragLayout() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Refreshes the badge, registers this activity and resets notifications with EaseHXSDKHelper,
     * and adds messageListener, each in its own try so one failure does not skip the next. After
     * super.onResume it loads the gold level and shows any push message held in pendingUmessage.
     */
    @Override
    protected void onResume() {
        try {
            updateUnreadLabel();
            EaseHXSDKHelper.getInstance().pushActivity(this);
            EaseHXSDKHelper.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        loadGoldLevel();
        showPendingPushDialog();
    }

    /**
     * Runs only when a user is logged in and has no stored level. It fetches the level by uid and
     * user name, copies level, level name and level number into the user record, and saves the
     * record through UserDao. An error is only logged, and since the level stays empty, the next
     * onResume asks again.
     */
    private void loadGoldLevel() {
        if (UserManager.getInstance().isLogin() && TextUtils.isEmpty(UserManager.getInstance().getUserLevel())) {
            new ForumRequest<ResultGoldLevelEntity>().getUserByUsername("" + UserManager.getInstance().getUid(), "" + UserManager.getInstance().getUsername(), new ResponseCallback<ResultGoldLevelEntity>() {
                @Override
                public void onSuccess(ResultGoldLevelEntity entity) {
                    super.onSuccess(entity);
                    try {
                        if (entity.getRet() == 0 && entity.getData() != null) {
                            UserDataEntity userData = UserManager.getInstance().getUserData();
                            userData.setU_level(entity.getData().getU_level());
                            userData.setU_level_name(entity.getData().getU_level_name());
                            userData.setU_level_num(entity.getData().getU_level_num());
                            UserDao.getInstance().update(userData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Request request, Exception e, int httpCode) {
                    LogUtils.logFormattedWithTag("RequestGoldLevel_Error", "request_goldLevel_error...");
                }
            });
        }
    }

    /**
     * Removes both chat listeners and pops this activity from EaseHXSDKHelper. messageListener is
     * added again in the next onResume, and clientListener only in initData.
     */
    @Override
    protected void onStop() {
        try {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            EMClient.getInstance().removeClientListener(clientListener);
            EaseHXSDKHelper.getInstance().popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Unregisters from the bus, finishing if that throws. After super it clears the user tokens
     * and the cached setting data in SettingManager.
     */
    @Override
    protected void onDestroy() {
        try {
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            finish();
        }
        super.onDestroy();
        SettingManager.getInstance().clearUserTokens();
        SettingManager.getInstance().setSettingData((BaseSettingDataEntity) null);
    }

    /**
     * Called from the chat listeners. The badge update is posted with runOnUiThread so the view is
     * changed on the main thread, and only while a user is logged in.
     */
    private void refreshUnreadBadge() {
        LogUtils.logFormattedWithTag("refreshUI", "refreshUI");
        if (UserManager.getInstance().isLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUnreadLabel();
                }
            });
        }
    }

    /**
     * Shows the filtered unread count when both the app user and the chat client are logged in.
     * The badge is hidden otherwise, or when the count is 0 or less. Nothing happens when no
     * chat-tab badge exists.
     */
    public void updateUnreadLabel() {
        LogUtils.logFormattedWithTag(TAG, "执行了updateUnreadLabel");
        try {
            if (unreadBadge == null) {
                return;
            }
            if (UserManager.getInstance().isLogin() && EMClient.getInstance().isLoggedInBefore()) {
                int count = getUnreadMsgCountTotal();
                if (count > 0) {
                    unreadBadge.setText(String.valueOf(count));
                    unreadBadge.setVisibility(View.VISIBLE);
                } else {
                    unreadBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                unreadBadge.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the SDK's total unread count and subtracts the unread counts of conversations whose
     * last message is from notice, and of those whose last message went to a group on ChatHelper's
     * no-push list. Example: 12 unread in total, 3 in a notice conversation and 4 in a muted group
     * give 5. On an exception, the subtraction stops where it got to.
     */
    public int getUnreadMsgCountTotal() {
        // notice conversations and muted groups are not counted
        int excludedCount = 0;
        int unreadCount = 0;
        try {
            unreadCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                if (conversation.getLastMessage() != null
                        && !TextUtils.isEmpty(conversation.getLastMessage().getUserName())
                        && conversation.getLastMessage().getUserName().equals("notice")) {
                    excludedCount += conversation.getUnreadMsgCount();
                }
                if (conversation.getLastMessage() != null
                        && ChatHelper.getInstance().isNoPushGroup(conversation.getLastMessage().getTo())) {
                    excludedCount += conversation.getUnreadMsgCount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadCount - excludedCount;
    }

    /**
     * Handles a login from another device. For a logged-in uid it removes cookies and deletes the
     * push alias. The first call then logs out of the services, posts LogoutEvent and shows a
     * non-cancelable dialog, and conflictHandling makes later calls skip this until a button is
     * pressed. reason 1 leaves the time out of the message, while reason 0 adds the current time.
     * The uid is read before the logout steps, and that value is what the re-login button uses.
     */
    private void showConflictDialog(int reason) {
        LogUtils.logFormattedWithTag("showConflictDialog", "执行了showConflictDialog");
        final int uid = UserManager.getInstance().getUid();
        if (UserManager.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent()
                        .deleteAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {
                        if (!success && message != null) {
                            Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
        if (!conflictHandling) {
            conflictHandling = true;
            ServiceHelper.onUserLogout();
            SettingManager.getInstance().clearUserTokens();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            AccountManager.markLoggedOut(uid);
            EaseHXSDKHelper.getInstance().logout(true, null);
            // UserManager.logout and the second list clear run only while UserDao still holds
            // stored users.
            if (UserDao.getInstance().getAll().size() > 0) {
                UserManager.getInstance().logout();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            getResources().getString(R.string.Logoff_notification);
            if (!isFinishing()) {
                try {
                    final TitledDialog conflictDialog = new TitledDialog(context);
                    if (reason == 1) {
                        conflictDialog.setTexts("",
                                "",
                                "", "");
                    } else {
                        conflictDialog.setTexts("",
                                "" + TimeUtil.getCurrentTimeString()
                                + "",
                                "", "");
                    }
                    conflictDialog.getContentView().setTextColor(ContextCompat.getColor(context,
                            R.color.color_account_dialog_content));
                    conflictDialog.getNegativeButton().setTextColor(ContextCompat.getColor(context,
                            R.color.color_account_dialog_confirm));
                    // The negative button refreshes the badge, clears conflictHandling and opens
                    // the login page.
                    conflictDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            conflictDialog.dismiss();
                            updateUnreadLabel();
                            conflictHandling = false;
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    conflictDialog.getPositiveButton().setTextColor(ContextCompat.getColor(context,
                            R.color.color_account_dialog_confirm));
                    // The positive button tries a silent re-login with the account stored for the
                    // captured uid, showing a spinner that every callback dismisses. With no
                    // stored account it shows a toast and opens login instead. The dialog closes
                    // either way.
                    conflictDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            conflictHandling = false;
                            UserLoginEntity loginEntity = AccountManager.getAccount(uid);
                            if (loginEntity != null) {
                                progressDialog.show();
                                AccountManager.login(context, loginEntity, new AccountManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onRequireSms() {
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        progressDialog.dismiss();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "自动登录失败,请重新登录", Toast.LENGTH_SHORT).show();
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                });
                            }
                            conflictDialog.dismiss();
                        }
                    });
                    conflictDialog.setCancelable(false);
                    conflictDialog.show();
                    // Set only once the dialog is showing, so only then does a re-created activity
                    // go straight to login.
                    isConflict = true;
                } catch (Exception e) {
                    d.b(TAG, "---------color conflictBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Handles the account being removed on the server. Like showConflictDialog, it removes cookies
     * and the push alias, and here it also reloads the base settings. The logout steps run while
     * accountRemoved is false. The flag is set true during them and back to false once the dialog
     * is shown, so consecutive calls each run the logout again. The dialog is built once, and its
     * texts and buttons are set on every call.
     */
    private void showAccountRemovedDialog() {
        LogUtils.logFormattedWithTag("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        int uid = UserManager.getInstance().getUid();
        if (UserManager.getInstance().getUid() != 0) {
            SystemCookieUtil.removeCookie(this);
            try {
                MyApplication.getInstance().getmPushAgent()
                        .deleteAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String message) {
                        if (!success && message != null) {
                            Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception e) {
            }
            reloadBaseSetting(0);
        }
        if (!accountRemoved) {
            accountRemoved = true;
            ServiceHelper.onUserLogout();
            SettingManager.getInstance().clearUserTokens();
            MyApplication.getInstance().getParentForumsList().clear();
            AccountManager.markLoggedOut(uid);
            EaseHXSDKHelper.getInstance().logout(true, null);
            if (UserDao.getInstance().getAll().size() > 0) {
                UserManager.getInstance().logout();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            MyApplication.getBus().post(new LogoutEvent());
            String title = getResources().getString(R.string.Remove_the_notification);
            if (!isFinishing()) {
                try {
                    if (accountRemovedDialog == null) {
                        accountRemovedDialog = new TitledDialog(context);
                        accountRemovedDialog.setCanceledOnTouchOutside(false);
                    }
                    accountRemovedDialog.setTexts(title, getResources().getString(R.string.em_user_remove),
                            "", "");
                    accountRemovedDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirm opens login; cancel only dismisses, leaving the user logged
                            // out on the main screen.
                            accountRemovedDialog.dismiss();
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    accountRemovedDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            accountRemovedDialog.dismiss();
                        }
                    });
                    accountRemovedDialog.show();
                    updateUnreadLabel();
                    accountRemoved = false;
                } catch (Exception e) {
                    d.b(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * Fetches base settings from the server when SettingManager.needsLogin is true, otherwise
     * applies the cached settings from loadSettings. A failed or non-zero response is only logged,
     * and nothing is applied.
     */
    private void loadBaseSetting() {
        if (SettingManager.getInstance().needsLogin()) {
            baseSettingRequest = new DataLoader<>();
            baseSettingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity entity) {
                    super.onSuccess(entity);
                    try {
                        if (entity != null && entity.getRet() == 0 && entity.getData() != null) {
                            applyBaseSetting(entity.getData());
                        } else {
                            LogUtils.logFormattedWithTag("getBaseSetting", "getBaseSetting失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            applyBaseSetting(SettingManager.getInstance().loadSettings());
        }
    }

    /**
     * Applies base settings; null is ignored. login_status 0 with a logged-in user ends the
     * session through showTokenConflictDialog, and any other status logs into chat with one retry
     * allowed. It then stores the DNS, X5 and admin flags and the settings object. Search is
     * turned on after 2500 ms when a search URL exists, or off at once. Finally the shortcuts are
     * rebuilt and the script bundle for js_version is fetched if missing.
     */
    private void applyBaseSetting(BaseSettingDataEntity entity) {
        if (entity != null) {
            if (entity.getLogin_status() == 0) {
                Log.e(TAG, "登录状态过期");
                if (UserManager.getInstance().isLogin()) {
                    SettingManager.getInstance().clearUserTokens();
                    showTokenConflictDialog();
                }
            } else {
                loginEasemob(true);
            }
            if (entity.getOpen_happy_dns() == 0) {
                AppPrefs.getInstance().setOpenHappyDns(false);
            } else {
                AppPrefs.getInstance().setOpenHappyDns(true);
            }
            // Only the value 1 turns the X5 core on, while for DNS any value other than 0 turns it
            // on.
            if (entity.getUse_x5_core() == 1) {
                AppPrefs.getInstance().setUseX5Core(true);
            } else {
                AppPrefs.getInstance().setUseX5Core(false);
            }
            SettingManager.getInstance().setSettingData(entity);
            MyApplication.getInstance().setIsAdmin(entity.getIs_admin());
            if (!StringUtils.isEmpty(entity.getSearch_url())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppPrefs.getInstance().setOpenSearch(true);
                        MyApplication.getInstance().setIsHasSearch(1);
                    }
                }, 2500);
            } else {
                MyApplication.getInstance().setIsHasSearch(0);
                AppPrefs.getInstance().setOpenSearch(false);
            }
            setupShortcuts();
            AppPrefs.getInstance().setString("js_version", entity.getJs_version());
            downloadJsIfNeeded("" + entity.getJs_version(), "" + entity.getJs_android_url());
        }
    }

    /**
     * Starts JsDownloadTask only when both strings are non-empty and no file named after the
     * version exists under JS_DIR. Example: version 12 is skipped when JS_DIR plus 12 already
     * exists.
     */
    private void downloadJsIfNeeded(String jsVersion, String jsUrl) {
        if (!TextUtils.isEmpty(jsVersion) && !TextUtils.isEmpty(jsUrl)
                && !FileUtils.exists(AppConfig.JS_DIR + jsVersion)) {
            new JsDownloadTask().execute(jsVersion, jsUrl);
        }
    }

    /**
     * Back is consumed and handled by the first case that matches. A home popup is closed by
     * posting a click_back TextHolder. An open drawer is closed, and chat edit mode is left. A
     * showing exit dialog finishes the activity. A pending new version shows the update dialog
     * once. Otherwise the double-press rule applies. Example: presses at t and t+1500 ms show the
     * toast and then finish; presses at t and t+2500 ms both show the toast. Other keys go to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The null check covers Back arriving when initData returned before initFragments ran.
            if (tabFragments != null && getFragmentByIndex(currentTabIndex) instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) getFragmentByIndex(currentTabIndex);
                if (homeFragment != null && homeFragment.isPopupShowing()) {
                    MyApplication.getBus().post(new TextHolder("click_back"));
                    return true;
                }
            }
            if (dragOpened) {
                dragLayout.close();
            } else if (tabFragments != null && getFragmentByIndex(currentTabIndex) != null
                    && getFragmentByIndex(currentTabIndex) instanceof ChatFragment
                    && ((ChatFragment) getFragmentByIndex(currentTabIndex)).isEditMode()) {
                ChatFragment chatFragment = (ChatFragment) getFragmentByIndex(currentTabIndex);
                if (chatFragment != null && chatFragment.isEditMode()) {
                    chatFragment.exitEditMode();
                }
            } else if (exitDialog != null && exitDialog.isShowing()) {
                finish();
            } else if (hasNewVersion) {
                hasNewVersion = false;
                showUpdateDialog();
            } else if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis();
                MyApplication.getInstance().setOpenApp(true);
                Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
            } else {
                reloadBaseSetting(0);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the badge whenever a conversation changes.
     */
    public void onEvent(ConversationChangedEvent event) {
        updateUnreadLabel();
    }

    /**
     * Asks the server for a newer version, at most once per day. The request object is created
     * once and reused. On ret 0 it stores URL, notes and name and sets hasNewVersion for the next
     * Back press. If the URL names an APK and needDownloadApk agrees, the download starts.
     */
    private void checkAppVersion() {
        if (shouldCheckVersion()) {
            if (versionRequest == null) {
                versionRequest = new MiscApi<>();
            }
            versionRequest.checkVersion("340", DensityUtil.getString(R.string.versionName), getVersionCode(),
                    new ResponseCallback<CheckVersionEntity>() {
                @Override
                public void onSuccess(CheckVersionEntity entity) {
                    super.onSuccess(entity);
                    if (entity != null) {
                        try {
                            if (entity.getRet() == 0) {
                                // The fields are set before the download check, so downloadApk and
                                // the update dialog can read them.
                                newVersionUrl = "" + entity.getData().getUrl();
                                newVersionContent = "" + entity.getData().getContent();
                                newVersionName = "" + entity.getData().getVersion_name();
                                hasNewVersion = true;
                                if (!TextUtils.isEmpty(newVersionUrl)
                                        && newVersionUrl.contains(".apk")
                                        && needDownloadApk(newVersionName)) {
                                    downloadApk();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    // the version check runs at most once a day
    private boolean shouldCheckVersion() {
        // Stores today's date before returning true, so a check that fails afterwards still counts
        // for the day. Example: with yesterday stored, the first call today returns true and
        // stores today, and a second call today returns false.
        String lastDate = AppPrefs.getInstance().getString("key_time_download_show", "");
        if (TextUtils.isEmpty(lastDate)) {
            String today = TimeUtil.getCurrentTime("yyyy-MM-dd");
            AppPrefs.getInstance().setString("key_time_download_show", today);
            return true;
        }
        if (TimeUtil.isToday(lastDate)) {
            return false;
        }
        String today = TimeUtil.getCurrentTime("yyyy-MM-dd");
        AppPrefs.getInstance().setString("key_time_download_show", today);
        return true;
    }

    /**
     * Looks only at the first file in APK_DOWNLOAD_DIR. A download is needed when the directory is
     * missing or empty, when that file is an unfinished .apk.1, or when the server version is
     * newer than the one in the file name. Otherwise, and on any exception, it returns false. The
     * file's path is kept in localApkPath.
     */
    private boolean needDownloadApk(String versionName) {
        try {
            File dir = new File(AppConfig.APK_DOWNLOAD_DIR);
            if (!dir.exists()) {
                return true;
            }
            File[] files = dir.listFiles();
            if (files.length <= 0) {
                return true;
            }
            localApkPath = files[0].getPath();
            if (localApkPath.endsWith(".apk.1")) {
                dir.delete();
                return true;
            }
            LogUtils.logObject("loaclAppPath:" + localApkPath);
            // The version is the text between the first underscore and .apk. Example:
            // app_3.2.0.apk gives 3.2.0, so a server version of 3.10.0 triggers a download. A name
            // without an underscore throws, and the catch then returns false.
            String localVersion = files[0].getName().split("_")[1].split(".apk")[0];
            if (!StringUtils.isEmpty(versionName) && compareVersion(versionName, localVersion) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Compares version names part by part as numbers (the digits of each part), so that 3.10.0 is
    // newer than 3.9.0.
    private static int compareVersion(String a, String b) {
        // Returns 1, -1 or 0. A missing part counts as 0 and non-digits are dropped, so v2.1 and
        // 2.1.0 compare equal. The leading 0 makes a part with no digits parse as 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong("0" + x[i].replaceAll("\\D", "")) : 0;
            long q = i < y.length ? Long.parseLong("0" + y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Downloads the new APK only on Wi-Fi, after clearing the download directory and marking the
     * download unfinished; off Wi-Fi it only clears the directory. On success, a name still ending
     * in .apk.1 is renamed to .apk, the finished flag is set and the install dialog opens with
     * that path. An error deletes whatever was written.
     */
    private void downloadApk() {
        if (isWifiConnected()) {
            deleteDownloadedApk();
            AppPrefs.getInstance().setDownloadFinish(false);
            if (!StringUtils.isEmpty(newVersionUrl)) {
                downloadCall = OkHttpClientManager.getDownloader()
                        .downloadApk(newVersionUrl, getString(R.string.app_name_pinyin), newVersionName,
                        AppConfig.APK_DOWNLOAD_DIR, new ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e, int httpCode) {
                        deleteDownloadedApk();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        try {
                            LogUtils.logObject("response : " + response.toString());
                            String apkPath = response.toString();
                            // an unfinished download keeps the ".apk.1" suffix
                            if (!StringUtils.isEmpty(apkPath) && apkPath.endsWith(".apk.1")) {
                                // The rename drops the trailing .1, so the install dialog gets a
                                // path that ends in .apk.
                                apkPath = apkPath.replace(".apk.1", ".apk");
                                File dir = new File(AppConfig.APK_DOWNLOAD_DIR);
                                if (dir.exists()) {
                                    File[] files = dir.listFiles();
                                    if (files.length > 0) {
                                        files[0].renameTo(new File(apkPath));
                                    }
                                }
                            }
                            localApkPath = response.toString();
                            // The finished flag tells the FlagHolder handler to keep the files
                            // when the download is cancelled later.
                            AppPrefs.getInstance().setDownloadFinish(true);
                            new UpdateDialog(context).showInstallDialog(newVersionContent, apkPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            deleteDownloadedApk();
        }
    }

    /**
     * Returns true when any network reported by getAllNetworkInfo has the type name WIFI and is
     * connected. A missing service or list gives false.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo info : allNetworkInfo) {
                    if (info.getTypeName().equals("WIFI") && info.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Delegates to loadBaseSetting.
     */
    private void reloadBaseSetting(int type) {
        loadBaseSetting();
    }

    /**
     * Offers installation when the first file in the download directory is a finished .apk newer
     * than the installed version name and localApkPath is set; otherwise it offers the download.
     * Example: with 3.2.0 installed, app_3.3.0.apk present shows the install dialog, and
     * app_3.2.0.apk shows the download dialog.
     */
    private void showUpdateDialog() {
        String currentVersion = getVersionName();
        File dir = new File(AppConfig.APK_DOWNLOAD_DIR);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files.length > 0) {
                String name = files[0].getName();
                if (!name.endsWith(".apk.1") && name.endsWith(".apk")) {
                    String localVersion = name.split("_")[1].split(".apk")[0];
                    if (!StringUtils.isEmpty(localVersion)) {
                        if (compareVersion(localVersion, currentVersion) > 0) {
                            localApkExists = true;
                        } else {
                            localApkExists = false;
                        }
                    }
                } else {
                    localApkExists = false;
                }
            } else {
                localApkExists = false;
            }
        } else {
            localApkExists = false;
        }
        UpdateDialog updateDialog = new UpdateDialog(context);
        if (localApkExists && !StringUtils.isEmpty(localApkPath)) {
            updateDialog.showInstallDialog(newVersionContent, localApkPath);
        } else {
            updateDialog.showDownloadDialog(newVersionContent, localApkPath);
        }
    }

    /**
     * Falls back to the versionCode string resource when the package lookup fails; getVersionName
     * does the same with versionName.
     */
    private String getVersionCode() {
        String versionCode;
        try {
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = "" + DensityUtil.getString(R.string.versionCode);
        }
        return versionCode;
    }

    private String getVersionName() {
        String versionName;
        try {
            versionName = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "" + DensityUtil.getString(R.string.versionName);
        }
        return versionName;
    }

    /**
     * Ends an expired session. It clears tokens and the forum list, posts LogoutEvent and logs out
     * of chat, and logs the user out while UserDao still holds users. Then, unless the activity is
     * finishing, it shows a non-cancelable dialog whose OK removes cookies and refreshes the
     * badge. Only a missing resource is caught at the outer level.
     */
    private void showTokenConflictDialog() {
        try {
            SettingManager.getInstance().clearUserTokens();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            EaseHXSDKHelper.getInstance().logout(true, null);
            if (UserDao.getInstance().getAll().size() > 0) {
                AccountManager.markLoggedOut(UserManager.getInstance().getUid());
                UserManager.getInstance().logout();
                MyApplication.getInstance().getParentForumsList().clear();
            }
            String title = getResources().getString(R.string.token_notification);
            if (!isFinishing()) {
                try {
                    if (tokenConflictBuilder == null) {
                        tokenConflictBuilder = new AlertDialog.Builder(this);
                    }
                    tokenConflictBuilder.setTitle(title);
                    tokenConflictBuilder.setMessage(R.string.token_conflict);
                    tokenConflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemCookieUtil.removeCookie(context);
                            updateUnreadLabel();
                            dialog.dismiss();
                            // Cleared so that the next expired session builds a new builder.
                            tokenConflictBuilder = null;
                        }
                    });
                    tokenConflictBuilder.setCancelable(false);
                    tokenConflictBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints a copy of the drawable. newDrawable from the constant state gives a separate instance,
     * and mutate gives it its own state, so the shared resource image stays untinted elsewhere.
     * The bounds are set to 28 by 28 pixels.
     */
    private Drawable tintDrawable(Drawable drawable, int color) {
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrapped = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
        wrapped.setBounds(0, 0, 28, 28);
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Starts location on the foreground activity when one is known, and on this activity
     * otherwise.
     */
    public void onEvent(PosEntity entity) {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            LocationHelper.getInstance().startLocation(MyApplication.getInstance().getCurrentActivity());
        } else {
            LocationHelper.getInstance().startLocation(this);
        }
    }

    /**
     * Code 124 starts location and code 128 calls DIOpenSDK, each only when the first result is
     * granted; a denial shows a toast. Other codes only reach super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance().startLocation(this);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 128) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HashMap<String, String> data = new HashMap<String, String>();
                DIOpenSDK.a(context, data);
            } else {
                Toast.makeText(this, "没有定位权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Code 100 shows a non-empty errInfo from the result as a toast. Code 6321 passes the result
     * intent, which may be null, to JsUploadHelper.startUploadService.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logFormattedWithTag(TAG, "onActivityResult requestCode==>" + requestCode + "\nresultCode==>" + resultCode);
        if (requestCode == 100) {
            if (data != null) {
                String errInfo = data.getStringExtra("errInfo");
                String errCode = data.getStringExtra("errCode");
                if (!TextUtils.isEmpty(errInfo)) {
                    errCode.equals("0000");
                    Toast.makeText(this, errInfo, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 6321) {
            JsUploadHelper.startUploadService(this, data);
        }
    }

    /**
     * true cancels any download and calls checkAppVersion again. That call goes through
     * shouldCheckVersion, so on a day when a check already ran it sends no request. false cancels
     * the download and deletes the files unless the download was marked finished.
     */
    public void onEvent(FlagHolder event) {
        if (event.getFlag()) {
            LogUtils.logObject("");
            if (downloadCall != null) {
                downloadCall.cancel();
            }
            checkAppVersion();
        } else {
            LogUtils.logObject("");
            if (downloadCall != null) {
                downloadCall.cancel();
                LogUtils.logObject("");
            }
            if (!AppPrefs.getInstance().isDownloadFinish()) {
                deleteDownloadedApk();
            }
        }
    }

    /**
     * Keeps the first message that has extras and a title or text. Later messages are dropped
     * until onResume shows and clears the held one.
     */
    public void onEvent(PushMessageHolder event) {
        if (pendingUmessage == null && event.getMessage() != null && event.getMessage().extra != null
                && (!TextUtils.isEmpty(event.getMessage().title) || !TextUtils.isEmpty(event.getMessage().text))) {
            pendingUmessage = event.getMessage();
        }
    }

    /**
     * Deletes every file in the download directory but keeps the directory; errors are ignored.
     */
    private void deleteDownloadedApk() {
        try {
            File dir = new File(AppConfig.APK_DOWNLOAD_DIR);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On API 25 and later, replaces the dynamic shortcuts with four entries. Each reopens this
     * activity with a shortcuts extra from 0 to 4, which handleShortcutIntent reads. The nearby
     * entry carries 2 when the radar is open and 3 otherwise. It is called from applyBaseSetting,
     * so each settings load rebuilds the shortcuts.
     */
    private void setupShortcuts() {
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Intent publishForumIntent = new Intent("publishForum", Uri.EMPTY, this, MainTabActivity.class);
            publishForumIntent.putExtra("shortcuts", 0);
            ShortcutInfo publishForumInfo = new ShortcutInfo.Builder(this, "forumPublish").setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_post))
                    .setIntents(new Intent[]{publishForumIntent}).build();
            Intent publishPaiIntent = new Intent("publishPai", Uri.EMPTY, this, MainTabActivity.class);
            publishPaiIntent.putExtra("shortcuts", 1);
            ShortcutInfo publishPaiInfo = new ShortcutInfo.Builder(this, "publishPai").setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_pai))
                    .setIntents(new Intent[]{publishPaiIntent}).build();
            Intent nearbyIntent;
            if (SettingManager.getInstance().isOpenRadar()) {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 2);
            } else {
                nearbyIntent = new Intent("nearby", Uri.EMPTY, this, MainTabActivity.class);
                nearbyIntent.putExtra("shortcuts", 3);
            }
            ShortcutInfo nearbyInfo = new ShortcutInfo.Builder(this, "nearby").setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_nearby))
                    .setIntents(new Intent[]{nearbyIntent}).build();
            Intent qrCodeIntent = new Intent("QrCode", Uri.EMPTY, this, MainTabActivity.class);
            qrCodeIntent.putExtra("shortcuts", 4);
            ShortcutInfo qrCodeInfo = new ShortcutInfo.Builder(this, "QrCode").setShortLabel("")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_shortcut_scan))
                    .setIntents(new Intent[]{qrCodeIntent}).build();
            List<ShortcutInfo> shortcuts = new ArrayList<>();
            shortcuts.add(publishForumInfo);
            shortcuts.add(publishPaiInfo);
            shortcuts.add(nearbyInfo);
            shortcuts.add(qrCodeInfo);
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        }
    }

    /**
     * Maps the shortcuts extra to a screen: 0 forum publish, 1 the photo picker in PAI mode
     * without the take-photo entry, 2 NearbyActivity, 3 PaiNearActivity, 4 the capture screen. The
     * default of -1, used when the extra is absent, does nothing. It is called only from initData.
     */
    private void handleShortcutIntent() {
        switch (getIntent().getIntExtra("shortcuts", -1)) {
            case 0:
                startActivity(new Intent(this, ForumPublishActivity.class));
                break;
            case 1: {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.PAI);
                intent.putExtra("show_take_photo", false);
                startActivity(intent);
                break;
            }
            case 2:
                startActivity(new Intent(this, NearbyActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, PaiNearActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Reads type, target id and tag name from the message's extras, accepting each of the type and
     * tagname keys in two spellings. It then shows a reused UmengDialog whose confirm opens the
     * target.
     */
    private void showPendingPushDialog() {
        if (pendingUmessage != null) {
            String title = pendingUmessage.title;
            String text = pendingUmessage.text;
            String type = null;
            String tagName = null;
            String targetId = null;
            for (Map.Entry<String, String> entry : pendingUmessage.extra.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key.equals("type") || key.equals("TYPE")) {
                    Log.e("type", value);
                    type = value;
                } else if (key.equals("") || key.equals("")) {
                    targetId = value;
                } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                    tagName = value;
                }
            }
            // Cleared before the dialog is shown, so a later onResume does not show the same
            // message again.
            pendingUmessage = null;
            if (umengDialog == null) {
                umengDialog = new UmengDialog(context);
            }
            umengDialog.setContent(title, text);
            final String finalType = type;
            final String finalTargetId = targetId;
            final String finalTagName = tagName;
            umengDialog.setButtons("", "", new UmengDialog.OnDialogClickListener() {
                @Override
                public void onConfirm(View view) {
                    try {
                        // openPushTarget can throw, for example on a missing type or a non-numeric
                        // id for type 90; this catch keeps the dialog callback from crashing.
                        openPushTarget(finalType, finalTargetId, finalTagName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(View view) {
                }
            });
            // The dialog is reused; when it is already showing, only its content and buttons are
            // replaced.
            if (!umengDialog.isShowing()) {
                umengDialog.show();
            }
        }
    }

    /**
     * Builds an intent from the push type code: 10 post, 20 start screen, 30 pai detail, 40 pai
     * tag with id and name, 50 URL through DensityUtil.getUrlIntent, 60 pai messages with type 1,
     * 70 this activity with should_chat, 80 pai friends, 90 special topic with a numeric id.
     * Unknown codes open nothing, and a null type throws.
     */
    private void openPushTarget(String type, String targetId, String tagName) {
        Intent intent = null;
        if (type.equals("10")) {
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("", "" + targetId);
        } else if (type.equals("20")) {
            intent = new Intent(context, StartActivity.class);
        } else if (type.equals("30")) {
            Bundle bundle = new Bundle();
            bundle.putString("", "" + targetId);
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("40")) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", "" + targetId);
            bundle.putString("tag_name", "" + tagName);
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("50")) {
            intent = DensityUtil.getUrlIntent(context, "" + targetId, null);
        } else if (type.equals("60")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("70")) {
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);
        } else if (type.equals("80")) {
            intent = new Intent(context, PaiFriendActivity.class);
        } else if (type.equals("90")) {
            intent = new Intent(context, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("", Integer.parseInt(targetId));
            intent.putExtras(bundle);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void onImReady() {
    }

    /**
     * Views are set up in initData instead.
     */
    @Override
    protected void initView() {
    }

    public void onEvent(LogoutEvent event) {
    }

    /**
     * Runs the download on a background thread, with params[0] as the version and params[1] as the
     * URL, matching the execute call in downloadJsIfNeeded. It reports true in every case.
     */
    class JsDownloadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            AndroidJsUtil.downLoadFile("" + AppConfig.JS_DIR, "" + params[0], params[1]);
            return true;
        }
    }

    /**
     * Static, and it holds the activity only through a WeakReference. A message whose activity has
     * been collected is dropped, and both cases touch only app-wide objects.
     */
    static class MainHandler extends Handler {
        private WeakReference<MainTabActivity> activityRef;

        public MainHandler(MainTabActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    // bind the user id alias
                    case 1577:
                        try {
                            // Binds the uid alias only when a user is logged in; a failure is
                            // logged, not retried.
                            if (UserManager.getInstance().isLogin()) {
                                MyApplication.getInstance().getmPushAgent()
                                        .addAlias("" + UserManager.getInstance().getUid(), "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean success, String message) {
                                        if (!success && message != null) {
                                            Log.e(TAG, "addAlias--->" + message);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // bind the group alias
                    case 1578:
                        try {
                            // The alias is Math.abs of a random number modulo 10, so it is a digit
                            // from 0 to 9. Example: -23 modulo 10 is -3, and its absolute value is
                            // 3.
                            MyApplication.getInstance().getmPushAgent()
                                    .addAlias("" + Math.abs(DensityUtil.getRandomNumber() % 10), "groupid", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean success, String message) {
                                    if (!success && message != null) {
                                        Log.e(TAG, "addAlias--->" + message);
                                    }
                                }
                            });
                            LogUtils.logFormattedWithTag("", "" + Math.abs(DensityUtil.getRandomNumber() % 10));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
