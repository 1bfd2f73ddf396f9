/*
 * Base for the app's activities, combining layout setup, night-mode masking, a once-a-day global
 * ad, swipe-back and small helpers. onCreate calls the subclass's initView before super.onCreate,
 * then applies the status bar style, sets application, calls initData and records the class in
 * ActivityHistory. setContentView places a loading view, an optional debug view and a full-screen
 * mask over the inflated layout. onResume registers the activity as the application's current one
 * and may schedule the ad request; onPause and onDestroy clear that registration only while it
 * still points here. The day and night animations share maskView with the two lazily created
 * background layouts.
 */
package com.talrotor.forum.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.StartActivity;
import com.talrotor.forum.activity.WebviewActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.GdtAdEntity;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.AdManager;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LocaleUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.util.json.JsonUtils;
import com.talrotor.forum.wedgit.AdDialog;
import com.talrotor.forum.wedgit.DebugView;
import com.talrotor.forum.wedgit.LoadingView;
import com.talrotor.forum.wedgit.switchlayout.SwitchLayoutUtils;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.model.SlidrListener;
import com.samluys.statusbar.a;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set at construction and again in onCreate; the anonymous listeners below use it as the
     * Activity and as the context for colours and dialogs.
     */
    protected Context context = this;
    protected MyApplication application;
    protected LoadingView loadingView;//自定义加载提示框
    /**
     * Read in onCreate and in the slide callbacks. A subclass that calls setBarStatus from
     * initView changes onCreate's choice, because initView runs before the check.
     */
    private boolean isLightStatusBar = true;//statusbar的字体颜色
    /**
     * Stays 0 unless the light status bar branch in onCreate runs. LoadingView receives whatever
     * value is current when setContentView first runs, so a call made from initView passes 0.
     */
    private int statusBarHeight = 0;
    private boolean showLoadingView = true;
    protected int primaryColor, secondaryColor;


    private FrameLayout nightBackgroundLayout;//夜间模式记录点，在该地方加蒙版
    private FrameLayout dayBackgroundLayout;//日间模式记录点，在该地方去掉蒙版



    /**
     * 侧滑返回是否返回主页面
     */
    private boolean goMainOnSlideClose = false;
    /**
     * Created only when the debug string resource reads "true"; while it is null, addDebugFunction
     * does nothing.
     */
    private DebugView debugView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here means resources this activity resolves come from the
        // context returned by LocaleUtils.
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Running initView before super.onCreate lets subclasses set the loading-view flag, the
        // status bar flag or a theme before the window exists. application is still null at this
        // point, because it is assigned a few steps later.
        initView();
        super.onCreate(savedInstanceState);
        if (isLightStatusBar) {
            a.a(this);//这是沉浸式
            a.b(this);//使 statusbar 中的文字图标将变成深色或者浅色
            statusBarHeight = a.a();
        }
        application = (MyApplication) getApplicationContext();
        context = this;
        // initData runs after application and context are set, so subclasses may use both.
        initData(savedInstanceState);
        // The class name stays in the history until onDestroy removes it; exitToMainTab decides
        // what to do from the history's size.
        ActivityHistory.getInstance().add(this.getClass().getName());
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * //不是所有Activity都需要显示loadingView，所以加入此控制变量
     */
    public void setIsShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    /**
     * setContentView内部判断是否需要loadingView，并添加。
     */
    @Override
    public void setContentView(int layoutResID) {
        // android.R.id.content hosts the inflated layout. Views added to it after
        // super.setContentView are drawn above that layout.
        FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
        if (showLoadingView) {
            if (loadingView == null) {
                // Created once and reused by later setContentView calls, sized with the
                // statusBarHeight current at that moment.
                loadingView = new LoadingView(context, statusBarHeight);
            }
            super.setContentView(layoutResID);
            contentView.addView(loadingView);
        } else {
            super.setContentView(layoutResID);
        }
        //动态设置当前测试环境，如果是测试环境则添加调试工具
        if (DensityUtil.getString(R.string.debug).equals("true")) {
            if (debugView == null) {
                debugView = new DebugView(this);
                contentView.addView(debugView);
            }
        }
        // Every activity except StartActivity gets the full-screen maskView. It is added last, so
        // it covers the loading and debug views too.
        if (!(this instanceof StartActivity)) {
            if (maskView == null) {
                maskView = new View(this);
            }
            // The colour is applied before the view is attached, so the first frame already
            // matches the stored mode.
            updateMaskBackground();
            contentView.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * 添加调试功能
     *
     * @param module 调试模块
     */
    public void addDebugFunction(com.hulab.debugkit.a module) {
        if (debugView != null) {
            debugView.getDebugTool().a(module);
        }
    }

    protected View maskView; //全局蒙版图层

    /**
     * 修改全局蒙板
     */
    protected void updateMaskBackground() {
        // Night mode tints the mask black20 and day mode makes it transparent. maskView must
        // already exist, which for most activities means after setContentView.
        if (AppPrefs.getInstance().isShowNight()) { //如果是夜间模式
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.black20));
        } else {
            maskView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // finish runs before the exit animation starts. Any exception from either call is
            // logged and swallowed.
            finish();
            setExitSwichLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 切换昼夜模式
     */
    protected void showDayBackgroundAnimation() {
        // Created and attached only once, with full width and wrap_content height, on top of the
        // content views added so far.
        if (dayBackgroundLayout == null) {
            dayBackgroundLayout = new FrameLayout(this);
            dayBackgroundLayout.setBackgroundResource(R.mipmap.bg_style_day);
            FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
            contentView.addView(dayBackgroundLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dayBackgroundLayout.setVisibility(View.VISIBLE);
        // Day switch, first stage: over 1000 ms the day image fades in while the mask's alpha
        // drops from 1 to 0. The mask is tinted black20 so that a dark layer is visibly fading
        // out.
        ValueAnimator dayAnimator = ObjectAnimator.ofFloat(dayBackgroundLayout, "alpha", 0f, 1f);
        dayAnimator.setDuration(1000);
        dayAnimator.start();
        //同时SCREEN全局蒙版逐渐消失
        ValueAnimator maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
        maskAnimator.setDuration(1000);
        maskAnimator.start();
        maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));
        // A second 1000 ms fade-out of the day image is chained to the end of the fade-in, so the
        // whole sequence lasts about 2 s.
        dayAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ValueAnimator dayFadeOutAnimator = ObjectAnimator.ofFloat(dayBackgroundLayout, "alpha", 1f, 0f);
                dayFadeOutAnimator.setDuration(1000);
                dayFadeOutAnimator.start();
                dayFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            // When the sequence ends, the image is hidden and the mask becomes
                            // transparent; the mask's alpha is left at 0 from the first stage.
                            dayBackgroundLayout.setVisibility(View.GONE);
                            maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 切换昼夜模式
     */
    protected void showNightBackgroundAnimation() {
        // Created and attached once, just like the day layout.
        if (nightBackgroundLayout == null) {
            nightBackgroundLayout = new FrameLayout(this);
            nightBackgroundLayout.setBackgroundResource(R.mipmap.bg_style_night);
            FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
            contentView.addView(nightBackgroundLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        nightBackgroundLayout.setVisibility(View.VISIBLE);
        // Night switch: the night image fades in over 1000 ms. When that ends, the image fades out
        // while the mask's alpha rises from 0 to 1 in black20, so the dark overlay settles as the
        // image leaves.
        final ValueAnimator nightAnimator = ObjectAnimator.ofFloat(nightBackgroundLayout, "alpha", 0f, 1f);
        nightAnimator.setDuration(1000);
        nightAnimator.start();
        nightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    ValueAnimator barAnimator = ObjectAnimator.ofFloat(nightBackgroundLayout, "alpha", 1f, 0f);
                    barAnimator.setDuration(1000);
                    barAnimator.start();
                    barAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            nightBackgroundLayout.setVisibility(View.GONE);
                        }
                    });
                    ValueAnimator maskAnimator = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);
                    maskAnimator.setDuration(1000);
                    maskAnimator.start();
                    maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.black20));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity before the ad check below, which tests the current activity's
        // type.
        application.setCurrentActivity(this);
        MobclickAgent.onResume(this);
        String lastOpenDate = AppPrefs.getInstance().getLastAdShowDate();
        // The first 10 of the 13 millisecond digits give epoch seconds, which are formatted as
        // yyyy-MM-dd. Zero-padded dates in that form sort as strings in calendar order, so
        // compareTo > 0 means a later day.
        String currentDate = TimeUtil.formatTimestamp(String.valueOf(System.currentTimeMillis()).substring(0, 10), "yyyy-MM-dd");
        LogUtils.logFormatted("上次打开的时间：" + lastOpenDate + " 当前时间：" + currentDate);
        //判断当前时间和上次存储的时间，如果日期大于上次日期,则设置
        if (currentDate.compareTo(lastOpenDate) > 0) {
            AppPrefs.getInstance().setAdShownToday(false);
            if (!TextUtils.isEmpty(lastOpenDate)) {
                AppPrefs.getInstance().setAdRequested(false);
            }
        }
        // The ad is requested only when all of these hold: the application's open flag is set, no
        // ad has been shown or requested today, and the current activity is not StartActivity,
        // PostActivity or WebviewActivity.
        if (application.isOpenApp() && !AppPrefs.getInstance().isAdShownToday() && !AppPrefs.getInstance().isAdRequested() && !(application.getCurrentActivity() instanceof StartActivity) && !(application.getCurrentActivity() instanceof PostActivity) && !(application.getCurrentActivity() instanceof WebviewActivity)) {
            // The requested flag is set before the 1500 ms delay, so resumes that happen during
            // the wait do not schedule a second request.
            AppPrefs.getInstance().setAdRequested(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOpenAdvertisement();
                }
            }, 1500);

        }
    }


    /**
     * 加载开屏前加载广告
     */
    private synchronized void loadOpenAdvertisement() {
        // Asks DataLoader for the global ad feed. The outcome only arrives in the callback, and
        // only onSuccess acts on it.
        new DataLoader<ModuleDataEntity>().requestGlobalAd(new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    // Only a ret of 0 with a non-empty feed is processed; anything else is
                    // ignored.
                    if (response.getRet() == 0 && response.getData() != null && response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                        QfAdEntity qfAdEntity = null;
                        GdtAdEntity gdtAdEntity = null;
                        // Walks the whole feed and keeps the last valid item of each type. A type
                        // 500 item needs a non-null first attachment and the current time inside
                        // its start/expire range. A type 501 item needs both ids to be non-empty.
                        for (ModuleItemEntity moduleItemEntity : response.getData().getFeed()) {
                            if (moduleItemEntity != null) {
                                switch (moduleItemEntity.getType()) {
                                    case 500://全局广告
                                        QfAdEntity qfAdEntity2 = JsonUtils.parseObject(moduleItemEntity.getData(), QfAdEntity.class);
                                        if (qfAdEntity2 != null && qfAdEntity2.getAttach() != null && qfAdEntity2.getAttach().size() > 0 && qfAdEntity2.getAttach().get(0) != null) {
                                            if (TimeUtil.isInTimeRange(qfAdEntity2.getStart_at(), qfAdEntity2.getExpire_at())) {
                                                qfAdEntity = qfAdEntity2;
                                            }
                                        }
                                        break;
                                    case 501://广点通广告：
                                        GdtAdEntity gdtAdEntity2 = JsonUtils.parseObject(moduleItemEntity.getData(), GdtAdEntity.class);
                                        if (gdtAdEntity2 != null && !TextUtils.isEmpty(gdtAdEntity2.getAndroid_ad_id()) && !TextUtils.isEmpty(gdtAdEntity2.getAndroid_media_id())) {
                                            gdtAdEntity = gdtAdEntity2;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // A type 500 ad wins over a type 501 ad. Either one clears the
                        // application's open flag, which blocks further requests from onResume.
                        if (qfAdEntity != null) {
                            application.setOpenApp(false);
                            LogUtils.logFormatted("***全局广告开启***");
                            showQfAdvertisement(qfAdEntity);
                        } else if (gdtAdEntity != null) {
                            application.setOpenApp(false);
                            AdManager.loadInterstitialAd(BaseActivity.this, gdtAdEntity);
                        }
                    }
                } catch (Exception e) {
                    // Parse or null errors anywhere in the handler are logged, and no ad is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception error, int id) {
                super.onError(request, error, id);
            }
        });
    }



    /**
     * 显示全局广告
     */
    private void showQfAdvertisement(final QfAdEntity adEntity) {

        // Uses the first attachment. The only caller has already checked that this attachment
        // exists, and its width and height size the dialog.
        final CommonAttachEntity attachEntity = adEntity.getAttach().get(0);
        final AdDialog adDialog = new AdDialog(context, attachEntity.getWidth(), attachEntity.getHeight());
        String picUrl = attachEntity.getUrl();
        int direct = adEntity.getShow_ad();
        // With an empty picture url nothing is shown and the shown flag stays false. The requested
        // flag set in onResume still blocks a retry until the next day.
        if (!StringUtils.isEmpty(picUrl)) {
            //显示广告
            adDialog.showAd(picUrl, direct);
            AppPrefs.getInstance().setAdShownToday(true);
            // Epoch seconds are converted to a date string and stored. onResume compares the
            // current day against this stored value.
            String currentTimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            String currentTimeStr = TimeUtil.timestampToDate(currentTimeStamp);
            AppPrefs.getInstance().setLastAdShowDate(currentTimeStr);
            adDialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adDialog.dismiss();
                }
            });
            adDialog.getAdImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the ad's target. Statistics are reported only when the ad id is
                    // non-zero, and the dialog is dismissed in either case.
                    DensityUtil.jumpToDirect(context, adEntity.getDirect(), 0);
                    if (adEntity.getAd_id() != 0){
                        AdStatistics.report(context, adEntity.getAd_type(), "2", String.valueOf(adEntity.getAd_id()));
                    }
                    adDialog.dismiss();
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the registration on pause, so a background activity is not treated as the current
        // one.
        clearCurrentActivity();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the current-activity registration, resets SwitchLayoutUtils and removes the class
        // from the history, all before super.onDestroy.
        clearCurrentActivity();
        SwitchLayoutUtils.clear();
        //移除当前Activity
        ActivityHistory.getInstance().remove(this.getClass().getName());
        super.onDestroy();
        if (dayBackgroundLayout != null && dayBackgroundLayout.getVisibility() == View.VISIBLE) {
            dayBackgroundLayout.clearAnimation();
        }
        if (nightBackgroundLayout != null && nightBackgroundLayout.getVisibility() == View.VISIBLE) {
            nightBackgroundLayout.clearAnimation();
        }
    }

    /**
     * 清除
     */
    private void clearCurrentActivity() {
        // Clears the registration only while it points to this instance. An activity that has
        // already resumed on top keeps its own registration.
        if (equals(application.getCurrentActivity())) {
            application.setCurrentActivity(null);
        }
    }


    /**
     * Called before super.onCreate, so it must not depend on application or on any state set up
     * later in onCreate.
     */
    protected abstract void initView();

    /**
     * Called after super.onCreate, with application and context already set and the status bar
     * configured.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 回到主页
     */
    protected void exitToMainTab() {
        // A history size of 1 means this is the only recorded activity. MainTabActivity is started
        // first so that finishing does not leave the user outside the app.
        if (ActivityHistory.getInstance().size() == 1) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }


    /**
     * 设置Activity主题
     */
    public void setActivityTheme() {
        // Only theme value 0 is handled. Any other value leaves the current theme and primaryColor
        // unchanged.
        if (AppPrefs.getInstance().getNowTheam() == 0) {
            setTheme(R.style.AppTheme);
            primaryColor = ContextCompat.getColor(this, R.color.color_traneeeeee);
        }
    }

    //==============侧滑返回======================================

    public void setSlidrCanBackIsGoMain(boolean goMainOnSlideClose) {
        // onSlideClosed reads this flag to choose between exitToMainTab and a plain slide close.
        this.goMainOnSlideClose = goMainOnSlideClose;
        // Left-edge swipe with a 150 edge size. It closes after a third of the width or at 1000
        // velocity, while the black scrim fades from 0.8 to 0.
        com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).position(SlidrPosition.LEFT).sensitivity(1f).scrimColor(Color.BLACK).scrimStartAlpha(0.8f).scrimEndAlpha(0f).velocityThreshold(1000f).distanceThreshold(0.33f).edge(true).edgeSize(150f).listener(new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {

            }

            @Override
            public void onSlideChange(float percent) {
                // On every slide step the status bar calls are applied again, with the second call
                // chosen by isLightStatusBar.
                if (isLightStatusBar) {
                    a.a((Activity) context);
                    a.b((Activity) context);
                } else {
                    a.a((Activity) context);
                    a.c((Activity) context);
                }
            }

            @Override
            public void onSlideOpened() {
            }

            @Override
            public void onSlideClosed() {

                if (goMainOnSlideClose) {
                    exitToMainTab();
                }
            }
        }).build());
    }

    public void setSlidrCanBack() {
        // Same swipe setup with a left edge, edge-only dragging and a black scrim. The listener
        // only refreshes the status bar and does nothing on close.
        setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {

            }

            @Override
            public void onSlideChange(float percent) {
                if (isLightStatusBar) {
                    a.a((Activity) context);
                    a.b((Activity) context);
                } else {
                    a.a((Activity) context);
                    a.c((Activity) context);
                }
            }

            @Override
            public void onSlideOpened() {
            }

            @Override
            public void onSlideClosed() {

            }
        });
    }

    public com.r0adkll.slidr.model.b setSlidrCanBack(SlidrPosition mPosition, boolean isSize, int scrimColor, SlidrListener listener) {
        // isSize is passed to edge(...), and position and scrim colour come from the caller.
        // Returns the object that Slidr.attach gives back.
        com.r0adkll.slidr.model.b mSlidr = com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).position(mPosition).sensitivity(1f).scrimColor(scrimColor).scrimStartAlpha(0.8f).scrimEndAlpha(0f).velocityThreshold(1000f).distanceThreshold(0.33f).edge(isSize).edgeSize(150f).listener(listener).build());
        return mSlidr;
    }

    public void setSlidrCanBackTransparent() {
        // Same as the default setup, except it closes after a quarter of the width and has no
        // listener.
        com.r0adkll.slidr.Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder().primaryColor(primaryColor).secondaryColor(secondaryColor).position(SlidrPosition.LEFT).sensitivity(1f).scrimColor(Color.BLACK).scrimStartAlpha(0.8f).scrimEndAlpha(0f).velocityThreshold(1000f).distanceThreshold(0.25f).edge(true).edgeSize(150f).build());
    }
    //====================================================================================

    /**
     * 设置沉浸时的状态栏字体颜色
     */
    public void setBarStatus(boolean isLight) {
        // Takes effect in onCreate only if called before the status bar check there; the slide
        // callbacks read the current value each time.
        isLightStatusBar = isLight;
    }
    //==============================onActivityResult方法和onBackPressed方法===========================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 0xffff is handled here. On API 23 and above with overlay permission granted,
        // dealwith_ret(2006) is called. Otherwise, including on older APIs, where canDrawOverlays
        // is never reached, a toast says the permission is off.
        if (requestCode == 0xffff) {
            //这是权限返回
            LogUtils.logFormattedWithTag("BaseActivity", "requestCode===>"+requestCode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                MyApplication.getInstance().dealwith_ret(2006);
            } else {
                Toast.makeText(this,"悬浮框权限未开启",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 初始化Titlebar，需保证titlebar中有tv_toolbar_title、rl_finish，其他的取决于业务逻辑
     *
     * @param titlebar titlebar
     * @param title    要显示的title String
     */
    protected void setupToolbar(Toolbar titlebar, String title) {
        // Zero insets let the custom title layout start at the toolbar's edge.
        titlebar.setContentInsetsAbsolute(0, 0);
        TextView titleTv = (TextView) titlebar.findViewById(R.id.tv_toolbar_title);
        if (titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        // The back view hides the keyboard and then goes through onBackPressed, so the exit
        // animation runs as well.
        View finishView = titlebar.findViewById(R.id.rl_finish);
        if (finishView != null) {
            finishView.setVisibility(View.VISIBLE);
            finishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 初始化Titlebar，需保证titlebar中有tv_toolbar_title、rl_finish，其他的取决于业务逻辑
     *
     * @param titlebar        titlebar
     * @param title           要显示的title String
     * @param needBackToMainTab 是否需要返回主页面
     */
    protected void setupToolbarWithCloseAction(Toolbar titlebar, String title, final boolean needBackToMainTab) {
        titlebar.setContentInsetsAbsolute(0, 0);
        TextView titleTv = (TextView) titlebar.findViewById(R.id.tv_toolbar_title);
        if (titleTv != null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        View finishView = titlebar.findViewById(R.id.rl_finish);
        if (finishView != null) {
            finishView.setVisibility(View.VISIBLE);
            finishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike setupToolbar, this path skips onBackPressed. It either returns to the
                    // main tab or finishes, with no keyboard hiding and no exit animation.
                    if (needBackToMainTab) {
                        exitToMainTab();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    public void setEnterSwichLayout() {
        try {
            // Any failure to start the enter animation is logged and ignored.
            SwitchLayoutUtils.startEnterAnimation(this, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setExitSwichLayout() {
        try {
            SwitchLayoutUtils.startExitAnimation(this, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ====================== 配合fragmentation初始化首层Fragment ======================
    public void loadRootFragment(int containerId, BaseFragment fragment) {
        // The container id is written into the arguments before the transaction. replace removes
        // whatever fragment is already in that container, and commit applies the change
        // asynchronously.
        setFragmentContainerArg(containerId, fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    private void setFragmentContainerArg(int containerId, BaseFragment fragment) {
        // Existing arguments are reused, so keys already set by the caller are kept alongside the
        // container id.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putInt("fragmentation_arg_container", containerId);
    }
    //====================================================================================


    //隐藏虚拟键盘
    private InputMethodManager inputMethodManager = null;

    /**
     * hideKeyboard and showKeyboard both fetch this manager lazily and cache it here.
     */
    protected void hideKeyboard() {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // When no view has focus, there is nothing to hide and the call is skipped.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示虚拟键盘
     */
    protected void showKeyboard(View focusView) {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // Focus is requested before showing the keyboard, so input goes to focusView. A null
            // focusView throws, and the catch block logs it.
            if (inputMethodManager != null) {
                focusView.requestFocus();
                inputMethodManager.showSoftInput(focusView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
