/*
 * Screen where a logged-in user edits a personal profile: a grid of up to 12 photos or videos, an
 * optional sync of the first photo to the avatar, a declaration, an audio clip, tags and a set of
 * picker-driven fields. loadProfile fills the views and editInfo from the server, then
 * buildEditInfoCopy snapshots originalInfo so that hasUnsavedChanges can compare against it later.
 * Edits arrive mostly as event-bus callbacks (the onEvent overloads) and activity results, and
 * each one updates photoList, the views and editInfo together. Saving is a chain: validation, an
 * optional avatar upload that answers through UploadResultEvent, a photo upload that the handler
 * polls until done, then submitProfile. Picked videos are compressed on a worker thread whose
 * result comes back to the UI thread as a handler message.
 */
package com.talrotor.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.PaiFriendActivity;
import com.talrotor.forum.activity.Pai.PaiPublishActivity;
import com.talrotor.forum.activity.helper.DragHelperCallback;
import com.talrotor.forum.activity.helper.ItemClickListener;
import com.talrotor.forum.activity.adapter.PhotoGridAdapter;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.base.OkHttpClientManager;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.ResultCallback;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.my.AudioInfoEntity;
import com.talrotor.forum.entity.my.BasicInfoEntity;
import com.talrotor.forum.entity.my.EditInfoEntity;
import com.talrotor.forum.entity.my.MakeFriendsData;
import com.talrotor.forum.entity.my.MakeFriendsEntity;
import com.talrotor.forum.entity.my.PhotoBackData;
import com.talrotor.forum.entity.my.PhotoBackEntity;
import com.talrotor.forum.entity.my.PhotoInfoEntity;
import com.talrotor.forum.entity.my.ResultUploadAvatarEntity;
import com.talrotor.forum.entity.my.TagsData;
import com.talrotor.forum.event.forum.ImageSizeEvent;
import com.talrotor.forum.event.GenderChangedEvent;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.event.ProfileSavedEvent;
import com.talrotor.forum.event.MessageEvent;
import com.talrotor.forum.event.UserSavedEvent;
import com.talrotor.forum.event.upload.AvatarChangedEvent;
import com.talrotor.forum.event.upload.UploadResultEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageCompressor;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.VibratorUtil;
import com.talrotor.forum.wedgit.ListDialog;
import com.talrotor.forum.wedgit.TitledDialog;
import com.talrotor.forum.wedgit.dialog.PopupDialog;
import com.talrotor.forum.wedgit.labelLayout.LabelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑个人简介
 */
public class EditPersonInfoActivity extends BaseActivity implements DragHelperCallback.DragFinishListener {

    /**
     * Views injected by ButterKnife.bind in initData; they stay null until that call, so no code
     * may touch them earlier in the lifecycle.
     */
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_no_renzheng)
    TextView tv_no_renzheng;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.rl_declaration)
    RelativeLayout rl_declaration;
    @BindView(R.id.tv_description_content)
    TextView tv_description_content;
    @BindView(R.id.view_percent)
    View view_percent;
    @BindView(R.id.tv_value_profile_percent)
    TextView tv_value_profile_percent;
    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.rl_stature)
    RelativeLayout rl_stature;
    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;
    @BindView(R.id.rl_education)
    RelativeLayout rl_education;
    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;
    @BindView(R.id.rl_car)
    RelativeLayout rl_car;
    @BindView(R.id.rl_feeling)
    RelativeLayout rl_feeling;
    @BindView(R.id.rl_hope)
    RelativeLayout rl_hope;
    /**
     * Value labels for the picker rows. Their text is not only shown: loadProfile maps it back to
     * option indexes, and saveProfile and hasUnsavedChanges read tv_birthday's text directly.
     */
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_stature)
    TextView tv_stature;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.tv_profession)
    TextView tv_profession;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.tv_feeling)
    TextView tv_feeling;
    @BindView(R.id.tv_hope)
    TextView tv_hope;
    /**
     * Photo grid backed by photoList; initAdapter gives it 4 columns, disables vertical scrolling
     * and attaches drag-to-reorder.
     */
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_save)
    LinearLayout ll_save;
    /**
     * The visibility of iv_sync_select is the on-screen state of the avatar-sync toggle;
     * syncAvatarFlag, editInfo's sync_avatar and tv_check_text's colour are kept in step with it
     * wherever it changes.
     */
    @BindView(R.id.iv_sync_select)
    ImageView iv_sync_select;
    @BindView(R.id.iv_sync_unselect)
    ImageView iv_sync_unselect;
    @BindView(R.id.rl_photo_tips)
    RelativeLayout rl_photo_tips;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.tv_commit1)
    TextView tv_commit1;
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.fl_sync_avatar)
    FrameLayout fl_sync_avatar;
    @BindView(R.id.tv_check_text)
    TextView tv_check_text;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;
    @BindView(R.id.ll_set_header)
    LinearLayout ll_set_header;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.iv_heart)
    ImageView iv_heart;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    /**
     * Review-state icons for the declaration and the audio clip, set from the server status codes
     * in loadProfile.
     */
    @BindView(R.id.iv_dec_status)
    ImageView iv_dec_status;
    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;
    @BindView(R.id.tv_audio)
    TextView tv_audio;
    /**
     * Cover badge laid over the first grid cell; setupCoverSize sizes it, and it is shown only
     * while at least one real photo is present.
     */
    @BindView(R.id.tv_fengmian)
    TextView tv_fengmian;
    /**
     * Paired with labelBackgrounds by index: tag i gets entry i % 4 of both arrays, so the fifth
     * tag (index 4) reuses the first colour and background.
     */
    private static final int[] labelTextColors = {
            R.color.color_ffa9a9,
            R.color.color_15bfff,
            R.color.color_50d165,
            R.color.color_ff961b
    };

    private static final int[] labelBackgrounds = {
            R.drawable.label_selected_fffa9a9,
            R.drawable.label_selected_15bfff,
            R.drawable.label_selected_50d165,
            R.drawable.label_selected_ff961b
    };

    /**
     * Request code for the photo picker; onActivityResult accepts this code and two others before
     * adding the selected media.
     */
    public static final int REQUEST_CODE_OPEN_CAMERA = 1401;
    /**
     * Sentinel URL of the trailing "add" tile in photoList. Every loop that builds the photo list
     * sent to the server skips items carrying this URL.
     */
    public static final String CONST_ADD = "ADD";
    private Snackbar snackbar;
    /**
     * One request object per endpoint: loading the profile, saving it and registering the uploaded
     * avatar.
     */
    private ForumRequest<MakeFriendsEntity> friendsRequest;
    private ForumRequest<PhotoBackEntity> saveRequest;
    private ForumRequest<ResultUploadAvatarEntity> uploadAvatarRequest;
    /**
     * Per-field visibility flags from the server, read by applyVisibilitySettings; null until
     * loadProfile succeeds.
     */
    private MakeFriendsData.UserInfoStatus listVisibility;
    //更新的照片
    private List<PhotoInfoEntity> photoList;
    /**
     * Comma-separated ids of deleted server photos, each followed by a comma (for example ids 12
     * and 34 give "12,34,"); copied into editInfo on every delete event.
     */
    private StringBuilder deletedPhotoIds;
    /**
     * Working copy that is sent on save. Picker and bus events write into it, and its photo list
     * holds the same PhotoInfoEntity objects as photoList.
     */
    private EditInfoEntity editInfo;
    /**
     * Baseline taken by buildEditInfoCopy after loading; hasUnsavedChanges and submitProfile
     * compare editInfo against it.
     */
    private EditInfoEntity originalInfo;
    private PopupDialog loadingDialog;
    /**
     * Intent extra "type"; after a save it decides whether the screen opens PaiFriendActivity and
     * finishes (1), only finishes (2 or 3), or stays open.
     */
    private int fromType;
    private ListDialog pickerDialog;
    private PhotoGridAdapter photoAdapter;
    private ProgressDialog progressDialog;
    private MakeFriendsData friendsData;
    private UserDataEntity userData;

    //同步头像标签
    private int syncAvatarFlag;
    //保存成功后是否发送刷新事件
    private boolean refreshOnReturn;
    /**
     * Starts as portrait (Configuration.ORIENTATION_PORTRAIT is 1). It is overwritten by the
     * picker result's "orientation" extra and set to landscape by calcVideoDimensions;
     * measureVideoSize branches on it.
     */
    private int orientation = 1;
    private ItemTouchHelper itemTouchHelper;
    //个人信息
    private String[] statureOptions;
    /**
     * Option label arrays loaded in initAdapter; position i in an array corresponds to option id i
     * + 1 in editInfo.
     */
    private String[] weightOptions;
    private String[] educationOptions;
    private String[] professionOptions;
    private String[] incomeOptions;
    private String[] houseOptions;
    private String[] carOptions;
    private String[] feelingOptions;
    private String[] hopeOptions;
    /**
     * 分享图文到Pai
     */
    private ArrayList<CharSequence> shareImageList;
    /**
     * Width-to-height ratio of a grid cell, used by setupCoverSize to put the cover badge just
     * below the first cell.
     */
    private final static double RATIO = 0.89;
    //视频相关
    private String videoPath; //视频路径
    private boolean isLoadingAvatar = false;
    //压缩视频尺寸
    private int videoWidth = 0;
    /**
     * Target video size. calcVideoDimensions and measureVideoSize write it, compression uses it,
     * and new grid items copy it as their width and height.
     */
    private int videoHeight = 0;
    /**
     * Handler message codes: 3 reports a finished compression, 4 refreshes the grid after photos
     * are added.
     */
    private static final int COMPRESS_UPDATE_SIZE = 3;
    private static final int COMPRESS_ADD_SIZE = 4;
    /**
     * Reset to false whenever the add tile is tapped; when it is true at the end of compression,
     * the source file is deleted.
     */
    private boolean cancelCompress = false;
    //分享Pai
    private PhotoBackData sharePhotoData;
    /**
     * Local path of the last video found in photoList after a save; when set, the share dialog
     * shares that video instead of the image list.
     */
    private String shareVideoPath = null;
    /**
     * Written by the compression thread and read by handler message 3 to rebuild the compressed
     * file name from a grid item's local file name.
     */
    private String compressedVideoSuffix;
    //同步头像封面路径
    private String coverPath;

    @Override
    protected void initView() {
    }

    /**
     * Setup order matters: the layout is inflated and ButterKnife bound before anything touches a
     * view, and initAdapter runs before setupPhotoListener because the listener uses photoList and
     * itemTouchHelper.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // The bus is registered at most once; onDestroy unregisters it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (loadingView != null) {
            loadingView.setLoading(true);
        }
        // A duration of Integer.MAX_VALUE keeps the snackbar up until handler message 3 dismisses
        // it after compression.
        snackbar = Snackbar.make(fl_layout, "视频正在处理...", Integer.MAX_VALUE);


        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("资料上传中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog cannot be cancelled by the user, so every failure path in the save
        // chain has to dismiss it.
        initAdapter();
        setupPhotoListener();

        // When logged out, the loading view shows error code 1122 and tapping it opens login;
        // onResume reloads the profile once the user comes back logged in.
        if (!UserManager.getInstance().isLogin()) {
            loadingView.showError(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            initUserState();
        }
    }

    /**
     * Loads the option arrays, reads the intent extras, creates the working models, seeds the grid
     * with a single add tile and wires adapter, layout manager and drag support.
     */
    private void initAdapter() {
        Resources resources = context.getResources();
        statureOptions = resources.getStringArray(R.array.stature);
        weightOptions = resources.getStringArray(R.array.weight);
        educationOptions = resources.getStringArray(R.array.education);
        professionOptions = resources.getStringArray(R.array.profession);
        incomeOptions = resources.getStringArray(R.array.income);
        houseOptions = resources.getStringArray(R.array.house);
        carOptions = resources.getStringArray(R.array.car);
        feelingOptions = resources.getStringArray(R.array.feeling);
        hopeOptions = resources.getStringArray(R.array.hope);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to type 0 and no refresh, so after a save the screen stays
            // open and posts no RefreshEvent.
            fromType = intent.getIntExtra("type", 0);
            refreshOnReturn = intent.getBooleanExtra("refresh", false);
        }
        deletedPhotoIds = new StringBuilder();
        loadingDialog = new PopupDialog(this);
        editInfo = new EditInfoEntity();
        originalInfo = new EditInfoEntity();
        //添加add到列表中
        photoList = new ArrayList<>();
        // The grid starts with only the add tile, so an empty profile or a failed load still
        // offers a way to add photos.
        PhotoInfoEntity photoInfo = new PhotoInfoEntity();
        photoInfo.setUrl(CONST_ADD);
        photoList.add(photoInfo);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        photoAdapter = new PhotoGridAdapter(R.layout.item_photo, screenWidth, photoList, handler);
        rv_content.setAdapter(photoAdapter);
        // Vertical scrolling is disabled, so the grid does not scroll on its own and instead grows
        // with its content.
        rv_content.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Drag callback on the same adapter; when a drag ends it calls onFinishDrag on this
        // activity.
        ItemTouchHelper.Callback callback = new DragHelperCallback(photoAdapter).setOnDragFinishListener(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_content);
        friendsRequest = new ForumRequest<>();
        saveRequest = new ForumRequest<>();
        uploadAvatarRequest = new ForumRequest<>();
        shareImageList = new ArrayList<>();
        setupCoverSize(screenWidth);
    }

    /**
     * Sizes the cover badge to one grid cell: four cells share the screen width minus five 15dp
     * gaps. Example at 1080 px and 3x density: (1080 - 45 * 5) / 4 - 1 = 212 px wide, and top
     * margin (int)(212 / 0.89) + 1 = 239. Any failure, such as unexpected layout params, is only
     * logged.
     */
    private void setupCoverSize(int screenWidth) {
        //封面标识的宽度与位置
        try {
            int width = (screenWidth - DensityUtil.dipToPx(this, 15.0F) * 5) / 4 - 1;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_fengmian.getLayoutParams();
            layoutParams.width = width;
            int height = (int) ((double) width / RATIO) + 1;
            layoutParams.topMargin = height;
            tv_fengmian.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the cached account data, resets the sync toggle to off and the save button to its
     * active colours, then starts the server load, which overwrites the sync state.
     */
    private void initUserState() {
        showUserBasicInfo();
        //设置默认值
        syncAvatarFlag = 0;
        iv_sync_select.setVisibility(View.GONE);
        tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        editInfo.setSync_avatar(syncAvatarFlag);
        ll_save.setClickable(true);
        tv_commit.setTextColor(getResources().getColor(R.color.color_fe2641));
        tv_commit1.setTextColor(getResources().getColor(R.color.color_fe2641));
        iv_heart.setBackgroundResource(R.mipmap.icon_littleheart_on);
        loadProfile();
    }

    /**
     * Header from the locally cached user: avatar, name, verification badge, signature and
     * birthday with its constellation. It also runs again on UpdateUserInfoEvent.
     */
    private void showUserBasicInfo() {
        userData = UserManager.getInstance().getUserData();
        if (!StringUtils.isEmpty(userData.getFaceurl())) {
            ImageUtils.displayImage(context, img_head, "" + userData.getFaceurl());
        }
        tv_name.setText(userData.getUsername());
        // For account type 1 the verified and unverified labels are rebuilt around the verify_mail
        // string.
        if (AccountTypeUtils.getAccountType() == 1) {
            tv_no_renzheng.setText(String.format("%s未认证", getString(R.string.verify_mail)));
            tv_renzheng.setText(String.format("%s认证", getString(R.string.verify_mail)));
        }
        // The verified badge depends only on whether the cached user has a phone number.
        if (StringUtils.isEmpty(userData.getPhone())) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.GONE);
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }
        //签名初始
        if (StringUtils.isEmpty(userData.getSign())) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(userData.getSign());
        }
        tv_birthday.setText(userData.getBirthday());
        //星座
        tv_constellation.setText(TimeUtil.getConstellation(userData.getBirthday()));
    }


    /**
     * Fetches the profile for the current uid. On ret 0 it rebuilds photoList and editInfo field
     * by field from the response, then snapshots originalInfo and applies visibility. Any other
     * ret shows an error that retries on tap. Exceptions inside the success path are only logged,
     * so a malformed response can leave the screen half filled.
     */
    private void loadProfile() {
        friendsRequest.getUserFlags(UserManager.getInstance().getUid(), new ResponseCallback<MakeFriendsEntity>() {
            @Override
            public void onSuccess(MakeFriendsEntity entity) {
                super.onSuccess(entity);
                loadingView.showContent();
                try {
                    //获取网络数据
                    if (entity.getRet() == 0) {
                        // photoList is cleared before being refilled, so a retry does not
                        // duplicate tiles.
                        photoList.clear();
                        //图片
                        friendsData = entity.getData();
                        listVisibility = friendsData.getList_visible();
                        //资料完成度
                        int percent = friendsData.getProfile_percent().getPercent_int();
                        if (percent < 100) {
                            tv_value_profile_percent.setText(percent + "%");
                            rl_photo_tips.setVisibility(View.VISIBLE);
                        } else {
                            rl_photo_tips.setVisibility(View.GONE);
                        }
                        animatePercent(percent);
                        List<PhotoInfoEntity> photos = friendsData.getPhotos();
                        if (photos != null && photos.size() > 0) {
                            tv_fengmian.setVisibility(View.VISIBLE);
                            photoList.addAll(photos);
                            ll_set_header.setVisibility(View.VISIBLE);
                            // Each server photo is marked type 1 with a 1-based sort. Url values
                            // that are not HTTP URLs, and big_url values that are, pass through
                            // ImageUtils.encodeHash. Each entity is also added to editInfo's photo
                            // list, so both lists share these objects.
                            for (int i = 0; i < photoList.size(); i++) {
                                PhotoInfoEntity photoInfoEntity = photoList.get(i);
                                if (!StringUtils.isHttpUrl(photoInfoEntity.getUrl())) {
                                    photoInfoEntity.setUrl(ImageUtils.encodeHash(photoInfoEntity.getUrl()));
                                }
                                if (StringUtils.isHttpUrl(photoInfoEntity.getBig_url())) {
                                    photoInfoEntity.setBig_url(ImageUtils.encodeHash(photoInfoEntity.getBig_url()));
                                }
                                photoInfoEntity.setType(1);
                                photoInfoEntity.setSort(i + 1);
                                editInfo.getPhotos().add(photoInfoEntity);
                            }
                            // The add tile is appended only below 12 photos, which keeps the grid
                            // capped at 12 items.
                            if (photos.size() < 12) {
                                PhotoInfoEntity photoAdd = new PhotoInfoEntity();
                                photoAdd.setUrl(CONST_ADD);
                                photoList.add(photoAdd);
                            }
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            // No photos: the cover badge and the header-sync row are hidden and
                            // the grid shows only the add tile.
                            tv_fengmian.setVisibility(View.GONE);
                            PhotoInfoEntity photoAdd = new PhotoInfoEntity();
                            photoAdd.setUrl(CONST_ADD);
                            photoList.add(photoAdd);
                            ll_set_header.setVisibility(View.GONE);
                            photoAdapter.notifyDataSetChanged();
                        }

                        //同步头像
                        if (friendsData.getSync_avatar() == 0) {
                            syncAvatarFlag = 0;
                            iv_sync_select.setVisibility(View.GONE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        } else if (friendsData.getSync_avatar() == 1) {
                            syncAvatarFlag = 1;
                            iv_sync_select.setVisibility(View.VISIBLE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                        }
                        editInfo.setSync_avatar(friendsData.getSync_avatar());
                        //基本资料部分
                        MakeFriendsData.UserInfo list = friendsData.getList();
                        //音频
                        if (friendsData.getAudio() != null) {
                            // Audio status 2 shows the no-pass icon, 0 shows the reviewing icon,
                            // and any other value hides the icon. Without audio, editInfo's audio
                            // is left as it was.
                            editInfo.setAudio(friendsData.getAudio());
                            int audio_status = friendsData.getAudio().getStatus();
                            if (audio_status == 2) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                            } else if (audio_status == 0) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                            } else {
                                iv_video_status.setVisibility(View.GONE);
                            }
                        }
                        // 个性签名
                        editInfo.setDeclaration(friendsData.getDeclaration());
                        tv_description_content.setText(friendsData.getDeclaration());
                        //个性签名状态
                        if (friendsData.getDeclaration_status() == 2) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                        } else if (friendsData.getDeclaration_status() == 0) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                        } else {
                            iv_dec_status.setVisibility(View.GONE);
                        }
                        // Gender falls back to the account's gender when the profile has none. Its
                        // label is then matched against the sex_one and sex_two strings to give id
                        // 1 or 2; anything else is stored as 0 with an empty label, which
                        // saveProfile rejects.
                        if (StringUtils.isEmpty(list.getGender())) {
                            tv_gender.setText(userData.getGender());
                        } else {
                            tv_gender.setText(list.getGender());
                        }
                        // The comparison goes through the label text, so the resource strings must
                        // match what the server returns.
                        String maleLabel = DensityUtil.getStringById(R.string.sex_one);
                        String femaleLabel = DensityUtil.getStringById(R.string.sex_two);
                        if (maleLabel.equals(tv_gender.getText().toString())) {
                            editInfo.setGender(1);
                        } else if (femaleLabel.equals(tv_gender.getText().toString())) {
                            editInfo.setGender(2);
                        } else {
                            editInfo.setGender(0);
                            tv_gender.setText("");
                        }
                        // The birthday is stored as a Double of TimeUtil.parseBirthday's result.
                        // When it is missing, the label reads "请选择" and editInfo's birthday is
                        // left unset, which saveProfile rejects when it is 0.
                        if (StringUtils.isEmpty(list.getBirthday())) {
                            tv_birthday.setText("请选择");
                            tv_constellation.setText("");
                        } else {
                            tv_birthday.setText(list.getBirthday());
                            tv_constellation.setText(TimeUtil.getConstellation(list.getBirthday()));
                            editInfo.setBirthday(Double.valueOf(TimeUtil.parseBirthday(list.getBirthday())));
                        }
                        // Height labels end in "CM", "CM以下" or "CM以上" and the suffix is stripped
                        // before parsing: "170CM" gives 170 and "150CM以下" gives 150. Any other
                        // suffix makes Integer.valueOf throw, which lands in the outer catch.
                        if (StringUtils.isEmpty(list.getHeight())) {
                            tv_stature.setText("请选择");
                        } else {
                            tv_stature.setText(list.getHeight());
                            String height = list.getHeight();
                            if (!StringUtils.isEmpty(height)) {
                                if (height.contains("以下")) {
                                    height = height.replace("CM以下", "");
                                } else if (height.contains("以上")) {
                                    height = height.replace("CM以上", "");
                                } else {
                                    height = height.replace("CM", "");
                                }
                                editInfo.setHeight(Integer.valueOf(height));
                            }
                        }
                        // Same parsing as height with "KG": "60KG以上" stores 60.
                        if (StringUtils.isEmpty(list.getWeight())) {
                            tv_weight.setText("请选择");
                        } else {
                            tv_weight.setText(list.getWeight());
                            String weight = list.getWeight();
                            if (!StringUtils.isEmpty(weight)) {
                                if (weight.contains("以下")) {
                                    weight = weight.replace("KG以下", "");
                                } else if (weight.contains("以上")) {
                                    weight = weight.replace("KG以上", "");
                                } else {
                                    weight = weight.replace("KG", "");
                                }
                                editInfo.setWeight(Integer.valueOf(weight));
                            }
                        }
                        if (StringUtils.isEmpty(list.getEducation())) {
                            tv_education.setText("请选择");
                        } else {
                            tv_education.setText(list.getEducation());
                            String educationParam = list.getEducation();
                            // Label-to-id mapping: a match at array position i stores i + 1, so
                            // the third education option is 3. With no match the id stays at its
                            // previous value. The same pattern repeats for job, income, house,
                            // car, marital status and wanted gender.
                            for (int i = 0; i < educationOptions.length; i++) {
                                if (educationParam.equals(educationOptions[i])) {
                                    editInfo.setEducation(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(list.getJob())) {
                            tv_profession.setText("请选择");
                        } else {
                            tv_profession.setText(list.getJob());
                            String jobParam = list.getJob();
                            for (int i = 0; i < professionOptions.length; i++) {
                                if (jobParam.equals(professionOptions[i])) {
                                    editInfo.setJob(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(list.getIncome())) {
                            tv_income.setText("请选择");
                        } else {
                            tv_income.setText(list.getIncome());
                            String incomeParam = list.getIncome();
                            for (int i = 0; i < incomeOptions.length; i++) {
                                if (incomeParam.equals(incomeOptions[i])) {
                                    editInfo.setIncome(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(list.getHouse())) {
                            tv_addr.setText("请选择");
                        } else {
                            tv_addr.setText(list.getHouse());
                            String houseparam = list.getHouse();
                            for (int i = 0; i < houseOptions.length; i++) {
                                if (houseparam.equals(houseOptions[i])) {
                                    editInfo.setHouse(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(list.getCar())) {
                            tv_car.setText("请选择");
                        } else {
                            tv_car.setText(list.getCar());
                            String carparam = list.getCar();
                            for (int i = 0; i < carOptions.length; i++) {
                                if (carparam.equals(carOptions[i])) {
                                    editInfo.setCar(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(list.getMarital_status())) {
                            tv_feeling.setText("请选择");
                        } else {
                            tv_feeling.setText(list.getMarital_status());
                            String feelingparam = list.getMarital_status();
                            for (int i = 0; i < feelingOptions.length; i++) {
                                if (feelingparam.equals(feelingOptions[i])) {
                                    editInfo.setMarital_status(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(list.getWant_gender())) {
                            tv_hope.setText("请选择");
                        } else {
                            tv_hope.setText(list.getWant_gender());
                            String hopeparam = list.getWant_gender();
                            for (int i = 0; i < hopeOptions.length; i++) {
                                if (hopeparam.equals(hopeOptions[i])) {
                                    editInfo.setWant_gender(i + 1);
                                }
                            }
                        }
                        //标签，最多显示10个
                        if (friendsData.getTags() != null && friendsData.getTags().size() > 0) {
                            lab_tags.setVisibility(View.VISIBLE);
                            // Colour and background are assigned in a cycle of four, as described
                            // for labelTextColors.
                            for (int i = 0; i < friendsData.getTags().size(); i++) {
                                TagsData tags = friendsData.getTags().get(i);
                                tags.setTextColor(labelTextColors[i % 4]);
                                tags.setBackground(labelBackgrounds[i % 4]);
                            }
                            // At most 10 tags are shown; with 10 or more, the add-tag label is
                            // hidden.
                            if (friendsData.getTags().size() >= 10) {
                                List<TagsData> tagsList = friendsData.getTags().subList(0, 10);
                                lab_tags.setLabels(tagsList, false);
                                tv_label.setVisibility(View.GONE);
                            } else {
                                tv_label.setVisibility(View.VISIBLE);
                                lab_tags.setLabels(friendsData.getTags(), false);
                            }
                            // The shared MyApplication.mTags list is seeded only when empty, so
                            // tags edited elsewhere and waiting there are not overwritten;
                            // onResume renders from that list.
                            if (MyApplication.mTags.size() == 0) {
                                MyApplication.mTags.addAll(friendsData.getTags());
                            }
                            // Tags are copied into editInfo only when there are some; otherwise
                            // editInfo keeps whatever tags it already had.
                            editInfo.setTags(friendsData.getTags());
                        } else {
                            lab_tags.setVisibility(View.GONE);
                        }
                        //备份原数据
                        buildEditInfoCopy();
                        //隐私权限显示控制
                        applyVisibilitySettings();
                    } else {
                        // A non-zero ret is shown through the loading view, and tapping it calls
                        // loadProfile again.
                        loadingView.showError(entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadProfile();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                // On a network error the grid is reset to just the add tile, while the loading
                // view state is left as it was.
                photoList.clear();
                PhotoInfoEntity photoAdd = new PhotoInfoEntity();
                photoAdd.setUrl(CONST_ADD);
                photoList.add(photoAdd);
                ll_set_header.setVisibility(View.GONE);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each flag equal to 1 shows its row and any other value hides it; nothing changes while
     * listVisibility is null. Gender, birthday, height and wanted-gender rows are not affected.
     */
    private void applyVisibilitySettings() {
        if (listVisibility != null) {
            if (listVisibility.getConstellation() == 1) {
                tv_constellation.setVisibility(View.VISIBLE);
            } else {
                tv_constellation.setVisibility(View.GONE);
            }
            if (listVisibility.getWeight() == 1) {
                rl_weight.setVisibility(View.VISIBLE);
            } else {
                rl_weight.setVisibility(View.GONE);
            }
            if (listVisibility.getEducation() == 1) {
                rl_education.setVisibility(View.VISIBLE);
            } else {
                rl_education.setVisibility(View.GONE);
            }
            if (listVisibility.getJob() == 1) {
                rl_profession.setVisibility(View.VISIBLE);
            } else {
                rl_profession.setVisibility(View.GONE);
            }
            if (listVisibility.getIncome() == 1) {
                rl_income.setVisibility(View.VISIBLE);
            } else {
                rl_income.setVisibility(View.GONE);
            }
            if (listVisibility.getHouse() == 1) {
                rl_addr.setVisibility(View.VISIBLE);
            } else {
                rl_addr.setVisibility(View.GONE);
            }
            if (listVisibility.getCar() == 1) {
                rl_car.setVisibility(View.VISIBLE);
            } else {
                rl_car.setVisibility(View.GONE);
            }
            if (listVisibility.getMarital_status() == 1) {
                rl_feeling.setVisibility(View.VISIBLE);
            } else {
                rl_feeling.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置个人资料进度
     */
    private void animatePercent(int percent) {
        // Grows view_percent from 0 to the tip bar's width times percent over one second. Example:
        // a 1000 px bar at 65% ends at 650 px. If the bar has not been laid out yet its width is
        // 0, and the bar stays empty.
        ValueAnimator vh = ValueAnimator.ofFloat(0.0F, rl_photo_tips.getWidth() * (percent * 1.0f / 100));
        vh.setTarget(view_percent);
        vh.setDuration(1000L).start();
        // The listener is added right after start; it copies each animated value into the view's
        // layout width.
        vh.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view_percent.getLayoutParams();
                lp.width = (int) value;
                view_percent.setLayoutParams(lp);
            }
        });
    }

    /**
     * Snapshots editInfo into originalInfo. Photos are copied field by field into new entities
     * because editInfo's entries are shared with photoList and later change sort, url and key in
     * place; without the copy the baseline would change with them.
     */
    private void buildEditInfoCopy() {
        List<PhotoInfoEntity> photoInfoEntities = new ArrayList<>();
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity photoCopy = new PhotoInfoEntity();
            PhotoInfoEntity photoInfoEntity = editInfo.getPhotos().get(i);
            photoCopy.setId(photoInfoEntity.getId());
            photoCopy.setMaskStatus(photoInfoEntity.getMaskStatus());
            photoCopy.setType(photoInfoEntity.getType());
            photoCopy.setWidth(photoInfoEntity.getWidth());
            photoCopy.setBig_url(photoInfoEntity.getBig_url());
            photoCopy.setUrl(photoInfoEntity.getUrl());
            photoCopy.setHeight(photoInfoEntity.getHeight());
            photoCopy.setSort(photoInfoEntity.getSort());
            photoInfoEntities.add(photoCopy);
        }
        originalInfo.setPhotos(photoInfoEntities);
        // The audio fields are copied into a new entity, which reads editInfo's audio and so
        // expects it to be non-null at this point.
        AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
        audioInfoEntity.setAttach_time(editInfo.getAudio().getAttach_time());
        audioInfoEntity.setUrl(editInfo.getAudio().getUrl());
        audioInfoEntity.setTxt(editInfo.getAudio().getTxt());
        originalInfo.setAudio(audioInfoEntity);
        originalInfo.setJob(editInfo.getJob());
        originalInfo.setBirthday(editInfo.getBirthday());
        originalInfo.setCar(editInfo.getCar());
        originalInfo.setDeclaration(editInfo.getDeclaration());
        originalInfo.setEducation(editInfo.getEducation());
        originalInfo.setHeight(editInfo.getHeight());
        originalInfo.setHouse(editInfo.getHouse());
        originalInfo.setIncome(editInfo.getIncome());
        originalInfo.setMarital_status(editInfo.getMarital_status());
        originalInfo.setSync_avatar(editInfo.getSync_avatar());
        originalInfo.setPrivacy_status(editInfo.getPrivacy_status());
        originalInfo.setWeight(editInfo.getWeight());
        // Tags are not copied: both models hold the same list object.
        originalInfo.setTags(editInfo.getTags());
        originalInfo.setGender(editInfo.getGender());
        originalInfo.setBasicModify(editInfo.isBasicModify());
    }


    /**
     * Touch handling for the grid: long press starts a drag, and a tap on the add tile opens the
     * media picker.
     */
    private void setupPhotoListener() {
        rv_content.addOnItemTouchListener(new ItemClickListener(rv_content) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                if (CONST_ADD.equals(photoList.get(photoList.size() - 1))) {
                    return;
                }
                // Starts the drag through itemTouchHelper and gives a 70 ms vibration as feedback.
                itemTouchHelper.startDrag(vh);
                VibratorUtil.vibrate(EditPersonInfoActivity.this, 70L);
            }

            @Override
            public void onClick(final RecyclerView.ViewHolder vh) {
                // Only the add tile reacts to a tap, and not while a video is being compressed.
                // The shared selection list is cleared first, because addSelectedPhotos later
                // reads everything in it.
                if (CONST_ADD.equals(photoList.get(vh.getLayoutPosition()).getUrl())) {
                    if (MyApplication.getInstance().isComressing()) {
                        Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                        return;
                    }
                    cancelCompress = false;
                    MyApplication.getmSeletedImg().clear();
                    // The add tile is the last item, so size - 1 is the number of real photos.
                    // Example: 4 photos plus the add tile give size 5, so the picker may return 12
                    // - 4 = 8 more.
                    int selectedCount = photoList.size() - 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("PHOTO_NUM", 12 - selectedCount);
                    bundle.putBoolean("SHOW_VIDEO", true);
                    //是否从论坛来的
                    bundle.putString("FROM_FORUM", "from_forum");
                    NavigationUtils.startPhotoActivity(EditPersonInfoActivity.this, CameraConfig.CAMERA_USE_MODE.FRIEND, bundle, REQUEST_CODE_OPEN_CAMERA);
                }
            }
        });
    }

    @OnClick({R.id.rl_gender, R.id.rl_birthday, R.id.rl_stature, R.id.rl_weight, R.id.rl_education, R.id.rl_profession,
            R.id.rl_income, R.id.rl_addr, R.id.rl_car, R.id.rl_feeling, R.id.rl_hope, R.id.ll_save, R.id.iv_sync_select, R.id.iv_sync_unselect, R.id.tv_commit,
            R.id.fl_sync_avatar, R.id.tv_check_text, R.id.rl_finish, R.id.ll_tags, R.id.rl_declaration, R.id.tv_label, R.id.rl_head, R.id.tv_audio})
    public void onClick(View view) {
        // The click handler for every bound row. Actions that leave this screen or save are
        // refused while a video is compressing.
        switch (view.getId()) {
            case R.id.fl_sync_avatar:
            case R.id.tv_check_text:
                // Flips the sync toggle: the check icon visibility decides the new flag (1 shown,
                // 0 hidden), and the flag is written to editInfo at once.
                if (iv_sync_select.getVisibility() == View.GONE) {
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatarFlag = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                } else {
                    syncAvatarFlag = 0;
                    iv_sync_select.setVisibility(View.GONE);
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                }
                editInfo.setSync_avatar(syncAvatarFlag);
                break;
            case R.id.rl_head:
                // Opens PersonDetailActivity with detail 2 for the header section.
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent detailIntent = new Intent(this, PersonDetailActivity.class);
                detailIntent.putExtra("detail", 2);
                startActivity(detailIntent);
                break;
            // The second argument of showOptionPicker matches the event type that
            // onEvent(MessageEvent) handles for that row: 17 for gender, 1 for stature, 2 for
            // weight, and so on up to 9 for wanted gender.
            case R.id.rl_gender:
                showOptionPicker(R.array.gender, 17);
                break;
            case R.id.rl_birthday:
                showBirthdayPicker();
                break;
            case R.id.rl_stature:
                showOptionPicker(R.array.stature, 1);
                break;
            case R.id.rl_weight:
                showOptionPicker(R.array.weight, 2);
                break;
            case R.id.rl_education:
                showOptionPicker(R.array.education, 3);
                break;
            case R.id.rl_profession:
                showOptionPicker(R.array.profession, 4);
                break;
            case R.id.rl_income:
                showOptionPicker(R.array.income, 5);
                break;
            case R.id.rl_addr:
                showOptionPicker(R.array.house, 6);
                break;
            case R.id.rl_car:
                showOptionPicker(R.array.car, 7);
                break;
            case R.id.rl_feeling:
                showOptionPicker(R.array.feeling, 8);
                break;
            case R.id.rl_hope:
                showOptionPicker(R.array.hope, 9);
                break;
            // Saving is blocked while compressing, because the grid item still points at the
            // uncompressed file until handler message 3 arrives.
            case R.id.ll_save:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                saveProfile();
                break;
            // The close button takes the same path as the back key.
            case R.id.rl_finish:
                confirmDiscard();
                break;
            case R.id.ll_tags:
            case R.id.tv_label: //添加标签
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, CharacterTagsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_declaration:  //个性签名
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent declarationIntent = new Intent(this, DeclarationActivity.class);
                String declaration = tv_description_content.getText().toString();
                declarationIntent.putExtra("DECLARATION", declaration);
                startActivity(declarationIntent);
                break;
            case R.id.tv_audio:  //录制声音
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                openAudioRecorder();
                break;
            default:
                break;
        }
    }

    /**
     * A new ListDialog is built on every tap; the chosen option comes back as a MessageEvent.
     */
    private void showOptionPicker(int arrayResId, int index) {
        pickerDialog = new ListDialog(this, arrayResId);
        pickerDialog.showWithSelected(index);
    }

    /**
     * Does nothing until the profile has loaded, because the recorder is handed the current audio
     * from friendsData.
     */
    private void openAudioRecorder() {
        Intent intent = new Intent(this, RecordAudioActivity.class);
        if (friendsData != null) {
            intent.putExtra("audio", friendsData.getAudio());
            startActivity(intent);
        }
    }

    /**
     * Disables the row while the dialog is up so a second tap cannot open another picker; the
     * dismiss listener or a parse failure in showDatePicker turns it back on.
     */
    private void showBirthdayPicker() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        rl_birthday.setClickable(false);
        showDatePicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only handles the callback while the picker is on screen.
                if (view.isShown()) {
                    try {
                        // Builds "yyyy/MM/dd" from the picker's 0-based month: year Y, month index
                        // 2 and day 7 give "Y/03/07".
                        String birthday = year + "/";
                        if ((month + 1) < 10) {
                            birthday += "0" + (month + 1) + "/";
                        } else {
                            birthday += (month + 1) + "/";
                        }
                        if (dayOfMonth < 10) {
                            birthday += "0" + dayOfMonth;
                        } else {
                            birthday += dayOfMonth;
                        }
                        // Age is the difference of calendar years only, so a date later in a year
                        // that gives exactly 18 passes.
                        int age = TimeUtil.getCurrentYear() - year;
                        if (age < 18) {
                            // Outside 18 to 100, label, constellation and editInfo are reset to
                            // the account birthday ("-" turned into "/") and a toast explains the
                            // limit. If the account has no birthday, nothing changes and no toast
                            // is shown.
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(TimeUtil.getConstellation(userData.getBirthday()));
                                String accountBirthday = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(TimeUtil.parseBirthday(accountBirthday)));
                                Toast.makeText(context, R.string.age_message_18, Toast.LENGTH_LONG).show();
                            }
                        } else if (age > 100) {
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(TimeUtil.getConstellation(userData.getBirthday()));
                                String accountBirthday = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(TimeUtil.parseBirthday(accountBirthday)));
                                Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            tv_birthday.setText(birthday);
                            tv_constellation.setText(TimeUtil.getConstellation(birthday));
                            editInfo.setBirthday(Double.valueOf(TimeUtil.parseBirthday(birthday)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stores the reordered photoList in CacheManager under "items" whenever a drag ends.
     */
    @Override
    public void onFinishDrag() {
        CacheManager.getInstance(this).put("items", (ArrayList) photoList);
    }
    // 获得日期对话框

    private void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        // The label's current text is the start date, so reopening the picker shows the previously
        // chosen date.
        String birthday = tv_birthday.getText().toString();
        try {
            // Any "T" time part is cut off. An empty or short placeholder label such as "请选择"
            // falls back to today in "yyyy-MM-dd".
            String date = trimDateTime(birthday);
            if (TextUtils.isEmpty(date) || date.length() < 10) {
                date = formatDate(new Date());
            }
            // Fixed offsets assume a form like "1995/03/07". Other non-date text makes parsing
            // throw, and then the picker is not shown.
            String year = date.substring(0, 4);
            // A parsed year of 1970 is replaced by the current year minus 23, so the picker opens
            // at a more likely birth year.
            if (year.equals("1970")) {
                year = "" + (TimeUtil.getCurrentYear() - 23);
            }
            // Month is read as 1-based text and the dialog needs it 0-based: "03" becomes 2.
            String month = date.substring(5, 7);
            String day = date.substring(8, 10);
            showDatePickerDialog(listener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
            // The row was disabled before this call, so a failure re-enables it here; otherwise no
            // dialog appears and the row would stay dead.
            rl_birthday.setClickable(true);
        }
    }

    /**
     * Opens the system date dialog at the given date. The row is re-enabled on any dismiss,
     * whether the user picked a date or cancelled.
     */
    private void showDatePickerDialog(final DatePickerDialog.OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Future dates cannot be picked; the 18-to-100 age check happens later, in the callback.
        datePicker.setMaxDate(new Date().getTime());
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_birthday.setClickable(true);
            }
        });
        datePickerDialog.show();
    }


    // 格式化日期
    private static String trimDateTime(String dateTime) {
        // Cuts everything from the first "T": "2001-02-03T04:05" gives "2001-02-03". Text without
        // "T" is returned unchanged.
        try {
            if (dateTime.contains("T")) {
                return dateTime.substring(0, dateTime.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Formats with "yyyy-MM-dd". If formatting throws, the empty result makes the caller's
     * substring calls fail and fall into its catch.
     */
    private static String formatDate(Date date) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            result = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Only RESULT_OK results with the picker code or 1201/1202 go on to add media; every other
     * result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_OPEN_CAMERA:
            case 1201:
            case 1202:
                break;
            default:
                return;
        }
        if (data != null) {
            // The "orientation" extra defaults to 0, which is neither portrait nor landscape, so
            // measureVideoSize takes its landscape branch.
            orientation = data.getIntExtra("orientation", 0);
        }
        addSelectedPhotos();
    }

    /**
     * Appends every path in the shared selection list before the add tile. On the very first visit
     * it also offers, once, to turn on avatar sync. The grid refresh happens on the handler, which
     * also enforces the 12-photo cap.
     */
    private void addSelectedPhotos() {
        if (AppPrefs.getInstance().getFirstEnterEdit() == 0) {
            final TitledDialog titledDialog = new TitledDialog(context);
            titledDialog.showWithTitle("提示", "交友封面照片同步至头像，听说会增加异性缘哦~是否同步？", "同步", "取消");
            titledDialog.setCanceledOnTouchOutside(false);
            titledDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titledDialog.dismiss();
                }
            });
            titledDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titledDialog.dismiss();
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatarFlag = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                    editInfo.setSync_avatar(syncAvatarFlag);
                }
            });
            // The flag is set right away, so the prompt appears only once whichever button is
            // pressed.
            AppPrefs.getInstance().setFirstEnterEdit(1);
        }
        List<String> mSeletedImg = MyApplication.getInstance().getmSeletedImg();
        try {
            for (int i = 0; i < mSeletedImg.size(); i++) {
                PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
                if (!mSeletedImg.get(i).contains("file:")) {
                    photoInfoEntity.setLoaclUrl("file://" + mSeletedImg.get(i));
                } else {
                    photoInfoEntity.setLoaclUrl(mSeletedImg.get(i));
                }
                photoInfoEntity.setType(0);
                // Sort is the list size before insertion: with 3 photos plus the add tile (size
                // 4), the first new item gets sort 4 and is inserted at index 3.
                photoInfoEntity.setSort(photoList.size());
                photoInfoEntity.setWidth(videoWidth);
                photoInfoEntity.setHeight(videoHeight);
                // Inserting at size - 1 keeps the add tile last. The new items are type 0 with no
                // id or key, which marks them for upload in uploadPhotos.
                photoList.add(photoList.size() - 1, photoInfoEntity);
            }
            // The refresh goes through the handler so it runs after the insertions on the UI
            // thread, where the 12-item cap is applied.
            handler.sendEmptyMessage(COMPRESS_ADD_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UI-thread message hub. It is shared with the photo adapter and with the compression thread,
     * and it drives the upload polling.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 1 is the upload poll: checkUploadProgress posts it again until every photo
            // has a key, so the check repeats on each pass through the main looper.
            if (msg.what == 1) {
                checkUploadProgress();
            } else if (msg.what == 2) {
                // Message 2 is not posted by this class; it carries a "video_path" string and
                // starts measuring and compressing that video.
                snackbar.show();
                videoPath = msg.getData().getString("video_path");
                prepareVideoCompress();
            } else if (msg.what == 3) {
                //压缩视频完毕
                snackbar.dismiss();
                // Clears the global compressing flag that blocks taps, back and save elsewhere.
                MyApplication.getInstance().setComressing(false);
                //修改地址
                String compressVideoPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                String compressVideoName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                int position = -1;
                // Finds the grid item whose local file name, with ".mp4" replaced by
                // compressedVideoSuffix, equals the compressed name. Example: "clip.mp4" with
                // suffix "<millis>comp.mp4" matches "clip<millis>comp.mp4". Only the first match
                // is updated, with the compressed path and the target size.
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity photoInfoEntity = photoList.get(i);
                    String url = photoInfoEntity.getUrl();
                    String loaclUrl = photoInfoEntity.getLoaclUrl();
                    if (photoInfoEntity.getType() == 0 && !CONST_ADD.equals(url)) {
                        String substring = loaclUrl.substring(loaclUrl.lastIndexOf("/") + 1);
                        String replace = substring.replace(".mp4", compressedVideoSuffix);
                        if (replace.equals(compressVideoName)) {
                            photoInfoEntity.setLoaclUrl(compressVideoPath);
                            photoInfoEntity.setWidth(videoWidth);
                            photoInfoEntity.setHeight(videoHeight);
                            position = i;
                            break;
                        }
                    }
                }
                // The shared selection now holds only the compressed video path.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().add(compressVideoPath);
                //列表更新
                if (position != -1) {
                    photoAdapter.notifyItemChanged(position);
                }
            } else if (msg.what == COMPRESS_ADD_SIZE) {
                // More than 12 items means 12 photos plus the add tile, so the last item (the add
                // tile) is removed and the tip bar is hidden.
                if (photoList.size() > 12) {
                    photoList.remove(photoList.size() - 1);
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                if (photoList.size() > 1) {
                    tv_fengmian.setVisibility(View.VISIBLE);
                } else {
                    tv_fengmian.setVisibility(View.GONE);
                }
                ll_set_header.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Receives results from pickers and other screens, keyed by event type. Types 1 to 9 and 17
     * come from the option rows, 10 from the declaration, 11 to 14 from grid changes, 15 from
     * audio, 18 from basic info and 19 from a failed upload.
     */
    public void onEvent(MessageEvent message) {
        switch (message.getEventType()) {
            case 1:
                // Height option id 1 is stored as a fixed 149; any other option has "CM" stripped
                // and parsed, so "175CM" stores 175. Weight below works the same way with 39 and
                // "KG".
                tv_stature.setText(message.getText());
                if (message.getOptionId() == 1) {
                    editInfo.setHeight(149);
                } else {
                    editInfo.setHeight(Integer.valueOf(message.getText().replace("CM", "")));
                }
                break;
            case 2:
                tv_weight.setText(message.getText());
                if (message.getOptionId() == 1) {
                    editInfo.setWeight(39);
                } else {
                    editInfo.setWeight(Integer.valueOf(message.getText().replace("KG", "")));
                }
                break;
            case 3:
                // For these rows the option id is stored directly, using the same 1-based
                // numbering that loadProfile derives from the label arrays.
                tv_education.setText(message.getText());
                editInfo.setEducation(message.getOptionId());
                break;
            case 4:
                tv_profession.setText(message.getText());
                editInfo.setJob(message.getOptionId());
                break;
            case 5:
                tv_income.setText(message.getText());
                editInfo.setIncome(message.getOptionId());
                break;
            case 6:
                tv_addr.setText(message.getText());
                editInfo.setHouse(message.getOptionId());
                break;
            case 7:
                tv_car.setText(message.getText());
                editInfo.setCar(message.getOptionId());
                break;
            case 8:
                tv_feeling.setText(message.getText());
                editInfo.setMarital_status(message.getOptionId());
                break;
            case 9:
                tv_hope.setText(message.getText());
                editInfo.setWant_gender(message.getOptionId());
                break;
            case 10: //声明回传
                tv_description_content.setText(message.getText());
                editInfo.setDeclaration(message.getText());
                break;
            case 11: //删除图片
                // Any id other than "0" is added to the comma list of deleted server photos; a
                // local file path, when given, is deleted from disk.
                if (!"0".equals(message.getText())) {
                    deletedPhotoIds.append(message.getText()).append(",");
                }
                if (!StringUtils.isEmpty(message.getLocalUrl())) {
                    String localUrl = message.getLocalUrl();
                    localUrl = localUrl.replace("file://", "");
                    File file = new File(localUrl);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                editInfo.setPhoto_del_ids(deletedPhotoIds.toString());
                if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
                    ll_set_header.setVisibility(View.GONE);
                }
                // editInfo's photos are rebuilt from photoList as it stands, skipping the add tile
                // and renumbering sort from 1 in grid order.
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity photoInfoEntity = photoList.get(i);
                    if (!CONST_ADD.equals(photoInfoEntity.getUrl())) {
                        photoInfoEntity.setSort(i + 1);
                        editInfo.getPhotos().add(photoInfoEntity);
                    }
                }
                // The tip bar hides only when exactly 12 photos remain, and the cover badge hides
                // when none remain.
                if (editInfo.getPhotos().size() == 12) {
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                if (editInfo.getPhotos().size() == 0) {
                    tv_fengmian.setVisibility(View.GONE);
                } else {
                    tv_fengmian.setVisibility(View.VISIBLE);
                }
                break;
            case 12: //上传完成的图片
                // Copies url and key from the uploaded photo onto every grid item with the same
                // local URL and resets its id to 0. Images also take the server's width and
                // height, while videos keep the size set during compression.
                editInfo.getPhotos().clear();
                PhotoInfoEntity pe = message.getPhoto();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity photoInfoEntity = photoList.get(i);
                    if (!StringUtils.isEmpty(photoInfoEntity.getLoaclUrl()) && photoInfoEntity.getLoaclUrl().equals(pe.getLoaclUrl())) {
                        photoInfoEntity.setUrl(pe.getUrl());
                        photoInfoEntity.setKey(pe.getKey());
                        photoInfoEntity.setId(0);
                        if (!photoInfoEntity.getLoaclUrl().endsWith(".mp4")) {
                            photoInfoEntity.setWidth(pe.getWidth());
                            photoInfoEntity.setHeight(pe.getHeight());
                        }
                    }
                }
                //去掉最后一个增加项
                if (!CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
                    // editInfo's photos become every grid item, minus the trailing add tile when
                    // one is there. checkUploadProgress relies on these keys to decide when to
                    // submit.
                    editInfo.getPhotos().addAll(photoList);
                } else {
                    editInfo.getPhotos().addAll(photoList.subList(0, photoList.size() - 1));
                }
                break;
            case 13: //图片拖动
                // After a drag, editInfo's photos are rebuilt in the new grid order with sort
                // numbers from 1.
                editInfo.getPhotos().clear();
                //处理拖动排序
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity photoInfoEntity = photoList.get(i);
                    if (!CONST_ADD.equals(photoInfoEntity.getUrl())) {
                        photoInfoEntity.setSort(i + 1);
                        editInfo.getPhotos().add(photoInfoEntity);
                    }
                }
                break;
            case 14: //无交友照片做处理
                ll_set_header.setVisibility(View.GONE);
                break;
            case 15:
                // Audio from the recorder replaces editInfo's audio; hasUnsavedChanges and
                // submitProfile detect the change by URL.
                editInfo.setAudio(message.getAudio());
                break;
            case 17:
                tv_gender.setText(message.getText());
                editInfo.setGender(message.getOptionId());
                break;
            case 18:
                //显示基本资料
                BasicInfoEntity basicInfo = message.getBasicInfo();
                // Refreshes the header from edited basic info. The birthday ("-" turned into "/")
                // is written into originalInfo rather than editInfo, so it counts as already
                // saved.
                if (!StringUtils.isEmpty(basicInfo.getHeader())) {
                    ImageUtils.displayImage(context, img_head, "" + basicInfo.getHeader());
                }
                if (StringUtils.isEmpty(basicInfo.getSign())) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText(basicInfo.getSign());
                }
                tv_gender.setText(basicInfo.getSex());
                if (!StringUtils.isEmpty(basicInfo.getBirthday())) {
                    String s = basicInfo.getBirthday().replace("-", "/");
                    tv_birthday.setText(s);
                    originalInfo.setBirthday(Double.valueOf(TimeUtil.parseBirthday(s)));
                    tv_constellation.setText(TimeUtil.getConstellation(s));
                }
                break;
            case 19:  //客户端图片上传失败
                // A failed client upload ends the save chain: the progress dialog is dismissed and
                // a toast shown, but only if the dialog was still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Toast.makeText(this, "上传交友照片失败", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Unregisters from the bus, paired with the registration in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the earlier load failed and the user is now logged in, for example on
        // returning from LoginActivity.
        if (loadingView != null) {
            if (loadingView.isFailed() && UserManager.getInstance().isLogin()) {
                loadingView.showContent();
                initUserState();
            }
        }

        //处理标签回传
        if (MyApplication.mTags.size() > 0) {
            // Tags are rendered from the shared MyApplication.mTags list, which other screens may
            // have changed, with the same 10-tag limit as loadProfile.
            lab_tags.setVisibility(View.VISIBLE);
            if (MyApplication.mTags.size() >= 10) {
                tv_label.setVisibility(View.GONE);
                lab_tags.setLabels(MyApplication.mTags.subList(0, 10), false);
            } else {
                lab_tags.setLabels(MyApplication.mTags, false);
                tv_label.setVisibility(View.VISIBLE);
            }
        } else {
            lab_tags.setVisibility(View.GONE);
        }
    }

    /**
     * Back goes through the unsaved-changes check instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share list is rebuilt by submitProfile on each save, so it is emptied whenever the
        // screen pauses.
        shareImageList.clear();
    }

    /**
     * Closes at once when nothing changed; otherwise it asks first. The global compressing flag is
     * cleared before either path.
     */
    private void confirmDiscard() {
        MyApplication.getInstance().setComressing(false);
        if (hasUnsavedChanges()) {
            final TitledDialog titledDialog = new TitledDialog(this);
            titledDialog.showWithTitle("提示", "放弃编辑后，本次编辑的内容将会丢失，确定放弃？", "取消", "确定");
            // The OK button only closes the dialog and keeps the user on this screen.
            titledDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titledDialog.dismiss();
                }
            });
            // The cancel button discards: it empties the compressed-video directory, deletes the
            // recorded audio file and clears its saved path, clears the shared selection and
            // finishes.
            titledDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titledDialog.dismiss();
                    //删除视频缓存
                    try {
                        //删除压缩视频目录内容
                        MediaFileUtils.deleteDirContents(AppConstants.COMPRESS_DIR);
                        //删除音频存储
                        String audioPath = AppPrefs.getInstance().getAudioRecordPath();
                        if (!StringUtils.isEmpty(audioPath)) {
                            File audioFile = new File(audioPath);
                            if (audioFile.exists()) {
                                audioFile.delete();
                                AppPrefs.getInstance().setAudioRecordPath("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    MyApplication.getmSeletedImg().clear();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 编辑是否有操作
     */
    private boolean hasUnsavedChanges() {
        // Decides whether leaving needs confirmation. Photos, declaration, birthday label, audio
        // URL and the numbered profile fields are compared; wanted gender, tags and the sync flag
        // are not. It also turns null declarations into "" in both models.
        boolean modify = false;
        List<PhotoInfoEntity> photos = originalInfo.getPhotos();
        List<PhotoInfoEntity> editedPhotos = editInfo.getPhotos();
        int psize = -1;
        // Counts the real photos in the grid, leaving out a trailing add tile.
        if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
            psize = photoList.size() - 1;
        } else {
            psize = photoList.size();
        }
        if (photos.size() != editedPhotos.size() || photos.size() != psize) {
            modify = true;
        } else {
            // With equal counts, photos are compared by id at each position, so a reorder of
            // existing photos or a new photo (id 0) in place of a stored one counts as a change.
            for (int i = 0; i < photos.size(); i++) {
                PhotoInfoEntity photoInfoEntity = photos.get(i);
                PhotoInfoEntity editedPhoto = editedPhotos.get(i);
                if (photoInfoEntity.getId() != editedPhoto.getId()) {
                    modify = true;
                }
            }
        }
        // Null declarations become "" before the equals check, so null against "" does not count
        // as a change.
        if (editInfo.getDeclaration() == null) {
            editInfo.setDeclaration("");
        }
        if (originalInfo.getDeclaration() == null) {
            originalInfo.setDeclaration("");
        }
        if (!editInfo.getDeclaration().equals(originalInfo.getDeclaration())) {
            modify = true;
        }
        // The birthday label is converted like a stored birthday; an empty conversion result
        // counts as 0 and is compared with the baseline Double.
        if (!StringUtils.isEmpty(tv_birthday.getText().toString())) {
            String seconds = TimeUtil.parseBirthday(tv_birthday.getText().toString());
            if (StringUtils.isEmpty(seconds)) {
                seconds = "0";
            }
            if (originalInfo.getBirthday() != Double.valueOf(seconds).doubleValue()) {
                modify = true;
            }
        }
        // Audio counts as changed when it was added where none existed, or when its URL differs;
        // audio removed while a baseline exists does not count.
        if (originalInfo.getAudio() != null) {
            String url = originalInfo.getAudio().getUrl();
            if (editInfo.getAudio() != null) {
                if (!url.equals(editInfo.getAudio().getUrl())) {
                    modify = true;
                }
            }
        } else {
            if (editInfo.getAudio() != null) {
                modify = true;
            }
        }

        // Plain int comparisons of the numbered fields; an unchanged 0 on both sides counts as no
        // change.
        if (editInfo.getGender() != originalInfo.getGender()) {
            modify = true;
        }
        if (editInfo.getHeight() != originalInfo.getHeight()) {
            modify = true;
        }
        if (editInfo.getWeight() != originalInfo.getWeight()) {
            modify = true;
        }
        if (editInfo.getEducation() != originalInfo.getEducation()) {
            modify = true;
        }
        if (editInfo.getJob() != originalInfo.getJob()) {
            modify = true;
        }
        if (editInfo.getIncome() != originalInfo.getIncome()) {
            modify = true;
        }
        if (editInfo.getHouse() != originalInfo.getHouse()) {
            modify = true;
        }
        if (editInfo.getCar() != originalInfo.getCar()) {
            modify = true;
        }
        if (editInfo.getMarital_status() != originalInfo.getMarital_status()) {
            modify = true;
        }
        if (editInfo.getPrivacy_status() != originalInfo.getPrivacy_status()) {
            modify = true;
        }
        // isBasicModify is a flag on editInfo that is not set anywhere in this class.
        if (editInfo.isBasicModify()) { //基本信息是否有改动
            modify = true;
        }
        return modify;
    }


    /**
     * 保存资料
     */
    private void saveProfile() {
        // Checks run in order and each one stops the save with a toast: at least one photo, a
        // gender, a birthday, an age of 18 to 100 from the label's first four characters, then a
        // height.
        if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
            Toast.makeText(this, "交友照片没有上传哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getGender() == 0) {
            Toast.makeText(this, "性别没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getBirthday() == 0) {
            Toast.makeText(this, "生日没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        //生日判断
        int currentYear = TimeUtil.getCurrentYear();
        String s = tv_birthday.getText().toString();
        if (!StringUtils.isEmpty(s)) {
            // The label starts with the year, so "Y/03/07" yields Y, and age is the current year
            // minus Y.
            if (s.length() >= 4) {
                String year = s.substring(0, 4);
                int birthdayYear = Integer.valueOf(year);
                int age = currentYear - birthdayYear;
                if (age < 18) {
                    Toast.makeText(context, R.string.age_message_18, Toast.LENGTH_LONG).show();
                    return;
                } else if (age > 100) {
                    Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // Height 0 means no stature was ever picked or loaded.
        if (editInfo.getHeight() == 0) {
            Toast.makeText(this, "身高没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        //1.同步生成头像，提交头像到储存服务器
        progressDialog.show();
        // With sync on, the first grid item becomes the avatar before anything else is uploaded;
        // the avatar upload reports through UploadResultEvent, which then continues with
        // uploadPhotos. With sync off, photo upload starts at once.
        if (editInfo.getSync_avatar() == 1) { //头像同步操作
            //是否为视频或者加载中的图片
            PhotoInfoEntity photoInfoEntity = photoList.get(0);
            String loaclUrl = photoInfoEntity.getLoaclUrl();
            // No big_url and not the add tile means the first item exists only locally; GIFs are
            // refused as avatars.
            if (StringUtils.isEmpty(photoInfoEntity.getBig_url()) && !CONST_ADD.equals(photoInfoEntity.getUrl())) {
                if (loaclUrl.endsWith(".gif")) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (loaclUrl.endsWith(".mp4")) {
                        // A local video is reduced to its first frame, and that frame becomes the
                        // avatar source.
                        extractVideoCover(loaclUrl);
                    } else {
                        loaclUrl = loaclUrl.contains("file://") ? loaclUrl.replace("file://", "") : loaclUrl;
                        // A local image is compressed at scale "0.9" into the temp image
                        // directory, and UpLoadService type 7 uploads it with from_type
                        // "type_edit" so that this screen's onEvent picks up the result.
                        String imageCompressDir = ImageCompressor.compressImage(loaclUrl, AppConstants.IMAGE_TEMP_DIR, ImageCompressor.getScale("0.9"), 0);
                        MyApplication.setSync_avatar_path(imageCompressDir);
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("from_type", "type_edit");
                        startService(intent);
                    }
                }
            } else {
                String big_url = photoInfoEntity.getBig_url();
                // A stored photo is downloaded only when big_url contains "http", after a GIF
                // check. The downloaded file then goes through the same avatar upload as a local
                // image.
                if (big_url.contains("http")) {
                    //判断是否为动画
                    if (ImageLoader.isGif(photoInfoEntity.getBig_url())) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // On download failure only the progress dialog is dismissed, and the save
                    // stops without a message.
                    OkHttpClientManager.getDownloader().downloadFile(photoInfoEntity.getBig_url(), AppConstants.DOWNLOAD_DIR, new ResultCallback() {
                        @Override
                        public void onError(com.squareup.okhttp.Request request, Exception e, int i) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                            String path = (String) data;
                            MyApplication.setSync_avatar_path(path);
                            Intent intent = new Intent(context, UpLoadService.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("from_type", "type_edit");
                            startService(intent);
                        }
                    });
                }
            }
        } else {
            // Sync off: skip the avatar step and go straight to the photo upload.
            uploadPhotos();
        }
    }

    /**
     * 解析视频转成静态封面
     */
    private void extractVideoCover(String videoPath) {
        try {
            //提取第一帧作为封面
            if (videoPath.contains("file://")) {
                videoPath = videoPath.replace("file://", "");
            } else {
                videoPath = null;
            }
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
            File file = new File(videoPath);//videoPath 本地视频的路径
            if (file.exists()) {
                try {
                    mmr.setDataSource(file.getAbsolutePath());
                    // getFrameAtTime without a time argument returns a representative frame; a
                    // null bitmap skips the upload.
                    Bitmap myBitmap = mmr.getFrameAtTime();
                    if (myBitmap != null) {
                        //1.保存本地
                        String picPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_crop.jpg";
                        // The stream is closed only when compress succeeds; the existence check on
                        // the file decides whether the upload starts.
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(picPath);
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File picFile = new File(picPath);
                        if (picFile.exists()) {
                            LogUtils.logFormatted("第一帧图片文件存在");
                            MyApplication.setSync_avatar_path(picPath);
                            // Remembered so the temporary JPEG can be deleted once the avatar
                            // upload succeeds.
                            coverPath = picPath;
                            Intent intent = new Intent(context, UpLoadService.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("from_type", "type_edit");
                            startService(intent);
                        } else {
                            LogUtils.logFormatted("第一帧图片文件不存在");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.logFormatted("视频文件不存在");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the save: gathers the photos that still need uploading and either starts the
     * upload service and polls, or submits the profile directly when none are pending.
     */
    private void uploadPhotos() {
        //2.上传照片
        MyApplication.getmSeletedImg().clear();
        // A photo needs upload when it has no id, no key and is not the add tile; its local URL
        // goes into the shared selection list that the service reads.
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfoEntity photoInfoEntity = photoList.get(i);
            if (photoInfoEntity.getId() == 0 &&  StringUtils.isEmpty(photoInfoEntity.getKey()) && !CONST_ADD.equals(photoInfoEntity.getUrl())) {
                MyApplication.getmSeletedImg().add(photoInfoEntity.getLoaclUrl());
            }
        }
        // UpLoadService type 5 uploads the selected images. Each finished photo arrives as
        // MessageEvent type 12, while checkUploadProgress polls for completion.
        if (MyApplication.getmSeletedImg().size() > 0) {
            Intent intent = new Intent(context, UpLoadService.class);
            intent.putExtra("type", 5);  //客户端用户上传图片
            startService(intent);
            checkUploadProgress();
        } else  //否则，修改资料
            submitProfile();
    }

    /**
     * Ready when editInfo holds as many photos as the grid (add tile excluded) and every one has a
     * key. Example: 3 photos plus the add tile give photoSize 3, so submission waits until
     * editInfo has 3 photos with keys; otherwise message 1 is posted to check again.
     */
    private void checkUploadProgress() {
        int photoSize = photoList.size() > 0 ? (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())
                ? photoList.size() - 1 : photoList.size()) : 0;
        boolean uploaded = true;
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            if (StringUtils.isEmpty(editInfo.getPhotos().get(i).getKey())) {
                uploaded = false;
                break;
            }
        }
        //照片全部上传完成后才提交资料，否则继续检查
        if (photoSize == editInfo.getPhotos().size() && uploaded) {
            submitProfile();
        } else {
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Final save step: sends editInfo along with flags for whether the declaration and audio
     * changed. On success it updates the local user, posts the saved events, prepares the share
     * data and offers sharing when a photo has no id. The progress dialog is dismissed on every
     * reply.
     */
    private void submitProfile() {
        if (StringUtils.isEmpty(originalInfo.getDeclaration())) {
            originalInfo.setDeclaration("");
        }
        if (StringUtils.isEmpty(editInfo.getDeclaration())) {
            editInfo.setDeclaration("");
        }
        // Empty declarations are turned into "" first, so the equals check compares empty values
        // safely.
        boolean isDeclMod = !originalInfo.getDeclaration().equals(editInfo.getDeclaration());
        boolean isAudioMod = false;
        if (originalInfo.getAudio() == null) {
            isAudioMod = editInfo.getAudio() != null;
        } else {
            isAudioMod = editInfo.getAudio() == null ? true : !originalInfo.getAudio().getUrl().equals(editInfo.getAudio().getUrl());
        }
        // Audio counts as modified when it appeared, disappeared, or its URL differs from the
        // baseline.
        saveRequest.updateUserInfo(isDeclMod, isAudioMod, editInfo, new ResponseCallback<PhotoBackEntity>() {
            @Override
            public void onSuccess(final PhotoBackEntity backEntity) {
                super.onSuccess(backEntity);
                // Only ret 0 updates gender, birthday (from the label text) and the stored user,
                // and posts the saved events; any other ret just dismisses the dialog.
                if (backEntity.getRet() == 0) {
                    //修改基本资料
                    UserManager.getInstance().setGender(Integer.valueOf(editInfo.getGender()));
                    MyApplication.getBus().post(new GenderChangedEvent());
                    //修改生日
                    UserManager.getInstance().setBirthday(tv_birthday.getText().toString());
                    // 保存用户到数据库
                    DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                    MyApplication.getBus().post(new UserSavedEvent());
                    MyApplication.getBus().post(new ProfileSavedEvent());
                    //处理分享到paipai,只有修改照片时才可以分享到pai
                    boolean isImageMod = false;
                    // A photo with id 0 means this save added a photo, which is the only case
                    // where sharing is offered.
                    for (int i = 0; i < editInfo.getPhotos().size(); i++) {
                        PhotoInfoEntity photoInfoEntity = editInfo.getPhotos().get(i);
                        if (photoInfoEntity.getId() == 0) {
                            isImageMod = true;
                            break;
                        }
                    }
                    shareImageList.clear();
                    for (int i = photoList.size() - 1; i >= 0; i--) {
                        PhotoInfoEntity photoInfoEntity = photoList.get(i);
                        //获取本地视频路径
                        if (!StringUtils.isEmpty(photoInfoEntity.getLoaclUrl()) && photoInfoEntity.getLoaclUrl().endsWith(".mp4")) {
                            if (photoInfoEntity.getLoaclUrl().startsWith("file://")) {
                                shareVideoPath = photoInfoEntity.getLoaclUrl().replace("file://", "");
                            } else {
                                shareVideoPath = photoInfoEntity.getLoaclUrl();
                            }
                            break;
                        }
                    }
                    //从上传列表中查询地址
                    for (int i = backEntity.getData().getAll_photos().size() - 1; i >= 0; i--) {
                        // Finds the last returned photo that has a video URL; its url, key and
                        // size become the shared video's cover data.
                        PhotoBackData photoInfoEntity = backEntity.getData().getAll_photos().get(i);
                        //查找视频项
                        if (!StringUtils.isEmpty(photoInfoEntity.getVideo_url())) {
                            sharePhotoData = photoInfoEntity;
                            break;
                        }
                    }
                    // Up to 9 returned photos go into the share list, each with its size appended
                    // to big_url: "/width/W/height/H" when the URL already has "?", otherwise
                    // "?width/W/height/H", so u with 800x600 becomes "u?width/800/height/600".
                    for (PhotoBackData pe : backEntity.getData().getAll_photos()) {
                        if (shareImageList.size() < 9) {
                            if (pe.getBig_url().contains("?")) {
                                shareImageList.add(pe.getBig_url() + "/width/" + pe.getWidth() + "/height/" + pe.getHeight());
                            } else {
                                shareImageList.add(pe.getBig_url() + "?width/" + pe.getWidth() + "/height/" + pe.getHeight());
                            }
                            LogUtils.logObject("shareList url:" + pe.getBig_url() + "width/" + pe.getWidth() + "/height/" + pe.getHeight());
                        }
                    }
                    //发送刷新通知
                    if (refreshOnReturn) {
                        MyApplication.getBus().post(new RefreshEvent());
                        refreshOnReturn = false;
                    }
                    LogUtils.logObject("edit flag:" + isImageMod);
                    // After a photo change the user chooses between sharing and leaving; without a
                    // photo change, navigation happens right away according to fromType.
                    if (isImageMod) {
                        final TitledDialog titledDialog = new TitledDialog(EditPersonInfoActivity.this.context);
                        titledDialog.showWithTitle("提示", "资料更新成功，是否分享动态到" + getResources().getString(R.string.pai_name) + "？", "分享", "取消");
                        titledDialog.setCanceledOnTouchOutside(false);
                        titledDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                titledDialog.dismiss();
                                MediaFileUtils.deleteDirContents(AppConstants.COMPRESS_DIR);
                                // Declining the share empties the compressed-video directory and
                                // then navigates by fromType; type 0 stays on this screen.
                                if (fromType == 1) {
                                    Intent intent = new Intent(context, PaiFriendActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (fromType == 2) {
                                    finish();
                                } else if (fromType == 3) {
                                    finish();
                                }
                            }
                        });
                        titledDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                titledDialog.dismiss();
                                //Pai分享图片
                                if (!StringUtils.isEmpty(shareVideoPath)) {
                                    // With a local video, PaiPublishActivity gets the video path,
                                    // the returned cover URL, key and size. Otherwise it gets the
                                    // image list; both carry the server's share text.
                                    Intent intent = new Intent(EditPersonInfoActivity.this.context, PaiPublishActivity.class);
                                    intent.putExtra("VIDEO_PATH", shareVideoPath);
                                    intent.putExtra("share_text", backEntity.getData().getShare_txt());
                                    intent.putExtra("COVER_PATH", sharePhotoData.getUrl());
                                    intent.putExtra("share_video_key", sharePhotoData.getKey());
                                    intent.putExtra("width", sharePhotoData.getWidth());
                                    intent.putExtra("height", sharePhotoData.getHeight());
                                    intent.putExtra("share_from", true);
                                    intent.putExtra("need_start_photo_select_activity", false);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(EditPersonInfoActivity.this.context, PaiPublishActivity.class);
                                    intent.putCharSequenceArrayListExtra("share_img_list", shareImageList);
                                    intent.putExtra("share_text", backEntity.getData().getShare_txt());
                                    intent.putExtra("share_from", true);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });
                    } else {
                        // Same navigation as declining the share: 1 opens PaiFriendActivity and
                        // finishes, 2 and 3 finish, anything else stays.
                        if (fromType == 1) {
                            Intent intent = new Intent(EditPersonInfoActivity.this.context, PaiFriendActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (fromType == 3) {
                            finish();
                        } else if (fromType == 2) {
                            finish();
                        }
                    }
                    // After a successful save the user tokens are cleared and editInfo's photo
                    // list is emptied.
                    SettingManager.getInstance().clearUserTokens();
                    editInfo.getPhotos().clear();
                }
                // The dialog is dismissed whatever ret was returned.
                progressDialog.dismiss();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Only avatar uploads started from this screen ("type_edit") are handled. On success the file
     * is registered through uploadRemoteAvatar, the header and cached user are updated, and the
     * save continues with uploadPhotos; each failure path dismisses the dialog and stops the
     * chain.
     */
    public void onEvent(UploadResultEvent event) {
        if ("type_edit".equals(event.getFromType())) {
            if (event.isSuccess()) {
                // Registers the uploaded file as the avatar; a ret of 0 with no data shows the
                // server's text instead.
                uploadAvatarRequest.uploadRemoteAvatar(1, event.getFilePath(), new ResponseCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity resultUploadAvatarEntity) {
                        super.onSuccess(resultUploadAvatarEntity);
                        if (resultUploadAvatarEntity.getRet() == 0) {
                            if (resultUploadAvatarEntity.getData() != null) { //上传头像成功，无错误提示
                                //清除缓存
                                SettingManager.getInstance().clearUserTokens();
                                //修改头像
                                Uri imageUri = Uri.parse(resultUploadAvatarEntity.getData().getIcon());
                                ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                                // The old image is evicted from Fresco's memory and disk caches
                                // for this URI, so the header loads the new avatar instead of a
                                // cached copy.
                                imagePipeline.evictFromMemoryCache(imageUri);
                                imagePipeline.evictFromDiskCache(imageUri);
                                imagePipeline.evictFromCache(imageUri);
                                ImageUtils.loadImage(img_head, imageUri);
                                img_head.setImageURI(imageUri);
                                // The new face URL is stored on the current user and saved to the
                                // database, so other screens see the new avatar.
                                UserManager.getInstance().getUserData().setFaceurl(resultUploadAvatarEntity.getData().getIcon());
                                // 保存用户到数据库
                                DatabaseManager.getInstance().saveUser(UserManager.getInstance().getUserData());
                                LogUtils.logFormattedWithTag("UploadUserAvatarEvent", "faceUrl===>" + resultUploadAvatarEntity.getData().getIcon());
                                Toast.makeText(EditPersonInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                //删除上传视频封面
                                if (!StringUtils.isEmpty(coverPath)) {
                                    // Deletes the first-frame JPEG made by extractVideoCover, if
                                    // there is one.
                                    File file = new File(coverPath);
                                    if (file.exists()) {
                                        file.delete();
                                        LogUtils.logFormatted("删除本地视频封面成功");
                                    }
                                }
                                //通知头像已更新
                                MyApplication.getBus().post(new AvatarChangedEvent());
                                // With the avatar done, the save moves on to the photo upload
                                // step.
                                uploadPhotos();
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(EditPersonInfoActivity.this, resultUploadAvatarEntity.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }


                    }

                    @Override
                    public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(EditPersonInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the target video size from the picked media's size before adding it, so the new grid
     * items get that width and height.
     */
    public void onEvent(ImageSizeEvent event) {
        calcVideoDimensions(event.getWidth(), event.getHeight());
        addSelectedPhotos();
    }

    /**
     * Refreshes the header from the cached user when another screen reports a change.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        showUserBasicInfo();
    }

    /**
     * Fixes the height at 900 and scales the width by the aspect ratio: 1920x1080 gives 1600x900,
     * which is wider than tall and switches orientation to landscape. Narrower input leaves
     * orientation unchanged.
     */
    private void calcVideoDimensions(int width, int height) {
        videoHeight = 900;
        videoWidth = (int) ((float) width / (float) height * videoHeight);
        if (videoWidth > videoHeight) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }


    /**
     * Measures the target size from the screen, then starts compression 200 ms later on the
     * handler's thread.
     */
    private void prepareVideoCompress() {
        measureVideoSize();
        //视频开始压缩
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startVideoCompress();
            }
        }, 200L);
    }

    /**
     * Derives the target size from the real screen metrics (getRealMetrics from API 17 on),
     * keeping the screen's aspect ratio with one side fixed at 900.
     */
    private void measureVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final int scaledHeight = 900;
        // Portrait on a 1080x2340 screen gives 415x900 ((int)(1080 / 2340 * 900) = 415); any other
        // orientation gives 900x415.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoHeight = scaledHeight;
            videoWidth = (int) ((float) screenWidth / (float) screenHeight * scaledHeight);
        } else {
            videoWidth = scaledHeight;
            videoHeight = (int) ((float) screenWidth / (float) screenHeight * scaledHeight);
        }
    }

    /**
     * Runs the compression on a new thread; its callback posts the result back through the handler
     * so views are only touched on the UI thread.
     */
    private void startVideoCompress() {
        new Thread() {
            @Override
            public void run() {
                compressVideo();
            }

            private void compressVideo() {
                try {
                    String videoPathNew = "";
                    if (videoPath.startsWith("file://")) {
                        videoPathNew = videoPath.replace("file://", "");
                    }
                    final File sourceFile = new File(videoPathNew);
                    if (!sourceFile.exists()) {
                        LogUtils.logObject("没有找到原视频文件");
                        return;
                    }

                    final String videoName = sourceFile.getName();
                    final String videoPathTo = AppConstants.COMPRESS_DIR;
                    // The time-based suffix makes each output name unique, and it is stored in a
                    // field so handler message 3 can match the grid item.
                    compressedVideoSuffix = System.currentTimeMillis() + "comp.mp4";
                    final String compressedVideoName = videoName.replace(".mp4", compressedVideoSuffix);
                    String cmdPath = videoPathTo + compressedVideoName;
                    String dirPath = videoPathTo;
                    File dirFile = new File(dirPath);
                    // The output directory is created if missing, then DensityUtil.createDir is
                    // called for the same path.
                    if (!dirFile.exists()) {
                        try {
                            dirFile.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DensityUtil.createDir(dirPath);
                    final File cmdFile = new File(cmdPath);

                    // The ffmpeg controller gets the app's data directory, and the call receives
                    // the source and target canonical paths, the target size and a shell callback.
                    final File appDataDir = new File(getApplicationInfo().dataDir);
                    org.ffmpeg.android.FfmpegController runner = new org.ffmpeg.android.FfmpegController(context, appDataDir);
                    runner.a(sourceFile.getCanonicalPath(), cmdFile.getCanonicalPath(), videoWidth, videoHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                        @Override
                        public void shellOut(String output) {
                            LogUtils.logFormattedWithTag("shellout", "shellout:" + output);
                        }

                        @Override
                        public void processComplete(int resultCode) {
                            // The result code is not checked. When cancelCompress is set, the
                            // source file is deleted, along with its parent directory if the file
                            // name contains that directory's name.
                            if (cancelCompress) {
                                sourceFile.delete();
                                String name = sourceFile.getParentFile().getName();
                                if (sourceFile.getName().contains(name)) {
                                    MediaFileUtils.deleteFile(sourceFile.getParentFile().getPath());
                                }
                            }
                            //压缩完毕，地址返回给EditPersonInfoActivity界面
                            Message msg = new Message();
                            msg.what = COMPRESS_UPDATE_SIZE;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + cmdFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", compressedVideoName);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            LogUtils.logFormatted("压缩成功的地址:" + cmdFile.getPath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
