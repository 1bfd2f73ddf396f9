/*
 * Drives the settings screen: its rows open other settings or info screens, check for a new
 * version, clear caches or chat history, switch night mode or log out. initData sets the layout,
 * binds the views and wires the listeners, and rows that need a login send a logged-out user to
 * LoginActivity. Cache clearing runs on a background thread and reports back through the handler
 * field, whose message codes update the size label and close the clearing dialog. The version
 * check shares checkUpdateDialog across its callbacks, and a night-mode change is saved to
 * AppPrefs and then posted on the application bus.
 */
package com.talrotor.forum.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPublishActivity;
import com.talrotor.forum.activity.My.SetPrivateInfoActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.activity.Setting.SettingAccountActivity;
import com.talrotor.forum.activity.Setting.SettingAppFontSizeActivity;
import com.talrotor.forum.activity.Setting.SettingEMChatActivity;
import com.talrotor.forum.activity.Setting.SettingNotificationActivity;
import com.talrotor.forum.activity.Setting.SettingRewardActivity;
import com.talrotor.forum.activity.Setting.SettingVideoActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.CheckVersionEntity;
import com.talrotor.forum.event.NightModeChangedEvent;
import com.talrotor.forum.loader.MiscApi;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.SignatureHelper;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.ToggleButton;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";

    /**
     * Read from the IS_JOIN_MEET extra in initData, and 0 when the extra is absent.
     */
    private int joinMeet;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.setting_font)
    RelativeLayout setting_font;
    @BindView(R.id.setting_update)
    RelativeLayout setting_update;
    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;
    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;
    @BindView(R.id.setting_message)
    RelativeLayout setting_message;
    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;
    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;
    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;
    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @BindView(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;
    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;
    @BindView(R.id.rl_setting_account)
     RelativeLayout rl_setting_account;
    @BindView(R.id.rl_setting_private)
     RelativeLayout rl_setting_private;
    @BindView(R.id.rl_setting_video)
     RelativeLayout rl_setting_video;
    @BindView(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.rl_manage_account)
    RelativeLayout rl_manager_account;

    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;
    @BindView(R.id.tb_night)
    ToggleButton tb_night;

    /**
     * Builders for the update dialog and the signature dialog; a new builder is assigned each time
     * either dialog is shown.
     */
    android.app.AlertDialog.Builder updateDialogBuilder;
    AlertDialog.Builder keyInfoDialog;

    // 检查更新Dialog
    private ProgressDialog checkUpdateDialog;

    // 缓存清除ProgressDialog
    private ProgressDialog clearProgressDialog;

    /**
     * Holds the most recent cache-clearing thread; each confirmation starts a new one.
     */
    Thread clearCacheThread;

    private MiscApi<CheckVersionEntity> versionRequest;

    /**
     * Created along with the activity on the main thread, so its messages are handled there and
     * may touch views. Code 0 carries label text under the key size, and code 1 closes the
     * clearing dialog if it is still showing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    String size = msg.getData().getString("size");
                    setting_cache_num.setText(size);
                    break;
                case 1: // 删除完毕
                    if (clearProgressDialog.isShowing()) {
                        clearProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView; initViews below touches bound views and
        // would hit null otherwise.
        ButterKnife.bind(this);
        setSlidrCanBack();

        joinMeet = getIntent().getIntExtra("IS_JOIN_MEET",0);
        initViews();
        initDebugListener();
        // The clearing dialog is built once here and reused for every clear; handler message 1
        // hides it.
        clearProgressDialog = new ProgressDialog(this);
        clearProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        clearProgressDialog.setMessage("正在删除...");

        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));

        // The reward row is shown only when the settings report the reward switch as 1; any other
        // value hides it.
        if(SettingManager.getInstance().getOpenReward() == 1){

            rl_setting_reward.setVisibility(View.VISIBLE);
        }else{
            rl_setting_reward.setVisibility(View.GONE);
        }

        // The account-management row is shown only to a logged-in user. Its visibility is set only
        // here and is not refreshed in onResume.
        if (UserManager.getInstance().isLogin()){
            rl_manager_account.setVisibility(View.VISIBLE);
        }else {
            rl_manager_account.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the toolbar, sets the login/logout label and wires every click handler.
     */
    private void initViews() {
        // The login row is wired here and the other rows in initListeners; each row given this as
        // its listener reaches the switch in onClick.
        rl_setting_login_or_logout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The cache size label starts hidden; handler message 0 writes a size into it.
        setting_cache_num.setVisibility(View.GONE);

        // The label is chosen once from the login state; the same check in onClick decides between
        // asking to log out and going to login.
        if (UserManager.getInstance().isLogin()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }

        // Sets the toggle from the stored night-mode flag before any listener exists, because the
        // listener is attached later in initListeners, so onToggle does not fire here.
        tb_night.setToggleState(AppPrefs.getInstance().isShowNight(),false);
        initListeners();
    }

    /**
     * Wires the settings rows' click listeners and the night-mode toggle.
     */
    private void initListeners() {
        rl_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setting_font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingAppFontSizeActivity.class);
                startActivity(intent);
            }
        });

        // Passing true lets a found update open the update dialog.
        setting_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion(true);
            }
        });
        setting_clear_chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and this screen closes instead of showing the
                // confirmation.
                if (UserManager.getInstance().isLogin()) {
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(SettingActivity.this);
                    alertDialogBuilder.setMessage("将清空所有聊天记录");
                    alertDialogBuilder.setPositiveButton("清空",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    //获取sdk会话列表
                                    Map<String, EMConversation> allConversation = EMClient.getInstance().chatManager().getAllConversations();

                                    //遍历
                                    for (EMConversation con:allConversation.values()){
                                        EMClient.getInstance().chatManager().deleteConversation(con.conversationId(), true);
                                    }

                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.setNegativeButton("取消", null);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.create().show();

                }else{
                    goToLogin();
                }
            }
        });

        // These rows go to this activity's onClick, which picks the action by view id.
        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);
        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);
        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);
        rl_manager_account.setOnClickListener(this);

        tb_night.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean state) {
                        // The new state is saved before the animation and the bus event, so
                        // anything reading AppPrefs after NightModeChangedEvent sees the new
                        // value.
                        AppPrefs.getInstance().setShowNight(state);
                        //通知夜间模式所有activity是否生效
                        if(state){
                            showNightBackgroundAnimation();
                        }
                        else{
                            showDayBackgroundAnimation();
                        }
                        MyApplication.getBus().post(new NightModeChangedEvent());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Tapping the title shows the app's signing signature with a copy button. This happens only
     * when the application reports web view debugging as on and the signature is not empty.
     */
    private void initDebugListener() {


        LogUtils.logFormattedWithTag("setQfAdapters","setData了了了了了了");
        LogUtils.logFormattedWithTag("setData","setData了了了了了了");
        tv_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyApplication.getInstance().isWebViewDebug()) {
                    final String signature = SignatureHelper.getAppSignature(context);
                    if (!TextUtils.isEmpty(signature)) {
                        keyInfoDialog = new AlertDialog.Builder(context);
                        keyInfoDialog.setTitle("公钥信息");
                        keyInfoDialog.setMessage("" + signature);
                        keyInfoDialog.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A failure to reach the clipboard is printed and the dialog still
                                // closes.
                                try {
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("SignLabel", "" + signature);
                                    clipboard.setPrimaryClip(clip);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        keyInfoDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        keyInfoDialog.setCancelable(true);
                        keyInfoDialog.create().show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_setting_login_or_logout: {
                // Logout asks for confirmation first. The dialog closes as soon as logout starts,
                // and the screen itself closes only when logout succeeds.
                if (UserManager.getInstance().isLogin()) {
                    final TwoButtonDialog dialog = new TwoButtonDialog(SettingActivity.this);
                    dialog.showWithTwoButtons("确定要退出登录吗？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    goToLogin();
                }
            }
            break;
            case R.id.rl_manage_account:
                Intent intent = new Intent(context, ManagerAccountActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_setting_reward:{

                // The reward, account and private-info rows need a login. Without one they open
                // LoginActivity and keep this screen on the stack, unlike goToLogin, which closes
                // it.
                if(UserManager.getInstance().isLogin())
                    startActivity(new Intent(context, SettingRewardActivity.class));
                else
                    startActivity(new Intent(context,LoginActivity.class));

            }break;
            case R.id.rl_setting_account:{
                if(UserManager.getInstance().isLogin())
                    startActivity(new Intent(context, SettingAccountActivity.class));
                else
                    startActivity(new Intent(context,LoginActivity.class));

            }break;
            case R.id.rl_setting_private:{
                if(UserManager.getInstance().isLogin())
                    startActivity(new Intent(context, SetPrivateInfoActivity.class));
                else
                    startActivity(new Intent(context,LoginActivity.class));
            }break;
            case R.id.rl_setting_video:{

                startActivity(new Intent(context, SettingVideoActivity.class));
            }break;

            case R.id.setting_clear_cache: {
                showClearCacheDialog();
            }
            break;
            case R.id.setting_app_info: {
                startActivity(new Intent(this, AboutUsActivity.class));
            }
            break;

            case R.id.setting_read_history:{
                startActivity(new Intent(this, ViewHistoryActivity.class));
            } break;


            case R.id.setting_notification: {
                startActivity(new Intent(this, SettingNotificationActivity.class));
            }
            break;

            case R.id.setting_message: {
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, SettingEMChatActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

            }
            break;

            case R.id.setting_feed_back: { // 意见反馈
                // Feedback needs a login and loaded settings with a default feedback board. With
                // both, the publish screen opens with the board's fid and fname as string extras;
                // otherwise a failure toast is shown.
                if (!UserManager.getInstance().isLogin()) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                } else {
                    if (SettingManager.getInstance().loadSettings() != null
                            && !StringUtils.isEmpty(SettingManager.getInstance().getDefaultFeedbackFid() + "")
                            && !StringUtils.isEmpty(SettingManager.getInstance().getDefaultFeedbackFname())
                            ) {
                        try {
                            Intent feedbackIntent = new Intent(context, ForumPublishActivity.class);
                            feedbackIntent.putExtra("fid", SettingManager.getInstance().getDefaultFeedbackFid() + "");
                            feedbackIntent.putExtra("fname", SettingManager.getInstance().getDefaultFeedbackFname() + "");
                            context.startActivity(feedbackIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    private void showClearCacheDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(SettingActivity.this);
        dialog.showWithTwoButtons("确定要清除缓存？", "确定", "取消");
        dialog.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows before the thread starts and is hidden by handler message 1,
                // so the user waits through the whole clear.
                clearProgressDialog.show();
                clearCacheThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 清除图片缓存、视频缓存及本地缓存目录
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        // Fresco's memory and disk caches are cleared first. Then come its cache
                        // folder under external storage, the video cache and the app cache
                        // directory, all off the main thread.
                        imagePipeline.clearMemoryCaches();
                        imagePipeline.clearDiskCaches();
                        imagePipeline.clearCaches();
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
                        deleteDirectory(file);
                        MediaFileUtils.clearVideoCache(context);
                        MediaFileUtils.deleteRecursively(new File(AppConstants.cachePath));
                        // The one-second delay keeps the spinner up briefly even when deletion
                        // ends at once. The message goes through the handler because the dialog
                        // must be closed on the main thread.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                clearCacheThread.start();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Deletes every file below dir, descending into subdirectories, but leaves the directories
     * themselves in place. A missing or unreadable dir gives a null listing and nothing happens.
     * The result of each file delete is logged.
     */
    private void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    LogUtils.logObjectWithTag("isSuccess", "isSuccess:" + files[i].delete());
                }
            }
        }
    }

    /**
     * Opens login and closes settings, so coming back from login does not land on this screen.
     */
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void logout() {
        // Only a successful logout closes the screen; a failure shows a toast and leaves it open.
        AccountManager.logout(context, new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * showDialog controls whether an available update is offered. The request object is made on
     * first use and reused after that.
     */
    private void checkVersion(final boolean showDialog) {
        if (null == versionRequest) {
            versionRequest = new MiscApi<>();
        }
        // Sends the literal 340, the versionName string resource and the installed version code
        // from getVersionCode.
        versionRequest.checkVersion("340", DensityUtil.getString(R.string.versionName), getVersionCode(), new ResponseCallback<CheckVersionEntity>() {
            @Override
            public void onSuccess(CheckVersionEntity response) {
                handleVersionResult(response);
            }

            @Override
            public void onBefore(Request call) {
                super.onBefore(call);
                try {
                    // The dialog is rebuilt if it is null. Showing it is wrapped in a try, so an
                    // exception from the dialog, for example when the window is gone, is printed
                    // instead of thrown.
                    if (null == checkUpdateDialog) {
                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(context.getString(R.string.check_update));
                    }
                    checkUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // The dialog is dismissed from onError, onAfter and the result handler, each
                // guarded by isShowing, so whichever runs first closes it and the others do
                // nothing.
                if (null != checkUpdateDialog && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (null != checkUpdateDialog && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            public void handleVersionResult(final CheckVersionEntity entity) {
                super.onSuccess(entity);

                if (null != checkUpdateDialog && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }

                // ret 0 means an update is available. With showDialog set, a non-cancelable dialog
                // shows the content and a button that opens the entity's url. ret 10001 shows the
                // server's text as a toast, and any other ret shows nothing.
                if (entity.getRet() == 0) {
                    if (showDialog) {
                        updateDialogBuilder = new android.app.AlertDialog.Builder(SettingActivity.this);
                        updateDialogBuilder.setTitle("发现新版本");
                        updateDialogBuilder.setMessage("" + entity.getData().getContent());
                        updateDialogBuilder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Uri uri = Uri.parse("" + entity.getData().getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // resolveActivity keeps startActivity from running when no app
                                    // can view the url, and any exception from building or
                                    // starting the intent is printed.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null);
                        updateDialogBuilder.setCancelable(false);
                        updateDialogBuilder.create().show();
                    }
                } else if (entity.getRet() == 10001) {
                    Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Returns the installed versionCode as a string; for example, 57 becomes "57". If the package
     * lookup fails, the versionCode string resource is used instead.
     */
    private String getVersionCode() {
        String versionCode = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = DensityUtil.getString(R.string.versionCode) + "";
        }
        return versionCode;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application event bus when it is destroyed.
        MyApplication.getBus().unregister(this);
    }

}
