/*
 * Composes a forum post from a title, a list of text-and-media blocks shown by ImgTextAdapter, an
 * optional row of theme tags and a form of classify fields built from the forum's sort definition.
 * initData reads the target forum, theme and sort data from the intent. loadDraft then restores a
 * saved draft or failed post into imageItems, and initSortAndThemes builds the tag row and the
 * classify form. Picker screens report back through event-bus onEvent methods and
 * onActivityResult, and video entries are compressed on a worker thread that reports to the main
 * handler. publish validates, writes a Forum_PublishEntity plus a draft copy to the local database
 * and starts UpLoadService; leaving without publishing goes through handleExitDraft, which can
 * offer to keep the content as a draft.
 */
package com.talrotor.forum.activity.Forum;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.activity.Forum.adapter.ImgTextAdapter;
import com.talrotor.forum.activity.Forum.adapter.ForumListPagerAdapter;
import com.talrotor.forum.activity.Forum.adapter.ThemeAdapter;
import com.talrotor.forum.activity.Forum.adapter.ImagePickAdapter;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.emoji.entity.EmojiItem;
import com.talrotor.forum.ui.emoji.EmojiTextHelper;
import com.talrotor.forum.event.SearchSettingEvent;
import com.talrotor.forum.event.ShowKeyboardEvent;
import com.talrotor.forum.event.forum.EmojiSelectedEvent;
import com.talrotor.forum.event.forum.ForumRepublishedEvent;
import com.talrotor.forum.event.forum.ForumSelectedEvent;
import com.talrotor.forum.event.forum.ImageSizeEvent;
import com.talrotor.forum.event.common.AtUserEvent;
import com.talrotor.forum.event.js.CancelPostEvent;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.chat.ContactsDetailEntity;
import com.talrotor.forum.entity.forum.AddImgTextEntity;
import com.talrotor.forum.entity.forum.ClassifyInfoEntity;
import com.talrotor.forum.entity.forum.ForumImagePathEntity;
import com.talrotor.forum.entity.forum.ForumInitEntity;
import com.talrotor.forum.entity.forum.ForumQiNiuKeyEntity;
import com.talrotor.forum.entity.forum.Forum_PublishEntity;
import com.talrotor.forum.entity.forum.ResultPublishForumEntity;
import com.talrotor.forum.entity.forum.SortInfoEntity;
import com.talrotor.forum.entity.forum.SortTypeEntity;
import com.talrotor.forum.entity.forum.ThemeTypeEntity;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.entity.home.BaseSettingDataEntity;
import com.talrotor.forum.entity.home.BaseSettingEntity;
import com.talrotor.forum.entity.my.MyDraftEntity;
import com.talrotor.forum.service.LocalDataStore;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.LocationHelper;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.CustomRecyclerView;
import com.talrotor.forum.wedgit.MyScrollView;
import com.talrotor.forum.wedgit.PasteEditText;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.labelLayout.SingleLabelTextView;
import com.talrotor.forum.wedgit.SoftKeyboardHelper;
import com.talrotor.forum.wedgit.ListDivider;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.MyDraftEntityDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

public class ForumPublishActivity extends BaseActivity implements SettingManager.BaseSettingListener, SoftKeyboardHelper.OnKeyboardChangeListener {
    /**
     * Url value of the placeholder entry kept at the end of a block's media list. The loops that
     * gather, save, count or publish real media skip it or remove it, so it must never be treated
     * as a file path.
     */
    public static final String ADD = "add";
    public static final String BACK_OPTIONID = "BACK_OPTIONID";
    public static final String BACK_POSITION = "BACK_POSITION";
    /**
     * Message codes read by handler: 100 starts a video compression, 101 swaps the compressed file
     * into its block, 102 hides the keyboard, 103 redraws one block's media. Values 100 and 101
     * are sent from this class; 103 is sent by updateImagesFromSelection.
     */
    public static final int MSG_COMPRESS_ING = 100;
    public static final int MSG_COMPRESS_SUCCESS = 101;
    public static final int MSG_HIDE_KEYBROAD = 102;
    public static final int MSG_REFRESH_IMAG = 103;
    public static final String MU_LEV_SELECT = "";
    /**
     * Extra keys for the picker screens: MU_SELECT carries the checkbox field definition, SELECTED
     * the names already chosen for it, and SINGLE_SELECT the radio field definition.
     */
    public static final String MU_SELECT = "MU_SELECT";
    /**
     * Request codes for picker results. onActivityResult acts only on 521 (a classify image) and
     * 519 (media for a content block); any other code falls through to its default branch.
     */
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_CLASSIFY_PHOTO = 521;
    public static final int REQUEST_CODE_PHOTO = 520;
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;
    public static final int REUQEST_CODE_GET_PHOTO_OR_VIDEO = 519;
    public static final String SELECTED = "SELECTED";
    public static final String SINGLE_SELECT = "SINGLE_SELECT";
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.img_at)
    ImageView img_at;
    @BindView(R.id.edit_forumPublishTitle)
    EditText edit_forumPublishTitle;
    /**
     * Content list of text-and-media blocks; its adapter edits the same imageItems list this class
     * reads when saving, validating and publishing.
     */
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    /**
     * Outer scroll view. setBottomVisible changes its bottom margin so it ends above linBottom,
     * and onKeyboardShown and the add-block button scroll it.
     */
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    /**
     * Emoji panel. Its visibility is the only record of whether the panel is open: imgFace toggles
     * it, onResume hides the keyboard when it is open, and several focus handlers close it.
     */
    @BindView(R.id.linFace)
    LinearLayout linFace;
    @BindView(R.id.emojiViewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgFace)
    ImageView imgFace;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.rv_themes)
    RecyclerView rv_themes;
    @BindView(R.id.tv_select_theme)
    TextView tv_select_theme;
    @BindView(R.id.ll_select_theme)
    LinearLayout ll_select_theme;
    @BindView(R.id.v_divider)
    View v_divider;
    @BindView(R.id.iv_fun_splash)
    ImageView iv_fun_splash;
    //类型信息
    @BindView(R.id.ll_classify_info)
    LinearLayout ll_classify_info;
    @BindView(R.id.v_classify_divider)
    View v_classify_divider;

    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.activity_publish)
    FrameLayout activity_publish;
    @BindView(R.id.sv_input_content)
    MyScrollView sv_input_content;
    /**
     * Bottom tool bar (emoji, at, add block). It is shown only while a content block has focus,
     * through setBottomVisible.
     */
    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    /**
     * Target forum id as text. It is filled in order from the intent, the setting default, a
     * failed post or draft, a settings callback or a new forum pick, and publish parses it with
     * Integer.valueOf, so it must hold digits by then.
     */
    private String fid = "";
    private String fname = "";
    /**
     * Title restored from a failed post or draft. initTop shows it, and hasChanges compares the
     * current title with it to decide whether a failed post needs saving again.
     */
    private String forumTitle = "";
    private LayoutInflater inflater;
    private ForumListPagerAdapter pagerAdapter;
    private DataLoader<BaseSettingEntity> settingCache;
    /**
     * One entry per classify field, matched by kindid. Text watchers, picker events, the date
     * dialog and image upload events write the chosen value into it; validateClassify checks it
     * and publish stores it as JSON.
     */
    private List<ClassifyInfoEntity> classifyInfos;
    private String tag = "";
    private String functionName = "";
    private boolean fromWebview = false;
    /**
     * When set and this screen is the only activity in the history, closeAndExit opens
     * MainTabActivity before finishing so the user does not land outside the app.
     */
    private boolean fromReturn = false;

    private List<TypesBean> themes;
    private ThemeAdapter themeAdapter;
    /**
     * Theme definition of the current forum. It comes from the intent, a failed post, a draft,
     * publishData or a forum pick; initSortAndThemes copies its types into themes, and saveDraft
     * stores its types.
     */
    private ThemeTypeEntity themeType;
    /**
     * Field-by-field copies of a failed post's types taken in loadDraft before any tag is tapped,
     * so hasChanges can compare today's selections with the saved ones.
     */
    private ThemeTypeEntity originalThemeType;
    /**
     * Index into the sort types of publishData; picks both sortId and sortType, so it must be
     * within that list's range.
     */
    private int typePosition;
    private int sortId;
    private ForumInitEntity.DataEntity publishData;
    /**
     * 1 when the target video frame is taller than wide, 2 otherwise. The picker result and
     * computeImageSize set it; computeCompressSize reads it to decide which side gets the fixed
     * 900.
     */
    private int orientation = 1;
    private String editCid;
    private int tagTab;
    private TwoButtonDialog draftDialog;

    /**
     * Main-thread handler shared with ImgTextAdapter and the compression thread. Compression
     * start, compression result, keyboard hiding and block redraws arrive here, so the view
     * changes for them run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPRESS_ING:
                    // The message carries the source path, the block index and whether to delete
                    // the source afterwards; these go into fields because the compression callback
                    // and the success branch read them later.
                    compressSnackbar.show();
                    String uri = msg.getData().getString("video_path");
                    addPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSource = msg.getData().getBoolean("IS_DELETE");
                    startCompress(uri);
                    break;

                case MSG_COMPRESS_SUCCESS:
                    // Runs when the compression thread reports a finished file. Clearing the
                    // compressing flag reenables publishing, since the publish button refuses
                    // while MyApplication reports compression in progress.
                    try {
                        compressSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);
                        // -1 means no block was recorded for this compression, so only the
                        // snackbar and flag are reset.
                        if (addPosition != -1) {
                            String newPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                            String name = msg.getData().getString("COMPRESS_VIDEO_NAME");
                            List<ForumQiNiuKeyEntity> imagePaths = imageItems.get(addPosition).getImagePath();
                            ForumQiNiuKeyEntity imgEntity;
                            // Scans the block's media for the entry whose file name matches the
                            // name the thread reported, then points it at the compressed file with
                            // the compressed size and type 1, the type deleteCompressedVideos
                            // later looks for.
                            for (int i = 0; i < imagePaths.size(); i++) {
                                imgEntity = imagePaths.get(i);
                                String path = imgEntity.getUrl();
                                if (!ADD.equals(path)) {
                                    path = path.substring(path.lastIndexOf("/") + 1).replace("", compressedVideoName);
                                    if (path.equals(name)) {
                                        imgEntity.setUrl(newPath);
                                        imgEntity.setWidth(compressWidth);
                                        imgEntity.setHeight(compressHeight);
                                        imgEntity.setType(1);
                                    }
                                }
                            }
                            // Payload 0 makes this a partial change, so only that block is rebound
                            // rather than the whole list.
                            imageAdapter.notifyItemChanged(addPosition, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Sent from outside, for example by the adapter, and from onResume so the keyboard
                // is hidden after the window settles.
                case MSG_HIDE_KEYBROAD:
                    hideKeyboard();
                    break;
                case MSG_REFRESH_IMAG:
                    // arg1 holds the block index; see updateImagesFromSelection.
                    imageAdapter.refreshItem(msg.arg1);
                    break;
            }
        }
    };
    private SparseArray<View> viewsById;
    private SortTypeEntity sortType;
    /**
     * Names last chosen in a checkbox picker, sent back to the picker when it reopens so it can
     * show them ticked. One list serves every checkbox field on the form and is replaced on each
     * confirm.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Set only when the location request answers with error code 61 or 161; otherwise they stay
     * null and are passed to UpLoadService as null.
     */
    private Double latitude, longitude;
    private Long editPublishId;
    private FeedLoader<ResultPublishForumEntity> publishResult = new FeedLoader<>();
    /**
     * Id of the selected theme tag, 0 when none. publish refuses when themeRequired is 1 and this
     * is still 0.
     */
    private int typeId = 0;
    /**
     * Set by publish just before it calls finish, so finish closes directly instead of offering to
     * save a draft.
     */
    private boolean published = false;
    private boolean editFailedForum = false;
    /**
     * postId is the id of the Forum_PublishEntity row written by publish; draftId is the draft
     * saved alongside it, which the qiniu_image_fail event marks back to type 0.
     */
    private Long draftId, postId;
    private MyDraftEntity draftEntity = new MyDraftEntity();
    /**
     * -1 until a theme definition is read; 1 means a tag must be chosen before publishing.
     */
    private int themeRequired = -1;
    private boolean editDraft = false;
    /**
     * Database id of the failed post being edited, as text; publish uses it to reload and clean up
     * the old row and its draft.
     */
    public String editItemDB_id = "";

    @Override
    protected void initView() {

    }

    @Override
    public void onKeyboardShown(int height) {
        // Scrolls the outer view so the focused block stays above the keyboard: by the full
        // keyboard height when it is the last visible row, or by 180 pixels when it sits exactly
        // in the middle of the visible rows. Example: first visible 2, last visible 4, focused 3
        // gives (2+4)%2==0 and (2+4)/2==3, so the view moves 180. With a single block nothing
        // moves; any exception is ignored.
        int mPosition = manager.findFirstVisibleItemPosition();
        final int lastPosition = manager.findLastVisibleItemPosition();
        try {
            if (imageItems.size() != 1) {
                if (manager.findLastVisibleItemPosition() == focusedPosition) {
                    sv_root.smoothScrollBy(0, height);
                }
                if (((mPosition + lastPosition) % 2 == 0) && ((mPosition + lastPosition) / 2 == focusedPosition)) {
                    sv_root.smoothScrollBy(0, 180);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onKeyboardClosed() {

    }

    private LocationHelper helper;
    private LocationClient locationClient;

    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        if (isSuccess) {
            SettingManager.getInstance().setListener((SettingManager.BaseSettingListener) null);
            BaseSettingDataEntity entity = SettingManager.getInstance().loadSettings();
            if (!StringUtils.isEmpty(entity.getSearch_url())) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getBus().post(new SearchSettingEvent());
                        MyApplication.getInstance().setIsHasSearch(1);
                    }
                }, 2500);

            } else {
                MyApplication.getInstance().setIsHasSearch(0);
            }
            fid = entity.getDefault_fid() + "";
            fname = entity.getDefault_fname();
            publish_forum_title.setText(fname);
        }
        tv_forum_publish.setEnabled(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Setup order matters: initImageList must create imageItems and the adapter before
        // loadDraft fills them; loadDraft sets fid, themeType and sortType before
        // initSortAndThemes reads them; initTop shows the restored title and forum name and
        // creates draftDialog, which every exit path needs.
        setContentView(R.layout.activity_forum_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        helper = new LocationHelper();
        locationClient = new LocationClient(this);
        // getExtras() returns null when the intent has no extras, so each read is guarded and
        // falls back to an empty string.
        try {
            fid = getIntent().getExtras().getString("", "");
        } catch (Exception e) {
            fid = "";
        }
        try {
            fname = getIntent().getExtras().getString("fname", "");
        } catch (Exception e) {
            fname = "";
        }
        try {
            // Empty forum id or name falls back to the configured default; an exception there
            // leaves it empty, which later disables the publish button until settings arrive.
            if (StringUtils.isEmpty(fid)) {
                fid = SettingManager.getInstance().getDefaultFid() + "";
            }
        } catch (Exception e) {
            fid = "";
        }
        try {
            if (StringUtils.isEmpty(fname)) {
                fname = SettingManager.getInstance().getDefaultFname() + "";
            }
        } catch (Exception e) {
            fname = "";
        }
        if (getIntent() != null) {
            fromReturn = getIntent().getBooleanExtra("", false);
        }

        // The duration Integer.MAX_VALUE keeps the snackbar up until the compression success
        // branch or endProcessing dismisses it.
        compressSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);

        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");

        // Copies the theme's required flag and the current forum id onto each tag so the adapter
        // and saved drafts carry them per tag.
        if (themeType != null) {
            List<TypesBean> typesBeen = themeType.getTypes();
            if (typesBeen != null) {
                for (int i = 0; i < typesBeen.size(); i++) {
                    typesBeen.get(i).setRequired(themeType.getRequired());
                    typesBeen.get(i).setFid(fid);
                }
            }
        }

        // Passed through unchanged to UpLoadService when publishing.
        publishItemIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
        tagTab = getIntent().getIntExtra("tag_tab", 0);
        publishData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
        typePosition = getIntent().getIntExtra("type_position", 0);
        // Spinner that cannot be cancelled by back or outside touch; the qiniu_image_fail event
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.forum_publish));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        viewsById = new SparseArray<>();

        fromWebview = getIntent().getBooleanExtra("webview_publish_forum", false);
        tag = getIntent().getStringExtra("tag");
        functionName = getIntent().getStringExtra("functionName");
        pagerAdapter = new ForumListPagerAdapter(getSupportFragmentManager());
        settingCache = new DataLoader<>();

        /*
         * 话题类型adapter
         */
        themes = new ArrayList<>();
        // Horizontal layout for the theme tag row; this local manager is separate from the field
        // of the same name used by the content list.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_themes.setFocusable(false);
        rv_themes.setLayoutManager(manager);
        themeAdapter = new ThemeAdapter(this, themes);
        rv_themes.setAdapter(themeAdapter);
        rv_themes.addItemDecoration(new ListDivider(this, LinearLayoutManager.HORIZONTAL));

        // When a title is required the bottom bar starts hidden, because the bar is meant for
        // content blocks and the title is expected to be filled first.
        if (SettingManager.getInstance().getTitleMust() == 1) {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint));
            setBottomVisible(false);
        } else {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint_no));
            setBottomVisible(true);
        }

        initImageList();

        loadDraft();
        try {
            initSortAndThemes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLocation();
        initTop();
        initPublishButton();
        // Publishing stays disabled until onBaseSettingSucceed supplies a forum.
        if (StringUtils.isEmpty(fid) || StringUtils.isEmpty(fname)) {
            tv_forum_publish.setEnabled(false);
            SettingManager.getInstance().setListener(this);
        }
        try {
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {
        }
        keyboardHelper = new SoftKeyboardHelper(this);
        keyboardHelper.setOnKeyboardChangeListener(this);

        // Touching the title marks that no content block is focused (focusedPosition -1) and hides
        // the bottom bar; returning false lets the EditText handle the touch normally.
        edit_forumPublishTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                        focusedPosition = -1;
                        setBottomVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Installed after initTop, so this replaces the focus listener bindHideFace put on the
        // title; the click listener from bindHideFace stays.
        edit_forumPublishTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBottomVisible(false);
                }
            }
        });
    }

    private void initLocation() {
        // Only error codes 61 and 161 are taken as a usable fix; any other code leaves latitude
        // and longitude unset.
        helper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                try {
                    if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                        latitude = entity.getLatitude();
                        longitude = entity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is hidden through a message rather than directly, so the hide runs after
        // the resume work queued before it.
        if (linFace.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessage(MSG_HIDE_KEYBROAD);
        }
    }

    private void loadDraft() {
        /*
         * 解析草稿，草稿可编辑
         */
        try {
            // Two independent restore paths: a post whose publish failed (editPublishFailedForum)
            // and a saved draft (edit_draft_forum). Both run inside one try block, so an exception
            // leaves whatever was restored so far and skips the rest silently.
            editFailedForum = getIntent().getBooleanExtra("editPublishFailedForum", false);
            if (editFailedForum) {
                editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
                // unique() returns the single row with this id; the code below reads it without a
                // null check.
                Forum_PublishEntity entity = DatabaseManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(editItemDB_id)).unique();
                forumTitle = entity.getForumTitle();
                fid = String.valueOf(entity.getFid());
                fname = String.valueOf(entity.getFname());
                editPublishId = entity.getId();
                //cid其实就是草稿的id
                editCid = entity.getCid();
                sortId = entity.getSortid();
                // A null cid is normalised to empty so the type lookup and the later draft cleanup
                // see one consistent value.
                if (StringUtils.isEmpty(editCid)) {
                    editCid = "";
                }
                // Types for a failed post are stored under its cid and forum id; the first type's
                // required flag stands for the whole theme.
                List<TypesBean> types = LocalDataStore.getTypesByKey(editCid, fid);
                if (types != null && types.size() > 0) {
                    if (themeType == null) {
                        themeType = new ThemeTypeEntity();
                    }
                    themeType.setRequired(types.get(0).getRequired());
                    themeType.setTypes(types);

                    // Each TypesBean is rebuilt field by field so that tapping tags later changes
                    // themeType but not this snapshot.
                    originalThemeType = new ThemeTypeEntity();
                    if (themeType.getTypes() != null && themeType.getTypes().size() > 0) {
                        int size = themeType.getTypes().size();
                        List<TypesBean> typesBeen = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            TypesBean typesBean = themeType.getTypes().get(i);
                            TypesBean clone = new TypesBean();
                            clone.setRequired(typesBean.getRequired());
                            clone.setSelect(typesBean.isSelect());
                            clone.setTypeid(typesBean.getTypeid());
                            clone.setFid(typesBean.getFid());
                            clone.setUid(typesBean.getUid());
                            clone.setPid(typesBean.getPid());
                            clone.setTypename(typesBean.getTypename());
                            typesBeen.add(clone);
                        }
                        originalThemeType.setTypes(typesBeen);
                        originalThemeType.setRequired(themeType.getRequired());
                    }
                }
                // Saved blocks of the failed post; each block's media list is loaded from the keys
                // stored under that block's id before it is copied.
                List<AddImgTextEntity> addImgTextEntities = LocalDataStore.getAddImgTextsByFailId(entity.getId());

                if (addImgTextEntities != null && addImgTextEntities.size() > 0) {
                    imageItems.clear();

                    for (int i = 0; i < addImgTextEntities.size(); i++) {

                        // Two new entities per saved block: one goes into imageItems for editing,
                        // one into originalImageItems for hasChanges. Both receive the same media
                        // list object, so hasChanges sees a media change when a block's list is
                        // replaced, as updateImagesFromSelection does.
                        AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                        AddImgTextEntity original = new AddImgTextEntity();

                        addImgTextEntities.get(i).setImagePath(LocalDataStore.getForumQiNiuKeys(addImgTextEntities.get(i).getId()));
                        addImgTextEntity.setPosition(addImgTextEntities.get(i).getPosition());
                        addImgTextEntity.setDraftId(addImgTextEntities.get(i).getDraftId());
                        addImgTextEntity.setImagePath(addImgTextEntities.get(i).getImagePath());
                        addImgTextEntity.setInputContent(addImgTextEntities.get(i).getInputContent());
                        addImgTextEntity.setHintName(addImgTextEntities.get(i).getHintName());
                        addImgTextEntity.setUid(addImgTextEntities.get(i).getUid());
                        addImgTextEntity.setFailId(addImgTextEntities.get(i).getFailId());
                        addImgTextEntity.setAtUids(addImgTextEntities.get(i).getAtUids());
                        addImgTextEntity.setAtUidsInt(addImgTextEntities.get(i).getAtUidsInt());
                        addImgTextEntity.setAtContent(addImgTextEntities.get(i).getAtContent());

                        imageItems.add(addImgTextEntity);

                        original.setPosition(addImgTextEntities.get(i).getPosition());
                        original.setDraftId(addImgTextEntities.get(i).getDraftId());
                        original.setImagePath(addImgTextEntities.get(i).getImagePath());
                        original.setInputContent(addImgTextEntities.get(i).getInputContent());
                        original.setHintName(addImgTextEntities.get(i).getHintName());
                        original.setUid(addImgTextEntities.get(i).getUid());
                        original.setFailId(addImgTextEntities.get(i).getFailId());
                        original.setAtUids(addImgTextEntities.get(i).getAtUids());
                        original.setAtUidsInt(addImgTextEntities.get(i).getAtUidsInt());
                        original.setAtContent(addImgTextEntities.get(i).getAtContent());
                        originalImageItems.add(original);
                    }
                    // The restored blocks replace the default empty block created by
                    // initImageList.
                    imageAdapter.notifyDataSetChanged();
                }

                // The classify definition was stored as JSON when the post was published or saved;
                // restoring it lets initSortAndThemes rebuild the classify form for this post.
                String sort = AppPrefs.getInstance().getClassifyJson();
                if (!StringUtils.isEmpty(sort)) {
                    sortType = JSONObject.parseObject(sort, SortTypeEntity.class);
                }

            }

            editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
            if (editDraft) {
                // 0 is used when the intent carries no draft id; getDraft then returns whatever
                // LocalDataStore has for 0, and a null result skips the restore.
                Long draftId = getIntent().getLongExtra("edit_draft_database_id", 0l);
                draftEntity = LocalDataStore.getDraft(draftId);
                if (draftEntity != null) {
                    forumTitle = draftEntity.getTitle();
                    fid = draftEntity.getTypeId();
                    fname = draftEntity.getTypeString();
                    // Draft types are stored with the draft id as their key, matching saveDraft,
                    // which writes each type with pid set to the draft id.
                    List<TypesBean> types = LocalDataStore.getTypesByKey(String.valueOf(draftId), fid);
                    if (types != null && types.size() > 0) {
                        if (themeType == null) {
                            themeType = new ThemeTypeEntity();
                        }
                        themeType.setRequired(types.get(0).getRequired());
                        themeType.setTypes(types);
                    }
                }
                if (draftEntity != null) {
                    List<AddImgTextEntity> imgTextEntities = LocalDataStore.getAddImgTexts(draftEntity.getId());
                    if (imgTextEntities != null && imgTextEntities.size() > 0) {
                        for (int i = 0; i < imgTextEntities.size(); i++) {
                            imgTextEntities.get(i).setImagePath(LocalDataStore.getForumQiNiuKeys(imgTextEntities.get(i).getId()));
                        }
                        imageItems.clear();
                        // Draft blocks are used as loaded; originalImageItems stays empty because
                        // hasChanges is only consulted for failed posts.
                        imageItems.addAll(imgTextEntities);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                String sort = AppPrefs.getInstance().getClassifyJson();
                if (!StringUtils.isEmpty(sort)) {
                    sortType = JSONObject.parseObject(sort, SortTypeEntity.class);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化图文部分
     */

    private void initImageList() {
        // The editor starts with one empty block so there is always a first input; loadDraft may
        // replace it. The adapter gets this same list object, so adapter edits and this class's
        // reads see one list.
        imageItems = new ArrayList<>();
        originalImageItems = new ArrayList<>();
        AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
        imageItems.add(addImgTextEntity);

        manager = new LinearLayoutManager(this);

        rv_add_content.setLayoutManager(manager);
        imageAdapter = new ImgTextAdapter(this, imageItems, 1, handler);
        // Stable ids let the RecyclerView keep each block's view bound to the same item across
        // notifications.
        imageAdapter.setHasStableIds(true);
        rv_add_content.setAdapter(imageAdapter);

        rv_add_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING; dropping focus when the user
                // starts dragging keeps an edited field from holding focus while its row scrolls
                // away.
                if (1 == newState) {       //说明是滑动状态
                    View view = getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 解析类型
     */
    private void initSortAndThemes() {
        // Two paths. With publishData (from the intent or a forum pick) the tag row and classify
        // form come from it; without it (draft, failed post or plain start) the tags come from
        // themeType and the form only from a restored sortType. In both paths the tag row is shown
        // only when there is at least one tag.
        if (publishData != null) {
            SortInfoEntity sortInfo = publishData.getSort();
            if (sortInfo != null) {
                if (sortInfo.getTypes().size() > 0) {
                    // The sort id is taken from the type at typePosition, so a position beyond the
                    // list throws; initData and the forum-pick handler catch that.
                    sortId = sortInfo.getTypes().get(typePosition).getSortid();
                }
            }
            if (publishData.getType() != null && publishData.getType().getTypes() != null && publishData.getType().getTypes().size() > 0) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeType = publishData.getType();
                themeRequired = themeType.getRequired();
                List<TypesBean> types = themeType.getTypes();
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(themeRequired);
                        types.get(i).setFid(fid);
                    }
                    // A required theme with exactly one tag is preselected. Example: one tag with
                    // typeid 12 and required 1 gives typeId 12, so publish does not ask for a tag.
                    if (types.size() == 1 && themeRequired == 1) {
                        types.get(0).setSelect(true);
                        typeId = types.get(0).getTypeid();
                    }
                    themes.addAll(types);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                if (themeType != null) {
                    themeRequired = themeType.getRequired();
                }
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }


            // The classify area is shown and the keyboard starts hidden; buildClassifyFields may
            // reverse both once it knows whether any field was added.
            ll_classify_info.setVisibility(View.VISIBLE);
            v_classify_divider.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            classifyInfos = new ArrayList<>();

            List<SortTypeEntity> sortTypes = null;
            if (sortInfo != null) {
                sortTypes = sortInfo.getTypes();
            }
            // With no sort types the form stays empty and focus goes to the title when a title is
            // required, otherwise to the first content block.
            if (sortTypes != null && sortTypes.size() > 0) {
                sortType = sortTypes.get(typePosition);
                buildClassifyFields();
            } else {
                if (SettingManager.getInstance().getTitleMust() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    imageAdapter.setFirstItemFocus(false);
                    setBottomVisible(false);
                } else {
                    imageAdapter.setFirstItemFocus(true);
                    setBottomVisible(true);
                }
            }
        } else {
            if (themeType != null) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeRequired = themeType.getRequired();
                List<TypesBean> types = themeType.getTypes();
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(themeRequired);
                        types.get(i).setFid(fid);
                    }
                    if (types.size() == 1 && themeRequired == 1) {
                        types.get(0).setSelect(true);
                        typeId = types.get(0).getTypeid();
                    }
                    themes.addAll(types);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }
            // && binds tighter than ||, so the form is skipped unless a draft or failed post is
            // being edited and a sortType was restored. Example: a fresh post with a sortType left
            // from earlier prefs still clears it, because !editDraft && !editFailedForum is true.
            if (!editDraft && !editFailedForum || sortType == null) {
                sortType = null;
                classifyInfos = new ArrayList<>();
                ll_classify_info.setVisibility(View.GONE);
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (SettingManager.getInstance().getTitleMust() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    imageAdapter.setFirstItemFocus(false);
                    setBottomVisible(false);
                } else {
                    imageAdapter.setFirstItemFocus(true);
                    setBottomVisible(true);
                }
            } else {
                // A restored sortType rebuilds the same classify fields the post had, with the
                // keyboard hidden at first.
                v_classify_divider.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                classifyInfos = new ArrayList<>();
                buildClassifyFields();
            }


        }


        // Set on every call, replacing the previous listener. A tap toggles the tapped tag and
        // clears the select flag of the rest, so at most one tag is selected and typeId follows it
        // (0 when the tapped tag is turned off). The tapped label is restyled at once;
        // notifyDataSetChanged then redraws the others.
        themeAdapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SingleLabelTextView labelTextView = (SingleLabelTextView) view;
                for (int i = 0; i < themes.size(); i++) {
                    TypesBean typesBean = themes.get(i);
                    if (i == position) {    //表示点中的范围
                        if (typesBean.isSelect()) {   //如果当前之前是被选中的，置为未被选中的标志
                            labelTextView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.label_unselected));
                            labelTextView.setBackgroundResource(R.drawable.label_unselected);
                            typesBean.setSelect(false);
                            typeId = 0;
                        } else {
                            labelTextView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.color_vice));
                            labelTextView.setBackgroundResource(R.drawable.label_selected_themecolor);
                            typesBean.setSelect(true);
                            typeId = typesBean.getTypeid();
                        }

                    } else {    //否则为未被选中的标志
                        typesBean.setSelect(false);
                    }
                }
                themeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds one row per field of sortType in list order, dispatching on its type string; unknown
     * types add nothing. focusKindId becomes the kindid of the first text-like field (text,
     * textarea, number, range, email, url), which the builder focuses. Any exception, such as a
     * null sortType, is printed and leaves the form as built so far.
     */
    private void buildClassifyFields() {
        try {
            List<SortTypeEntity.DataBean> classifyComponents = sortType.getData();
            inflater = LayoutInflater.from(this);
            int size = classifyComponents.size();
            if (size > 0) {
                int focusKindId = -1;
                for (int i = 0; i < size; i++) {
                    SortTypeEntity.DataBean c = classifyComponents.get(i);
                    switch (c.getType()) {
                        case "text":
                            if (focusKindId == -1) {
                                focusKindId = c.getKindid();
                            }
                            addTextField(c, focusKindId, c.getKindid());
                            break;
                        case "select":
                            addMultiLevelSelect(c);
                            break;
                        case "checkbox":
                            addCheckboxField(c);
                            break;
                        case "calendar":
                            addDateField(c);
                            break;
                        case "image":
                            addImageField(c);
                            break;
                        case "textarea":
                            if (focusKindId == -1) {
                                focusKindId = c.getKindid();
                            }
                            addTextAreaField(c, focusKindId, c.getKindid());
                            break;
                        case "number":
                            if (focusKindId == -1) {
                                focusKindId = c.getKindid();
                            }
                            addNumberField(c, focusKindId, c.getKindid());
                            break;
                        case "range":
                            if (focusKindId == -1) {
                                focusKindId = c.getKindid();
                            }
                            addRangeField(c, focusKindId, c.getKindid());
                            break;
                        case "email":
                            if (focusKindId == -1) {
                                focusKindId = c.getKindid();
                            }
                            addEmailField(c, focusKindId, c.getKindid());
                            break;
                        case "url":
                            if (focusKindId == -1) {
                                focusKindId = c.getKindid();
                            }
                            addUrlField(c, focusKindId, c.getKindid());
                            break;
                        case "radio":
                            addSingleSelect(c);
                            break;
                        default:
                            break;
                    }
                }
                // With no text-like field, focus goes to the title when a title is required,
                // otherwise to the first content block with the bottom bar shown. With one, the
                // title and blocks give up focus so the classify field keeps it.
                if (focusKindId == -1) {  //没有输入类分类项获取焦点
                    if (SettingManager.getInstance().getTitleMust() == 1) {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                        imageAdapter.setFirstItemFocus(false);
                        setBottomVisible(false);
                    } else {
                        edit_forumPublishTitle.setFocusable(false);
                        imageAdapter.setFirstItemFocus(true);
                        setBottomVisible(true);
                    }
                } else {
                    edit_forumPublishTitle.setFocusable(false);
                    imageAdapter.setFirstItemFocus(false);
                    setBottomVisible(false);
                }
                imageAdapter.notifyDataSetChanged();
                // No rows added means the divider is hidden and the keyboard may open at once;
                // otherwise the keyboard starts hidden so it does not cover the form.
                if (ll_classify_info.getChildCount() == 0) {
                    v_classify_divider.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    v_classify_divider.setVisibility(View.VISIBLE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题
     */
    private void initTop() {
        // draftDialog is created here, and handleExitDraft and closeAndExit dereference it, so
        // initTop must run before any exit path.
        draftDialog = new TwoButtonDialog(context);
        initFaceAndTitle();
        publish_forum_title.setText(fname);
        edit_forumPublishTitle.setText(forumTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Emoji pages are shown in the view pager, with the indicator following its page changes.
        emojiViewpager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(emojiViewpager);
    }

    /*
     * 发布帖子
     */
    private void initPublishButton() {
        // Publishing is refused while a video is being compressed, because the block still points
        // at the uncompressed file until the compression success branch swaps it.
        tv_forum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                } else {
                    hideKeyboard();
                    publish();
                }

            }
        });
    }

    /**
     * 表情处理
     */
    private void initFaceAndTitle() {
        // The emoji panel starts closed. Each tap toggles it, tints the icon to match and hides
        // the keyboard, so the panel and keyboard are not shown together.
        linFace.setVisibility(View.GONE);

        imgFace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_vice));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });

        // Gives the title the panel-closing click and focus listeners; initData later replaces the
        // focus one.
        bindHideFace(edit_forumPublishTitle);
    }


    /**
     * Click handler for the forum name (pick another forum), the at icon, the add-block button and
     * the back arrow, bound by ButterKnife.
     */
    @OnClick({R.id.img_at, R.id.rl_finish, R.id.ll_add_imgtxt, R.id.publish_forum_title})
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        switch (id) {
            case R.id.publish_forum_title:  //板块重选
                intent = new Intent(context, ForumPublishSelectActivity.class);
                intent.putExtra("", fid);
                // Tells the forum picker whether the current post has a classify definition with a
                // nonzero sort id.
                if (sortType != null && sortType.getSortid() != 0) {
                    intent.putExtra("has_classify", 1);
                } else {
                    intent.putExtra("has_classify", 0);
                }
                startActivity(intent);
                break;
            case R.id.img_at: //At
                hideKeyboard();
                // The contact picker receives the focused block index and cursor position; the
                // choice returns as an AtUserEvent, which uses both to insert the mention.
                NavigationUtils.openSelectContactsWithCursor(context, String.valueOf(focusedPosition), focusedEditText.getSelectionStart());
                break;
            case R.id.ll_add_imgtxt: //添加图文信息

                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                }

                // At most 9 blocks. Example: with 9 blocks a tenth tap only shows the limit toast;
                // with 8 a new empty block is appended.
                if (imageItems.size() >= 9) {
                    Toast.makeText(this, getResources().getString(R.string.forum_image_max), Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                    imageAdapter.addItem(addImgTextEntity);
                    // The scroll to the bottom is posted so it runs after the new block has been
                    // laid out.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sv_root.fullScroll(View.FOCUS_DOWN);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                hideKeyboard();
                break;
            case R.id.rl_finish: //返回
                // Goes through the overridden finish, which may ask to save a draft instead of
                // closing.
                finish();
                break;
        }
    }

    /**
     * 验证动态类别是否全部符合要求
     */
    private boolean validateClassify() {
        try {
            if (classifyInfos != null && classifyInfos.size() > 0) {
                //不为空表示当前分类存在，那么所有分类信息都需要验证
            } else {
                return true;
            }
            int size = classifyInfos.size();
            boolean validate = true;
            for (int i = 0; i < size; i++) {
                ClassifyInfoEntity infoEntity = classifyInfos.get(i);
                int required = infoEntity.getRequired();
                String select = infoEntity.getSelect();
                if (required == 1 && StringUtils.isEmpty(select) && !"image".equals(infoEntity.getType())) {
                    Toast.makeText(ForumPublishActivity.this, infoEntity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_LONG).show();
                    validate = false;
                    break;
                }
                switch (infoEntity.getType()) {
                    // An empty address passes here; emptiness of a required field is handled by
                    // the check above.
                    case "email": //邮件
                        if (StringUtils.isEmpty(select) || StringUtils.isEmail(select)) {
                        } else {
                            validate = false;
                            Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                            break;
                        }
                        break;
                    case "number":  //数字
                    case "range":   //数字区间
                        // maxlength holds the bounds as "min,max", where "0" on either side means
                        // that side is not checked.
                        String maxlength, min, max;
                        try {
                            maxlength = infoEntity.getMaxlength();
                            min = "";
                            max = "";
                            if (!StringUtils.isEmpty(maxlength)) {
                                try {
                                    // Example: "5,100" gives min 5 and max 100. "50" has no second
                                    // part, so the index read throws after min is set; min stays
                                    // 50 and max stays empty.
                                    String[] maLengths = maxlength.split(",");
                                    min = maLengths[0];
                                    max = maLengths[1];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (StringUtils.isEmpty(min)) {
                                min = "";
                            }
                            if (StringUtils.isEmpty(max)) {
                                max = "";
                            }
                            if (StringUtils.isEmpty(select)) {
                                //说明此时是还没填写的状态
                            } else {
                                //开始判断范围值
                                if ("0".equals(min) && !"0".equals(max)) {
                                    //说明此时最小为0不参与范围判断，但是最大大于0，需要参与判断
                                    if (StringUtils.isAtLeast(select, max)) {
                                        validate = false;
                                        Toast.makeText(ForumPublishActivity.this, infoEntity.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                } else if (!"0".equals(min) && "0".equals(max)) {
                                    //说明此时最小为大于0需要参与范围判断。此时判断大于最小值，最大值不做判断
                                    if (StringUtils.isAtLeast(select, min)) {

                                    } else {
                                        validate = false;
                                        Toast.makeText(ForumPublishActivity.this, infoEntity.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                } else if (!"0".equals(min)) {
                                    if (StringUtils.isAtLeast(select, min) && !StringUtils.isAtLeast(select, max)) {

                                    } else {
                                        validate = false;
                                        Toast.makeText(ForumPublishActivity.this, infoEntity.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "url"://链接
                        if (StringUtils.isEmpty(select) || StringUtils.isUrl(select)) {
                        } else {
                            validate = false;
                            Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                            break;
                        }
                        break;
                    case "image":   //图片
                        if (required == 1) {    //图片为必填
                            // The image value is filled by the classify_qiniu_image_key event
                            // after the upload, so a picked image that has not finished uploading
                            // still counts as missing.
                            if (infoEntity.getImage() == null) {
                                validate = false;
                                Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_image_not_null), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        break;
                    case "textarea"://文本输入框
                        if (StringUtils.isEmpty(infoEntity.getSelect())) {

                        } else {
                            int length = infoEntity.getSelect().length();

                            if (StringUtils.isEmpty(infoEntity.getMaxlength())) {
                            } else {
                                // A non-numeric maxlength throws here, which the outer catch turns
                                // into the publish-failed toast and a false result.
                                int max_length = Integer.valueOf(infoEntity.getMaxlength());
                                if (length > max_length) {
                                    validate = false;
                                    Toast.makeText(ForumPublishActivity.this, infoEntity.getName() + "最大不能超过" + max_length + "", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                        }
                        break;
                    case "text"://单行文本框
                        if (StringUtils.isEmpty(infoEntity.getSelect())) {

                        } else {
                            int length = infoEntity.getSelect().length();

                            if (StringUtils.isEmpty(infoEntity.getMaxlength())) {
                            } else {
                                int max_length = Integer.valueOf(infoEntity.getMaxlength());
                                if (length > max_length) {
                                    validate = false;
                                    Toast.makeText(ForumPublishActivity.this, infoEntity.getName() + "最大不能超过" + max_length + "", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
            return validate;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_fail), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CLASSIFY_PHOTO:  //分类图片选择
                if (data != null) {
                    // BACK_OPTIONID is the kindid that addImageField used as the key for its
                    // RecyclerView in viewsById.
                    int optionId = data.getIntExtra(BACK_OPTIONID, -1);
                    if (optionId != -1) {
                        RecyclerView recyclerView = (RecyclerView) viewsById.get(optionId);
                        if (recyclerView != null) {
                            ImagePickAdapter adapter = (ImagePickAdapter) recyclerView.getAdapter();
                            if (adapter != null) {
                                // The first path is read before the shared selection is cleared;
                                // that first image alone is sent to UpLoadService (type 10)
                                // together with the option id, and its upload result returns as a
                                // classify_qiniu_image_key event.
                                String absolutePath = MyApplication.getmSeletedImg().get(0);
                                adapter.setImages(MyApplication.getmSeletedImg());
                                MyApplication.getmSeletedImg().clear();

                                //开始启动图片上传服务
                                Intent upLoadIntent = new Intent(context, UpLoadService.class);
                                upLoadIntent.putExtra("type", 10);
                                upLoadIntent.putExtra("option_id", optionId);
                                upLoadIntent.putExtra("classify_image", absolutePath);
                                startService(upLoadIntent);
                            }
                        }
                    }
                }
                break;

            case REUQEST_CODE_GET_PHOTO_OR_VIDEO:
                if (data != null) {
                    // A selection from the picker is not a video being sized, so videoProcessing
                    // is cleared and computeCompressSize will measure the screen again.
                    videoProcessing = false;
                    int position;
                    int cursorIndex = 0;
                    position = data.getIntExtra(BACK_POSITION, -1);
                    cursorIndex = data.getIntExtra("CURSOR_INDEX", 0);
                    orientation = data.getIntExtra("orientation", 1);
                    updateImagesFromSelection(position, cursorIndex);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the block at position from the app-wide selected paths, replacing its media list
     * with new entities, then redraws it through MSG_REFRESH_IMAG and rebuilds the app-wide list
     * of all picked media. A position of -1 does nothing.
     */
    private void updateImagesFromSelection(int position, int cursorIndex) {
        if (position != -1) {
            if (MyApplication.getmSeletedImg().size() == SettingManager.getInstance().getMaxImageCount()) {
                List<ForumQiNiuKeyEntity> imagePath = imageItems.get(position).getImagePath();
                ForumQiNiuKeyEntity entity = imagePath.get(imagePath.size() - 1);
                if (entity.getUrl().equals(ADD)) {
                    imagePath.remove(entity);
                }
            }

            // Each selected path becomes a new key entity, marked either as a compressed video
            // with the current compress size and type 1, or as type 0.
            List<ForumQiNiuKeyEntity> entities = new ArrayList<>();
            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                String path = MyApplication.getmSeletedImg().get(i);
                if (path.endsWith("")) {
                    entity.setWidth(compressWidth);
                    entity.setHeight(compressHeight);
                    entity.setType(1);
                } else {
                    entity.setType(0);
                }
                entity.setUrl(path);
                entities.add(entity);
            }

            imageItems.get(position).setImagePath(entities);
            imageAdapter.insertAtUser("", 0, cursorIndex);

            // The redraw is queued on the handler rather than done inline, so it runs after the
            // adapter has processed the insert call above.
            Message message = new Message();
            message.what = MSG_REFRESH_IMAG;
            message.arg1 = position;
            handler.sendMessage(message);

            // Collects every non-placeholder url from all blocks. Example: block 0 with [a, b,
            // add] and block 1 with [c] give [a, b, c].
            MyApplication.getAllImageList().clear();
            for (int i = 0; i < imageItems.size(); i++) {
                List<ForumQiNiuKeyEntity> imgs = imageItems.get(i).getImagePath();
                for (int j = 0; j < imgs.size(); j++) {
                    if (!imgs.get(j).getUrl().equals(ADD)) {
                        MyApplication.getAllImageList().add(imgs.get(j).getUrl());
                    }
                }
            }
        }
    }

    /**
     * 显示输入法
     */
    private void showKeyboard() {
        // Does nothing when no block editor has reported focus. Otherwise it focuses that editor,
        // forces the keyboard open and closes the emoji panel so the two do not overlap.
        try {
            if (focusedEditText != null) {
                focusedEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(focusedEditText, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏输入法
     */
    protected void hideKeyboard() {
        // Any view's window token works here; the toolbar is always attached while the activity is
        // shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    private void setBottomVisible(boolean visible) {
        // The 40 dp margin keeps the content scroll view from running under the bar; hiding the
        // bar resets it to 0.
        if (visible) {
            linBottom.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dip2px(this, 40.0F);
        } else {
            linBottom.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sv_root.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dip2px(this, 0.0F);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the global state shared with picker screens (selected and all-image lists),
        // unregisters from the event bus and stops location updates, so a later publish screen
        // starts clean.
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        hideKeyboard();
        super.onDestroy();
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        MyApplication.getAllImageList().clear();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void finish() {
        if (published) {
            closeAndExit();
        } else {
            handleExitDraft();
        }
        MyApplication.getInstance().setComressing(false);
        hideKeyboard();
    }


    /**
     * Treats the post as empty when no block has text and no block has more than one media entry,
     * since a block always holds at least its placeholder. Empty posts close at once; otherwise a
     * dialog offers to save a draft. Any exception closes without saving.
     */
    private void handleExitDraft() {
        try {
            boolean hasImage = false;
            String content = null;
            if (imageItems != null && imageItems.size() > 0) {
                for (int i = 0; i < imageItems.size(); i++) {
                    // Only the first non-empty text is kept; it only matters whether one exists.
                    String inputContent = imageItems.get(i).getInputContent();
                    if (!StringUtils.isEmpty(inputContent)) {
                        content = inputContent;
                        break;
                    }
                }

                if (imageItems.size() == 1) {
                    List<ForumQiNiuKeyEntity> keyEntities = imageItems.get(0).getImagePath();
                    if (keyEntities.size() == 1) {
                        //说明此时是空的状态，清空选择的图片
                        MyApplication.getmSeletedImg().clear();
                    }
                }
                for (int i = 0; i < imageItems.size(); i++) {
                    // Example: a block with [photo, add] has two entries and counts as having
                    // media; a block with only [add] does not.
                    List<ForumQiNiuKeyEntity> keyEntities = imageItems.get(i).getImagePath();
                    if (keyEntities.size() > 1) {
                        hasImage = true;
                        break;
                    }
                }
            }
            if (StringUtils.isEmpty(content) && !hasImage) {
                closeAndExit();

            } else {
                draftDialog.showInfo(context.getString(R.string.publish_finish_remind_draft), context.getString(R.string.ok), context.getString(R.string.cancel));
                draftDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed post is saved again only when hasChanges reports a difference.
                        // Before saving, the old publish row, its draft, the draft's blocks, keys
                        // and types are removed, so the new draft replaces them rather than
                        // sitting beside them.
                        if (editFailedForum) {
                            if (hasChanges()) {
                                LocalDataStore.deleteForumPublish(editPublishId);
                                // An empty cid means the failed post has no draft of its own to remove.
                                if (!StringUtils.isEmpty(editCid)) {
                                    List<AddImgTextEntity> imgTextEntities = LocalDataStore.getAddImgTexts(Long.valueOf(editCid));
                                    if (imgTextEntities != null && imgTextEntities.size() > 0) {
                                        for (AddImgTextEntity entity : imgTextEntities) {
                                            LocalDataStore.deleteForumQiNiuKey(entity.getId());
                                        }
                                    }
                                    MyDraftEntity draftEntity = LocalDataStore.getDraft(Long.valueOf(editCid));
                                    if (draftEntity != null && draftEntity.getPid() != -1) {
                                        DatabaseManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()), Forum_PublishEntityDao.Properties.Id.eq(draftEntity.getPid())).buildDelete().executeDeleteWithoutDetachingEntities();
                                    }
                                    LocalDataStore.deleteAddImgText(Long.valueOf(editCid));
                                    LocalDataStore.deleteDraftById(Long.valueOf(editCid));
                                    LocalDataStore.deleteTypes(fid, editCid);
                                }

                                // -1 as trash id tells saveDraft there is no publish row to link
                                // the new draft to.
                                Long dbId = Long.parseLong("-1");
                                saveDraft(dbId, 0);
                            }
                        } else {
                            Long dbId = Long.parseLong("-1");
                            saveDraft(dbId, 0);
                        }

                        // Stores the classify definition so loadDraft can rebuild the same form
                        // when this draft is reopened.
                        if (sortType != null) {
                            String sClassify = JSON.toJSONString(sortType);
                            AppPrefs.getInstance().setClassifyJson(sClassify);
                        }
                        closeAndExit();
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        // Tells the list of failed posts on tab tagTab that this post was turned
                        // back into a draft.
                        if (editFailedForum) {
                            ForumRepublishedEvent event = new ForumRepublishedEvent();
                            event.setTab(tagTab);
                            MyApplication.getBus().post(event);
                        }
                    }
                });

                draftDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Discarding removes a draft that was being edited, clears the stored
                        // classify definition unless a failed post is being edited, and deletes
                        // compressed video files this screen produced.
                        deleteEditedDraft();
                        if (!editFailedForum) {
                            AppPrefs.getInstance().setClassifyJson("");
                        }
                        deleteCompressedVideos();
                        closeAndExit();
                    }
                });
            }
        } catch (Exception e) {
            closeAndExit();
        }
    }

    private void deleteCompressedVideos() {
        try {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < imageItems.size(); i++) {
                List<ForumQiNiuKeyEntity> imagePath = imageItems.get(i).getImagePath();
                for (int a = 0; a < imagePath.size(); a++) {
                    ForumQiNiuKeyEntity entity = imagePath.get(a);
                    if (entity.getType() == 1) {
                        if (entity.getUrl().endsWith("comp.mp4")) {
                            list.add(entity.getUrl());
                        }
                    }
                }
            }
            for (int i = 0; i < list.size(); i++) {
                MediaFileUtils.deleteFile(list.get(i).replace("file://", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeAndExit() {
        // Dismissing first keeps the dialog's window from outliving the activity.
        if (draftDialog.isShowing()) {
            draftDialog.dismiss();
        }
        MyApplication.getInstance().setComressing(false);
        // A history size of 1 means nothing would be under this screen after it closes.
        if (fromReturn && ActivityHistory.getInstance().size() == 1) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.finish();
        // A post started from a web page reports the cancel back to it, with the tag and function
        // name it supplied, unless the post was published.
        if (fromWebview && !published) {
            MyApplication.getBus().post(new CancelPostEvent("" + tag, functionName));
        }
    }

    @Override
    public void onBackPressed() {
        handleExitDraft();
    }

    /**
     * Writes the current post as a new draft and returns its id. trashId is the publish row to
     * link (or -1) and toPost is 1 when called by publish, which also stores postId as each
     * block's failId. Any draft being edited is deleted first, so the result replaces it. Blocks,
     * media keys and types are written as new rows tied to the new id.
     */
    private Long saveDraft(Long trashId, int toPost) {
        String entityImagePath = "";
        String inputContent = "";
        List<AddImgTextEntity> thisImageData = new ArrayList<>();
        // Shallow copies: each copy keeps the same media list object as its block in imageItems.
        for (int a = 0; a < imageItems.size(); a++) {
            AddImgTextEntity bean = new AddImgTextEntity();
            AddImgTextEntity sourceItem = imageItems.get(a);
            bean.setPosition(sourceItem.getPosition());
            bean.setDraftId(sourceItem.getDraftId());
            bean.setImagePath(sourceItem.getImagePath());
            bean.setInputContent(sourceItem.getInputContent());
            bean.setHintName(sourceItem.getHintName());
            bean.setUid(sourceItem.getUid());
            bean.setFailId(sourceItem.getFailId());
            bean.setAtUids(sourceItem.getAtUids());
            bean.setAtUidsInt(sourceItem.getAtUidsInt());
            bean.setAtContent(sourceItem.getAtContent());
            thisImageData.add(bean);
        }
        String atContent = "";
        boolean moved = false;
        deleteEditedDraft();

        if (thisImageData.size() > 0) {
            // The draft's cover is the first block's first media url unless that is the
            // placeholder; the first block's text and mention text become the draft's summary.
            if (thisImageData.get(0).getImagePath().size() > 0 && thisImageData.get(0).getImagePath().get(0) != null) {
                if (!ADD.equals(thisImageData.get(0).getImagePath().get(0).getUrl())) {
                    entityImagePath = thisImageData.get(0).getImagePath().get(0).getUrl();
                    if (entityImagePath.endsWith("")) {
                        moved = true;
                    } else {
                        moved = false;
                    }
                }
            } else {
                entityImagePath = "";
            }
            inputContent = thisImageData.get(0).getInputContent();
            atContent = thisImageData.get(0).getAtContent();
        } else {
            entityImagePath = "";
            inputContent = "";
            atContent = "";
            moved = false;
        }
        String title = edit_forumPublishTitle.getText().toString().trim();

        Long content_id = LocalDataStore.saveDraft(UserManager.getInstance().getUid() + "", title,
                inputContent, atContent, 0, fid, fname, entityImagePath, moved ? 1 : 0, toPost, trashId, 0, "", "", "", false, false);

        // Points the publish row at its new draft through cid; loadDraft later finds the draft's
        // types by that cid.
        if (trashId != -1) {
            Forum_PublishEntity entity = DatabaseManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(trashId)).unique();
            if (entity != null) {
                entity.setCid(content_id + "");
            }
            DatabaseManager.getForumPublishDao().insertOrReplace(entity);
        }

        // Each type is saved with pid set to the new draft id and the current user id, matching
        // how loadDraft looks them up by draft id and forum id.
        if (themeType != null) {
            List<TypesBean> typesBeans = themeType.getTypes();
            if (typesBeans != null && typesBeans.size() > 0) {
                for (int i = 0; i < typesBeans.size(); i++) {
                    TypesBean sourceType = typesBeans.get(i);
                    TypesBean bean = new TypesBean();
                    bean.setRequired(sourceType.getRequired());
                    bean.setSelect(sourceType.isSelect());
                    bean.setFid(sourceType.getFid());
                    bean.setPid(content_id + "");
                    bean.setTypeid(sourceType.getTypeid());
                    bean.setTypename(sourceType.getTypename());
                    bean.setUid(UserManager.getInstance().getUid() + "");
                    DatabaseManager.getTypesDao().insertOrReplace(bean);
                }
            }
        }
        AddImgTextEntity imgTxtEntity;
        AddImgTextEntity bean;
        int size = thisImageData.size();
        // Each block is inserted first so that its generated id can serve as itemId for its media
        // keys.
        for (int i = 0; i < size; i++) {
            imgTxtEntity = thisImageData.get(i);
            bean = new AddImgTextEntity();
            bean.setDraftId(content_id);
            if (toPost == 1) {
                bean.setFailId(postId);
            } else {
                bean.setFailId(-1l);
            }

            bean.setUid(UserManager.getInstance().getUid() + "");
            String imgContent = imgTxtEntity.getInputContent();
            bean.setInputContent(imgContent);
            bean.setAtContent(imgTxtEntity.getAtContent());

            DatabaseManager.getImgTextDao().insertOrReplace(bean);
            List<ForumQiNiuKeyEntity> paths = imgTxtEntity.getImagePath();
            if (paths != null && paths.size() > 0) {
                // The media list here is the live one from imageItems, so removing the placeholder
                // also removes it from the block on screen.
                ForumQiNiuKeyEntity e = paths.get(paths.size() - 1);
                if (ADD.equals(e.getUrl())) {
                    paths.remove(e);
                }

                int pathCount = paths.size();
                for (int j = 0; j < pathCount; j++) {
                    ForumQiNiuKeyEntity sourceImage = paths.get(j);
                    ForumQiNiuKeyEntity image = new ForumQiNiuKeyEntity();
                    image.setItemId(bean.getId());
                    image.setPosition(sourceImage.getPosition());
                    image.setUrl(sourceImage.getUrl());
                    image.setHeight(sourceImage.getHeight());
                    image.setWidth(sourceImage.getWidth());
                    image.setType(sourceImage.getType());
                    image.setUid(UserManager.getInstance().getUid() + "");
                    DatabaseManager.getImageKeyDao().insertOrReplace(image);
                }
            }
        }
        return content_id;
    }

    /**
     * Acts only when a draft was opened for editing and it has an id. Removes its blocks' media
     * keys, its blocks and the draft itself; when the draft is linked to a publish row (pid not
     * -1), that row and the draft's types are removed too.
     */
    private void deleteEditedDraft() {
        if (editDraft) {
            if (draftEntity.getId() != null) {
                List<AddImgTextEntity> imgTextEntities = LocalDataStore.getAddImgTexts(draftEntity.getId());
                if (imgTextEntities != null && imgTextEntities.size() > 0) {
                    for (AddImgTextEntity entity : imgTextEntities) {
                        LocalDataStore.deleteForumQiNiuKey(entity.getId());
                    }
                }
                MyDraftEntity draftEntity = LocalDataStore.getDraft(this.draftEntity.getId());
                if (draftEntity != null && draftEntity.getPid() != -1) {
                    DatabaseManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()), Forum_PublishEntityDao.Properties.Id.eq(draftEntity.getPid())).buildDelete().executeDeleteWithoutDetachingEntities();
                    LocalDataStore.deleteTypes(fid, String.valueOf(draftEntity.getId()));
                }
                LocalDataStore.deleteAddImgText(this.draftEntity.getId());
                LocalDataStore.deleteDraftById(this.draftEntity.getId());
            }
        }
    }

    /**
     * EventBus事件
     */
    public void onEvent(EmojiSelectedEvent event) {

        ll_classify_info.setFocusable(true);

        // Joins the chosen names and ids with commas. Example: names [Red, Blue] with ids [3, 7]
        // show "Red,Blue" and store "3,7" as the field's value.
        if ("mu_commite".equals(event.getType())) {
            //说明此时是多选
            List<String> names = event.getSelectNames();
            List<String> ids = event.getSelectIds();
            selectedItems.clear();
            selectedItems.addAll(names);
            TextView textView = (TextView) viewsById.get(event.getViewId());
            StringBuilder nameText = new StringBuilder();
            StringBuilder idText = new StringBuilder();
            for (int i = 0, size = names.size(); i < size; i++) {
                if (i == names.size() - 1) {
                    nameText.append(names.get(i));
                    idText.append(ids.get(i));
                } else {
                    nameText.append(names.get(i)).append(",");
                    idText.append(ids.get(i)).append(",");
                }
            }
            textView.setText(nameText.toString());
            updateClassifyValue(idText.toString(), event.getDataBean());
        } else if ("single_select".equals(event.getType())) {
            //单选
            TextView textView = (TextView) viewsById.get(event.getViewId());
            textView.setText(event.getText());
            updateClassifyValue(event.getValue(), event.getDataBean());
        } else if ("".equals(event.getType())) {
            TextView textView = (TextView) viewsById.get(event.getViewId());
            textView.setText(event.getText());
            updateClassifyValue(event.getValue(), event.getDataBean());
        } else if ("type_focus".equals(event.getType())) {
            //分类表情切换
            try {
                if (event.isShowBottom()) {
                    setBottomVisible(true);
                    if (linFace.getVisibility() == View.VISIBLE) {
                        linFace.setVisibility(View.GONE);
                        imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                    }
                } else {
                    setBottomVisible(false);
                }
                focusedEditText = (PasteEditText) event.getEditText();
                focusedPosition = event.getPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("".equals(event.getType())) {
            if (focusedEditText != null) {
                if (event.getPosition() + 1 != event.getEmojiList().size()) {
                    EmojiTextHelper.insertEmoji(focusedEditText, (EmojiItem) event.getGridView().getAdapter().getItem(event.getPosition()));
                } else {
                    EmojiTextHelper.deleteLastChar(focusedEditText);
                }
            }
        } else if ("classify_qiniu_image_key".equals(event.getType())) {
            ForumQiNiuKeyEntity entity = event.getImageKey();
            int size = classifyInfos.size();
            for (int i = 0; i < size; i++) {
                ClassifyInfoEntity classifyInfo = classifyInfos.get(i);
                if (classifyInfo.getKindid() == entity.getPosition()) {
                    ClassifyInfoEntity.ImageData image = new ClassifyInfoEntity.ImageData();

                    image.setUrl(entity.getUrl());
                    image.setWidth(entity.getWidth());
                    image.setHeight(entity.getHeight());
                    classifyInfo.setImage(image);
                }
            }
        } else if ("type_hide_emoji".equals(event.getType())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
        } else if ("qiniu_image_fail".equals(event.getType())) {
            // A failed media upload returns the draft saved by publish to type 0.
            LocalDataStore.updateDraftTypeById(0, draftId);
            Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if ("TYPE_FIRST_ITEM".equals(event.getType())) { //判断第一个，第一个是输入框
            focusedEditText = (PasteEditText) event.getEditText();
            focusedPosition = 0;    //第一项
        }
    }

    /**
     * 构建链接输入框
     */
    private void addUrlField(final SortTypeEntity.DataBean entity, int focusKindId, int kindId) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);

        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        editText.setHint(entity.getDesc());
        if (focusKindId == kindId) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }

        nameView.setText(entity.getName());
        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        // bindHideFace's listeners do not last here: the focus listener set below and
        // bindFocusClick replace them, since a view keeps one listener of each kind.
        bindHideFace(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        // The entry starts with no value; updateClassifyValue later finds it by kindid and fills
        // it.
        classifyInfos.add(classifyInfo);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifyValue(editable.toString(), entity);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {    //失去焦点，验证当前数据是否符合要求
                    // The check on focus loss only warns with a toast; validateClassify repeats
                    // the rule at publish time.
                    int length = editText.getText().length();
                    if ((entity.getRequired() == 1) && length == 0) //表示没有填写
                    {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtils.isUrl(editText.getText().toString())) {

                        } else {
                            Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    focusedPosition = -1;
                    setBottomVisible(false);
                }
            }
        });

        bindFocusClick(editText);

    }

    /**
     * 创建多行文本输入框
     */
    private void addTextAreaField(final SortTypeEntity.DataBean entity, int focusKindId, int kindId) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(entity.getDesc());
        if (focusKindId == kindId) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }

        nameView.setText(entity.getName());
        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        bindHideFace(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifyValue(editable.toString(), entity);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {    //失去焦点，验证当前数据是否符合要求
                    int maxLength;
                    int length = editText.getText().length();
                    if ((entity.getRequired() == 1) && length == 0) //表示没有填写
                    {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        //说明是填写了内容，判断是否超过了最大长度值
                        if (StringUtils.isEmpty(entity.getMaxlength())) {

                        } else {
                            // A non-numeric maxlength throws here, inside the focus callback.
                            maxLength = Integer.valueOf(entity.getMaxlength());
                            if (length > maxLength) {
                                Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    focusedPosition = -1;
                    setBottomVisible(false);
                }
            }
        });
        bindFocusClick(editText);

    }

    /**
     * 创建文本输入框
     */
    private void addTextField(final SortTypeEntity.DataBean entity, int focusKindId, int kindId) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint(entity.getDesc());
        if (focusKindId == kindId) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }

        nameView.setText(entity.getName());
        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        bindHideFace(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifyValue(editable.toString(), entity);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {    //失去焦点，验证当前数据是否符合要求
                    if (entity.getRequired() == 1 && StringUtils.isEmpty(editText.getText().toString())) //表示没有填写
                    {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        //说明是填写了内容，判断是否超过了最大长度值
                        int maxLength;
                        int length = editText.getText().length();
                        if (StringUtils.isEmpty(entity.getMaxlength())) {

                        } else {
                            maxLength = Integer.valueOf(entity.getMaxlength());
                            if (length > maxLength) {
                                Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    focusedPosition = -1;
                    setBottomVisible(false);
                }
            }
        });
        bindFocusClick(editText);
    }

    /**
     * 多级选择
     */
    private void addMultiLevelSelect(final SortTypeEntity.DataBean entity) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        nameView.setText(entity.getName());

        RelativeLayout ll_select = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);
        tv_select_content.setHint(entity.getDesc());

        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsById.put(entity.getKindid(), tv_select_content);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, MultiLevelSelectActivity.class);
                intent.putExtra(MU_LEV_SELECT, entity);
                startActivity(intent);
            }
        });

    }

    /**
     * 单选
     */
    private void addSingleSelect(final SortTypeEntity.DataBean entity) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);

        nameView.setText(entity.getName());
        tv_select_content.setHint(entity.getDesc());

        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsById.put(entity.getKindid(), tv_select_content);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                intent.putExtra(SINGLE_SELECT, entity);
                startActivity(intent);
            }
        });
    }

    /**
     * 数字区间输入框
     */
    private void addRangeField(final SortTypeEntity.DataBean entity, int focusKindId, int kindId) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(entity.getDesc());
        if (focusKindId == kindId) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }

        nameView.setText(entity.getName());
        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        bindHideFace(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifyValue(editable.toString(), entity);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateNumberOnFocus(entity, editText, hasFocus);
            }
        });

        bindFocusClick(editText);
    }

    /**
     * 数字输入框
     */
    private void addNumberField(final SortTypeEntity.DataBean entity, int focusKindId, int kindId) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(entity.getDesc());
        if (focusKindId == kindId) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }

        nameView.setText(entity.getName());
        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        bindHideFace(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifyValue(editable.toString(), entity);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateNumberOnFocus(entity, editText, hasFocus);
            }
        });

        bindFocusClick(editText);
    }

    /**
     * 数字类输入框失去焦点时校验范围，获得焦点时隐藏底部栏
     */
    private void validateNumberOnFocus(SortTypeEntity.DataBean entity, EditText editText, boolean hasFocus) {
        try {
            if (!hasFocus) {    //失去焦点，验证当前数据是否符合要求
                String maxlength = entity.getMaxlength();
                String min = "", max = "";
                if (!StringUtils.isEmpty(maxlength)) {
                    try {
                        String[] maLengths = maxlength.split(",");
                        min = maLengths[0];
                        max = maLengths[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtils.isEmpty(min)) {
                    min = "";
                }
                if (StringUtils.isEmpty(max)) {
                    max = "";
                }
                String content = editText.getText().toString();
                if (entity.getRequired() == 1 && StringUtils.isEmpty(content)) {
                    Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                } else if (!StringUtils.isEmpty(content)) {
                    //开始判断范围值
                    if ("0".equals(min) && !"0".equals(max)) {
                        //说明此时最小为0不参与范围判断，但是最大大于0，需要参与判断
                        if (StringUtils.isAtLeast(content, max)) {
                            Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                        }
                    } else if (!"0".equals(min) && "0".equals(max)) {
                        if (StringUtils.isAtLeast(content, min)) {

                        } else {
                            Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                        }
                    } else if (!"0".equals(min)) {
                        if (StringUtils.isEmpty(content)) {

                        } else {
                            if (StringUtils.isAtLeast(content, min) && !StringUtils.isAtLeast(content, max)) {

                            } else {
                                Toast.makeText(ForumPublishActivity.this, entity.getName() + "必须在最小值" + min + "" + max + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            } else {
                focusedPosition = -1;
                setBottomVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建图片展示
     */
    private void addImageField(SortTypeEntity.DataBean entity) {
        View view = inflater.inflate(R.layout.layout_classify_info_image, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_image);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        RecyclerView rv_add_image = (RecyclerView) view.findViewById(R.id.rv_add_image);
        rv_add_image.setFocusable(false);
        nameView.setText(entity.getName());
        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsById.put(entity.getKindid(), rv_add_image);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);

        ImagePickAdapter adapter = new ImagePickAdapter(this, entity.getKindid());
        rv_add_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_add_image.setAdapter(adapter);
    }

    /**
     * 邮箱输入框
     */
    private void addEmailField(final SortTypeEntity.DataBean entity, int focusKindId, int kindId) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText editText = (EditText) view.findViewById(R.id.et_num_content);
        editText.setHint(entity.getDesc());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (focusKindId == kindId) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }

        nameView.setText(entity.getName());
        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        bindHideFace(editText);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateClassifyValue(editable.toString(), entity);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {    //失去焦点，验证当前数据是否符合要求
                    int length = editText.getText().length();
                    if ((entity.getRequired() == 1) && length == 0) //表示没有填写
                    {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtils.isEmail(editText.getText().toString())) {

                        } else {
                            Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    focusedPosition = -1;
                    setBottomVisible(false);
                }
            }
        });
        bindFocusClick(editText);
    }

    /**
     * 多选
     */
    private void addCheckboxField(final SortTypeEntity.DataBean entity) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);

        nameView.setText(entity.getName());
        tv_select_content.setHint(entity.getDesc());

        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsById.put(entity.getKindid(), tv_select_content);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumPublishActivity.this, MultipleSelectActivity.class);
                intent.putExtra(MU_SELECT, entity);
                intent.putStringArrayListExtra(SELECTED, selectedItems);
                startActivity(intent);
            }
        });
    }

    /**
     * 构建时间选择
     */
    private void addDateField(final SortTypeEntity.DataBean entity) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView nameView = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);

        nameView.setText(entity.getName());
        tv_select_content.setHint(entity.getDesc());

        if (entity.getRequired() == 1) {  //如果是1表示是必填项
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsById.put(entity.getKindid(), tv_select_content);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);

        tv_select_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The listener does nothing when the picker view is not shown.
                        if (view.isShown()) {
                            try {
                                String dateStr = year + "-";
                                // The picker's month is zero-based, hence the +1; single digits
                                // get a leading zero. Example: month index 2 and day 5 give "03"
                                // and "05".
                                if ((month + 1) < 10) {
                                    dateStr += "0" + (month + 1) + "-";
                                } else {
                                    dateStr += (month + 1) + "-";
                                }
                                if (dayOfMonth < 10) {
                                    dateStr += "0" + dayOfMonth;
                                } else {
                                    dateStr += dayOfMonth;
                                }
                                tv_select_content.setText(dateStr);
                                // Writes to each entry with this kindid; updateClassifyValue
                                // instead stops at the first.
                                for (int i = 0; i < classifyInfos.size(); i++) {
                                    if (classifyInfos.get(i).getKindid() == entity.getKindid()) { //获得当前分类实例化对象
                                        ClassifyInfoEntity classifyEntity = classifyInfos.get(i);
                                        classifyEntity.setSelect(dateStr);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, tv_select_content);
            }
        });
    }

    /**
     * Replaces the field's click listener so a tap on a field made non-focusable earlier (for
     * example by buildClassifyFields) makes it focusable again and focuses it.
     */
    private void bindFocusClick(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
            }
        });
    }

    /**
     * Stores text as the value of the first entry whose kindid matches. When no entry matches, a
     * new one is built from the field definition and appended, so a value is not lost if the entry
     * was never registered.
     */
    private void updateClassifyValue(String text, SortTypeEntity.DataBean entity) {
        int kindId = entity.getKindid();
        boolean hasValue = false;
        for (int i = 0; i < classifyInfos.size(); i++) {
            ClassifyInfoEntity classifyEntity = classifyInfos.get(i);
            if (classifyEntity.getKindid() == kindId) { //说明是本分类实例化（只要存在也就听过本分类已经赋值过，那么继续更改即可）
                classifyEntity.setSelect(text);
                hasValue = true;
                break;
            }
        }
        if (!hasValue) { //走完循环并没有赋值，那么本分类是新增，进行赋值加工
            ClassifyInfoEntity classifyEntity = new ClassifyInfoEntity();
            classifyEntity.setSelect(text);
            classifyEntity.setType(entity.getType());
            classifyEntity.setKindid(entity.getKindid());
            classifyEntity.setIdentifier(entity.getIdentifier());
            classifyEntity.setName(entity.getName());
            classifyEntity.setMaxlength(entity.getMaxlength());
            classifyEntity.setRequired(entity.getRequired());
            classifyInfos.add(classifyEntity);
        }
    }

    /**
     * 绑定隐藏表情面板的监听事件
     */
    private void bindHideFace(final EditText e) {
        e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });

        e.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });
    }

    /**
     * Opens the date dialog at the date already shown, or at today when the field is empty. Any
     * parsing error is printed and no dialog opens.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, TextView bt) {
        String text = bt.getText().toString();
        try {
            String time = fmtDateTime(text);
            if (TextUtils.isEmpty(time)) {
                time = fmtDate(new Date());
            }
            // Fixed offsets assume the yyyy-MM-dd layout written by addDateField and fmtDate; the
            // month is turned back to zero-based for the dialog.
            String year = time.substring(0, 4);
            // A year of 1970 is replaced with the current year minus 23. Example: a current year
            // of Y opens the dialog at year Y-23.
            year = year.equals("1970") ? (TimeUtil.getCurrentYear() - 23) + "" : year;
            String month = time.substring(5, 7);
            String day = time.substring(8, 10);
            showDateDialog(bt, listener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String fmtDateTime(String timeStr) {
        try {
            if (timeStr.contains("")) {
                timeStr = timeStr.substring(0, timeStr.indexOf(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Formats a date as yyyy-MM-dd in the device's default time zone; returns an empty string on
     * error.
     */
    private static String fmtDate(Date date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void showDateDialog(final TextView tv, DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(context, onDateSetListener, year, month, day);
        dialog.show();
    }

    /*
     * 提交发布请求
     */
    private void publish() {
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            tv_forum_publish.setClickable(true);
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        } else if (themeRequired == 1 && typeId == 0) {
            Toast.makeText(this, getResources().getString(R.string.forum_message_theme), Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (SettingManager.getInstance().getTitleMust() == 1) {
                if (StringUtils.isEmpty(edit_forumPublishTitle.getText().toString().trim())) {
                    Toast.makeText(this, getResources().getString(R.string.forum_title_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (validateClassify()) {
                if (imageItems.size() > 0) {
                    boolean value = false;
                    // At least one block must have text; media alone is rejected. Example: two
                    // blocks with photos and no text show the empty-content toast.
                    for (int i = 0; i < imageItems.size(); i++) {
                        String itemContent = imageItems.get(i).getInputContent();
                        if (!StringUtils.isEmpty(itemContent)) {
                            value = true;
                            break;
                        }
                    }
                    if (value) {
                    } else {
                        Toast.makeText(this, "帖子内容不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The app-wide list is rebuilt from scratch on each publish.
                    MyApplication.getForumPTList().clear();
                    List<String> thisImages = new ArrayList<>();

                    for (int i = 0; i < imageItems.size(); i++) {
                        AddImgTextEntity entity = imageItems.get(i);
                        List<ForumQiNiuKeyEntity> entities = entity.getImagePath();
                        // Removes the placeholder from the live media lists, so after this the
                        // blocks on screen hold only real media.
                        if (entities.size() >= 1) {
                            ForumQiNiuKeyEntity lastKey = entities.get(entities.size() - 1);
                            if (lastKey.getUrl().equals(ADD)) {
                                entities.remove(lastKey);
                            }
                        }

                        for (int a = 0; a < entities.size(); a++) {
                            thisImages.add(entities.get(a).getUrl());
                        }
                        AddImgTextEntity copy = new AddImgTextEntity();
                        copy.setFailId(entity.getFailId());
                        copy.setHintName(entity.getHintName());
                        copy.setInputContent(entity.getInputContent());
                        copy.setImagePath(entity.getImagePath());
                        copy.setDraftId(entity.getDraftId());
                        copy.setPosition(entity.getPosition());
                        copy.setAtUids(entity.getAtUids());
                        copy.setAtUidsInt(entity.getAtUidsInt());
                        copy.setAtContent(entity.getAtContent());
                        MyApplication.getForumPTList().add(copy);
                    }
                    String title = edit_forumPublishTitle.getText().toString();
                    Forum_PublishEntity publishEntity = new Forum_PublishEntity();
                    try {
                        // Republishing a failed post reuses its row: the old local media paths are
                        // deleted, the draft created with it (pid = this row, toPost 0) loses its
                        // blocks and keys, and draft type and types for this id are reset before
                        // the row is rewritten.
                        if (editFailedForum) {
                            MyDraftEntity draftEntity = DatabaseManager.getDraftDao().queryBuilder().where(MyDraftEntityDao.Properties.Pid.eq(editItemDB_id),
                                    MyDraftEntityDao.Properties.ToPost.eq(0)).unique();
                            publishEntity = DatabaseManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(editItemDB_id)).unique();
                            DatabaseManager.getForumImagePathDao().queryBuilder().where(ForumImagePathEntityDao.Properties.ForumPublish.eq(editItemDB_id)).buildDelete().executeDeleteWithoutDetachingEntities();
                            // A failed post saved without a draft of its own has no draft parts to remove.
                            if (draftEntity != null) {
                                List<AddImgTextEntity> imgTextEntities = LocalDataStore.getAddImgTexts(draftEntity.getId());
                                int size = imgTextEntities.size();
                                if (size > 0) {
                                    for (int i = 0; i < size; i++) {
                                        LocalDataStore.deleteForumQiNiuKey(imgTextEntities.get(i).getId());
                                    }
                                }
                                LocalDataStore.deleteAddImgText(draftEntity.getId());
                            }
                            // Parsing editItemDB_id throws NumberFormatException for non-numeric
                            // text; the catch below handles only that exception type.
                            LocalDataStore.updateDraftType(0, Long.valueOf(Long.parseLong(editItemDB_id)));
                            LocalDataStore.deleteTypes(fid, editItemDB_id);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    publishEntity.setUid(UserManager.getInstance().getUid() + "");
                    // A non-numeric fid throws here, outside any catch in this method.
                    publishEntity.setFid(Integer.valueOf(fid));
                    publishEntity.setFname(fname + "");
                    publishEntity.setForumTitle(title + "");
                    // The summary is the first block's text cut to 25 characters. Example: a
                    // 40-character text keeps its first 25; the first block may be empty even when
                    // a later block has text.
                    String content = MyApplication.getForumPTList().get(0).getInputContent();
                    if (!StringUtils.isEmpty(content)) {
                        if (content.length() > 25) {
                            content = content.substring(0, 25);
                        }
                    }
                    publishEntity.setForumContent(content);
                    publishEntity.setSortid(sortId);
                    publishEntity.setTypeid(typeId);
                    // insertOrReplace keeps the reused row's id for a failed post or fills a new
                    // id for a fresh one; postId takes that id for the draft link and the upload
                    // service.
                    DatabaseManager.getForumPublishDao().insertOrReplace(publishEntity);

                    postId = publishEntity.getId();
                    saveSummary(publishEntity);

                    // toPost 1 stores postId as each saved block's failId, tying the draft copy to
                    // this publish row.
                    draftId = saveDraft(postId, 1);
                    for (String path : thisImages) {
                        /*
                         * 保存本地图片片段地址
                         */
                        ForumImagePathEntity pathEntity = new ForumImagePathEntity();
                        pathEntity.setForumPublish(String.valueOf(publishEntity.getId()));
                        if (path.startsWith("file://")) {
                            path = path.replace("file://", "");
                        }
                        pathEntity.setLocalImagePath(path);
                        DatabaseManager.getForumImagePathDao().insertOrReplace(pathEntity);
                    }
                    if (sortType != null) {
                        String sClassify = JSON.toJSONString(sortType);
                        AppPrefs.getInstance().setClassifyJson(sClassify);
                    }
                    // Stores the filled classify values as JSON alongside the classify definition
                    // stored above.
                    String classifys = JSON.toJSONString(classifyInfos);
                    AppPrefs.getInstance().setClassifyListJson(classifys);

                    // Type 9 asks UpLoadService to send the post stored under postId, with the
                    // location (possibly null) and the sending index.
                    Intent upLoadIntent = new Intent(context, UpLoadService.class);
                    upLoadIntent.putExtra("type", 9);
                    upLoadIntent.putExtra("postid", postId);
                    upLoadIntent.putExtra("publish_item_sending_index", publishItemIndex);
                    upLoadIntent.putExtra("latitude", latitude);
                    upLoadIntent.putExtra("longitude", longitude);
                    startService(upLoadIntent);
                    // Opens the forum's post list, bringing an existing instance to the front,
                    // with the new post's database id; posts started from a web page skip this and
                    // only close.
                    if (!fromWebview) {
                        Intent intent = new Intent(context, ForumPlateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("", "" + fid);
                        intent.putExtra("FNAME", "" + fname);
                        intent.putExtra("enter_after_publish_forum", true);
                        intent.putExtra("post_in_db_id", postId);
                        intent.putExtra("", fromReturn);
                        startActivity(intent);
                    }
                    // Set before finish so the draft prompt is skipped and no cancel is posted to
                    // a web page.
                    published = true;
                    finish();

                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Builds the short title stored in prefs for the post being sent. A non-blank title is run
     * through the pattern loop, trimmed and cut to 16 characters plus "...". Otherwise the content
     * length after the pattern loop decides: under 5 uses the user name, 5 to 16 the whole
     * content, more than 16 its first 16 characters plus "...". Example: a 20-character title
     * gives 16 characters plus "...". Errors are printed and nothing is stored.
     */
    private void saveSummary(Forum_PublishEntity entity) {
        try {
            String summaryTitle = "" + entity.getForumTitle();
            if (!StringUtils.isEmpty(summaryTitle.trim())) {
                String pattern = "";
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(summaryTitle);
                while (m.find()) {
                    summaryTitle = summaryTitle.replace(m.group(), "");
                }
                summaryTitle = summaryTitle.trim();
                if (summaryTitle.length() > 16) {
                    summaryTitle = summaryTitle.substring(0, 16) + "...";
                }
            } else {
                String content = entity.getForumContent();
                String pattern = "";
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(content);
                while (m.find()) {
                    content = content.replace(m.group(), "");
                }

                if (!StringUtils.isEmpty(content)) {
                    if (content.length() < 5) {
                        summaryTitle = "" + UserManager.getInstance().getUsername() + "";
                    } else if (content.length() >= 5 && content.length() <= 16) {
                        // The shown text is taken from the content as stored, not from the copy
                        // the pattern loop changed; only the length test uses the changed copy.
                        summaryTitle = "" + entity.getForumContent();
                    } else {
                        summaryTitle = entity.getForumContent().substring(0, 16) + "...";
                    }
                }
            }
            // A result that is still empty falls back to the user name.
            if (StringUtils.isEmpty(summaryTitle)) {
                summaryTitle = "" + UserManager.getInstance().getUsername() + "";
            }
            AppPrefs.getInstance().setSavePostTitle(summaryTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first difference between the failed post as loaded and the screen now: a
     * tag's select flag, the title, the number of blocks, a block's text, a block's media count or
     * a media url in the same place. Example: the same texts with a photo added to block 1 show a
     * different media count and return true.
     */
    private boolean hasChanges() {
        if (themes != null && themes.size() > 0) {
            for (int i = 0; i < themes.size(); i++) {
                TypesBean current = themes.get(i);
                // A failed post kept without types, or with fewer than the themes shown now, had
                // none of the missing ones selected.
                TypesBean original = originalThemeType == null || i >= originalThemeType.getTypes().size() ? null : originalThemeType.getTypes().get(i);
                if (Boolean.valueOf(current.isSelect()).compareTo(Boolean.valueOf(original != null && original.isSelect())) != 0) {
                    return true;
                }
            }
        }
        String title = edit_forumPublishTitle.getText().toString();
        if (forumTitle == null) {
            forumTitle = "";
        }
        if (!title.equals(forumTitle)) {
            return true;
        }
        if (originalImageItems.size() != imageItems.size()) {
            return true;
        }
        for (int i = 0; i < imageItems.size(); i++) {
            AddImgTextEntity imageItem = imageItems.get(i);
            AddImgTextEntity original = originalImageItems.get(i);
            String content = imageItem.getInputContent();
            String contentOriginal = original.getInputContent();
            if (!content.equals(contentOriginal)) {
                return true;
            }

            if (imageItem.getImagePath().size() != original.getImagePath().size()) {
                return true;
            }
            for (int j = 0; j < imageItem.getImagePath().size(); j++) {
                ForumQiNiuKeyEntity imageKey = imageItem.getImagePath().get(j);
                ForumQiNiuKeyEntity originalKey = original.getImagePath().get(j);
                if (!imageKey.getUrl().equals(originalKey.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new forum was chosen in the picker screen. Forum id, name, theme and sort data are
     * replaced, the sort id reset to 0, and the tag row and classify form emptied and built again
     * from the new data; the content blocks are kept.
     */
    public void onEvent(ForumSelectedEvent event) {
        try {
            rv_themes.setFocusable(false);
            fid = event.getFid();
            fname = event.getFname();
            themeType = event.getThemeType();
            if (themeType != null) {
                List<TypesBean> types = themeType.getTypes();
                if (types != null) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(themeType.getRequired());
                        types.get(i).setFid(fid);
                    }
                }
            }
            typePosition = event.getTypePosition();
            if (!StringUtils.isEmpty(fname)) {
                publish_forum_title.setText(fname);
            }
            publishData = event.getPublishData();
            sortId = 0;
            ll_classify_info.removeAllViews();
            themes.clear();
            initSortAndThemes();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private LinearLayoutManager manager;
    /**
     * Index of the focused content block, or -1 when the title or a classify field has focus; the
     * at icon, the keyboard scroll and mention insertion use it.
     */
    private int focusedPosition = -1;
    /**
     * Live list of blocks, shared by reference with imageAdapter.
     */
    private ArrayList<AddImgTextEntity> imageItems;
    /**
     * Snapshot of a failed post's blocks used only by hasChanges; stays empty otherwise.
     */
    private ArrayList<AddImgTextEntity> originalImageItems;
    /**
     * Block editor that last reported focus; emoji insertion and showKeyboard act on it.
     */
    private PasteEditText focusedEditText;
    private int publishItemIndex = 0;

    /**
     * Inserts a picked contact as a mention into the block named by the event's position (0 when
     * missing) at the cursor position it carries. A block whose whole text is the "@" typed to
     * open the picker is cleared first and the mention goes at 0. The keyboard is reopened 300 ms
     * later.
     */
    public void onEvent(AtUserEvent event) {
        try {
            int selectionIndex = event.getCursorIndex();
            int pos;
            if (!StringUtils.isEmpty(event.getPosition())) {
                pos = Integer.valueOf(event.getPosition());
            } else {
                pos = 0;
            }
            ContactsDetailEntity entity = event.getContact();
            AddImgTextEntity imageItem = imageItems.get(pos);
            if ("@".equals(imageItem.getInputContent())) {
                imageItem.setInputContent("");
                selectionIndex = 0;
            }
            imageAdapter.insertAtUser(entity.getNickname(), entity.getUser_id(), selectionIndex);
            imageAdapter.notifyItemChanged(pos, 0);
            handler.postDelayed(refreshRunnable, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared runnable, so repeated postDelayed calls queue the same keyboard reopening.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    private ImgTextAdapter imageAdapter;
    private ProgressDialog progressDialog;
    private SoftKeyboardHelper keyboardHelper;

    public void onEvent(ShowKeyboardEvent event) {
        // Reopens the keyboard on request after the same 300 ms delay used after a mention.
        handler.postDelayed(refreshRunnable, 300);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard when the screen leaves the foreground so it does not stay over the
        // next screen.
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    //视频有关
    private int addPosition = -1;
    private Snackbar compressSnackbar;
    private String compressedVideoName;
    private boolean deleteSource = false;
    private int compressWidth = 0, compressHeight = 0;

    /**
     * A video's real size arrived: videoProcessing keeps computeCompressSize from overwriting the
     * size computed here, then the block at the event's position is rebuilt from the selection.
     */
    public void onEvent(ImageSizeEvent event) {
        videoProcessing = true;
        computeImageSize(event.getWidth(), event.getHeight());
        updateImagesFromSelection(event.getPosition(), 0);
    }

    private boolean videoProcessing = false;

    /**
     * Fixes the height at 900 and scales the width by the video's aspect ratio. Example: 1080x1920
     * gives a width of 900*0.5625 = 506, so height exceeds width and orientation becomes 1. A
     * height of 0 gives an infinite ratio and the int cast then yields Integer.MAX_VALUE.
     */
    private void computeImageSize(int w, int h) {
        compressHeight = 900;
        compressWidth = (int) (900 * ((1.0f * w) / h));
        if (compressHeight > compressWidth) {
            orientation = 1;
        } else {
            orientation = 2;
        }
    }

    /**
     * Works out the target size now, then starts the worker thread after 200 ms on the main
     * handler.
     */
    private void startCompress(final String path) {
        computeCompressSize();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressVideoInThread(path);
            }
        }, 200);
    }

    /**
     * Unless a video size was already set, measures the whole screen, including system bars on API
     * 17 and above. Orientation 1 fixes the height at 900 and orientation 2 fixes the width at
     * 900; both scale the other side by screen width over height. Example: a 1080x2340 screen
     * gives 900*1080/2340 = 415, so 415x900 or 900x415.
     */
    private void computeCompressSize() {
        if (!videoProcessing) {
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            if (orientation == 1) {
                compressHeight = 900;
                compressWidth = (int) (900 * ((1.0f * width) / height));
            } else {
                compressWidth = 900;
                compressHeight = (int) (900 * ((1.0f * width) / height));
            }
        }
    }

    /**
     * Runs the compression on a new thread so the UI stays responsive. Success reaches the handler
     * as MSG_COMPRESS_SUCCESS with the output path and name; a missing source or an exception ends
     * processing without a result.
     */
    private void compressVideoInThread(final String path) {
        new Thread() {
            public void run() {
                doCompress();
            }

            private void doCompress() {
                String inputVideoPath = path;
                if (path.startsWith("file://")) {
                    inputVideoPath = path.replace("file://", "");
                }
                final File inputVideo = new File(inputVideoPath);
                // Without a source file there is nothing to compress, so processing ends and the
                // block keeps its original path.
                if (!inputVideo.exists()) {
                    LogUtils.error("没有找到原视频文件");
                    endProcessing();
                    return;
                }
                String videoName = inputVideo.getName();
                // Output names end in comp.mp4, which deleteCompressedVideos uses to tell
                // compressed files from picked ones; the timestamp keeps names apart between runs.
                compressedVideoName = System.currentTimeMillis() + "comp.mp4";
                videoName = videoName.replace("", compressedVideoName);
                String outputVideoPath = AppConstants.COMPRESS_VIDEO_DIR + videoName;
                File output = new File(AppConstants.COMPRESS_VIDEO_DIR);
                // Creates the output directory when it does not exist yet.
                if (!output.exists()) {
                    try {
                        output.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DensityUtil.prepareDir(AppConstants.COMPRESS_VIDEO_DIR);
                try {
                    final File outputVideo = new File(outputVideoPath);
                    File currDir = new File(getApplicationInfo().dataDir);
                    // The controller is given the app's private data directory as its working
                    // directory.
                    FfmpegController runner = new FfmpegController(context, currDir);
                    final String finalVideoName = videoName;
                    runner.a(inputVideo.getCanonicalPath(), outputVideo.getCanonicalPath(), compressWidth, compressHeight, new ShellUtils.ShellCallback() {
                        @Override
                        public void shellOut(String s) {
                            LogUtils.logWithTag("shellout", "shellout:" + s);
                        }

                        @Override
                        public void processComplete(int id) {

                            // The source is deleted only after compression has finished, and only
                            // when the message that started it asked for that.
                            if (deleteSource) {
                                inputVideo.delete();
                            }
                            Message message = new Message();
                            message.what = MSG_COMPRESS_SUCCESS;
                            Bundle data = new Bundle();
                            data.putString("COMPRESS_VIDEO_PATH", "file://" + outputVideo.getPath());
                            data.putString("COMPRESS_VIDEO_NAME", finalVideoName);
                            message.setData(data);
                            handler.sendMessage(message);
                            LogUtils.logFormatted("压缩成功的地址:" + outputVideo.getPath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    endProcessing();
                }
            }

            // A video that can't be read or compressed still ends the processing state, so the
            // snackbar hides and publishing is not blocked; its entry keeps the source video.
            private void endProcessing() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        compressSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);
                    }
                });
            }
        }.start();
    }
}
