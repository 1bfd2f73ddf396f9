/*
 * Runs the launch screen: it clears leftover notifications, applies a default font scale, and
 * requests storage and phone-state permissions. Once they are granted it shows one of three things
 * before moving on to MainTabActivity: a randomly chosen in-house splash ad (image or looping
 * video), a third-party splash ad loaded through AdManager, or nothing. The in-house and empty
 * paths are timed by SkipTimer, whose onFinish sends message 1 to handler. The skip button, that
 * handler and jumpToMain all end in finishStart, which follows any pending MobLink route before
 * finishing. The canJump flag, toggled by onPause/onResume and by the third-party ad callbacks,
 * makes sure the main screen is opened only while this activity is in front.
 */
package com.talrotor.forum.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.JoinGroupConfirmActivity;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.Forum.Forum_AllActivity;
import com.talrotor.forum.activity.Forum.HomeHotActivity;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.My.RedPacketListActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiFriendActivity;
import com.talrotor.forum.activity.Pai.PaiFriendMeetActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.GdtAdEntity;
import com.talrotor.forum.entity.QfAdEntity;
import com.talrotor.forum.entity.common.CommonAttachEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.AdManager;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.json.JsonUtils;
import com.talrotor.forum.wedgit.TickTimer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.samluys.statusbar.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements SceneRestorable so MobLink can hand over a deep-link scene through onReturnSceneData;
 * the scene is stored and only acted on when the splash finishes or the ad is clicked.
 */
public class StartActivity extends BaseActivity implements SceneRestorable {

    /**
     * In-house ad picked at random from the cached candidates; when non-null it selects the first
     * branch of loadStartAd and is read again by the ad click listener.
     */
    private QfAdEntity qfAd;
    /**
     * Third-party ad configuration, used only when no in-house ad qualifies; if several type 501
     * items are cached, the last one parsed wins.
     */
    private GdtAdEntity gdtAd;

    private AlertDialog permissionDialog;

    /**
     * Countdown length in milliseconds handed to SkipTimer; it is 3000 when the ad gives 0, and 0
     * on a cold start with no ad, so the timer finishes at once.
     */
    private int adDisplayTime;
    private SimpleDraweeView startImage;
    private PLVideoTextureView videoView;
    private FrameLayout adContainer;
    private Button skipButton;
    private ImageView logoImageView;
    private CheckBox voiceCheckBox;
    private SkipTimer skipTimer;
    private ImageView adImageView;

    /**
     * The first rationale callback lets the request run again and sets this; the next one cancels
     * and shows the settings dialog instead.
     */
    private boolean permissionRationaleShown;
    /**
     * Set in onPause so that the next onResume asks for permissions again, which reloads the ad
     * and restarts the countdown after a return from the settings page or the background.
     */
    private boolean pausedOnce = false;
    /**
     * Handshake between the third-party ad callbacks and the lifecycle: jumpToMain navigates only
     * when this is already true and otherwise just sets it. onPause clears it and onResume sets
     * it. An ad that ends while the activity is paused therefore leaves it true, and the next
     * onResume performs the jump.
     */
    public boolean canJump = false;
    /**
     * True when the screen is opened again only to show an ad over a running app; it skips the
     * notification clearing and never starts MainTabActivity.
     */
    private boolean againOpenAd = false;
    /**
     * Forwarded to MainTabActivity; while true, the ad click does not open the ad link and
     * finishStart does not follow the MobLink route.
     */
    private boolean accountRemoved;//账号已移除

    /**
     * Null means no deep link arrived; the MobLink route is followed only when this is non-null.
     */
    private String mobLinkPath;
    private HashMap<String, Object> mobLinkParams;
    /**
     * Kept as a field and filled by handleMobLinkRoute; routes that build no intent leave whatever
     * value it already had.
     */
    private Intent targetIntent;


    @Override
    protected void initView() {
        Log.e("setAppTheme", "setAppTheme");
        setBarStatus(false);
        // The fullscreen window flag hides the status bar so the splash image or video can cover
        // the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 从桌面再次启动且不是任务栈根时直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // The extras are read before initViews because on API levels below 23 initViews reaches
        // loadStartAd synchronously, and the navigation code reads againOpenAd and accountRemoved.
        if (getIntent() != null) {
            againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
            accountRemoved = getIntent().getBooleanExtra("account_removed", false);
        }
        StatusBarHelper.init(this);
        initViews();
        if (!againOpenAd) {
            //把当前app已经弹出的所有通知全部清除
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // The notification ids are copied in reverse order while holding this
                    // activity's monitor, then cancelled outside the lock, and afterwards the
                    // shared list is cleared.
                    List<Integer> temp = new ArrayList<>();
                    synchronized (this) {
                        for (int i = MyApplication.getInstance().getNotificationIdList().size() - 1; i >= 0; i--) {
                            temp.add(MyApplication.getInstance().getNotificationIdList().get(i));
                        }
                    }
                    for (int id : temp) {
                        Log.e("ActivityLifecycle", "id=" + id);
                        notificationManager.cancel(id);
                    }
                    MyApplication.getInstance().getNotificationIdList().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The real screen height is measured once and cached in the application; a value of 0 or
        // less means it has not been stored yet.
        if (MyApplication.getInstance().getScreenRealHeight() <= 0) {
            MyApplication.getInstance().setScreenRealHeight(DensityUtil.getScreenRealHeight(getWindowManager()));
        }
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_start);

        skipButton = (Button) findViewById(R.id.btn_pass);
        voiceCheckBox = (CheckBox) findViewById(R.id.cb_voice);
        logoImageView = (ImageView) findViewById(R.id.img_logo);
        startImage = (SimpleDraweeView) findViewById(R.id.img_start);
        adImageView = (ImageView) findViewById(R.id.imv_ad);
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
        adContainer = (FrameLayout) findViewById(R.id.fl_layout);

        // Order matters here: push setup and the font default run first, and the permission
        // request comes last because it is what leads into loadStartAd.
        initUmengNotificaiton();
        applyDefaultFontSize();
        requestPermissions();
    }


    /**
     * 设置默认字体大小
     */
    private void applyDefaultFontSize() {
        // Runs only while the user has not picked a font size. The resource integer 0 to 3 maps to
        // a scale of 1.0 plus 0.08 per step (for example, 2 gives 1.16), and any other value falls
        // back to 1.0.
        if (!AppPrefs.getInstance().isUserEditFont()) {
            switch (getResources().getInteger(R.integer.default_font_size)) {
                case 0:
                    AppPrefs.getInstance().setFloat("font", 1.0F);
                    break;
                case 1:
                    AppPrefs.getInstance().setFloat("font", 1.08F);
                    break;
                case 2:
                    AppPrefs.getInstance().setFloat("font", 1.16F);
                    break;
                case 3:
                    AppPrefs.getInstance().setFloat("font", 1.24F);
                    break;
                default:
                    AppPrefs.getInstance().setFloat("font", 1.0F);
                    break;
            }
        }
    }

    /**
     * 检查并请求权限
     */
    @SuppressWarnings("unchecked")
    private void requestPermissions() {
        // Below API 23, permissions are granted at install time, so the ad is loaded without a
        // runtime request.
        if (Build.VERSION.SDK_INT < 23) {
            loadStartAd();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                            LogUtils.logWithTag("AndPermission", "showRationale");

                            if (permissionRationaleShown) {
                                executor.cancel();
                                showPermissionDialog();
                            } else {
                                executor.execute();
                                permissionRationaleShown = true;
                            }
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // 这里的权限都允许了
                            loadStartAd();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // 这里的权限被禁止了.
                            LogUtils.logWithTag("AndPermission", "onDenied");

                            // Only a permission denied with "don't ask again" opens the settings
                            // dialog; an ordinary denial leaves the screen as it is until onResume
                            // requests again.
                            if (AndPermission.hasAlwaysDeniedPermission(context, data)) {
                                // 这些权限被用户总是拒绝.
                                showPermissionDialog();
                            }
                        }
                    }).start();
        }
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, so the user must either open
     * the app's permission settings (positive button) or close the splash through the negative
     * button, which finishes the activity.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(context, R.style.Translucent_NoTitle)
                    .setMessage(getString(R.string.permission_read_phone) + getString(R.string.app_name) + getString(R.string.permission_read_phone2) + getString(R.string.app_name))
                    .setCancelable(false)
                    .setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 如果用户继续：去设置
                            AndPermission.permissionSetting(context).execute();
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 如果用户中断：取消
                            AndPermission.permissionSetting(context).cancel();
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从权限设置页返回
        if (requestCode == 200) {
            if (AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                loadStartAd();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * 加载启动页数据：广告or固定图片
     */
    private void loadStartAd() {
        // Settings are loaded before the cached splash ad list is read.
        SettingManager.getInstance().loadSettings();

        LogUtils.logWithTag("initData", "初始化数据");
        // Type 500 items become in-house candidates and a type 501 item configures the third-party
        // ad; items of any other type are ignored.
        List<ModuleItemEntity> splashAdItems = AppPrefs.getInstance().getStartAdList();
        List<QfAdEntity> adEntities = new ArrayList<>();

        if (splashAdItems != null && !splashAdItems.isEmpty()) {
            for (ModuleItemEntity item : splashAdItems) {
                switch (item.getType()) {
                    case 500:
                        QfAdEntity adEntity = JsonUtils.parseObject(item.getData(), QfAdEntity.class);
                        // A candidate must be inside its start/expire window and have a first
                        // attachment with a non-empty URL, so the later reads of
                        // getAttach().get(0) find a URL.
                        if (adEntity != null && TimeUtil.isBetween(adEntity.getStart_at(), adEntity.getExpire_at())) {
                            if (adEntity.getAttach() != null && adEntity.getAttach().size() > 0 && adEntity.getAttach().get(0) != null &&
                                    !TextUtils.isEmpty(adEntity.getAttach().get(0).getUrl())) {
                                adEntities.add(adEntity);
                            }
                        }
                        break;

                    // 广点通广告
                    case 501:
                        gdtAd = JsonUtils.parseObject(item.getData(), GdtAdEntity.class);
                        break;
                }
            }
        }
        // The candidate index is chosen uniformly; for example, with 3 candidates, nextInt(3)
        // gives 0, 1 or 2, each about a third of the time.
        Random random = new Random();
        if (adEntities.size() > 0) {
            qfAd = adEntities.get(random.nextInt(adEntities.size()));
        }
        if (qfAd != null) {
            // A full_screen of 1 removes the logo (GONE) so the ad can take its space; otherwise
            // INVISIBLE keeps the logo's space empty.
            if (qfAd.getFull_screen() == 1) {
                logoImageView.setVisibility(View.GONE);
            } else {
                logoImageView.setVisibility(View.INVISIBLE);
            }
            if (qfAd.getShow_ad() == 1) {
                adImageView.setVisibility(View.VISIBLE);
            } else {
                adImageView.setVisibility(View.GONE);
            }

            // The ad's time is passed to SkipTimer as milliseconds as it is; for example, 5000
            // gives a five-second countdown, and 0 falls back to 3000.
            adDisplayTime = qfAd.getTime() == 0 ? 3000 : qfAd.getTime();

            skipButton.setVisibility(View.VISIBLE);

            // An attachment type of 2 is played as video, and any other type is loaded as an
            // image.
            if (qfAd.getAttach().get(0).getType() == 2) {
                startImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                voiceCheckBox.setVisibility(View.VISIBLE);
                if (videoView != null && !videoView.isPlaying()) {
                    // Player options set here: a 3000 timeout, a non-live source and a 10-second
                    // cache buffer.
                    AVOptions options = new AVOptions();
                    options.setInteger("timeout", 3000);
                    options.setInteger("live-streaming", 0);
                    options.setInteger("cache-buffer-duration", 10 * 1000);
                    options.setInteger("prefer-format", 2);

                    videoView.setAVOptions(options);
                    // The video starts muted; the voice checkbox switches the volume between 0 and
                    // full.
                    videoView.setVolume(0.0f, 0.0f);
                    videoView.setOnInfoListener(new PLOnInfoListener() {
                        @Override public void onInfo(int what, int extra) {
                            if (what == 3) {
                                videoView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    videoView.setDisplayAspectRatio(1);
                    // Looping keeps the video running for as long as the countdown lasts.
                    videoView.setLooping(true);
                    videoView.setVideoPath(qfAd.getAttach().get(0).getUrl() + "");
                    videoView.start();
                    voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                videoView.setVolume(1.0f, 1.0f);
                            } else {
                                videoView.setVolume(0.0f, 0.0f);
                            }
                        }
                    });
                }
            } else {
                voiceCheckBox.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(qfAd.getAttach().get(0).getUrl() + "");
                // The image is decoded with a 500x500 resize hint, and the view's previous
                // controller is reused.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(500, 500)).build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(startImage.getController())
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(new ImageLoadListener())
                        .build();
                startImage.setController(controller);
            }
            // A tap anywhere in the ad container is handled by setAdClickListener.
            setAdClickListener(adContainer);
            // The countdown starts at once and does not wait for the image or video to load.
            startCountdown();
        } else if (gdtAd != null) {
            if (gdtAd.getFull_screen() == 1) {
                logoImageView.setVisibility(View.GONE);
            } else {
                logoImageView.setVisibility(View.INVISIBLE);
            }
            // This timeout is given in seconds and converted here; for example, 5 becomes 5000 ms,
            // and 0 becomes 3000.
            int timeout = gdtAd.getTimeout() == 0 ? 3000 : gdtAd.getTimeout() * 1000;
            adImageView.setVisibility(View.GONE);
            // The container is emptied before AdManager puts the ad view into it.
            adContainer.removeAllViews();
            AdManager.loadSplashAd(this, adContainer, skipButton, gdtAd.getAndroid_media_id(), gdtAd.getAndroid_ad_id(), new SplashADListener() {
                // Both the dismissal and the no-ad callbacks go through jumpToMain, so navigation
                // waits until the activity is in front.
                @Override public void onADDismissed() {
                    jumpToMain();
                }

                @Override public void onNoAD(AdError error) {
                    jumpToMain();
                }

                @Override public void onADPresent() {
                    skipButton.setVisibility(View.VISIBLE);
                }

                @Override public void onADClicked() {
                    AdStatistics.report(context, gdtAd.getAd_type(), "1", gdtAd.getAndroid_ad_id());
                }

                @Override public void onADTick(long millisUntilFinished) {
                    // The label is rounded to the nearest second and never goes below 1; for
                    // example, 2400 ms shows 2s and 300 ms shows 1s instead of 0s.
                    int secondsLeft = Math.max(1, Math.round(millisUntilFinished / 1000f));
                    skipButton.setText(String.format("跳过 %ds", secondsLeft));
                }

                @Override public void onADExposure() {

                }
            }, timeout);
        } else {
            // No ad: the logo area stays empty and the skip button is hidden, and the countdown is
            // only a delay before moving on.
            logoImageView.setVisibility(View.INVISIBLE);
            adImageView.setVisibility(View.GONE);
            // On a cold start the delay is 0, so the timer finishes at once; a warm start waits
            // 3000 ms.
            if (MyApplication.getInstance().isColdStart()) {
                adDisplayTime = 0;
            } else {
                adDisplayTime = 3000;
            }

            startImage.setVisibility(View.INVISIBLE);
            skipButton.setVisibility(View.GONE);
            startCountdown();
        }
        // Runs on all three paths and deletes cached .mp4 files older than two days.
        deleteOldVideos(2.0F);
    }

    /**
     * 广告加载完成
     **/
    class ImageLoadListener implements ControllerListener {

        @Override public void onRelease(String s) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            skipButton.setVisibility(View.VISIBLE);
        }

        @Override public void onIntermediateImageSet(String s, Object o) {

        }

        @Override public void onSubmit(String s, Object o) {
        }

        @Override public void onIntermediateImageFailed(String s, Throwable throwable) {
        }

        @Override public void onFailure(String id, Throwable throwable) {
        }
    }


    /**
     * Countdown for the in-house and empty paths: each tick updates the skip label, and the finish
     * sends message 1 to handler, which performs the navigation.
     */
    class SkipTimer extends TickTimer {

        public SkipTimer(long millisInFuture, long countdownInterval) {
            super(millisInFuture, countdownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // The seconds are rounded up; for example, 2400 ms gives 3, so a 3000 ms timer
                // shows 3, 2, 1. This differs from the rounding used by the third-party tick.
                int seconds = (int) Math.ceil(Float.valueOf(millisUntilFinished) / 1000);
                skipButton.setText("跳过 " + seconds + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            skipButton.setText("跳过");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 开始倒计时
     **/
    private void startCountdown() {
        // A tap on skip is ignored during a fast double click. Otherwise it cancels the timer, so
        // onFinish cannot also navigate, starts MainTabActivity only when this is not an ad reopen
        // and no main tab is in the history, and then goes through finishStart.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DensityUtil.isFastClick()) {
                    return;
                }
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                if (!againOpenAd && !ActivityHistory.getInstance().containsMainTab()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                }
                finishStart();
            }
        });

        // Any previous timer is cancelled so only one countdown can send message 1; startCountdown
        // can run more than once because loadStartAd runs again on every resume after a pause.
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        skipTimer = new SkipTimer(adDisplayTime, 1000);
        skipTimer.start();
    }

    /**
     * 倒计时结束后跳转首页
     **/
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                if (!againOpenAd && !ActivityHistory.getInstance().containsMainTab()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                finishStart();
            }
        }

    };

    /**
     * 删除超过指定天数的缓存视频
     */
    private void deleteOldVideos(final float maxDays) {
        // The scan runs on a background thread so the file checks stay off the UI thread.
        new Thread(new Runnable() {
            @Override public void run() {
                File file = new File(MediaFileUtils.getVideoCacheDir());
                if (file.exists()) {
                    long nowTime = System.currentTimeMillis();
                    for (File child : file.listFiles()) {
                        if (child.getName().contains(".mp4")) {
                            // Age in days is the millisecond difference divided by 86400000; for
                            // example, a file changed 3 days ago gives 3.0, which is above 2.0, so
                            // it is deleted.
                            float hasDicNum = (((nowTime - child.lastModified()) * 1.0F)) / 86400000;
                            if (hasDicNum > maxDays) {
                                child.delete();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 初始化友盟推送
     **/
    public void initUmengNotificaiton() {
        // Turns on analytics encryption and uncaught-exception capture. Push notifications are
        // then enabled, with sound taken from isUmengSound and vibration from isUmengSocket.
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);

        MyApplication.getInstance().enableNotification(true);
        MyApplication.getInstance().enableNotificationSound(AppPrefs.getInstance().isUmengSound());
        MyApplication.getInstance().enableNotificationVibrate(AppPrefs.getInstance().isUmengSocket());

        MyApplication.getInstance().getmPushAgent().setResourcePackageName(DensityUtil.getString(R.string.package_name));
    }

    private void jumpToMain() {
        // Navigates only on the second of two events, "ad finished" and "activity resumed". When
        // called first, it only sets canJump so the other event completes the jump.
        if (canJump) {
            Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
            if (!againOpenAd && !ActivityHistory.getInstance().containsMainTab()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("account_removed", accountRemoved);
                startActivity(intent);
            }
            finishStart();
        } else {
            canJump = true;
        }
    }

    /**
     * Left empty so the back key cannot leave the splash screen.
     */
    @Override public void onBackPressed() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Log.e("onNewIntent", "onNewIntent");
            // A redelivered intent only refreshes accountRemoved. The null branch restarts the
            // countdown with the current adDisplayTime, and any failure finishes the splash.
            if (intent != null) {
                accountRemoved = intent.getBooleanExtra("account_removed", false);
            } else {
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                skipTimer = new SkipTimer(adDisplayTime, 1000);
                skipTimer.start();
            }
        } catch (Exception e) {
            finishStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After any pause this reruns the permission check, which reloads the ad and restarts the
        // countdown that onStop cancelled.
        if (pausedOnce) {
            requestPermissions();
        }
        // Completes a third-party ad jump that arrived while the activity was paused; canJump is
        // then set so a later ad callback can navigate at once.
        if (canJump) {
            jumpToMain();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logWithTag("onPause", "removeQfAdapterWithDivider runnable");
        // Clearing canJump makes an ad callback that arrives while paused wait for the next
        // onResume.
        pausedOnce = true;
        canJump = false;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the video when the activity becomes visible again.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping playback and dropping the timer here means nothing counts down in the
        // background; onResume rebuilds both through requestPermissions.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed, and the timer is cancelled so no message 1 arrives
        // after the activity is destroyed.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
    }


    private void setAdClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored during a fast double click or when the ad has no direct link.
                if (DensityUtil.isFastClick() || StringUtils.isEmpty(qfAd.getDirect() + "")) {
                    return;
                }
                // The timer is cancelled first so the countdown cannot navigate while the ad link
                // opens.
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                AdStatistics.report(context, qfAd.getAd_type(), "1", qfAd.getAd_id() + "");
                if (!accountRemoved) {
                    // With a deep link, the MobLink screen opens first and the ad link opens 500
                    // ms later through handler; otherwise the ad link opens in a web view.
                    if (mobLinkPath != null) {//有mobID链接
                        handleMobLinkRoute();
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                DensityUtil.openDirect(StartActivity.this, qfAd.getDirect(), false);
                            }
                        }, 500);
                    } else {
                        NavigationUtils.openWebView(StartActivity.this, qfAd.getDirect(), null);
                    }
                } else {
                    // With a removed account the ad link is not opened; MainTabActivity is started
                    // instead if it is not already in the history.
                    Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                    if (!ActivityHistory.getInstance().containsMainTab()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("account_removed", accountRemoved);
                        startActivity(intent);
                    }
                }
                // This calls finish directly rather than finishStart, so the MobLink route is not
                // followed a second time.
                finish();
            }
        });
    }

    /**
     * 结束启动页面
     */
    private void finishStart() {
        // The deep link is followed only for a valid account and only when a scene arrived; the
        // splash finishes in either case.
        if (!accountRemoved && mobLinkPath != null) {
            handleMobLinkRoute();
        }
        finish();
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // The scene's path and params are stored for later routing; any exception is only logged.
        try {
            Log.e("***", "MobLink 跳转");
            if (scene != null) {
                mobLinkParams = scene.params;
                mobLinkPath = scene.path;
                Log.e("***", "path:" + mobLinkPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("***", "MobLink" + e);
        }
    }

    /**
     * 处理MobLink跳转路由
     */
    private void handleMobLinkRoute() {
        // Maps the MobLink path to a target screen, using mobLinkParams where needed; callers
        // invoke it only when mobLinkPath is non-null. Parameters are cast or parsed directly, so
        // a wrong type or a non-numeric id throws, the catch below absorbs it, and no screen is
        // opened.
        try {
            switch (mobLinkPath) {
                case "/qianfan/todayhot"://今日热帖
                    targetIntent = new Intent(context, HomeHotActivity.class);
                    break;
                case "/qianfan/activity"://身边活动
                    targetIntent = new Intent(context, HomeActivityActivity.class);
                    break;
                case "/qianfan/allforum"://全部版块
                    targetIntent = new Intent(context, Forum_AllActivity.class);
                    break;
                case "/qianfan/thread"://帖子详情
                    if (mobLinkParams != null) {
                        String tid = (String) mobLinkParams.get("tid");
                        if (StringUtils.isEmpty(tid)) {
                            // An empty tid only shows a toast and builds no intent.
                            Toast.makeText(context, "tid不能为空或者null", Toast.LENGTH_SHORT).show();
                        } else {
                            targetIntent = new Intent(this, PostActivity.class);
                            targetIntent.putExtra("tid", tid + "");
                        }
                    }
                    break;
                case "/qianfan/threadforum"://某版块帖子
                    if (mobLinkParams != null) {
                        String fid = (String) mobLinkParams.get("fid");
                        String fname = (String) mobLinkParams.get("fname");
                        // A missing fname is passed on as an empty string.
                        if (fname == null) {
                            fname = "";
                        }
                        if (!StringUtils.isEmpty(fid)) {
                            targetIntent = new Intent(context, ForumPlateActivity.class);
                            targetIntent.putExtra("fid", fid);
                            targetIntent.putExtra("FNAME", fname);
                        }
                    }
                    break;
                case "/qianfan/side"://派页面
                    if (mobLinkParams != null) {
                        String sid = (String) mobLinkParams.get("sid");
                        if (!StringUtils.isEmpty(sid)) {
                            targetIntent = new Intent(context, PaiDetailActivity.class);
                            targetIntent.putExtra("id", sid + "");
                            // This is the only route that adds FLAG_ACTIVITY_NEW_TASK.
                            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                    break;
                case "/qianfan/group"://群信息
                    if (mobLinkParams != null) {
                        targetIntent = new Intent(context, JoinGroupConfirmActivity.class);
                        // The intent is assigned before gid is parsed; a non-numeric gid throws
                        // before startActivity is reached.
                        int gid = Integer.valueOf((String) mobLinkParams.get("gid"));
                        targetIntent.putExtra("gid", gid);
                    }
                    break;
                case "/qianfan/localCompose"://身边发布
                    targetIntent = new Intent(context, PaiPublishActivity.class);
                    break;
                case "/qianfan/forumCompose"://版块帖子发布
                    targetIntent = new Intent(context, ForumPublishActivity.class);
                    break;
                case "/qianfan/friendmeet"://遇见好友
                    targetIntent = new Intent(context, PaiFriendMeetActivity.class);
                    break;
                case "/qianfan/friendrecommend"://推荐好友
                    targetIntent = new Intent(context, PaiFriendActivity.class);
                    break;
                case "/qianfan/envelopelist"://红包列表
                    targetIntent = new Intent(context, RedPacketListActivity.class);
                    break;
                case "/qianfan/paihot"://派热帖
                    if (mobLinkParams != null) {
                        // String.valueOf accepts either a number or a string; for example, an
                        // Integer 2 becomes "2" and then 2. A missing key becomes "null" and
                        // throws.
                        int type = Integer.valueOf(String.valueOf(mobLinkParams.get("type")));
                        targetIntent = new Intent(context, Pai_WeekorMonthHotWithChooseActivity.class);
                        targetIntent.putExtra("type", type);
                    }
                    break;
                case "/qianfan/sidetag"://派标签
                    if (mobLinkParams != null) {
                        String tagId = (String) mobLinkParams.get("tid");
                        if (!StringUtils.isEmpty(tagId)) {
                            targetIntent = new Intent(context, PaiTagActivity.class);
                            targetIntent.putExtra("tag_id", tagId);
                        }
                    }
                    break;
                case "/qianfan/locallist"://派列表
                    // The local list route opens MainTabActivity with the toggle_pai flag rather
                    // than a separate screen.
                    targetIntent = new Intent(context, MainTabActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("toggle_pai", true);
                    targetIntent.putExtras(bundle);
                    break;
                case "/qianfan/user"://用户主页
                    if (mobLinkParams != null) {
                        String uid = (String) mobLinkParams.get("uid");
                        if (!StringUtils.isEmpty(uid)) {
                            targetIntent = new Intent(context, PersonHomeActivity.class);
                            targetIntent.putExtra("uid", uid);
                        }
                    }
                    break;
                case "/qianfan/zhuanti"://专题
                    if (mobLinkParams != null) {
                        int sid = Integer.valueOf(String.valueOf(mobLinkParams.get("id")));
                        // The special-topic screen opens only for ids above 0.
                        if (sid > 0) {
                            targetIntent = new Intent(context, HomeSpecialTopicActivity.class);
                            targetIntent.putExtra("sid", sid);
                        }
                    }
                    break;
                case "/qianfan/webview"://Web网页
                    if (mobLinkParams != null) {
                        String url = (String) mobLinkParams.get("url");
                        if (!StringUtils.isEmpty(url)) {
                            // The web route opens the URL directly and sets no targetIntent.
                            DensityUtil.openUrl(this, url, 0);
                        }
                    }
                    break;
                case "/qianfan/startapp"://启动App
                    // startapp needs no extra screen beyond the normal launch.
                    break;
            }

            if (targetIntent != null) {
                // Every routed screen gets isGoToMain set before it is started.
                targetIntent.putExtra("isGoToMain", true);
                startActivity(targetIntent);
            }
        } catch (Exception e) {
            // Routing errors are only printed, so the caller still goes on to finish the splash.
            e.printStackTrace();
        }
    }
}
