/*
 * Android Application subclass that sets up the app's SDKs at startup and then acts as a
 * process-wide holder for shared state and UI helpers. onCreate first sets the static instance and
 * appContext, because later steps read them through getmPushAgent, initPush and the static
 * helpers. It then sets up the database, image pipeline, account helper, crash reporting, push,
 * location and map, and hands the video player and logger setup to a small thread pool. An
 * activity-lifecycle callback counts started activities to detect foreground and background
 * switches and may relaunch the start ad. Push messages go through getNotification into either a
 * delayed in-app UmengDialog or a system notification, and clicks go through dealWithUmengMessage
 * to pick the target activity. The notification toggles, the sound and vibrate queries and the
 * handler setup all read pushAgent, so they depend on initPush having run.
 */
package com.talrotor.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.baidu.mapapi.SDKInitializer;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.HomeSpecialTopicActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.BindPhoneActivity;
import com.talrotor.forum.activity.My.mypai.PaiMessageActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiFriendActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.activity.StartActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.dao.db.DbInitializer;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.event.PushMessageHolder;
import com.talrotor.forum.entity.chat.MyGroupEntity;
import com.talrotor.forum.entity.chat.ResultContactsEntity;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.entity.forum.ResultAllForumEntity;
import com.talrotor.forum.entity.gold.JudgeNewGiftEntity;
import com.talrotor.forum.entity.my.TagsData;
import com.talrotor.forum.service.LocationHelper;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.wedgit.ExperienceToast;
import com.talrotor.forum.wedgit.FailToast;
import com.talrotor.forum.wedgit.TitledDialog;
import com.talrotor.forum.wedgit.dialog.FinishTaskDialog;
import com.talrotor.forum.wedgit.dialog.GoldLowDialog;
import com.talrotor.forum.wedgit.dialog.LevelUpDialog;
import com.talrotor.forum.wedgit.dialog.RankLowDialog;
import com.talrotor.forum.wedgit.dialog.UmengDialog;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.e;
import com.mob.MobApplication;
import com.mob.moblink.MobLink;
import com.orhanobut.logger.LogStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MyApplication extends MobApplication {
    /**
     * The network type codes are ordered so that both mobile values are greater than
     * NETWORKTYPE_WIFI. isMobileNetwork and getNetworkName therefore compare with > instead of
     * testing each value.
     */
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_2G = 2;
    public static final int NETWORKTYPE_3G = 3;
    /**
     * Action of the broadcast sent when push registration finishes, whether it succeeded or
     * failed. Receivers learn that registration is over either way, but not whether a token was
     * obtained.
     */
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    private final static String logTag = MyApplication.class.getSimpleName();

    /**
     * Assigned in onCreate. Until then getInstance returns null, so static callers must not run
     * before the Application has been created.
     */
    private static MyApplication instance;
    /**
     * Application context used by the static helpers (getNetworkType, getDeviceId_2, the type 90
     * branch of dealWithUmengMessage) and by gotoLogin and getProxy. It is null before onCreate.
     */
    private static Context appContext;
    public static String init_avatar_path, sync_avatar_path;
    /**
     * Created lazily by getBus with new EventBus(), so it is a private bus and not the library's
     * default instance. Subscribers must register on getBus() to receive LogoutEvent or
     * PushMessageHolder.
     */
    private static EventBus eventBus;

    /**
     * Created in initLocationAndMap during onCreate and public for callers that need the location
     * helper.
     */
    public LocationHelper locationService;
    public Vibrator mVibrator;

    /**
     * 缓存的页面的Activity总数,初始化为0;
     */
    private int startedActivityCount = 0;

    /**
     * Set by callers through setCurrentActivity. The toasts, level/rank/gold/task dialogs, the
     * push dialog and the bind-phone dialog all need it as their window host. Null means no
     * activity has registered itself, and those helpers then skip their work or fall back to the
     * application context.
     */
    private BaseActivity currentActivity = null;

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }


    public static String getInit_avatar_path() {
        return init_avatar_path;
    }

    public static void setInit_avatar_path(String init_avatar_path) {
        MyApplication.init_avatar_path = init_avatar_path;
    }

    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }

    public static void setSync_avatar_path(String sync_avatar_path) {
        MyApplication.sync_avatar_path = sync_avatar_path;
    }

    /**
     * Static, so every reference to the Application shares one list of notification ids.
     */
    private static List<Integer> notificationIds = new ArrayList<>();

    public List<Integer> getNotificationIdList() {
        return notificationIds;
    }

    /**
     * The field is static, so assigning it through this still replaces the list seen by all
     * callers.
     */
    public void setNotificationIdList(List<Integer> notificationIds) {
        this.notificationIds = notificationIds;
    }

    /**
     * Plain flag that this class does not read itself. It starts false and is changed only through
     * setWebViewDebug.
     */
    public boolean isWebViewDebug() {
        return webViewDebug;
    }

    public void setWebViewDebug(boolean webViewDebug) {
        this.webViewDebug = webViewDebug;
    }

    //----------------------------------------------------------------------------------------------

    private boolean compressing;

    public boolean isComressing() {
        return compressing;
    }

    public void setComressing(boolean compressing) {
        this.compressing = compressing;
    }

    //----------------------------------------------------------------------------------------------

    public void setIsAdmin(String isAdmins) {
        // A null or empty string, or one that is not a number, becomes 0. Only the parsed value 1
        // counts as admin; for example "1" gives true, while "2" stores 2 in adminState and writes
        // false to prefs.
        if (!TextUtils.isEmpty(isAdmins)) {
            try {
                adminState = Integer.parseInt(isAdmins);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                adminState = 0;
            }
        } else {
            adminState = 0;
        }

        // The flag is persisted so that getIsAdmin can rebuild adminState from AppPrefs after the
        // process restarts.
        if (adminState == 1) {
            AppPrefs.getInstance().setAdmin(true);
        } else {
            AppPrefs.getInstance().setAdmin(false);
        }
    }

    private boolean openApp;

    /**
     * openApp is set to true in onCreate and changes afterwards only through setOpenApp.
     */
    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    /**
     * -1 means not yet loaded in this process; after getIsAdmin or setIsAdmin it holds the
     * resolved state.
     */
    private int adminState = -1;

    public boolean getIsAdmin() {
        // On the first call adminState is still -1, so the value is read from AppPrefs and cached
        // as 0 or 1. Later calls skip preferences until setIsAdmin changes it.
        if (adminState != -1) {
            return adminState == 1;
        } else {
            if (AppPrefs.getInstance().isAdmin()) {
                adminState = 1;
            } else {
                adminState = 0;
            }
            return (adminState == 1);
        }
    }

    /**
     * -1 means setIsHasSearch has not been called in this process.
     */
    private int hasSearch = -1;

    public int getIsHasSearch() {
        // While unset, every call reads the "hasSearch" key from the "search" preferences (default
        // 0) and does not cache the result in the field.
        if (hasSearch == -1) {
            SharedPreferences s = getSharedPreferences("search", Context.MODE_PRIVATE);
            return s.getInt("hasSearch", 0);
        } else {
            return hasSearch;
        }
    }

    public void setIsHasSearch(int hasSearch) {
        this.hasSearch = hasSearch;
        SharedPreferences s = getSharedPreferences("search", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = s.edit();
        sp.putInt("hasSearch", hasSearch);
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        sp.commit();
    }

    public static List<String> mSeletedImg = new ArrayList<>();

    public static List<TagsData> mTags = new ArrayList<>();

    /**
     * A null list, reachable by passing null to setmSeletedImg, is replaced by a new empty list,
     * so callers of the getter never receive null.
     */
    public static List<String> getmSeletedImg() {
        if (mSeletedImg != null) {
            return mSeletedImg;
        } else {
            mSeletedImg = new ArrayList<>();
            return mSeletedImg;

        }
    }

    public static void setmSeletedImg(List<String> mSeletedImg) {
        MyApplication.mSeletedImg = mSeletedImg;
    }

    /**
     * Clears the shared list in place, so every holder of the list reference sees it empty
     * afterwards.
     */
    public static void removemSeletedImg() {
        mSeletedImg.clear();
    }

    /**
     * Plain holder for a reward text, read and written only through getRewardTxt and setRewardTxt.
     */
    private String rewardText;

    public String getRewardTxt() {
        return rewardText;
    }

    public void setRewardTxt(String rewardTxt) {
        this.rewardText = rewardTxt;
    }

    /**
     * Delegates to EaseHXSDKHelper. logoutAndClearLocalData passes true for unbindDeviceToken and
     * does its local cleanup in the callback.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EaseHXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
    }

    /**
     * umengDialogShowing keeps in-app push dialogs to one at a time. umengDialogClicked lets
     * onDismiss tell a confirm from a plain dismissal, so that only the plain dismissal is
     * reported as dismissed.
     */
    private boolean umengDialogShowing = false;
    private boolean umengDialogClicked = false;
    /**
     * coldStart starts true and is only read and written through isColdStart and setColdStart.
     */
    private boolean coldStart = true;
    private boolean webViewDebug = false;


    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must run first so the base context exists before
        // MultiDex.install loads the secondary dex files. That must happen before any class from
        // them is used.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Created lazily from appContext, so it needs onCreate to have set appContext. initPush and
     * enableNotification reuse the same agent through this method.
     */
    public PushAgent getmPushAgent() {
        if (pushAgent != null) {
            return pushAgent;
        } else {
            pushAgent = PushAgent.getInstance(appContext);
            return pushAgent;
        }
    }

    /**
     * 每条日志的tag前加一个与上一条不同的随机数字
     */
    public class RandomTagLogPrinter implements LogStrategy {
        /**
         * Starts at 0, so a first random digit of 0 is bumped to 1.
         */
        private int lastTag;

        @Override
        public void log(int priority, String tag, String message) {
            // Prepends one digit to the tag on each line, which makes consecutive log lines carry
            // different tags.
            android.util.Log.println(priority, nextRandomTag() + tag, message);
        }

        private String nextRandomTag() {
            // Math.random()*10 truncated gives 0..9. A repeat is moved up by one with wrap-around;
            // for example, last 9 and new 9 gives 10 % 10 = 0. Two consecutive tags are therefore
            // never equal.
            int tag = (int) (Math.random() * 10);
            if (tag == lastTag) {
                tag++;
                tag %= 10;
            }
            return String.valueOf(lastTag = tag);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            //这里添加mob代码
            MobLink.getSdkTag();


            // instance and appContext are assigned before any init step, because initImageLoader,
            // initAccount, initPush and getmPushAgent read them.
            instance = MyApplication.this;
            appContext = MyApplication.this;
            openApp = true;
            // parentForums is created here. addAllForumData, followForumPlate and the logout
            // cleanup assume a non-null list, so they must not run before onCreate.
            parentForums = new ArrayList<>();
            instance = this;
            appContext = this;
            // The local database is set up before the account and push steps, which run later in
            // this method.
            DbInitializer.init(this);
            // On API 24 and above, a VmPolicy built with no detect calls replaces the default
            // policy, so VM-level StrictMode checks such as the file URI exposure check no longer
            // fire.
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(policy);
            }
            // 允许连接4个线程
            Executor executor = Executors.newFixedThreadPool(4);

            // Fresco is initialized on the main thread before any other step. Drawee views need
            // the pipeline to exist before they are inflated.
            initImageLoader();

            initAccount();

            // The app id and debug flag come from string resources. If a lookup throws
            // Resources.NotFoundException, the catch at the end of onCreate skips all the setup
            // steps that follow it.
            CrashReport.initCrashReport(getApplicationContext(), DensityUtil.getStringResource(R.string.bugly_appid), DensityUtil.getBooleanResource(R.string.debug));

            // The three executor tasks run on pool threads in parallel with the rest of onCreate.
            // No later step here may rely on the video player or the logger being ready when it
            // runs.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    doNothing();
                }
            });

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    initVideoPlayer();
                }
            });

            // Runs on the main thread and assigns pushAgent, which the message handlers, the
            // notification toggles and the sound and vibrate queries all dereference.
            initPush();

            initLocationAndMap();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    initLogger();
                }
            });


            // Started and stopped events are counted to tell foreground from background. A 0 to 1
            // transition means the app came to the front, and 1 to 0 means it left.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityStarted==>" + activity);
                    // Example: in the background the count is 0. Activity A starts, so the ad
                    // check runs and the count becomes 1. When A opens B, B starts (2) before A
                    // stops (1), so moving between screens never looks like going to the
                    // background.
                    if (startedActivityCount == 0) {
                        LogUtils.logFormattedWithTag("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到前台 " + activity);
                        // The ad check runs before the increment, so it is tied only to the first
                        // start after the count reached 0.
                        showStartAd(activity);
                    }
                    startedActivityCount++;
                }


                @Override
                public void onActivityStopped(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityStopped==>" + activity);
                    startedActivityCount--;
                    if (startedActivityCount == 0) {
                        LogUtils.logFormattedWithTag("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                        // The time of going to the background is stored, and showStartAd measures
                        // the time away from this value.
                        AppPrefs.getInstance().setForegroundTime(System.currentTimeMillis());
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityResumed==>" + activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityPaused==>" + activity);

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    Log.e("***ActivityLifecycle", "onActivitySaveInstanceState==>" + activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.e("***ActivityLifecycle", "onActivityDestroyed==>" + activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Log.e("***ActivityLifecycle", "onActivityCreated==>" + activity);
                }


            });
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here. Any other exception from the setup
            // steps leaves onCreate unhandled.
            e.printStackTrace();
        }
    }



    private void showStartAd(Activity activity) {
        // Milliseconds since the app last went to the background. This is the full current time if
        // no background time has been stored yet.
        long time = System.currentTimeMillis() - AppPrefs.getInstance().getForegroundTime();
        // All three conditions must hold: an ad list is stored, re-showing is enabled (value 1),
        // and the time away exceeds the configured seconds times 1000. For example, a 30 s setting
        // needs more than 30000 ms; after 45000 ms away the start screen opens.
        if (AppPrefs.getInstance().getStartAdList() != null && SettingManager.getInstance().getStartAdShowAgain() == 1 && time > (SettingManager.getInstance().getStartAdShowAgainTime() * 1000)) {
            Log.e("***", "启动广告启动了");
            Intent i = new Intent(activity, StartActivity.class);
            // The again_open_ad extra separates this launch from the start screen's normal launch.
            i.putExtra("again_open_ad", true);
            activity.startActivity(i);
        }
    }

    /**
     * Sets up the location helper, the vibrator handle and the map SDK, all on the main thread and
     * with the application context.
     */
    private void initLocationAndMap() {
        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationHelper(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        SDKInitializer.initialize(getApplicationContext());

    }

    private void initImageLoader() {
        // Downsampling plus RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888,
        // roughly halves decoded bitmap memory. Network images may also be resized and rotated.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true).setBitmapsConfig(Bitmap.Config.RGB_565).build();
        Fresco.initialize(this, config);
    }

    private void initVideoPlayer() {
        // Runs on an executor thread. The native player libraries load once, before the profiler
        // is started on libijkplayer.so.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    private void initAccount() {
        EaseHXSDKHelper.getInstance().init(appContext);
    }

    private PushAgent pushAgent;

    private void initPush() {
        // The app key, channel and message secret are read through instance, which onCreate
        // assigned earlier.
        UMConfigure.init(this, instance.getString(R.string.umeng_app_key), instance.getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE,
                instance.getString(R.string.umeng_message_secret));
        UMConfigure.setLogEnabled(DensityUtil.getBooleanResource(R.string.debug));
        pushAgent = getmPushAgent();

        // The push SDK looks up its resources under this package name, which is read from a string
        // resource.
        pushAgent.setResourcePackageName(getResources().getString(R.string.package_name));

        // Registration finishes asynchronously. Both callbacks send CALLBACK_RECEIVER_ACTION, so
        // listeners are told on both success and failure.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e(logTag, "umeng deviceToken:" + deviceToken);
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);//发送广播
                // The token is stored only if none is stored yet. The first token received is
                // kept, and a later, different token is not written.
                if (TextUtils.isEmpty(AppPrefs.getInstance().getUmengToken())) {
                    AppPrefs.getInstance().setUmengToken(deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(logTag, "failure umeng info s:" + s + "s1:" + s1);
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);//发送广播
            }
        });

        // Must come after the pushAgent assignment above, because initUmengMessageHandlers calls
        // methods on pushAgent directly.
        initUmengMessageHandlers();

        // Vendor push channels are registered after the main push setup, using ids and keys from
        // string resources.
        MiPushRegistar.register(this, instance.getString(R.string.xiaomi_app_id), instance.getString(R.string.xiaomi_app_key));
        HuaWeiRegister.register(this);
        MeizuRegister.register(this, instance.getString(R.string.meizu_app_id), instance.getString(R.string.meizu_app_key));
    }

    private void initLogger() {
        // The formatted logger adapter is added only when the debug resource is true; otherwise
        // the method does nothing.
        boolean openLog = DensityUtil.getBooleanResource(R.string.debug);
        if (openLog) {
            com.orhanobut.logger.PrettyFormatStrategy formatSettings =
                    com.orhanobut.logger.PrettyFormatStrategy.newBuilder()
                            .showThreadInfo(false)
                            .methodCount(2)
                            .methodOffset(1)
                            .logStrategy(new RandomTagLogPrinter())
                            .tag("QF Log").build();
            com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(formatSettings) {
                @Override
                public boolean isLoggable(int priority, String tag) {
                    return false;
                }
            });
        }
    }

    private void initUmengMessageHandlers() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The work is posted to the main looper, so it runs on the UI thread whatever
                // thread delivers the custom message.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.logFormattedWithTag(logTag, "==============收到友盟消息推送===============");
                            //友盟埋点
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }

            @Override
            public Notification getNotification(final Context context, final UMessage msg) {
                // The in-app dialog path is only considered when e.a(context) returns true;
                // otherwise a system notification is always built below.
                if (e.a(context)) {
                    LogUtils.logFormattedWithTag("getNotification", "isshowUmengDialog==>" + umengDialogShowing);
                    // An empty if-block: when a dialog is already pending, no activity is
                    // registered, the history without the start screen is empty, or the start
                    // screen is in front, control falls through to building a system notification.
                    if (umengDialogShowing || currentActivity == null || ActivityHistory.getInstance().getSizeWithoutStart() <= 0 || currentActivity instanceof StartActivity) {

                    } else {
                        // The flag is set at once, so a second message that arrives during the 3 s
                        // delay goes to a system notification instead of a second dialog.
                        umengDialogShowing = true;
                        //设置通知取消在前台先不显示
                        pushAgent.setNotificaitonOnForeground(false);
                        // Posts to the main looper with a 3000 ms delay. showUmengDialog checks
                        // currentActivity again when it runs, because it may have changed.
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler(getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUmengDialog(context, msg);
                                    }
                                }, 3 * 1000);
                            }
                        });
                        // Returns null in place of a Notification for this message, since the
                        // delayed dialog shows it instead.
                        return null;
                    }
                }


                // Showing notifications in the foreground is switched back on, undoing a
                // suppression left by an earlier dialog-path message.
                pushAgent.setNotificaitonOnForeground(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        // The channel is only created when lookup returns null, so later messages
                        // reuse the existing channel and its settings.
                        NotificationChannel mChannel = manager.getNotificationChannel(AppConstants.NOTIFICATION_CHANNEL_ID);
                        if (mChannel == null) {
                            mChannel = new NotificationChannel(AppConstants.NOTIFICATION_CHANNEL_ID, AppConstants.NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                            mChannel.setDescription(AppConstants.NOTIFICATION_CHANNEL_DESCRIPTION);
                            // 配置通知渠道的属性
                            mChannel.enableLights(true);
                            //设置通知出现时的闪灯（如果 android 设备支持的话）
                            mChannel.setLightColor(Color.RED);
                            mChannel.enableVibration(true);
                            //设置通知出现时的震动（如果 android 设备支持的话）
                            manager.createNotificationChannel(mChannel);
                        }
                    }
                }

                // builder_id 1 selects the custom RemoteViews layout; any other id builds a
                // standard notification.
                if (msg.builder_id != 1) {
                    Bitmap bitmap = null;
                    // With no image URL, the launcher icon is used as the large icon.
                    if (StringUtils.isEmpty(msg.img)) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    } else {
                        bitmap = getLargeIcon(context, msg);
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(R.mipmap.ic_notification)
                            .setContentTitle(msg.title)
                            .setContentText(msg.text)
                            .setTicker(msg.ticker)
                            .setAutoCancel(true);

                    // On API 26 and above the notification must name a channel, otherwise the
                    // system will not post it. The channel id matches the one created above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder.setChannelId(AppConstants.NOTIFICATION_CHANNEL_ID);
                    }

                    return builder.build();
                } else {

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    // Custom layout filled with the message title, text and icons from
                    // getLargeIcon and getSmallIconId.
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                    myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                    builder.setContent(myNotificationView)
                            .setContentTitle(msg.title)
                            .setSmallIcon(getSmallIconId(context, msg))
                            .setContentText(msg.text)
                            .setTicker(msg.ticker)
                            .setAutoCancel(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder.setChannelId(AppConstants.NOTIFICATION_CHANNEL_ID);
                    }


                    Notification mNotification = builder.build();
                    // contentView is set after build() so that the custom layout is the one the
                    // built notification uses.
                    mNotification.contentView = myNotificationView;
                    return mNotification;
                }
            }

        };
        // From here on, the push SDK calls the handler above for custom messages and for building
        // notifications.
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A tap on the notification passes ignoreStart true, so routed types get a full
                // back stack through NavigationUtils.
                LogUtils.logFormattedWithTag(logTag, "dealWithCustomAction===》收到友盟推送");
                //直接点击通知栏拉起页面
                dealWithUmengMessage(context, msg, true);
            }

            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);

        // The SDK is told to show at most 3 of its notifications at a time.
        pushAgent.setDisplayNotificationNumber(3);
        Log.e(logTag, "mPushAgent register");
    }

    /**
     * @param ignoreStart 是否来自通知栏点击， 来自通知栏的点击需要处理start页面情况，接收的友盟推送不需要
     */
    public static void dealWithUmengMessage(Context context, UMessage msg, boolean ignoreStart) {
        // The type, id and tagname keys are accepted in lower or upper case. If both spellings are
        // present, whichever the map iterates last wins.
        String type = null;
        String id = null;
        String tagName = null;
        Intent intent = null;

        Log.e(logTag, "dealWithUmengMessagemsg:" + msg.extra.toString());

        Iterator<Map.Entry<String, String>> iterator = msg.extra.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.equals("type") || key.equals("TYPE")) {
                type = value;
                Log.e("type", type);
            } else if (key.equals("id") || key.equals("ID")) {
                id = value;
            } else if (key.equals("tagname") || key.equals("TAGNAME")) {
                tagName = value;
            }
        }
        // When true, a notification tap opens the target on top of a built back stack. Types 20,
        // 70 and unknown types set it false and open directly.
        boolean showBackground = true;  //控制进入起始页还是走完跳转以后的完整堆栈
        // A missing type is treated as the empty string, which matches no code and falls to the
        // final else branch.
        if (type == null) {
            type = "";
        }
        if (type.equals("10")) {//主题
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("tid", id + "");
        } else if (type.equals("20")) {  //启动广告
            intent = new Intent(context, StartActivity.class);
            showBackground = false;
        } else if (type.equals("30")) {//派动态
            Bundle bundle = new Bundle();
            bundle.putString("id", id + "");
            intent = new Intent(context, PaiDetailActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("40")) {   //派标签下的动态
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", id + "");
            bundle.putString("tag_name", tagName + "");
            intent = new Intent(context, PaiTagActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("50")) {//个人主页
            // The profile intent is built by DensityUtil.createIntent from the pushed user id.
            intent = DensityUtil.createIntent(context, id + "", null);
        } else if (type.equals("60")) {//互动消息
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent = new Intent(context, PaiMessageActivity.class);
            intent.putExtras(bundle);
        } else if (type.equals("70")) {  //聊天消息
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("should_chat", true);
            showBackground = false;
        } else if (type.equals("80")) {
            //好友动态
            intent = new Intent(context, PaiFriendActivity.class);
        } else if (type.equals("90")) {
            //活动
            intent = new Intent(appContext, HomeSpecialTopicActivity.class);
            Bundle bundle = new Bundle();
            // Integer.parseInt is applied to id. A missing or non-numeric id throws
            // NumberFormatException out of this method, before any activity is started.
            bundle.putInt("sid", Integer.parseInt(id));
            intent.putExtras(bundle);
        } else {//什么都不操作，打开本应用
            showBackground = false;
        }

        //存在通知且有type的时候才取 跳转intent,其他情况直接启动mainActivity
        //showBackground 启动广告不需要走后续的路径，或者是直接点击通知栏的启动
        if (ignoreStart && showBackground) {
            // Every branch that leaves showBackground true also assigns intent before reaching
            // this point.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NavigationUtils.startIntentWithBackStack(context, intent);
        } else {
            // Used for dialog confirms (ignoreStart false) and for types 20, 70 and unknown types.
            // With no intent chosen, MainTabActivity opens.
            if (intent == null) {
                intent = new Intent(context, MainTabActivity.class);
            }
            // The context may be the application or a service context, so NEW_TASK is needed to
            // start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // Reports the click to the push SDK after the activity start has been requested.
        UTrack.getInstance(context).trackMsgClick(msg);
    }

    /**
     * Runs 3 s after getNotification chose the dialog path. Without a usable activity, the message
     * goes to bus subscribers instead of a dialog.
     */
    private void showUmengDialog(final Context context, final UMessage msg) {
        LogUtils.logFormattedWithTag("showUmeng", "执行了showUmeng  --" + currentActivity);
        if (currentActivity != null && !(currentActivity instanceof StartActivity)) {
            UmengDialog umengDialog = new UmengDialog(currentActivity);
            if (currentActivity != null) {
                umengDialog.setContent(msg.title, msg.text);
                umengDialog.setButtons("查看", "取消", new UmengDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        try {
                            // A confirm clears the pending flag and marks the dialog as clicked,
                            // so onDismiss will not also report a dismissal.
                            umengDialogShowing = false;
                            umengDialogClicked = true;
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                            dealWithUmengMessage(context, msg, false);
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onCancel(View view) {
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                    }

                });
            } else {
                umengDialogShowing = false;
            }
            // Every dismissal resets both flags. umengDialogClicked is reset last so the next
            // dialog starts unclicked.
            umengDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtils.logFormattedWithTag("onDismiss", "执行了onDismiss");
                    umengDialogShowing = false;
                    if (!umengDialogClicked) {
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                    }
                    umengDialogClicked = false;
                }
            });
            // needToShowUmengDialog also updates umengDialogShowing. When it returns false the
            // dialog is built but never shown.
            if (needToShowUmengDialog(msg)) {
                LogUtils.logFormattedWithTag("needToShowUmengDialog", " umengDialog.show()");
                umengDialog.show();
            }
        } else {
            // The pending flag is cleared and a PushMessageHolder is posted on getBus() for any
            // registered subscriber to handle.
            umengDialogShowing = false;
            getBus().post(new PushMessageHolder(msg));
        }
    }

    public boolean needToShowUmengDialog(UMessage msg) {
        // Both title and text equal to "" suppress the dialog; one non-empty field is enough, e.g.
        // title "" with text "hi" shows it.
        if (msg.title.equals("") && msg.text.equals("")) {
            umengDialogShowing = false;
            return false;
        } else {
            if (currentActivity instanceof StartActivity) {
                umengDialogShowing = false;
                return false;
            } else {
                umengDialogShowing = true;
                return true;
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtils.logObject("myapplication onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.logObject("myapplication onTrimMemory");
        super.onTrimMemory(level);

    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 获取网络连接状态
     */
    public static int getNetworkType() {
        // WIFI maps to 1. For MOBILE, DensityUtil.isWifi chooses 3 when true and 2 when false. Any
        // other connected type, or no connection, stays 0.
        int netType = NETWORKTYPE_INVALID;
        ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                netType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                boolean wifi = DensityUtil.isWifi(appContext);
                netType = wifi ? NETWORKTYPE_3G : NETWORKTYPE_2G;
            }
        }
        return netType;
    }

    public static boolean isMobileNetwork() {
        // True for 2 and 3, the two mobile codes.
        return getNetworkType() > 1;
    }

    /**
     * 获取网络名称
     */
    public static String getNetworkName() {
        try {
            // 1 gives "WIFI", 2 or 3 give the mobile label, and 0 gives "". Any exception also
            // returns "".
            int netType = getNetworkType();
            String netName = "";
            if (netType == NETWORKTYPE_WIFI) {
                netName = "WIFI";
            } else if (netType > NETWORKTYPE_WIFI) {
                netName = "移动网络";
            }
            return netName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private int screenRealHeight;

    public int getScreenRealHeight() {
        return screenRealHeight;
    }

    public void setScreenRealHeight(int screenRealHeight) {
        this.screenRealHeight = screenRealHeight;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId_2() {
        try {
            // getDeviceId needs the phone-state permission. A SecurityException or any other
            // failure is caught below and returns the same fixed fallback string used for an empty
            // id.
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (StringUtils.isEmpty(tm.getDeviceId())) {
                return "000000000000000";
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            return "000000000000000";
        }

    }

    public static int isForumNoIMG() {
        // Returns the image load mode int from AppPrefs unchanged.
        return AppPrefs.getInstance().getImageLoadMode();
    }


    public static EventBus getBus() {
        if (eventBus == null) {
            // Created on first use and then reused for the life of the process.
            eventBus = new EventBus();
        }
        return eventBus;
    }

    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForums;

    public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForums;
    }

    /**
     * The contents are replaced in place, so lists already obtained from getParentForumsList see
     * the new data.
     */
    public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> entityList) {
        parentForums.clear();
        parentForums.addAll(entityList);
    }

    /**
     * Only subforums are searched; top-level forums are skipped and never matched. The first
     * subforum whose fid matches gets its favor state and the method returns. Exceptions, such as
     * a null fid, are printed and ignored.
     */
    public void followForumPlate(String forumPlateId, int isfollow) {

        try {
            // Synchronized on the Application, so two follow updates do not walk the forum tree at
            // the same time.
            synchronized (this) {
                for (ResultAllForumEntity.DataEntity.ForumsEntity forum : parentForums) {
                    if (forum.getSubforum() == null || forum.getSubforum().size() == 0) {
                        continue;
                    }
                    for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity plate : forum.getSubforum()) {
                        if (plate.getFid().equals(forumPlateId)) {
                            plate.setIsfavor(isfollow);
                            LogUtils.logFormattedWithTag("MyApplication_followForumPlate", "find the follow plate,forumPlateId: " + forumPlateId);
                            return;
                        } else {
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ResultContactsEntity.ContactsDataEntity contactsData;

    public void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity contactsData) {
        // The caller's entity is not kept. Its fixed and list contents are copied into this
        // class's own entity, after clearing the old ones. Passing null drops the stored entity.
        if (contactsData != null) {
            if (this.contactsData != null) {
                if (this.contactsData.getFixed() != null) {
                    this.contactsData.getFixed().clear();
                }
                if (this.contactsData.getList() != null) {
                    this.contactsData.getList().clear();
                }
            } else {
                this.contactsData = new ResultContactsEntity.ContactsDataEntity();
            }
            this.contactsData.getFixed().addAll(contactsData.getFixed());
            this.contactsData.getList().addAll(contactsData.getList());
        } else {
            this.contactsData = null;
        }
    }

    public ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
        return contactsData;
    }


    private List<MyGroupEntity.MyGroupList.MyGroupData> groupEntities;

    public List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntities;
    }

    public void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> groupEntities) {
        this.groupEntities = groupEntities;
    }

    /**
     * Sets the SDK sound flag and persists the choice. pushAgent must already be set by initPush.
     */
    public void enableNotificationSound(boolean open) {
        if (open) {
            pushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
        } else {
            pushAgent.setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
        }
        AppPrefs.getInstance().setUmengSound(open);
    }

    public boolean isNotificaitonSoundEnable() {
        // Reads the flag back from the SDK, not from AppPrefs.
        return pushAgent.getNotificationPlaySound() == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
    }

    public void enableNotificationVibrate(boolean open) {
        if (open) {
            pushAgent.setNotificationPlayVibrate(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);

        } else {
            pushAgent.setNotificationPlayVibrate(MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
        }
        // The vibrate choice is persisted through AppPrefs.setUmengSocket.
        AppPrefs.getInstance().setUmengSocket(open);
    }

    public boolean isNotificaitonVibrateEnable() {
        return pushAgent.getNotificationPlayVibrate() == MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
    }


    public void enableNotification(boolean open) {
        // The agent is fetched lazily here, so this toggle also works if pushAgent has not been
        // assigned yet.
        if (pushAgent == null) {
            pushAgent = getmPushAgent();
        }

        if (open) {
            // Enable and disable finish asynchronously. Success is only logged, and failure
            // callbacks do nothing.
            pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.e(logTag, "友盟开启成功");
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });

        } else {
            pushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.e(logTag, "友盟关闭成功");
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });

        }


    }

    public void ToastSuccess(String message, int LENGTH) {
        LogUtils.logObject("ToastSuccess=========================");
        // A null or empty message shows no toast.
        if (StringUtils.isEmpty(message) == false) {
            ExperienceToast.makeToast(getApplicationContext(), message + "", LENGTH).show();
        }
    }

    public void ToastFail(String message, int LENGTH) {
        if (StringUtils.isEmpty(message) == false) {
            FailToast.makeToast(getApplicationContext(), message + "", LENGTH).show();
        }

    }

    public void Toast(String message, int LENGTH) {
        if (StringUtils.isEmpty(message) == false) {
            // The current activity's context is preferred for the toast; the application context
            // is the fallback.
            if (currentActivity != null) {
                android.widget.Toast.makeText(currentActivity, message + "", LENGTH).show();
            } else {
                android.widget.Toast.makeText(getApplicationContext(), message + "", LENGTH).show();
            }

        }
    }

    public void LevelUpDialog(int currentLevel, String currentName,
                              int nextLvExp, String nextName) {
        try {
            // Shown only while an activity is registered. Exceptions from building the dialog are
            // printed and swallowed, and this holds for the rank, gold and task dialogs as well.
            if (currentActivity != null) {
                LogUtils.logFormattedWithTag("LevelUpDialog", "LevelUpDialog");
                LevelUpDialog.Creator
                        .create(currentActivity)
                        .setLevel(currentLevel)
                        .setLevelNickname(currentName + "")
                        .setRank(nextLvExp)
                        .setRightAction(nextName + "")
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 等级不够提示框
    public void RankLowDialog(String msg, String rightMsg) {
        try {
            if (currentActivity != null) {
                LogUtils.logFormattedWithTag("RankLowDialog", "RankLowDialog");
                RankLowDialog.RankLowDialogFactory.create(currentActivity).setDesText(msg + "")
                        .setRightAction(rightMsg + "")
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 金币不够不够提示框
    public void GoldLowDialog(String msg, String rightMsg) {
        try {
            if (currentActivity != null) {
                LogUtils.logFormattedWithTag("GoldLowDialog", "GoldLowDialog");
                GoldLowDialog.Creator
                        .create(currentActivity)
                        .setDescription(msg + "")
                        .setRightAction(rightMsg + "")
                        .show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 完成任务提示框
    public void FinishTaskDialog(String fishnum, String mytask, String after, String backmode) {
        try {
            if (currentActivity != null) {
                LogUtils.logFormattedWithTag("FinishTaskDialog", "FinishTaskDialog");
                FinishTaskDialog.Creator.create(currentActivity)
                        .setTaskName(fishnum + "")
                        .setDescription(mytask + "")
                        .setSuccessText(after + "")
                        .setBottomAction(backmode + "")
                        .show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 接口返回值处理
     */
    public void dealwith_ret(int ret) {
        LogUtils.logFormattedWithTag("dealwith_ret", "收到dealwith_ret==》" + ret);
        // API return codes: 2006 prompts phone binding, 401 logs out and opens login, 2007 logs
        // out without opening login, and 2005 opens login. Other codes are ignored.
        switch (ret) {
            case 2006:
                //弹出绑定手机弹框
                try {
                    if (overlayDialog == null) {
                        showBindPhoneDialog();
                    }
                    // With no registered activity, API 23 and above checks
                    // Settings.canDrawOverlays before showing overlayDialog as a system alert
                    // window. Lower API levels show it directly.
                    if (getCurrentActivity() == null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.canDrawOverlays(appContext)) {
                                overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                overlayDialog.setCancelable(false);
                                overlayDialog.show();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                getCurrentActivity().startActivityForResult(intent, 0xFFFF);
                            }
                        } else {
                            overlayDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            overlayDialog.setCancelable(false);
                            overlayDialog.show();
                        }
                    } else {
                        overlayDialog.show();
                    }

                } catch (Exception e) {
                    // Exceptions from the 2006 branch are printed and the switch still reaches its
                    // break.
                    e.printStackTrace();
                }
                break;
            case 401:
                //返回登录页
                logoutAndClearLocalData(true);
                break;
            case 2007:
                //清除本地数据
                logoutAndClearLocalData(false);
                break;
            case 2005:
                gotoLogin();
            default:
                break;


        }
    }

    private AlertDialog overlayDialog;


    /**
     * 显示绑定手机框
     */
    private void showBindPhoneDialog() {
        try {
            // The dialog is built on the current activity. With none registered, nothing is shown.
            final Context mContext = MyApplication.getInstance().getCurrentActivity();
            if (mContext != null) {
                final TitledDialog dialog = new TitledDialog(mContext);
                // Account type 0 uses the phone wording. Any other type replaces the phone word
                // with the mail word inside the same strings.
                if (AccountTypeUtils.getAccountType() == 0) {
                    dialog.showWithTitle(mContext.getString(R.string.bind_phone_num), mContext.getString(R.string.bing_phone_msg), mContext.getString(R.string.go_bing_phone_msg),mContext.getString(R.string.no_bind));
                } else {
                    dialog.showWithTitle(getString(R.string.bind_phone_num).replace(getString(R.string.verify_phone), getString(R.string.verify_mail))
                            , getString(R.string.bing_phone_msg).replace(getString(R.string.verify_phone), getString(R.string.verify_mail))
                            , getString(R.string.go_bing_phone_msg),getString(R.string.no_bind));
                }
                dialog.show();
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the binding screen from the dialog's activity and then closes the
                        // dialog.
                        mContext.startActivity(new Intent(mContext, BindPhoneActivity.class));
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param openLogin 是否跳转到登陆页面
     */
    private void logoutAndClearLocalData(final boolean openLogin) {
        // Logs out with device token unbinding. Local cleanup runs only in onSuccess; onError and
        // onProgress do nothing, so local data stays after a failed logout.
        getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    // Local user data is cleared only when the database holds at least one user.
                    // The login screen still opens when openLogin is true.
                    if (DatabaseManager.getInstance().getUserList().size() > 0) {
                        UserManager.getInstance().logout();
                        SettingManager.getInstance().clearUserTokens();
                        MyApplication.getInstance().getParentForumsList().clear();
                        // Posted on getBus(), so only subscribers registered there are reset.
                        MyApplication.getBus().post(new LogoutEvent());    //用来登出重置我的页面
                    }
                    if (openLogin) {
                        gotoLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 去登陆页
     */
    private void gotoLogin() {
        Intent intent = new Intent(appContext, LoginActivity.class);
        // Started from the Application context, so the activity needs NEW_TASK to launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private JudgeNewGiftEntity.DataEntity judgeNewData;

    public JudgeNewGiftEntity.DataEntity getJudgeNewData() {
        return judgeNewData;
    }

    public void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
        this.judgeNewData = judgeNewData;
    }


    /**
     * Plain int holder that starts at 0 and is changed only through setHasaffair.
     */
    private int hasAffair = 0;

    public void setHasaffair(int hasaffair) {
        this.hasAffair = hasaffair;
    }

    public int getHasaffair() {
        return hasAffair;
    }

    /**
     * Static lists shared across screens for the lifetime of the process. Each getter replaces a
     * null list with a new empty one.
     */
    public static List<AddImgTextEntity> forumPhotoTextList = new ArrayList<>();

    public static List<AddImgTextEntity> getForumPTList() {
        if (forumPhotoTextList != null) {
            return forumPhotoTextList;
        } else {
            forumPhotoTextList = new ArrayList<>();
            return forumPhotoTextList;
        }
    }

    public static List<String> allImageList = new ArrayList<>();

    public static List<String> getAllImageList() {
        if (allImageList != null) {
            return allImageList;
        } else {
            allImageList = new ArrayList<>();
            return allImageList;
        }
    }


    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedThreadList = new ArrayList<>();

    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> getUploadFailedList() {

        if (uploadFailedThreadList != null) {
            return uploadFailedThreadList;
        } else {
            uploadFailedThreadList = new ArrayList<>();
            return uploadFailedThreadList;
        }
    }


    /**
     * Instance list of image paths. Unlike the static lists above, its getter returns null if null
     * was set.
     */
    public List<String> imagPathInPhone = new ArrayList<>();

    public List<String> getImagPathInPhone() {
        return imagPathInPhone;
    }

    public void setImagPathInPhone(List<String> imagPathInPhone) {
        this.imagPathInPhone = imagPathInPhone;
    }

    public boolean isColdStart() {
        return coldStart;
    }

    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    /**
     * Plain flag that starts false and is changed only through setPlayVideoAnyway.
     */
    private boolean playVideoAnyway = false;

    public void setPlayVideoAnyway(boolean playVideoAnyway) {
        this.playVideoAnyway = playVideoAnyway;
    }

    public boolean getPlayVideoAnyway() {
        return playVideoAnyway;
    }


    private void doNothing() {
    }

    private HttpProxyCacheServer videoProxy;

    public HttpProxyCacheServer getProxy(Context context) {
        // Built once with appContext; the context argument is not used. The cache limit is
        // 200*1024*1024 = 209,715,200 bytes, and later calls return the same server.
        if (videoProxy == null) {
            videoProxy = new HttpProxyCacheServer.Builder(appContext)
                    .maxCacheSize(200 * 1024 * 1024L)
                    .build();
        }
        return videoProxy;
    }
}
