/*
 * Runs the screen for composing a short post that carries text, selected images or one video, an
 * optional picked place, #topic# tags and @mentions, and then queues it for upload. After the
 * login gate, setup waits for the SettingManager base-settings callback, then loads shared content
 * or a draft, builds the views and fetches hot topics. The image selection lives in
 * MyApplication's shared selected-image list, which the grid, the back and publish checks, and
 * draft saving all read. Publishing writes a Pai_PublishEntity, a draft and its image-path rows to
 * the local database. It then starts UpLoadService, either directly or by handing the service
 * intent to PaiDetailActivity. Leaving with content offers two buttons: one keeps the content as a
 * draft, the other removes the records being edited.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.adapter.PaiFragmentPagerAdapter;
import com.talrotor.forum.activity.Pai.adapter.PaiPhotoGridAdapter;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.photo.SeeSelectedPhotoActivity;
import com.talrotor.forum.activity.publish.PublishViewVideoActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.event.ShowKeyboardEvent;
import com.talrotor.forum.event.common.AtUserEvent;
import com.talrotor.forum.event.common.DraftRefreshEvent;
import com.talrotor.forum.event.pai.DraftDeleteEvent;
import com.talrotor.forum.event.pai.PaiDeleteEvent;
import com.talrotor.forum.event.pai.PaiPublishEvent;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.PublishMatchTopicEntity;
import com.talrotor.forum.entity.my.ImageEntity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.entity.pai.ImagePathEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.entity.pai.PublishVideoEntity;
import com.talrotor.forum.entity.pai.TopicEntity;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.LocationHelper;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.MediaUtil;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.MyScrollView;
import com.talrotor.forum.wedgit.PasteEditText;
import com.talrotor.forum.wedgit.SquareGridView;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.topicview.TopicView;
import com.talrotor.forum.wedgit.MentionInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the video cover preview, and BaseSettingListener so
 * that setup can wait until the base settings have loaded.
 */
public class PaiPublishActivity extends BaseActivity implements View.OnClickListener,
        SettingManager.BaseSettingListener {
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.pai_publish_et_input)
    PasteEditText paiPublishEtInput;
    @BindView(R.id.photo_grid)
    SquareGridView photoGrid;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.imv_del_address)
    ImageView imvDelAddress;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.imv_face)
    ImageView imvFace;
    @BindView(R.id.ll_face)
    LinearLayout llFace;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_hot_topic)
    TextView tvHotTopic;
    @BindView(R.id.topic_view)
    TopicView topicView;
    @BindView(R.id.ll_hide_keyboard)
    LinearLayout llHideKeyBoard;
    @BindView(R.id.viewpager)
    ViewPager emojiViewPager;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.ll_at)
    LinearLayout llAt;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.sdv_video_cover)
    SimpleDraweeView sdvCover;
    @BindView(R.id.iv_play)
    ImageView imvPlay;
    /**
     * Adapter for the photo grid, built in setupPhotoGrid from imagePaths.
     */
    private PaiPhotoGridAdapter photoAdapter;
    /**
     * Grid items: the selected image paths, followed by the literal "add" entry whenever fewer
     * than nine images are selected; the grid click handler tests for "add" to open the picker.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * True only after a place result that carries both a latitude and a longitude string;
     * buildPublishEntity writes the address and coordinates only when this is set.
     */
    private boolean hasAddress = false;
    /**
     * When true, publishing starts UpLoadService directly instead of passing its intent to
     * PaiDetailActivity.
     */
    private boolean skipDetail = false;
    /**
     * Marks a text-only publish: it lifts the must-pick-an-image rule on publish, opens the
     * keyboard 200 ms after setup, and is stored with the draft.
     */
    private boolean longClickPublish = false;
    /**
     * Created lazily by loadHotTopics and reused for the hot-topic request.
     */
    private ForumApi<TopicEntity> topicAdapter;
    /**
     * Existing publish row loaded in loadDraft from the draft's pid; buildPublishEntity reuses it
     * instead of creating a new row.
     */
    private Pai_PublishEntity editPublish;
    /**
     * Set only in loadDraft when the draft's pid is positive; it is checked together with
     * editPublish != null, because the lookup can return no row.
     */
    private boolean editingExisting = false;
    /**
     * When true, the photo picker opens automatically 300 ms after setup; shared images from
     * another app set this to false.
     */
    private boolean needStartPhotoSelect = true;
    /**
     * Set from the edit_draft_pai extra; it makes loadDraft read a stored draft and makes
     * saveToDraft replace that draft instead of adding one.
     */
    private boolean editDraft = false;
    /**
     * Created only in onBaseSettingSucceed, so every delayed keyboard or emoji post depends on
     * that callback having run first.
     */
    private UiHandler handler;
    /**
     * One-shot flag: the next topic reconciliation (in the text watcher or in handleTopics) is
     * skipped and the flag is cleared, so text inserted by addTopicToText is not synced a second
     * time.
     */
    private boolean suppressTopicSync = false;
    /**
     * Set from the share_from extra, when shared images arrive, or from the draft; it is stored as
     * fromEdit 1 or 0 and sent to the upload service as is_from_info_edit.
     */
    private boolean joinMeet = false;
    // 视频的宽、高
    private int videoWidth = 0;
    /**
     * A value of zero means the size is unknown; refreshVideoCover then reads both dimensions from
     * the video file.
     */
    private int videoHeight = 0;
    /**
     * Coordinates returned as strings by the place picker (request 521); the delete-address button
     * clears them back to empty.
     */
    private String latitudeText = "";
    private String longitudeText = "";
    /**
     * Device location from initLocation; it stays null unless the callback reports error code 61
     * or 161, and it is passed as-is to the upload intent.
     */
    private Double latitude;
    private Double longitude;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Initial text from the content extra, or the draft's text; it is parsed for topics when it is
     * put into the input.
     */
    private String contentText = "";
    /**
     * An empty value means image mode; a non-empty value switches the layout to the video cover
     * and changes the publish, draft and upload handling.
     */
    private String videoPath = "";
    /**
     * Local cover image for the video; if it is empty, refreshVideoCover extracts one from the
     * first frame.
     */
    private String coverPath = "";
    /**
     * Topics currently treated as selected; syncTopicSelection removes those that no longer appear
     * in the text, and addTopicToText adds to it.
     */
    private List<TopicEntity.DataEntity> selectedTopics;
    /**
     * Hot topics from the server, shown in topicView; their list index is the index used for
     * TopicView selection.
     */
    private List<TopicEntity.DataEntity> hotTopics;
    /**
     * Shared-content extras; when they are present, applyShareData takes them over into the
     * selection and the input.
     */
    private List<String> shareImageList;
    private String shareText;
    private String shareVideoKey;
    /**
     * Topics parsed on the previous text change; the watcher compares against this to detect when
     * the topic set changed.
     */
    private List<TopicEntity.DataEntity> currentTopics;
    private String draftKeyword = "";
    /**
     * String form of the draft's pid, set when a draft being edited points at an existing publish
     * row.
     */
    public String mEditItemDbId = "";
    /**
     * Replaced in loadDraft by LocalDataStore.getDraft, so it can be null after a draft lookup
     * that finds nothing.
     */
    private MyDraftEntity draftEntity = new MyDraftEntity();
    /**
     * Topic spans parsed on the last text change, read by the input click handler.
     */
    private List<TopicEntity.DataEntity> matchedTopics = new ArrayList<>();
    /**
     * Number of topics in the text as of the last text change; the topic-picker result and
     * resolveTopicId compare it strictly against maxTopicCount.
     */
    private int topicCount = 0;
    /**
     * Changed only when getTagLimit returns a positive value; otherwise, for example with a limit
     * of 0, the limit stays at Integer.MAX_VALUE and no topic count is rejected.
     */
    private int maxTopicCount = Integer.MAX_VALUE; // 话题数量上限，由基础设置更新
    /**
     * Defaults to true; when false, the upload intent marks the video as not needing compression.
     */
    private boolean compressVideo = true;
    // 为 true 时退出后回到主页面
    private boolean finishToHome = false;

    @Override
    protected void initView() {

    }

    /**
     * Steps run in a fixed order: inflate, bind views, register on the bus, then the login gate.
     * The bus registration comes before the gate, so onDestroy's unregister is matched even when
     * the activity finishes at once.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paipublish);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        // A user who is not logged in is sent to LoginActivity and this screen closes before any
        // extras or settings are touched.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(context, com.talrotor.forum.activity.LoginActivity.class));
            finish();
            return;
        }
        // Extras must be read before the settings request, because onBaseSettingSucceed relies on
        // flags such as needStartPhotoSelect and longClickPublish.
        readIntentExtras();
        requestBaseSettings();
    }

    /**
     * 参数赋值
     */
    private void readIntentExtras() {
        // Each extra falls back to its default (null, 0, false, or true for compress and
        // need_start_photo_select_activity) when the launching intent does not carry it.
        if (getIntent() != null) {
            contentText = getIntent().getStringExtra("content");
            skipDetail = getIntent().getBooleanExtra("", false);
            shareVideoKey = getIntent().getStringExtra("share_video_key");
            longClickPublish = getIntent().getBooleanExtra("long_click_publish_text", false);
            videoPath = getIntent().getStringExtra("VIDEO_PATH");
            videoWidth = getIntent().getIntExtra("width", 0);
            videoHeight = getIntent().getIntExtra("height", 0);
            compressVideo = getIntent().getBooleanExtra("compress", true);
            // A non-null shared image list later replaces the whole selection in applyShareData.
            shareImageList = getIntent().getStringArrayListExtra("share_img_list");
            editDraft = getIntent().getBooleanExtra("edit_draft_pai", false);
            needStartPhotoSelect = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
            shareText = getIntent().getStringExtra("share_text");
            coverPath = getIntent().getStringExtra("COVER_PATH");
            joinMeet = getIntent().getBooleanExtra("share_from", false);
            finishToHome = getIntent().getBooleanExtra("", false);
            // For ACTION_VIEW launches, the extra is ignored: exiting goes to the main tab only
            // when this activity is the root of its task.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                // 从外部链接打开且为任务根时，退出后回到主页面
                if (isTaskRoot()) {
                    finishToHome = true;
                } else {
                    finishToHome = false;
                }
            }
        }
    }

    /**
     * 未登录时提示登录，否则请求基础设置
     */
    private void requestBaseSettings() {
        // With no loadingView, the login check here is skipped and the settings listener is
        // registered at once.
        if (loadingView != null) {
            loadingView.showLoading(false);
            // The failed view with code 1122 returns before the listener is registered; onResume
            // registers it later once the user is logged in.
            if (!UserManager.getInstance().isLogin()) {
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // All remaining setup waits for onBaseSettingSucceed to be called through this listener.
        SettingManager.getInstance().setListener(this);
    }

    /**
     * On success, setup runs in dependency order. Share data and the draft fill the shared
     * selection and joinMeet before setupPhotoGrid reads them. The text is set before
     * bindClickListeners attaches the watcher, so the first fill does not trigger it. Hot topics
     * load last because handleTopics detaches and reattaches that watcher.
     */
    @Override
    public void onBaseSettingSucceed(boolean result) {
        if (result) {
            // Clears the listener so the activity is no longer registered once setup has run.
            SettingManager.getInstance().setListener((SettingManager.BaseSettingListener) null);
            // 发布编辑内容的时候上次上传是否已经正常结束
            resetUploadingStates();
            // 初始化定位客户端
            initLocation();
            handler = new UiHandler();
            // Must exist before the watcher or handleTopics can call syncTopicSelection, which
            // reads and modifies this list.
            this.selectedTopics = new ArrayList<>();
            applyShareData();
            loadDraft();
            setupToolbarAndViews();
            setupEmojiPager();
            bindClickListeners();
            loadHotTopics();
            // The 200 ms delay posts the keyboard request after the current layout pass has run.
            if (longClickPublish) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftKeyboard();
                    }
                }, 200);
            }
            // After 300 ms the picker opens with request code 520, but only if the user is still
            // logged in and automatic selection was not turned off. Video is offered only when
            // nothing is selected yet and the PAI camera mode is enabled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserManager.getInstance().isLogin() && needStartPhotoSelect) {
                        Intent intent = new Intent(PaiPublishActivity.this, PhotoActivity.class);
                        intent.putExtra("show_take_photo", false);
                        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                            // 发布图片信息的时候不可以选择视频
                            intent.putExtra("SHOW_VIDEO", false);
                        } else if (AccountTypeUtils.isCameraModeEnabled(CameraConfig.CAMERA_USE_MODE.PAI)) {
                            intent.putExtra("SHOW_VIDEO", true);
                        } else {
                            intent.putExtra("SHOW_VIDEO", false);
                        }
                        startActivityForResult(intent, 520);
                    }
                }
            }, 300);
            // Loading is dismissed right away; the hot topics and location keep arriving in the
            // background.
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
        } else {
            // On failure the failed view (code 9998) retries by reloading the settings; the
            // listener is still registered, so a later success runs setup.
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingManager.getInstance().loadSettings();
                    }
                });

            }
        }
    }

    /**
     * The helper and the client are created once and reused on later calls. Only error codes 61
     * and 161 store coordinates; any other code, or an exception inside the callback, leaves
     * latitude and longitude as they were.
     */
    private void initLocation() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        if (locationClient == null) {
            locationClient = new LocationClient(this);
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        // 定位成功
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传服务未运行时，把仍处于上传中或等待上传的内容标记为上传失败
     */
    private void resetUploadingStates() {
        // Skipped while UpLoadService is running, so rows it is still working on are left alone.
        boolean isRunning = DensityUtil.isServiceRunning(PaiPublishActivity.this,
                UpLoadService.class.getName());
        // Covers every row of the current user, newest id first; each row in state 1 or 2 is
        // rewritten to state 4 and saved back.
        if (!isRunning) {
            List<Pai_PublishEntity> pai_PublishEntities = DatabaseManager.getPaiPublishDao()
                    .queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(Integer.valueOf(UserManager.getInstance().getUid())))
                    .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
            if (pai_PublishEntities != null) {
                for (Pai_PublishEntity entity : pai_PublishEntities) {
                    if (entity.getState() == 1
                            || entity.getState() == 2) {
                        entity.setState(4);
                        DatabaseManager.getPaiPublishDao().insertOrReplace(entity);
                    }
                }
            }
        }
    }

    /**
     * Only the video-related extras are re-read; text, flags and the draft context from the first
     * launch are kept. A non-empty video path shows the video cover; otherwise the image grid is
     * rebuilt from the shared selection.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoPath = intent.getStringExtra("VIDEO_PATH");
        coverPath = intent.getStringExtra("COVER_PATH");
        videoWidth = intent.getIntExtra("width", 0);
        videoHeight = intent.getIntExtra("height", 0);
        compressVideo = intent.getBooleanExtra("compress", true);
        if (!StringUtils.isEmpty(videoPath)) {
            refreshVideoCover();
        } else {
            refreshImageGrid();
        }
    }

    /**
     * The indicator is tied to the pager after the adapter is set, so it can read the page count.
     */
    private void setupEmojiPager() {
        PaiFragmentPagerAdapter adapter = new PaiFragmentPagerAdapter(getSupportFragmentManager());
        emojiViewPager.setAdapter(adapter);
        circleIndicator.setViewPager(emojiViewPager);
    }

    private void setupToolbarAndViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tvHotTopic.setText("" + DensityUtil.getString(R.string.topic_name));
        tvTopic.setText("" + DensityUtil.getString(R.string.topic_name));

        // Removing the place restores the unpressed icon and clears both the text and the
        // coordinate strings, so a later publish or draft carries no address.
        imvDelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imvDelAddress.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(PaiPublishActivity.this, R.mipmap.icon_address_unpress);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAddress.setCompoundDrawables(drawable, null, null, null);
                tvAddress.setText("");
                hasAddress = false;
                latitudeText = "";
                longitudeText = "";
            }
        });

        // The grid is set up before refreshVideoCover, which then hides either the grid or the
        // video area depending on videoPath.
        setupPhotoGrid();
        refreshVideoCover();
        // The text is run through the topic parser so that #topic# spans are styled, and the
        // cursor is put at the end.
        if (!StringUtils.isEmpty(contentText)) {
            paiPublishEtInput.setText(ForumTextLinker.matchTopics(this, paiPublishEtInput, contentText).getSpannableString());
            paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
        }
        // While a finger is down, the parent is told not to intercept touches, so the input can
        // scroll its own text inside MyScrollView. ACTION_UP gives control back, and returning
        // false keeps the normal text handling.
        paiPublishEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Starts the list with the "add" entry, then rebuilds it from the shared selection when there
     * is share data or any already selected image.
     */
    private void setupPhotoGrid() {
        imagePaths.add("add");
        photoAdapter = new PaiPhotoGridAdapter(this, imagePaths);
        photoAdapter.setPhotoChangeListener(new PaiPhotoGridAdapter.PhotoChangeListener() {
            @Override
            public void onAllPhotosRemoved() {
            }
        });
        photoGrid.setAdapter(photoAdapter);
        if (joinMeet) {
            refreshImageGrid();
        }
        if (MyApplication.getmSeletedImg() != null &&
                MyApplication.getmSeletedImg().size() > 0) {
            refreshImageGrid();
        }
    }

    /**
     * In video mode the cover becomes clickable (onClick opens the preview with request 522) and
     * the grid is hidden. With no cover path, frame 0 is saved to disk on a worker thread and
     * coverPath is set there. The image is then loaded at 200x200 back on the UI thread.
     */
    private void refreshVideoCover() {
        if (!StringUtils.isEmpty(videoPath)) { //视频
            sdvCover.setOnClickListener(this);
            rlVideo.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
            final PLMediaFile mediaFile = new PLMediaFile(videoPath);
            if (StringUtils.isEmpty(coverPath)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String posterPath = videoPath.replace("", ".jpg");
                        PLVideoFrame frame = mediaFile.getVideoFrameByIndex(0, false);
                        // A null frame leaves coverPath empty and the cover view unloaded.
                        if (frame != null) {
                            MediaFileUtils.saveBitmapAndRecycle(frame.toBitmap(), posterPath);
                            coverPath = posterPath;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.loadResizedImage(sdvCover, "file://" + coverPath, 200, 200);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                ImageLoader.loadResizedImage(sdvCover, "file://" + coverPath, 200, 200);
            }
            // Both dimensions are read from the file if either one is not positive; for example
            // extras of 720 and 0 lead to a fresh read of both.
            if (videoWidth > 0 && videoHeight > 0) {
                // 宽高参数设置过了
            } else {
                videoWidth = mediaFile.getVideoWidth();
                videoHeight = mediaFile.getVideoHeight();
            }
        } else {
            photoGrid.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Shared images replace the shared selection, switch on joinMeet and suppress the automatic
     * picker. Shared text is put in as plain text, without topic parsing.
     */
    private void applyShareData() {
        if (shareImageList != null) {
            joinMeet = true;
            MyApplication.removemSeletedImg();
            MyApplication.setmSeletedImg(shareImageList);
            needStartPhotoSelect = false;
        }
        if (shareText != null && !TextUtils.isEmpty(shareText)) {
            paiPublishEtInput.setText(shareText);
        }
    }

    /**
     * Runs only for edit_draft_pai launches. The draft id extra defaults to 0 when missing, and a
     * null draft leaves the screen unchanged.
     */
    private void loadDraft() {
        if (editDraft) {
            draftEntity = LocalDataStore.getDraft(Long.valueOf(getIntent().getLongExtra("edit_draft_database_id", 0L)));
            if (draftEntity != null) {
                contentText = draftEntity.getAtContent();
                paiPublishEtInput.setText(ForumTextLinker.matchTopics(this, paiPublishEtInput, contentText).getSpannableString());
                paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
                // The shared selection is emptied and refilled with the draft's images, so the
                // images from before the draft load are discarded.
                MyApplication.getmSeletedImg().clear();
                List<ImageEntity> imageEntities = LocalDataStore.getImages(draftEntity.getId());
                for (ImageEntity imageEntity : imageEntities) {
                    MyApplication.getmSeletedImg().add(imageEntity.getImageUrl());
                }
                // A positive pid links the draft to an existing publish row; unique() yields null
                // when no row has that id, which is why later checks also test editPublish.
                if (draftEntity.getPid() > 0) {
                    mEditItemDbId = String.valueOf(draftEntity.getPid());
                    editPublish = DatabaseManager.getPaiPublishDao().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Id.eq(mEditItemDbId)).unique();
                    editingExisting = true;
                }
                joinMeet = draftEntity.isJoinMeet();
                // Each saved mention is restored through setObject so that it is again stored as a
                // mention in the input.
                for (MentionInfo item : draftEntity.getAtUsersList()) {
                    paiPublishEtInput.setObject(item);
                }
            }
        }
    }

    /**
     * Only a response with ret 0 changes the screen; errors are only logged.
     */
    private void loadHotTopics() {
        if (topicAdapter == null) {
            topicAdapter = new ForumApi<>();
        }
        topicAdapter.requestHotTopic(new ResponseCallback<TopicEntity>() {
            @Override
            public void onSuccess(TopicEntity response) {
                handleTopics(response);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                if (e != null) {
                    LogUtils.logObject("get hot topic error:" + e.getMessage());
                }
            }

            // Applies the tag limit, then re-parses the current text so topics that match the new
            // hot list are styled. The watcher is detached around setText so the rewrite does not
            // start onTextChanged.
            public void handleTopics(TopicEntity response) {
                super.onSuccess(response);
                if (hotTopics == null) {
                    hotTopics = new ArrayList<>();
                }
                if (response.getRet() == 0) {
                    int maxSize = SettingManager.getInstance().getTagLimit();
                    hotTopics = response.getData();
                    topicView.setTopic(hotTopics);
                    if (maxSize > 0) {
                        topicView.setMaxSize(maxSize);
                        maxTopicCount = maxSize;
                    }
                    paiPublishEtInput.removeTextChangedListener(textWatcher);
                    PublishMatchTopicEntity publishMatchTopicEntity = ForumTextLinker.matchTopics(context, paiPublishEtInput,
                            paiPublishEtInput.getText() + "");
                    paiPublishEtInput.setText(publishMatchTopicEntity.getSpannableString());
                    paiPublishEtInput.setSelection(publishMatchTopicEntity.getSpannableString().length());
                    paiPublishEtInput.addTextChangedListener(textWatcher);
                    List<TopicEntity.DataEntity> topics = publishMatchTopicEntity.getTopics();
                    // A pending suppressTopicSync is used up here if it was set before the topics
                    // arrived.
                    if (!suppressTopicSync) {
                        syncTopicSelection(topics);
                    } else {
                        suppressTopicSync = false;
                    }
                }
            }
        });
    }

    /**
     * Wires every control. The text watcher is attached here, after the initial text was set
     * during setup.
     */
    private void bindClickListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Leaves without a dialog when the trimmed text is empty, no image is selected and
                // there is no video.
                if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                        && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)
                        && TextUtils.isEmpty(videoPath)) {
                    exitActivity();
                    return;
                }
                final TwoButtonDialog dialog = new TwoButtonDialog(context);
                dialog.showInfo(context.getString(R.string.publish_finish_remind_draft),
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel));
                // This button keeps the content as a draft through discardPublish before leaving.
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        discardPublish();
                        exitActivity();
                    }
                });
                // This button removes the draft and publish records being edited and, for a
                // compressed video, its files.
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteEditedRecords();
                        // Files are removed only for a path ending in comp.mp4: the video, the
                        // contents of the compress directory and a derived file. When the video's
                        // file name contains its folder name, as in clip/clip_comp.mp4, the whole
                        // folder is deleted too.
                        if (!StringUtils.isEmpty(videoPath)
                                && videoPath.endsWith("comp.mp4")) {
                            // 默认压缩视频路径，需要删除
                            MediaFileUtils.deleteFile(videoPath);
                            MediaFileUtils.deleteDirContents(AppConstants.COMPRESS_VIDEO_DIR);
                            MediaFileUtils.deleteFile(videoPath.replace("", ".jpg"));
                            File videoFile = new File(videoPath);
                            String name = videoFile.getParentFile().getName();
                            if (videoFile.getName().contains(name)) {
                                MediaFileUtils.deleteFile(videoFile.getParentFile().getPath());
                            }
                        }
                        dialog.dismiss();
                        exitActivity();
                    }
                });
            }
        });
        // The checks run in order: login, topic limit, empty content, length, then the image
        // requirement. The first failing check shows a toast and returns with nothing written.
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View view) {
                try {
                    if (!UserManager.getInstance().isLogin()) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, com.talrotor.forum.activity.LoginActivity.class));
                        return;
                    }
                    if (exceedsTopicLimit()) {
                        Toast.makeText(context, "" + maxTopicCount + "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Blocks only when the trimmed text is empty, the shared selection exists and
                    // is empty, and there is no video.
                    if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                            && MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty()
                            && TextUtils.isEmpty(videoPath)) {
                        Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 699 characters as counted by getTextLength are accepted; 700 or more are
                    // rejected.
                    if (paiPublishEtInput.getTextLength() > 699) {
                        Toast.makeText(context, "字太多啦，不能超过699个字哦", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Image posts need at least one selected image; text-only (long-click) posts
                    // and video posts skip this rule.
                    if (!longClickPublish && StringUtils.isEmpty(videoPath)) {
                        LogUtils.logFormattedWithTag("PaiPublishActivity", "Publish_Operate_longClickPublishText: " + longClickPublish);
                        if (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0) {
                            Toast.makeText(PaiPublishActivity.this, "请选择需要上传的图片", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    hideKeyboard();
                    // The publish row is written first; its id then keys the draft (saved with
                    // state 1), the image-path rows and the upload intent.
                    Pai_PublishEntity pai_publishEntity = buildPublishEntity();
                    saveToDraft(pai_publishEntity.getId(), 1);
                    //插入图片路径
                    for (String imgPath : MyApplication.getInstance().getmSeletedImg()) {
                        // One ImagePathEntity per selected image, each linked to the publish row
                        // id.
                        ImagePathEntity item = new ImagePathEntity();
                        if (imgPath.startsWith("file://")) {
                            imgPath.replace("file://", "");
                        }
                        item.setPath(imgPath);
                        item.setPaiPublish(pai_publishEntity.getId());
                        DatabaseManager.getImagePathDao().insertOrReplace(item);
                    }
                    long itemid = pai_publishEntity.getId();
                    List<Pai_PublishEntity> pai_publishEntities = DatabaseManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(Integer.valueOf(UserManager.getInstance().getUid()))).orderDesc(Pai_PublishEntityDao.Properties.Id).list();
                    // Index of the new row among the user's rows sorted newest first; the newest
                    // row gives 0. A publish_item_sending_index extra takes priority over it.
                    int currentSendingPosition = 0;
                    for (int i = 0; i < pai_publishEntities.size(); i++) {
                        if (pai_publishEntities.get(i).getId().equals(pai_publishEntity.getId())) {
                            currentSendingPosition = i;
                            break;
                        }
                    }
                    LogUtils.logObject("currentSendingPosition====>" + currentSendingPosition);
                    int realCurrentSendingPosition = getIntent().getIntExtra("publish_item_sending_index", currentSendingPosition);
                    Intent intent = new Intent(PaiPublishActivity.this, UpLoadService.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("upload_entity_id", itemid);
                    intent.putExtra("publish_item_sending_index", realCurrentSendingPosition);
                    intent.putExtra("upload_video_path", videoPath);
                    intent.putExtra("is_from_info_edit", joinMeet);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    // The service is told to compress before uploading only if the path contains
                    // none of comp, edit or camera and compressVideo is true. For example,
                    // /x/clip.mp4 with the default gives true, and /x/clip_comp.mp4 gives false.
                    if (!StringUtils.isEmpty(videoPath)) {
                        // 是否已经压缩过视频
                        if (videoPath.contains("comp")
                                || videoPath.contains("edit")
                                || videoPath.contains("camera")
                                || !compressVideo) {
                            intent.putExtra("upload_after_comp", false);
                        } else {
                            intent.putExtra("upload_after_comp", true);
                        }
                    }
                    // By default the service intent is passed to PaiDetailActivity as an extra,
                    // and that activity starts the upload.
                    if (!skipDetail) {
                        Intent detailIntent = new Intent(PaiPublishActivity.this, PaiDetailActivity.class);
                        detailIntent.putExtra("upload_entity_id", itemid);
                        detailIntent.putExtra("serviceIntent", intent);
                        startActivity(detailIntent);
                    } else {
                        startService(intent);
                    }
                    // Ends with finish() rather than exitActivity, so finishToHome has no effect
                    // after a publish.
                    MyApplication.getBus().post(new PaiPublishEvent());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideKeyboard();
                try {
                    // Tapping "add" opens the picker. Once the grid holds more than one item,
                    // meaning at least one image is chosen, video is excluded. Any other cell
                    // opens the selected-photo viewer at that index with request 520, so returning
                    // refreshes the grid.
                    if (imagePaths.get(i) != null && imagePaths.get(i).equals("add")) {
                        Bundle bundle = new Bundle();
                        if (imagePaths.size() > 1) {
                            bundle.putBoolean("show_video", false);
                        }
                        NavigationUtils.openPhotoPickerWithExtras(PaiPublishActivity.this, bundle);
                    } else {
                        Intent intent = new Intent(PaiPublishActivity.this, SeeSelectedPhotoActivity.class);
                        intent.putExtra("position", i);
                        startActivityForResult(intent, 520);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // The chosen topic comes back through request code 1314 in onActivityResult.
                Intent intent = new Intent(PaiPublishActivity.this, Pai_Publish_ChooseTopicActivity.class);
                startActivityForResult(intent, 1314);
            }
        });
        llFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going from emoji to keyboard switches at once. Going the other way hides the
                // keyboard first and shows the panel 100 ms later, after the keyboard has closed.
                if (emojiViewPager.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                    showSoftKeyboard();
                } else {
                    hideKeyboard();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmojiPanel();
                        }
                    }, 100);
                }
            }
        });
        paiPublishEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logObject("selection position===>" + paiPublishEtInput.getSelectionStart());
                // Any tap in the input closes the emoji panel and brings the keyboard back.
                int position = paiPublishEtInput.getSelectionStart();
                for (TopicEntity.DataEntity topic : matchedTopics) {
                    if (position > topic.getStartPosition() && position < topic.getEndPosition()) {
                        break;
                    }
                }
                hideEmojiPanel();
                showSoftKeyboard();
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaiPublishActivity.this, PaiPublishChoosePoiActivity.class);
                startActivityForResult(intent, 521);
            }
        });
        // Registered last so the text set during setup did not reach it.
        paiPublishEtInput.addTextChangedListener(textWatcher);
        llHideKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiPanel();
                hideKeyboard();
            }
        });
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.logObject("oldBottom----->" + oldBottom + "bottom------->" + bottom);
                // A bottom that grows while the emoji panel is hidden hides the bar. A bottom that
                // shrinks, for example from 1800 to 1000, shows the bar that hides the keyboard.
                if (oldBottom < bottom && emojiViewPager.getVisibility() == View.GONE) {
                    // 键盘隐藏
                    llHideKeyBoard.setVisibility(View.GONE);
                } else if (oldBottom > bottom) {
                    llHideKeyBoard.setVisibility(View.VISIBLE);
                }
            }
        });
        llAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class name goes along as a tag; onEvent(AtUserEvent) accepts only events
                // whose tag matches it.
                NavigationUtils.openSelectContacts(PaiPublishActivity.this, PaiPublishActivity.this.getClass().getName());
            }
        });
    }

    /**
     * All the work is in onTextChanged. It detaches itself while it rewrites the text, re-parses
     * the topics, resyncs the selection, restores the cursor, and reacts to a typed '@'.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            LogUtils.logFormattedWithTag("onTextChanged", "start=>" + start + "==before==>" + before + "==count==>" + count);
            // Detached so that the setText and setSelection calls below do not call this method
            // again.
            paiPublishEtInput.removeTextChangedListener(this);
            PublishMatchTopicEntity publishMatchTopicEntity = ForumTextLinker.matchTopics(context, paiPublishEtInput,
                    charSequence + "");
            List<TopicEntity.DataEntity> topics = publishMatchTopicEntity.getTopics();
            topicCount = topics.size();
            matchedTopics = topics;
            topicView.setmCurrentTopicSize(topicCount);
            // The first change only records the topics. Later changes restyle the text only when
            // the topic set differs: for example, going from [A] to [A, B] fails the size test and
            // triggers setText plus the over-limit toast when 2 exceeds the limit.
            if (currentTopics == null) {
                currentTopics = topics;
            } else {
                boolean containsAll = currentTopics.containsAll(topics);
                if (!containsAll || currentTopics.size() != topics.size()) {
                    paiPublishEtInput.setText(publishMatchTopicEntity.getSpannableString());
                    if (topics.size() > maxTopicCount) {
                        Toast.makeText(context, "" + maxTopicCount + "", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                currentTopics = topics;
            }

            // Skipped once after addTopicToText appended a topic itself.
            if (!suppressTopicSync) {
                syncTopicSelection(topics);
            } else {
                suppressTopicSync = false;
            }
            // The cursor goes after the inserted text and is clamped to the current length: typing
            // 3 characters at 5 gives 8, but if the rewrite left only 6 characters it goes to 6.
            int position = (start + count);
            LogUtils.logObject("start+count:" + position);
            LogUtils.logObject("length:" + paiPublishEtInput.getText().length());
            if (position > paiPublishEtInput.getText().length()) {
                paiPublishEtInput.setSelection(paiPublishEtInput.length());
            } else {
                paiPublishEtInput.setSelection(position);
            }
            String inputContent = charSequence.toString();
            if (!StringUtils.isEmpty(inputContent)) {
                // Opens the contact picker only when exactly one character was added and it is
                // '@', with start inside the current text.
                if (start >= 0 && start < paiPublishEtInput.getText().length()) {
                    char lastInput = inputContent.charAt(start);
                    if (lastInput=='@' && count == 1) {
                        NavigationUtils.openSelectContacts(context, PaiPublishActivity.this.getClass().getName());
                    }
                }

            }
            paiPublishEtInput.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Builds or updates the publish row and saves it. When editing an existing publish, the
     * existing row is reused and its old image-path and video rows are deleted first; the caller
     * re-inserts the images.
     */
    private Pai_PublishEntity buildPublishEntity() {
        Pai_PublishEntity pai_publishEntity = new Pai_PublishEntity();
        if (editingExisting && editPublish != null) {
            pai_publishEntity = editPublish;
            LocalDataStore.updateDraftType(1, pai_publishEntity.getId());
            DatabaseManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(pai_publishEntity.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            DatabaseManager.getPublishVideoDao().queryBuilder()
                    .where(PublishVideoEntityDao.Properties.Id.eq(pai_publishEntity.getVideo()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Stores two text forms from the input: getAbbContent, and the raw text with the mention
        // objects kept beside it.
        pai_publishEntity.setContent(paiPublishEtInput.getAbbContent() + "");
        pai_publishEntity.setAtContent(paiPublishEtInput.getText().toString() + "");
        pai_publishEntity.setAtUsersArray(paiPublishEtInput.getObjects());
        pai_publishEntity.setUid("" + UserManager.getInstance().getUid());
        // Without a confirmed place, the three address fields are stored as empty strings instead
        // of stale values.
        if (hasAddress) {
            pai_publishEntity.setLatitude("" + latitudeText);
            pai_publishEntity.setLongitude("" + longitudeText);
            pai_publishEntity.setAddress("" + tvAddress.getText().toString());
        } else {
            pai_publishEntity.setLatitude("");
            pai_publishEntity.setLongitude("");
            pai_publishEntity.setAddress("");
        }
        // A video row is saved and attached only when there is a video. The share key is copied
        // when present, and the duration is read only for local paths.
        PublishVideoEntity publishVideoEntity = new PublishVideoEntity();
        if (!TextUtils.isEmpty(videoPath)) {
            publishVideoEntity.setUrl(videoPath);
            publishVideoEntity.setW(videoWidth);
            publishVideoEntity.setH(videoHeight);
            publishVideoEntity.setCover(coverPath);
            if (!StringUtils.isEmpty(shareVideoKey)) {
                publishVideoEntity.setQiNiukey(shareVideoKey);
            }
            if (!videoPath.startsWith("http")) {
                // 网络视频没有本地时间
                publishVideoEntity.setTime_length(MediaUtil.getVideoDuration(videoPath));
            }
            DatabaseManager.getPublishVideoDao().insertOrReplace(publishVideoEntity);
            pai_publishEntity.setPublishVideoEntity(publishVideoEntity);
        }
        // The row records whether the post came from the joinMeet path as 1 or 0.
        if (joinMeet) {
            pai_publishEntity.setFromEdit(1);
        } else {
            pai_publishEntity.setFromEdit(0);
        }
        // A video path without "comp" gives state 1, and anything else gives state 3: /a/b.mp4
        // gives 1, /a/b_comp.mp4 gives 3, and an image post gives 3.
        if (!StringUtils.isEmpty(videoPath)
                && !videoPath.contains("comp")) {
            pai_publishEntity.setState(1);
        } else {
            pai_publishEntity.setState(3);
        }
        DatabaseManager.getPaiPublishDao().insertOrReplace(pai_publishEntity);
        return pai_publishEntity;
    }

    private void hideEmojiPanel() {
        emojiViewPager.setVisibility(View.GONE);
        imvFace.setImageResource(R.mipmap.ic_posting_expression);
        circleIndicator.setVisibility(View.GONE);
    }

    private void showEmojiPanel() {
        emojiViewPager.setVisibility(View.VISIBLE);
        imvFace.setImageResource(R.mipmap.ic_text_on);
        circleIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Re-parses the text at click time instead of trusting topicCount; the test is strict, so with
     * a limit of 3, three topics pass and four are rejected.
     */
    private boolean exceedsTopicLimit() {
        PublishMatchTopicEntity publishMatchTopicEntity = ForumTextLinker.matchTopics(context, paiPublishEtInput,
                paiPublishEtInput.getText().toString() + "");
        List<TopicEntity.DataEntity> topics = publishMatchTopicEntity.getTopics();
        if (topics.size() > maxTopicCount) {
            return true;
        }
        return false;
    }

    /**
     * The keep-as-draft path. Editing an existing publish saves a draft only when
     * hasUnsavedChanges finds a change; a new post is always saved as a draft with pid -1 and
     * state 0.
     */
    private void discardPublish() {
        if (editingExisting && editPublish != null) {
            if (hasUnsavedChanges()) {
                deletePublishById(editPublish.getId());
                saveToDraft(editPublish.getId(), 0);
                // After the draft is saved with the row's id, the original publish row is removed
                // together with its image paths and video, and a PaiDeleteEvent lets others drop
                // it.
                List<Pai_PublishEntity> infoBySourceId = DatabaseManager.getPaiPublishDao()
                        .queryBuilder()
                        .where(Pai_PublishEntityDao.Properties.Id
                                .eq(editPublish.getId()))
                        .list();
                if (infoBySourceId != null && !infoBySourceId.isEmpty()) {
                    for (int i = 0; i < infoBySourceId.size(); i++) {
                        DatabaseManager.getImagePathDao()
                                .queryBuilder()
                                .where(ImagePathEntityDao.Properties.PaiPublish
                                        .eq(infoBySourceId
                                                .get(i).getId()))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        DatabaseManager.getPublishVideoDao()
                                .queryBuilder()
                                .where(PublishVideoEntityDao.Properties.Id
                                        .eq(infoBySourceId
                                                .get(i).getVideo()))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        DatabaseManager.getPaiPublishDao()
                                .delete(infoBySourceId.get(i));
                    }
                }
                PaiDeleteEvent deleteEvent = new PaiDeleteEvent();
                deleteEvent.setId(Integer.parseInt(String
                        .valueOf(editPublish.getId())));
                MyApplication.getBus().post(deleteEvent);
                Toast.makeText(context, "", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            saveToDraft(Long.valueOf(Long.parseLong("-1")), 0);
            Toast.makeText(context, "", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The remove path: it deletes the draft being edited and, for an existing publish, its row,
     * image paths and video, then posts a PaiDeleteEvent. Unlike discardPublish, it saves no
     * draft.
     */
    private void deleteEditedRecords() {
        if (editDraft && draftEntity != null && draftEntity.getId() != null) {
            deleteDraftById(draftEntity.getId());
        }
        if (editingExisting && editPublish != null && editPublish.getId() != null) {
            deletePublishById(editPublish.getId());
            List<Pai_PublishEntity> infoBySourceId = DatabaseManager
                    .getPaiPublishDao()
                    .queryBuilder()
                    .where(Pai_PublishEntityDao.Properties.Id
                            .eq(editPublish.getId()))
                    .list();
            if (infoBySourceId != null && !infoBySourceId.isEmpty()) {
                for (int i = 0; i < infoBySourceId.size(); i++) {
                    DatabaseManager.getImagePathDao().queryBuilder()
                            .where(ImagePathEntityDao.Properties.PaiPublish.eq(infoBySourceId
                                    .get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    DatabaseManager.getPublishVideoDao()
                            .queryBuilder()
                            .where(PublishVideoEntityDao.Properties.Id
                                    .eq(infoBySourceId
                                            .get(i).getVideo()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    DatabaseManager.getPaiPublishDao().delete(infoBySourceId.get(i));
                }
            }
            PaiDeleteEvent deleteEvent = new PaiDeleteEvent();
            deleteEvent.setId(Integer.parseInt(String
                    .valueOf(editPublish.getId())));
            MyApplication.getBus().post(deleteEvent);
        }
    }

    /**
     * A null editPublish counts as a change. Otherwise the raw text is compared with the stored
     * atContent first, and the images only when the text is equal.
     */
    private boolean hasUnsavedChanges() {
        if (editPublish == null) {
            // 新增的草稿箱保存
            return true;
        } else {
            // 在已有内容的基础上做了编辑
            Pai_PublishEntity oldPublishEntity = editPublish;
            if (!oldPublishEntity.getAtContent().equals(paiPublishEtInput.getText().toString())) {
                // 文字内容被更改
                return true;
            } else {
                if (imagesChanged()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Compares the stored and the selected paths as sets in both directions, so order and repeats
     * are ignored: stored [a, b] against [b, a] gives false, and against [a] gives true.
     */
    private boolean imagesChanged() {
        List<ImagePathEntity> originIamgePaths = editPublish.getImagePath();
        List<String> selectedImagePath = MyApplication.getInstance().getmSeletedImg();
        for (ImagePathEntity item : originIamgePaths) {
            if (!selectedImagePath.contains(item.getPath())) {
                return true;
            }
        }
        for (String item : selectedImagePath) {
            boolean contain = false;
            for (ImagePathEntity imagePathEntity : originIamgePaths) {
                if (imagePathEntity.getPath().equals(item)) {
                    contain = true;
                }
            }
            if (!contain) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker or preview changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 522: { // 预览
                    // The local variable hides the field. The video is dropped and the grid shown
                    // only when the preview returns the path currently in use.
                    String videoPath = data.getStringExtra("video_path");
                    if (this.videoPath != null && this.videoPath.equals(videoPath)) {
                        this.videoPath = "";
                        this.coverPath = "";
                        photoGrid.setVisibility(View.VISIBLE);
                        rlVideo.setVisibility(View.GONE);
                    }
                    break;
                }
                case 520: // 选择的照片
                    LogUtils.logFormattedWithTag("PaiPublishActivity", "requestCode==520");
                    // Rebuilds the grid from the shared selection, then brings the keyboard back
                    // after 200 ms.
                    refreshImageGrid();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftKeyboard();
                        }
                    }, 200);

                    break;
                case 521: // 地图选择
                    // Both branches set the same icon; only the visibility of the delete button
                    // depends on whether the address is empty.
                    String address = data.getExtras().getString("");
                    latitudeText = data.getExtras().getString("latitude", "");
                    longitudeText = data.getExtras().getString("lontitude", "");
                    if (address.equals("")) {
                        imvDelAddress.setVisibility(View.GONE);
                        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_address);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvAddress.setCompoundDrawables(drawable, null, null, null);
                        tvAddress.setText("" + address);
                    } else {
                        imvDelAddress.setVisibility(View.VISIBLE);
                        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_address);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvAddress.setCompoundDrawables(drawable, null, null, null);
                        tvAddress.setText("" + address);
                    }
                    // The address counts as present only when both coordinate strings are
                    // non-empty, whatever the address text says.
                    if (StringUtils.isEmpty(latitudeText) || StringUtils.isEmpty(longitudeText)) {
                        hasAddress = false;
                    } else {
                        hasAddress = true;
                    }
                    break;
                case 1314:  // 选择话题
                    LogUtils.logFormattedWithTag("PaiPublishActivity", "requestCode==1314");
                    try {
                        // The '#' characters are stripped to build the lookup topic. The raw name
                        // is appended to the text and re-parsed, and the watcher that setText
                        // triggers then syncs the selection.
                        String topicName = data.getExtras().getString("");
                        TopicEntity.DataEntity topic = new TopicEntity.DataEntity();
                        topic.setName(topicName.replace("#", ""));
                        // Uses the count from the last text change with a strict test, so at
                        // exactly the limit one more topic can still be appended.
                        if (topicCount > maxTopicCount) {
                            Toast.makeText(context, "" + maxTopicCount
                                    + "", Toast.LENGTH_SHORT).show();
                        } else if (this.selectedTopics.contains(topic)) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        } else {
                            paiPublishEtInput.setText(ForumTextLinker.matchTopics(this, paiPublishEtInput, "" + paiPublishEtInput.getText().toString() + topicName).getSpannableString());
                            paiPublishEtInput.setSelection(paiPublishEtInput.getText().toString().length());
                            paiPublishEtInput.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            LogUtils.logFormattedWithTag("PaiPublishActivity", "resultCode!=RESULT_OK");
        }
    }

    /**
     * Rebuilds the list from the shared selection. With nine images the "add" entry is left out;
     * otherwise it goes last, so [a, b, c] becomes [a, b, c, add].
     */
    private void refreshImageGrid() {
        imagePaths.clear();
        photoAdapter.clearImages();
        if (MyApplication.getInstance().getmSeletedImg().size() == 9) {
            imagePaths.addAll(0, MyApplication.getInstance().getmSeletedImg());
        } else {
            imagePaths.add("add");
            imagePaths.addAll(0, MyApplication.getInstance().getmSeletedImg());
        }
    }

    /**
     * Message 1012 shows a toast and closes the screen; any other message is ignored.
     */
    class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1012:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }

    /**
     * Focus is requested first so that the forced keyboard attaches to the input.
     */
    private void showSoftKeyboard() {
        paiPublishEtInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(paiPublishEtInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Same flow as the back button: leave at once when there is no content, else keep as draft or
     * remove. The remove branch here does not delete compressed video files.
     */
    @Override
    public void onBackPressed() {
        if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)
                && TextUtils.isEmpty(videoPath)) {
            exitActivity();
            return;
        }
        final TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.showInfo(context.getString(R.string.publish_finish_remind_draft),
                "",
                "");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                discardPublish();
                exitActivity();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEditedRecords();
                dialog.dismiss();
                exitActivity();
            }
        });
    }

    /**
     * Every exit except the one after publishing goes through here so that finishToHome is
     * honoured.
     */
    private void exitActivity() {
        if (finishToHome) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    /**
     * Covers the return from LoginActivity: if the failed view is showing and the user is now
     * logged in, setup is tried again through the settings listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(paiPublishEtInput.getText().toString())
                && MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty() && videoPath != null) {
            if (StringUtils.isEmpty(videoPath)) {

            } else {
            }
        }
        if (loadingView != null && loadingView.isShowFailed() && UserManager.getInstance().isLogin()) {
            loadingView.showLoading(false);
            SettingManager.getInstance().setListener(this);
        }
    }

    @Override
    protected void onPause() {
        // Hidden on pause and on stop so the keyboard does not stay open over whatever screen
        // comes next.
        hideKeyboard();
        super.onPause();
    }

    @Override
    protected void onStop() {
        hideKeyboard();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The shared selection is handed back through removemSeletedImg, the bus registration from
        // initData is undone, and the location client is stopped and dropped.
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 保存草稿
     */
    private void saveToDraft(Long pid, int state) {
        // Exceptions are printed and swallowed, so a failed save does not stop the exit or the
        // publish.
        try {
            LogUtils.logFormattedWithTag("insertIntoMyDraft", "pid==>" + pid);
            // When editing a stored draft, that draft and its images are deleted first, so saving
            // replaces it instead of adding a second copy.
            if (editDraft && draftEntity.getId() != null) {
                // 删除已有草稿箱的草稿
                LocalDataStore.deleteImages(draftEntity.getId());
                LocalDataStore.deleteDraftById(draftEntity.getId());
            }
            // The cover is the first selected image, or the video cover for a video (content type
            // 1). A missing cover file starts a background frame extraction, and the save does not
            // wait for it.
            String cover = "";
            if (MyApplication.getInstance().getmSeletedImg().size() > 0) {
                cover = MyApplication.getInstance().getmSeletedImg().get(0);
                if (cover.startsWith("file://")) {
                    cover.replace("file://", "");
                }
            }
            int contentType = 0;
            if (!TextUtils.isEmpty(videoPath)) {
                contentType = 1;
                cover = coverPath == null ? "" : coverPath;
                File coverFile = new File(cover);
                if (!coverFile.exists()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String savePath = videoPath.replace("", "jpg");
                            MediaFileUtils.saveBitmapAndRecycle(MediaUtil.getVideoFrame(videoPath), savePath);
                        }
                    }).start();
                }
            }
            // pid is the linked publish row id, or -1 for new content; state comes from the caller
            // (1 on publish, 0 when keeping a draft).
            Long draftId = LocalDataStore.saveDraft(String.valueOf(UserManager.getInstance()
                            .getUid()),
                    "", paiPublishEtInput.getAbbContent(),
                    paiPublishEtInput.getText().toString(),
                    1, "", DensityUtil.getString(R.string.pai_name),
                    cover, contentType, state,
                    pid,
                    0, tvAddress.getText().toString(),
                    longitudeText,
                    latitudeText, longClickPublish, joinMeet, paiPublishEtInput.getObjects());
            // Each selected image is saved against the new draft id, and a DraftRefreshEvent then
            // tells listeners the drafts changed.
            for (String imgPath : MyApplication.getInstance().getmSeletedImg()) {
                if (imgPath.startsWith("file://")) {
                    imgPath.replace("file://", "");
                }
                LocalDataStore.saveImage(imgPath, draftId);
            }
            MyApplication.getBus().post(new DraftRefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the draft's images before the draft itself.
     */
    private void deleteDraftById(long dbId) {
        LocalDataStore.deleteImages(Long.valueOf(dbId));
        LocalDataStore.deleteDraftById(Long.valueOf(dbId));
    }

    /**
     * Deletes the images stored under this id and sets the matching draft's type to 1 through
     * LocalDataStore.updateDraftType.
     */
    private void deletePublishById(long dbId) {
        LocalDataStore.deleteImages(Long.valueOf(dbId));
        LocalDataStore.updateDraftType(1, Long.valueOf(dbId));
    }

    /**
     * The event's isDraft flag picks whether the id is deleted as a draft or as a publish.
     */
    public void onEvent(DraftDeleteEvent editEvent) {
        if (editEvent.isDraft()) {
            deleteDraftById(editEvent.getId());
        } else {
            deletePublishById(editEvent.getId());
        }
    }

    /**
     * Only events whose tag matches the end of this class name insert a mention. The emoji panel
     * closes and the keyboard returns after 300 ms for every event.
     */
    public void onEvent(AtUserEvent event) {
        if (getClass().getName().endsWith(event.getTag())) {
            if (event.getUser() != null) {
                // 选择的@用户
                int selectedStart = paiPublishEtInput.getSelectionStart() - 1;
                // A '@' typed just before the cursor is removed first so the inserted mention is
                // not preceded by a second one: in "hi @" with the cursor at 4, index 3 is
                // deleted.
                String content = paiPublishEtInput.getText().toString();
                if (selectedStart >= 0 && selectedStart < content.length()) {
                    if (content.charAt(selectedStart) == '@') {
                        paiPublishEtInput.getText().delete(selectedStart, selectedStart + 1);
                    }
                }
                // The mention stores the prefix, the nickname and the user id as a string, and
                // setObject inserts it into the input.
                MentionInfo item = new MentionInfo();
                item.setPrefix("@");
                item.setName(event.getUser().getNickname());
                item.setUserId(String.valueOf(event.getUser().getUser_id()));
                paiPublishEtInput.setObject(item);
            }
        }
        hideEmojiPanel();
        handler.postDelayed(showKeyboardRunnable, 300);
    }

    /**
     * A single Runnable posted by both bus handlers.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            showSoftKeyboard();
        }
    };

    public void onEvent(ShowKeyboardEvent event) {
        hideEmojiPanel();
        handler.postDelayed(showKeyboardRunnable, 300);
    }

    /**
     * Adds the topic to selectedTopics once. If "#name#" is not yet in the text, it is appended
     * and suppressTopicSync is set so the watcher run started by setText skips one sync.
     */
    private void addTopicToText(TopicEntity.DataEntity topic) {
        String content = paiPublishEtInput.getText().toString();
        if (!this.selectedTopics.contains(topic)) {
            this.selectedTopics.add(topic);
            String topicName = "#" + topic.getName() + "#";
            if (!paiPublishEtInput.getText().toString().contains(topicName)) {
                suppressTopicSync = true;
                paiPublishEtInput.setText(content + "#" + topic.getName() + "#");
            }
        }
    }

    private void removeTopicFromText(TopicEntity.DataEntity topic) {
        String content = paiPublishEtInput.getText().toString();
        String topicName = "" + topic.getName() + "#";
        while (content.contains(topicName)) {
            int start = content.indexOf(topicName);
            LogUtils.logObject("start position:" + start);
            content = content.substring(0, start)
                    + content.substring(start + topicName.length(), content.length());
        }
        selectedTopics.remove(topic);
        paiPublishEtInput.setText(ForumTextLinker.matchTopics(this, paiPublishEtInput,
                content).getSpannableString());
    }

    /**
     * Each parsed topic not yet selected gets its id from resolveTopicId, which also marks it in
     * TopicView. Selected topics no longer in the text are unmarked by their hot-topic index (-1
     * when absent) and removed from selectedTopics.
     */
    private void syncTopicSelection(List<TopicEntity.DataEntity> newlyTopics) {
        for (int i = 0; i < newlyTopics.size(); i++) {
            TopicEntity.DataEntity topic = newlyTopics.get(i);
            if (!selectedTopics.contains(topic)) {
                topic.setId(resolveTopicId(topic));
            }
        }
        // Removed after the loop so that selectedTopics is not changed while it is being iterated
        // by index.
        List<TopicEntity.DataEntity> deletedTopic = new ArrayList<>();
        for (int i = 0; i < selectedTopics.size(); i++) {
            TopicEntity.DataEntity topic = selectedTopics.get(i);
            if (!newlyTopics.contains(topic)) {
                deletedTopic.add(topic);
                int position = hotTopics.indexOf(topic);
                topicView.setTopicSelected(position, false);
            }
        }
        selectedTopics.removeAll(deletedTopic);
    }

    /**
     * Returns the id of the matching hot topic, or 0 for a topic that is not hot. Over the limit,
     * the topic goes through addTopicToText instead of being highlighted.
     */
    private int resolveTopicId(TopicEntity.DataEntity topic) {
        if (hotTopics == null) {
            hotTopics = new ArrayList<>();
        }
        if (hotTopics.contains(topic)) {
            int position = hotTopics.indexOf(topic);
            if (topicCount > maxTopicCount) {
                addTopicToText(topic);
            } else {
                topicView.setTopicSelected(position, true);
            }
            return hotTopics.get(position).getId();
        }
        return 0;
    }

    /**
     * Only the video cover is handled: it opens the preview with the current path and cover, and
     * the result comes back as request 522.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdv_video_cover:  // 视频预览
                Intent intent = new Intent(this, PublishViewVideoActivity.class);
                intent.putExtra("video_path", videoPath);
                intent.putExtra("cover_url", this.coverPath);
                startActivityForResult(intent, 522);
                break;
        }
    }
}
