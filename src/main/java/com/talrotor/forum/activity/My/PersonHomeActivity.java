/*
 * Shows a user's profile page. initData takes the target uid from a VIEW deep link or from intent
 * extras, then loadUserInfo fetches the profile and fills the header, the follow or edit buttons,
 * the blacklist banner, the gift strip and a three-tab ViewPager. Follow, blacklist, say-hi and
 * chat actions each run their own request and update the shown state. Blacklist results come back
 * through a Handler message sent with a one-second delay. The activity registers with the
 * application event bus in initViews, unregisters in onDestroy, and reacts in between to
 * signature, cover, login, gift and greeting events. Whether the page is the viewer's own is
 * decided throughout by comparing the string uid with myUid.
 */
package com.talrotor.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.adapter.GiftAdapter;
import com.talrotor.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.easemob.utils.PaiChatHelper;
import com.talrotor.forum.event.AlterSignatureEvent;
import com.talrotor.forum.event.UsernameChangedEvent;
import com.talrotor.forum.event.AlterCoverEvent;
import com.talrotor.forum.event.AlterUsernameEvent;
import com.talrotor.forum.event.GreetEvent;
import com.talrotor.forum.event.LoginEvent;
import com.talrotor.forum.event.RangeState;
import com.talrotor.forum.event.AlterGenderEvent;
import com.talrotor.forum.event.ListState;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.TotalPageEvent.BakNameChangedEvent;
import com.talrotor.forum.event.totalpage.PopularityEvent;
import com.talrotor.forum.event.gift.GiftSentEvent;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.PrivacyEntity;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.chat.Chat_BadManEntity;
import com.talrotor.forum.entity.gift.GiftDataEntity;
import com.talrotor.forum.entity.gift.GiftSourceEntity;
import com.talrotor.forum.entity.my.ResultUserCheckRelationEntity;
import com.talrotor.forum.entity.my.ResultUserInformationEntity;
import com.talrotor.forum.entity.pai.PaiChatEntity;
import com.talrotor.forum.entity.pai.PaiHiEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.fragment.person.AlbumFragment;
import com.talrotor.forum.fragment.person.DataListFragment;
import com.talrotor.forum.fragment.person.DynamicFragment;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.BlacklistManager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.talrotor.forum.wedgit.BlacklistDialog;
import com.talrotor.forum.wedgit.dialog.PaiHiDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDialog;
import com.talrotor.forum.wedgit.dialog.gift.GiftDisplayManager;
import com.talrotor.forum.wedgit.share2.ShareActionListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;

/**
 * <p>用于显示个人资料的界面
 */

public class PersonHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Also passed to PaiHiDialog and compared with GreetEvent tags, so a greeting event is only
     * acted on by a screen whose dialog carried this same tag.
     */
    public static final String TAG = "PersonHomeActivity";

    private TabPagerAdapter pagerAdapter;

    /**
     * Request code for PopularityListActivity; when that screen returns RESULT_OK,
     * onActivityResult opens the gift dialog.
     */
    public static final int REQUEST_CODE_LIST = 291;

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.root_userinfo)
    ScrollableLayout root_userinfo;
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.ll_renqi)
    LinearLayout ll_renqi;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_list)
    TextView tv_list;
    @BindView(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;
    @BindView(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;
    @BindView(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;
    @BindView(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;
    @BindView(R.id.tv_chat_operation)
    LinearLayout tv_chat_operation;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title_username)
    TextView tv_title_username;
    @BindView(R.id.tv_title_bakname)
    TextView tv_title_bakname;
    @BindView(R.id.rl_rootview)
    RelativeLayout rl_rootview;
    @BindView(R.id.ll_sayhi)
    LinearLayout ll_sayhi;
    @BindView(R.id.divider_bottom)
    View divider_bottom;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.ll_blacklist)
    LinearLayout ll_blacklist;
    @BindView(R.id.tv_black_msg)
    TextView tv_black_msg;
    @BindView(R.id.rl_person_share)
    RelativeLayout rl_person_share;
    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.tv_bak_name)
    TextView tv_bak_name;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.mTabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.userLevelLayout)
    UserLevelLayout userLevelLayout;
    @BindView(R.id.icon_vip)
    ImageView icon_vip;
    @BindView(R.id.rl_face_img)
    RelativeLayout rl_face_img;
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.icon_more)
    ImageView icon_more;
    @BindView(R.id.icon_arrow_left)
    ImageView icon_arrow_left;
    @BindView(R.id.rv_gift_list)
    RecyclerView rv_gift_list;
    @BindView(R.id.tv_gift_null)
    TextView tv_gift_null;

    /**
     * The signed-in user's local data from UserManager; bus handlers reload it, and its signature
     * seeds SignatureActivity.
     */
    UserDataEntity userData;
    /**
     * Profile of the user being viewed; null until loadUserInfo succeeds, so most click handlers
     * test it before use.
     */
    ResultUserInformationEntity.UserInformationEntity userInfo;
    /**
     * Signed-in uid as a string, compared with uid to decide own-page behaviour; OffsetHolder and
     * BakNameChangedEvent refresh it.
     */
    String myUid;

    /**
     * Target user id as a string; initData turns a missing value into "", so later equals calls
     * never see null.
     */
    private String uid = null;

    /**
     * Overwritten from the loaded profile in fillUserInfo and from local user data on
     * AlterGenderEvent.
     */
    private int gender = 1; // 用户的性别

    private ForumRequest<ResultUserInformationEntity> userInfoApi;

    private ForumRequest<SimpleReplyEntity> followApi;
    private ForumRequest<ResultUserCheckRelationEntity> relationApi;


    private ProgressDialog followProgressDialog;
    private View unfollowView;
    private List<String> tabTitles;

    public static final String USER_ID = "uid";

    /**
     * Besides naming the third tab, it decides whether the edit button opens
     * EditPersonInfoActivity or PersonDetailActivity.
     */
    private int joinState; //1:已加入交友   值为0是未加入交友圈
    /**
     * 1 when the viewer is on the viewed user's blacklist; follow taps then only show a refusal
     * toast, and setupViewPager gives the third tab the profile title.
     */
    private int inHerBlacklist;
    private long lastRefreshTime = 0;
    private long lastLoadTime = 0;
    /**
     * Popularity amount waiting to be posted; PopularityReporter sends it and resets it to zero.
     */
    private int pendingPopularity = 0;
    private PopularityReporter popularityReporter = new PopularityReporter();
    /**
     * These entry flags and activePosition come from the launching intent; requestFollow uses them
     * to post RangeState or ListState so the opening list can update the row at that position.
     */
    private boolean enterFrom24Active = false;
    private boolean enterFromTotalActive = false;
    private boolean enterFromZanActive = false;
    private int activePosition = -1;
    private PopupWindow unfollowPopup;
    private String faceUrl = "";
    private String avatarUrl = "";
    private String levelName = "";
    private String level;
    /**
     * screenWidth and screenHeight are read from the default display at the end of initData.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The three tab fragments are created once per activity and handed out by
     * TabPagerAdapter.getItem, so rebuilding the adapter reuses the same instances.
     */
    private DynamicFragment dynamicFragment = new DynamicFragment();
    private DataListFragment dataListFragment = new DataListFragment();
    private AlbumFragment albumFragment = new AlbumFragment();
    /**
     * When true, onBackPressed calls exitToMainTab instead of finish; it comes from the task-root
     * check on a deep link or from the isGoToMain extra.
     */
    private boolean isTaskRoot = false;
    /**
     * Set false by onPause and onDestroy and true by onResume; the GreetEvent handler sends a
     * greeting only while it is true. Resume runs after initData, so the false set there for one's
     * own page does not last.
     */
    private boolean isActive = true; // 是否处于Acive状态。
    /**
     * 1 when the viewer follows this user; it sets the share dialog's email and save options and
     * is passed to the dynamic and album fragments.
     */
    private int isAttention; // 是否关注，用来进行分享时的选项
    private int isBeFollowed;//是否被关注
    /**
     * Privacy values from home_page_privacy; they stay -1 until a profile with privacy data has
     * loaded, and they feed the fragment filters and follow events.
     */
    private int userListWho = -1;
    private int userListHowLong = -1;
    private ProgressDialog blacklistProgressDialog;
    private ApiClient<Chat_BadManEntity> blacklistApi;
    /**
     * Set from the boolean "from_type" extra; onResume uses it once, clearing it before the gift
     * dialog opens.
     */
    private boolean openGiftOnResume = false;
    /**
     * Last selected tab; setupViewPager reselects it when it rebuilds the adapter, for example
     * after a reload.
     */
    private int currentPage;
    private ShareDialog shareDialog;
    private String showName;
    private BlacklistDialog followConfirmDialog;
    private ProgressDialog sayHiProgressDialog;
    private PaiHiDialog paiHiDialog;
    private ForumApi<PaiHiEntity> paiHiApi;
    private ForumApi<PaiChatEntity> paiChatApi;
    private GiftDialog giftDialog;
    private GiftAdapter giftAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout has to be set before initViews runs ButterKnife.bind, otherwise the bound
        // views are missing.
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();

        // 检测是从页面跳转还是App外链URL唤起。
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // Deep-link path: a URI carrying uid=42 yields "42". Without the parameter, a
            // signed-in viewer sees their own page, while a signed-out one is sent to login.
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    uid = uri.getQueryParameter("uid");

                    if (uid == null) { // Uri没传uid参数

                        // 判断当前是否是已经登陆的用户
                        if (UserManager.getInstance().isLogin()) {
                            // 已登陆的话加载用户自己的uid
                            uid = UserManager.getInstance().getUid() + "";
                        } else {
                            // 用户未登陆，提示登陆
                            startActivity(new Intent(context, LoginActivity.class));

                            // The method keeps running after finish(); uid is still null here and
                            // is turned into "" below, so the page shows its empty state until it
                            // closes.
                            finish();
                        }
                    }
                    // A page opened from a link as the only activity in its task must go to the
                    // main tab on back instead of just finishing.
                    if (isTaskRoot()) { // 是否为任务栈的根Activity
                        isTaskRoot = true;
                    } else {
                        isTaskRoot = false;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the link leaves an empty uid, which skips loading and
                // shows the empty view.
                uid = "";
                e.printStackTrace();
            }

        } else {
            if (getIntent() != null) {
                // Normal navigation path: uid is read only when extras exist, and the two boolean
                // extras default to false.
                uid = getIntent().getExtras() != null ? getIntent().getStringExtra("uid") : null;
                isTaskRoot = getIntent().getBooleanExtra("isGoToMain", false);
                openGiftOnResume = getIntent().getBooleanExtra("from_type", false); // 为true时在onResume中打开礼物弹框
            }
        }

        userData = UserManager.getInstance().getUserData();
        // Concatenation turns the numeric uid into a string so it can be compared with uid by
        // equals.
        myUid = UserManager.getInstance().getUid() + "";

        LogUtils.logObject("isGoToMain:" + isTaskRoot);
        boolean isGoToMain = isTaskRoot;
        // From here on uid is non-null; an empty value means "nothing to load".
        uid = uid == null ? "" : uid;


        if (uid.equals(myUid)) {
            isActive = false;
        } else {
            isActive = true;
        }
        // initViews creates the request objects and binds the views that loadUserInfo and the
        // listeners use, so it must run before both.
        initViews();

        initListeners();
        initGiftList();

        // Only a non-empty uid triggers a network load; otherwise the loading view switches
        // straight to its empty state.
        if (!(StringUtils.isEmpty(uid))) {
            loadingView.showLoading(false);
            loadUserInfo();
        } else {
            loadingView.showEmpty(false);
        }
        // Screen size is taken from the window manager's default display after the views are set
        // up.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

    }

    private void initViews() {
        // Binds all @BindView fields; every later view access depends on this call.
        ButterKnife.bind(this);


        // Guarded so a second call does not register the activity twice; onDestroy unregisters it.
        if (!(MyApplication.getBus().isRegistered(this))) {
            MyApplication.getBus().register(this);
        }

        // Greeting is hidden on one's own page; onPageSelected and the blacklist handling change
        // this again later.
        if (myUid.equals(uid)) { //如果是自己的主页,隐藏聊聊
            ll_sayhi.setVisibility(View.GONE);
        } else {
            ll_sayhi.setVisibility(View.VISIBLE);
        }

        // The title bar starts transparent; the scroll listener makes it opaque only when the
        // header is fully collapsed.
        if (rl_title != null && rl_title.getBackground() != null) {
            rl_title.getBackground().setAlpha(0);

        }
        // mutate() gives this divider its own drawable state, so changing its alpha does not
        // change other views that share the same background resource.
        divider_bottom.getBackground().mutate().setAlpha(0);
        tv_title_username.setVisibility(View.GONE);
        tv_title_bakname.setVisibility(View.GONE);
        // Progress dialogs are created once; the follow dialog's message is switched between
        // following and unfollowing before each request.
        followProgressDialog = new ProgressDialog(context);
        followProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followProgressDialog.setMessage("正在关注...");
        blacklistProgressDialog = new ProgressDialog(context);
        blacklistProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistProgressDialog.setCanceledOnTouchOutside(false);

        // Each request type keeps its own client object, created here before any load or follow
        // call can run.
        userInfoApi = new ForumRequest<>();
        followApi = new ForumRequest<>();
        relationApi = new ForumRequest<>();


        // 判断用户从何处进入个人主页
        enterFrom24Active = getIntent().getBooleanExtra("enter_from_24_active", false);
        // These extras record which list opened the page and at which row, so follow changes can
        // be reported back to that list.
        enterFromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        enterFromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);


        // Content for the unfollow confirmation popup; it is measured and positioned in the
        // unfollow button's click handler.
        unfollowView = LayoutInflater.from(context).
                inflate(R.layout.item_unfollow_user, null);
        // The popup is created focusable, and it is given a transparent background below.
        unfollowPopup = new PopupWindow(unfollowView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        unfollowPopup.setContentView(unfollowView);

        unfollowPopup.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        unfollowPopup.setBackgroundDrawable(dw);

        // The scrollable header asks the fragment on the current tab whether it can still scroll.
        // Any exception, such as a missing adapter before the profile loads or a failed cast in
        // canScroll, yields false.
        root_userinfo.setCanScrollVerticallyDelegate(new ru.noties.scrollable.CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    return pagerAdapter != null && pagerAdapter.canScroll(mViewPager.getCurrentItem(), direction);
                } catch (Exception e) {
                    return false;
                }
            }
        });

        tv_edit.setTextColor(getResources().getColor(R.color.color_main));
        // The edit icon is tinted with the main colour so it matches the edit text colour set just
        // above.
        iv_edit.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.edit_info), ContextCompat.getColor(context, R.color.color_main)));

        // 如果是自己的个人主页，那么签名textView不可获取焦点
        if (myUid.equals(uid)) {
            // On one's own page the signature is not focusable, and its click opens
            // SignatureActivity instead.
            tv_sign.setFocusable(false);
            tv_sign.setFocusableInTouchMode(false);
        } else {
            tv_sign.setFocusable(true);
            tv_sign.setFocusableInTouchMode(true);
        }

    }

    private void initListeners() {
        // Only the viewer's own signature is editable; the current text is passed so
        // SignatureActivity can start from it.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null && userInfo.getUid() == UserManager.getInstance().getUid()) {
                    Intent intent = new Intent(context, SignatureActivity.class);
                    intent.putExtra("signature", userData.getSign());
                    context.startActivity(intent);
                }
            }
        });

        // Share is ignored until the profile has loaded, since every share field comes from
        // userInfo.
        rl_person_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    String userId = userInfo.getUid() + "";

                    String shareTitle = userInfo.getShare_title() + "";

                    // The title falls back to "from <username>'s home page" when it is empty.
                    shareTitle = StringUtils.isEmpty(shareTitle) ? "来自" + userInfo.getUsername() + "的个人主页" : shareTitle;

                    // The content falls back in order: the custom share content, then the
                    // signature, then the default share string.
                    String shareContent = userInfo.getShare_content();
                    shareContent = StringUtils.isEmpty(shareContent) ? userInfo.getSign() + "" : shareContent;
                    shareContent = StringUtils.isEmpty(shareContent) ? getString(R.string.share_default_content) : shareContent;

                    String shareUrl = userInfo.getShare_url() + "";
                    String sharePic = userInfo.getShare_pic() + "";

                    // The dialog is built once, so its options are fixed by the first tap: report
                    // appears on others' pages, email when following someone else, SMS when signed
                    // in and not on one's own page. Later changes only reach it through
                    // setShowSave.
                    if (shareDialog == null) {

                        shareDialog = new ShareDialog.ShareBuilder(context, 2)
                                .withReport(UserManager.getInstance().getUid() != userInfo.getUid())
                                .withEmail(UserManager.getInstance().getUid() != userInfo.getUid() && isAttention == 1)
                                .withSms(UserManager.getInstance().isLogin() && !userId.equals(myUid))
                                .build();
                    }

                    ShareEntity shareEntity = new ShareEntity(userId, shareTitle, shareUrl, shareContent, sharePic, 2, 0, 0, 1, userInfo.getDirect());
                    shareEntity.setUserName(userInfo.getUsername());
                    shareEntity.setUserAvatar(userInfo.getAvatar());
                    // Carries whether the viewed user is already blacklisted, along with the
                    // remark name, for the dialog's local actions.
                    LocalShareEntity localShareEntity = new LocalShareEntity(shareUrl, 2, userId, userInfo.getIn_blacklist() == 1, showName, userInfo.getUsername());

                    shareDialog.shareWithLocal(shareEntity, localShareEntity, null);
                    // The listener is replaced on every tap, so its callbacks act on the profile
                    // shown at that moment.
                    shareDialog.setListener(new ShareActionListener() {
                        @Override
                        public void onBlacklistClick() {
                            super.onBlacklistClick();

                            // Both blacklist actions require login and are refused with a toast
                            // while isInitializing is true.
                            if (!UserManager.getInstance().isLogin()) {
                                goToLogin();
                                return;
                            }
                            if (isInitializing) {
                                Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The confirmation dialog is reused; its button listeners are attached
                            // again each time it is shown.
                            if (followConfirmDialog == null) {
                                followConfirmDialog = new BlacklistDialog(context);
                            }
                            followConfirmDialog.showBlacklist(userInfo.getUsername(), "确定", "取消");

                            followConfirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type 0 adds the user to the blacklist, as documented on
                                    // blacklistUser.
                                    blacklistUser(0, userInfo.getUid() + "");
                                    followConfirmDialog.dismiss();
                                }
                            });
                            followConfirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    followConfirmDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onRemoveBlacklist() {
                            super.onRemoveBlacklist();
                            if (!UserManager.getInstance().isLogin()) {
                                goToLogin();
                                return;
                            }
                            if (isInitializing) {
                                Toast.makeText(context, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Type 1 removes the user from the blacklist, and unlike adding it
                            // asks for no confirmation.
                            blacklistUser(1, userInfo.getUid() + "");
                        }

                    });
                }
            }
        });

        // Opens the avatar in the photo viewer as a one-item list; avatarUrl is "" until
        // fillUserInfo has run.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AttachesEntity> attachesEntities = new ArrayList<>();
                AttachesEntity attachesEntity = new AttachesEntity();
                attachesEntity.setBig_url(avatarUrl);
                attachesEntity.setUrl(avatarUrl);
                attachesEntities.add(attachesEntity);
                Intent intent = new Intent(PersonHomeActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", attachesEntities);
                intent.putExtra("view_avator", true);
                startActivity(intent);
            }
        });
        // The tapped overlay hides at once while its exit animation plays, and it stays disabled
        // until the animation ends so repeated taps do nothing.
        rl_face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_exit_anim);
                rl_face_img.startAnimation(anim);
                rl_face_img.setVisibility(View.GONE);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Members of the friend circle (joinState 1) go to the edit screen with type 3, and others
        // go to the detail screen; signed-out viewers are sent to login.
        ll_userinfo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (joinState == 1) {
                        Intent intent = new Intent(context, EditPersonInfoActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PersonDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    goToLogin();
                }
            }
        });

        // Following is refused locally when the viewer is on this user's blacklist; otherwise
        // requestFollow(1) runs with the "following" message.
        ll_follow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (UserManager.getInstance().isLogin()) {
                        if (inHerBlacklist == 1) {
                            Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的关注", Toast.LENGTH_LONG).show();
                        } else {
                            followProgressDialog.setMessage("正在关注...");
                            requestFollow(1);
                        }
                    } else {
                        goToLogin();
                    }
                }
            }
        });

        // Places the confirmation popup above the unfollow button. Measuring with UNSPECIFIED
        // gives the popup's natural size before it is shown. With the button at x=540,
        // SCREEN_WIDTH=1080 and a 200 px popup, x = 540 + (540 - 200) / 2 = 710, and y is the
        // button's top minus the popup's height.
        ll_unfollow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                ll_unfollow_operation.getLocationInWindow(location);

                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                unfollowView.measure(widthMeasureSpec, heightMeasureSpec);
                int popWindow_height = unfollowView.getMeasuredHeight();
                int popWindow_widht = unfollowView.getMeasuredWidth();

                int popWindow_location_x = location[0] + (AppConstants.SCREEN_WIDTH / 2 - popWindow_widht) / 2;
                LogUtils.logFormattedWithTag("location", ("location[0]===>" + location[0] + "\nlocation[1]===>" + location[1] + "\nSCREENWIDTH===>" + AppConstants.SCREEN_WIDTH + "\npopWindow_location_x===>" + popWindow_location_x
                        + "\npopWindow_height===>" + popWindow_height + "\npopWindow_widht===>" + popWindow_widht));
                unfollowPopup.showAtLocation(root_userinfo, Gravity.NO_GRAVITY, popWindow_location_x, (location[1] - popWindow_height));
                unfollowPopup.showAsDropDown(ll_unfollow_operation);
            }
        });

        // Chat passes the viewed user's uid, nickname and face URL as strings; signed-out viewers
        // go to login.
        tv_chat_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", userInfo.getUid() + "");
                    intent.putExtra("nickname", userInfo.getUsername() + "");
                    intent.putExtra("headimagename", userInfo.getFaceurl() + "");
                    startActivity(intent);
                } else {
                    goToLogin();
                }
            }
        });

        // Tapping the popup content confirms unfollowing: the popup closes and requestFollow(0)
        // runs.
        unfollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    if (UserManager.getInstance().isLogin()) {
                        followProgressDialog.setMessage("正在取消关注...");
                        unfollowPopup.dismiss();
                        requestFollow(0);
                    } else {
                        goToLogin();
                    }
                }
            }
        });

        // Only the viewer's own header opens PersonBgActivity to change the cover; a new choice
        // comes back through AlterCoverEvent.
        sdv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin() && uid.equals(UserManager.getInstance().getUid() + "")) {
                    Intent intent = new Intent(context, PersonBgActivity.class);
                    startActivity(intent);
                }
            }
        });

        // alpha = y / maxY * 255. With y=300 and maxY=600 it is 127, not 255, so the bar stays
        // transparent with light icons. Only a fully collapsed header (y == maxY) gives the opaque
        // bar, dark icons and the title texts.
        root_userinfo.setOnScrollChangedListener(new ru.noties.scrollable.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                int alpha = (int) ((float) y / (float) maxY * 255);
                if (alpha == 255) {
                    rl_title.getBackground().setAlpha(alpha);
                    divider_bottom.setVisibility(View.VISIBLE);
                    divider_bottom.getBackground().setAlpha(alpha);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse);
                    tv_title_username.setVisibility(View.VISIBLE);
                    // The remark name in the title is shown only when a remark is set; otherwise
                    // that view stays hidden.
                    if (StringUtils.isEmpty(tv_title_bakname.getText().toString())) {
                        tv_title_bakname.setVisibility(View.GONE);
                    } else {
                        tv_title_bakname.setVisibility(View.VISIBLE);
                    }

                } else {
                    rl_title.getBackground().setAlpha(0);
                    divider_bottom.getBackground().setAlpha(0);
                    divider_bottom.setVisibility(View.GONE);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left_expand);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse_white);

                    tv_title_username.setVisibility(View.GONE);
                    tv_title_bakname.setVisibility(View.GONE);
                }
            }
        });

        // Gift giving requires login; the dialog targets this page's uid.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    showGiftDialog();
                } else {
                    goToLogin();
                }

            }
        });

        try {
            // Greeting needs the loaded profile for the target uid; sendSayHi then fetches the
            // greeting options.
            ll_sayhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        int targetUid = userInfo.getUid();
                        sendSayHi(targetUid);
                    }
                }
            });
        } catch (Exception e) {

        }

        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_renqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the popularity list for this user, passing the uid as an int; a RESULT_OK return
        // opens the gift dialog through onActivityResult.
        tv_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    return;
                }
                Intent intent = new Intent(PersonHomeActivity.this, PopularityListActivity.class);
                intent.putExtra("uid", userInfo.getUid());
                startActivityForResult(intent, REQUEST_CODE_LIST);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the popularity list opens the gift dialog; other request
        // codes and results are ignored here.
        if (requestCode == REQUEST_CODE_LIST && resultCode == RESULT_OK) {
            showGiftDialog();
        }
    }

    /**
     * Builds a type-4 gift source addressed to this page's user, who is both recipient and target.
     * An empty uid is sent as 0. The field is cleared after show, so every call builds a fresh
     * dialog.
     */
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
        }
        GiftSourceEntity entity = new GiftSourceEntity();
        entity.setType(4);
        int uid = 0;
        if (!(StringUtils.isEmpty(this.uid))) uid = Integer.valueOf(this.uid);
        entity.setToUid(uid);
        entity.setTargetId(uid);

        giftDialog.show(getSupportFragmentManager(), entity);
        giftDialog = null;
    }

    /**
     * Gifts scroll horizontally; loadUserInfo later fills the adapter or hides the list when there
     * are none.
     */
    private void initGiftList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        giftAdapter = new GiftAdapter(this);
        rv_gift_list.setLayoutManager(layoutManager);
        rv_gift_list.setAdapter(giftAdapter);
    }

    /**
     * Copies the loaded profile into the header views. Everything runs in one try, so an exception
     * part-way leaves the later fields unfilled. It ends by drawing tags and the cover, which
     * depend on level and cover being set first.
     */
    private void fillUserInfo() {
        try {

            gender = userInfo.getGender();

            // One's own page shows the edit button; other pages show the follow or unfollow
            // operations.
            if (uid.equals(myUid)) {
                ll_userinfo_operation.setVisibility(View.GONE);
                ll_userinfo_edit.setVisibility(View.VISIBLE);
            } else {
                ll_userinfo_operation.setVisibility(View.VISIBLE);
                updateFollowButton();
            }

            // The VIP icon is hidden only when vipid is 0.
            if (userInfo.getVipid() == 0) {
                icon_vip.setVisibility(View.GONE);
            } else {
                icon_vip.setVisibility(View.VISIBLE);
            }

            faceUrl = userInfo.getFaceurl();
            avatarUrl = userInfo.getAvatar();

            // Empty URLs become "" because Uri.parse does not accept null.
            if (StringUtils.isEmpty(faceUrl)) {
                faceUrl = "";
            }
            if (StringUtils.isEmpty(avatarUrl)) {
                avatarUrl = "";
            }

            Uri uri = Uri.parse(faceUrl);

            // The face URL is removed from Fresco's memory and disk caches before loading, so a
            // changed avatar stored under the same URL is fetched again instead of served stale.
            com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
            ImageUtils.loadImage(img_head, uri);

            tv_fans_num.setText(userInfo.getFans() + "");

            tv_username.setText(userInfo.getUsername() + "");
            tv_title_username.setText(userInfo.getUsername() + "");
            String sign = userInfo.getSign();
            // setCompoundDrawables draws nothing unless bounds are set, so the edit icon gets its
            // intrinsic minimum size first.
            Drawable signDrawable = getResources().getDrawable(R.mipmap.edit_sign);
            signDrawable.setBounds(0, 0, signDrawable.getMinimumWidth(), signDrawable.getMinimumHeight());
            tv_sign.setCompoundDrawables(null, null, signDrawable, null);
            // An empty signature becomes a prompt with the edit icon on one's own page, or a
            // placeholder without the icon on others' pages. A non-empty signature keeps the icon
            // only on one's own page.
            if (StringUtils.isEmpty(sign)) {

                if (userInfo.getUid() == UserManager.getInstance().getUid()) {
                    sign = getString(R.string.empty_signature_tip1);
                    tv_sign.setCompoundDrawables(null, null, signDrawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                    sign = getString(R.string.person_no_activity_info);
                }
            } else {
                // 不是自己的主页时把箭头去掉
                if (userInfo.getUid() == UserManager.getInstance().getUid()) {
                    tv_sign.setCompoundDrawables(null, null, signDrawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                }
            }
            tv_sign.setText(sign);

            tv_like_num.setText(userInfo.getHot() + "");
            tv_follow_num.setText(userInfo.getFollows() + "");

            try {
                // The cover comes as a string; an unparsable value gives 0, which loadHeaderImage
                // treats as the first background.
                cover = Integer.valueOf(userInfo.getCover());
            } catch (Exception e) {
                LogUtils.logFormattedWithTag(TAG, e.getMessage());
                cover = 0;
            }


            userLevelLayout.setVisibility(View.VISIBLE);

            levelName = userInfo.getLevel_name();
            if (StringUtils.isEmpty(levelName)) {
                levelName = "";
            }

            // level and levelName are stored before showUserTags and loadHeaderImage run.
            level = userInfo.getLevel();
            showUserTags();

            loadHeaderImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isattention 0 shows the follow button; any other value shows the unfollow button. This
     * relies on userInfo having loaded.
     */
    private void updateFollowButton() {
        LogUtils.logFormattedWithTag("setFollowButtonStatus", "attention===>" + userInfo.getIsattention());
        if (userInfo.getIsattention() == 0) {
            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);
        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the profile for uid. ret 0 fills the page; ret 1100 shows a "user does not exist"
     * message; any other ret only dismisses the loading view. A network error shows a failure view
     * whose tap retries.
     */
    private void loadUserInfo() {
        userInfoApi.getUserDetail("" + uid, new ResponseCallback<ResultUserInformationEntity>() {

            @Override
            public void onSuccess(ResultUserInformationEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null && response.getRet() == 0) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        userInfo = response.getData();

                        if (userInfo != null) {
                            // These values are saved before the views are filled because the share
                            // dialog and the tab fragments read them.
                            isAttention = userInfo.getIsattention(); // 给shareDialog赋值
                            isBeFollowed = userInfo.getIs_be_followed();
                            showName = userInfo.getShow_name();

                            // A remark name shows in both the title and the info area and tightens
                            // the margins to 6 dp; with no remark both views are cleared and the
                            // margins are 14 dp.
                            if (!(StringUtils.isEmpty(showName))) {
                                tv_title_bakname.setText("（" + userInfo.getShow_name() + "）");
                                tv_bak_name.setVisibility(View.VISIBLE);
                                tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + userInfo.getShow_name());
                                updateSignMargin(1);
                            } else {
                                tv_title_bakname.setText("");
                                tv_bak_name.setText("");
                                tv_bak_name.setVisibility(View.GONE);
                                tv_title_bakname.setVisibility(View.GONE);
                                updateSignMargin(0);
                            }

                            // in_blacklist is checked first, so when both flags are 1 the "you
                            // blacklisted them" message wins over "they blacklisted you".
                            if (userInfo.getIn_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                                root_userinfo.b(true);
                            } else if (userInfo.getIn_her_blacklist() == 1) {

                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.b(true);

                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                root_userinfo.b(false);
                            }
                            // Privacy values must be read before setupViewPager, which passes them
                            // to the dynamic fragment and the tab arguments.
                            PrivacyEntity home_page_privacy = userInfo.getHome_page_privacy();
                            if (home_page_privacy != null) {
                                userListWho = home_page_privacy.getUser_list_who();
                                userListHowLong = home_page_privacy.getUser_list_how_long();
                            }

                            fillUserInfo();

                            // joinState and inHerBlacklist are set just before setupViewPager
                            // because it reads both to choose the third tab title.
                            joinState = response.getData().getIs_join();
                            inHerBlacklist = response.getData().getIn_her_blacklist();
                            setupViewPager(joinState);

                            List<GiftDataEntity> gifts = userInfo.getGifts();

                            // With gifts the list replaces the empty text; without them the empty
                            // text differs between one's own page and others' pages.
                            if (gifts != null && gifts.size() > 0) {
                                tv_gift_null.setVisibility(View.GONE);
                                rv_gift_list.setVisibility(View.VISIBLE);
                                giftAdapter.setGifts(gifts);
                            } else {
                                tv_gift_null.setVisibility(View.VISIBLE);
                                if (uid.equals(myUid)) { //是自己
                                    tv_gift_null.setText(getResources().getString(R.string.received_gift_no_data));
                                } else {
                                    tv_gift_null.setText(getResources().getString(R.string.person_gift_null));
                                }

                                rv_gift_list.setVisibility(View.GONE);
                            }
                        }


                    } else if (response != null && response.getRet() == 1100) {
                        // ret 1100 means the user does not exist; the loading view shows that
                        // message instead of the profile.
                        if (loadingView != null) {
                            loadingView.showMessage("对不起~该用户不存在~");
                        }
                    } else {
                        // Any other ret code only removes the loading view, leaving the page
                        // unfilled.
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                try {
                    // The failure view's tap shows loading again and repeats the same request, so
                    // a retry can loop until it succeeds.
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadUserInfo();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * 根据用户是否有备注名，调整标签和签名的上边距
     *
     * @param hasBakName 1为有备注名
     */
    private void updateSignMargin(int hasBakName) {
        // The margins are changed in place on the existing layout params; both the tag row and the
        // signature move together.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userLevelLayout.getLayoutParams();
        LinearLayout.LayoutParams signParams = (LinearLayout.LayoutParams) tv_sign.getLayoutParams();
        if (hasBakName == 1) {
            layoutParams.topMargin = DensityUtil.dp2px(this, 6.0F);
            signParams.topMargin = DensityUtil.dp2px(this, 6.0F);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(this, 14.0F);
            signParams.topMargin = DensityUtil.dp2px(this, 14.0F);
        }

    }

    /**
     * Index of the profile background; values 1 to 12 pick avatarResIds[cover - 1], and anything
     * else falls back to the first entry.
     */
    private int cover = 0;
    private int[] avatarResIds = new int[]{
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12,
    };


    /**
     * 设置Viewpager 及其标签
     */
    private void setupViewPager(int state) {


        try {
            // Keeps one page on each side of the current tab alive.
            mViewPager.setOffscreenPageLimit(1);

            tabTitles = new ArrayList<>();

            // There are always three tabs. The third is titled as the friend tab only when the
            // user has joined (state 1) and the viewer is not on their blacklist; getItem still
            // returns dataListFragment for position 2 in every case.
            if (inHerBlacklist == 1) { // 在别人黑名单中
                tabTitles.add("动态");

                tabTitles.add("相册");


                tabTitles.add("资料");


            } else if (state == 1) { // 已经加入交友
                tabTitles.add("动态");

                tabTitles.add("相册");

                tabTitles.add("交友");

            } else {
                tabTitles.add("动态");

                tabTitles.add("相册");


                tabTitles.add("资料");


            }


            // A new adapter is built on every profile load; the fragment instances behind it stay
            // the same.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);

            // An already added dynamic fragment does not get new arguments, so its filter is
            // updated directly here.
            if (dynamicFragment != null) {
                dynamicFragment.setFilter(uid, userListWho, userListHowLong, isAttention, isBeFollowed);
            }


            // enter_type "enter_jiayou" opens the third tab, and any other enter_type opens the
            // first. Without the extra, the last selected tab is kept, so reloads do not jump back
            // to the start.
            if (getIntent() != null && getIntent().getStringExtra("enter_type") != null) {
                if ("enter_jiayou".equals(getIntent().getStringExtra("enter_type"))) {
                    currentPage = 2;
                    mViewPager.setCurrentItem(2);
                } else {
                    currentPage = 0;
                    mViewPager.setCurrentItem(currentPage);
                }
            } else {
                mViewPager.setCurrentItem(currentPage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The PERSON_HOME extra is passed with value 1 on each login started from this page.
     */
    private void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("PERSON_HOME", 1);
        context.startActivity(intent);

    }

    /**
     * attention 1 follows and 0 unfollows. onBefore disables all follow controls and shows the
     * progress dialog, and onAfter re-enables them. Only ret 0 changes state.
     */
    private void requestFollow(final int attention) {

        followApi.followUser(uid + "", attention, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                super.onSuccess(data);
                // The body dereferences data, so it relies on a non-null response.
                if (data.getRet() == 0) {
                    // A successful follow also clears the local blacklist flag on the profile.
                    if (attention == 1) {
                        userInfo.setIn_blacklist(0);
                    }

                    // isAttention keeps the share dialog's save option and the follow button in
                    // step with the server result.
                    isAttention = attention;
                    if (shareDialog != null) {
                        shareDialog.setShowSave(isAttention == 1);
                    }

                    userInfo.setIsattention(attention);
                    updateFollowButton();
                    // The zan-list flag takes precedence; otherwise the 24-hour and total lists
                    // share a ListState. Pages not opened from these lists post nothing.
                    if (enterFromZanActive) {
                        RangeState rangeEvent = new RangeState();
                        rangeEvent.setPosition(activePosition);
                        rangeEvent.setFollowState(attention);
                        rangeEvent.setFromZanActive(enterFromZanActive);
                        rangeEvent.setIsFan(isBeFollowed);

                        rangeEvent.setUserListHowLong(userListHowLong);
                        rangeEvent.setUserListWho(userListWho);

                        MyApplication.getBus().post(rangeEvent);
                    } else if (enterFrom24Active || enterFromTotalActive) {
                        // The event carries the row position, the new follow state, the fan flag
                        // and the privacy values so the list can update that row.
                        ListState listEvent = new ListState();
                        listEvent.setPosition(activePosition);
                        listEvent.setFrom24Active(enterFrom24Active);
                        listEvent.setFromTotalActive(enterFromTotalActive);
                        listEvent.setFollowState(attention);
                        listEvent.setIsFan(isBeFollowed);

                        listEvent.setUserListHowLong(userListHowLong);
                        listEvent.setUserListWho(userListWho);

                        MyApplication.getBus().post(listEvent);
                    }
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                unfollowView.setEnabled(false);
                // A dialog already showing is dismissed first so show() always starts from a
                // hidden dialog.
                if (followProgressDialog != null) {
                    if (followProgressDialog.isShowing()) {
                        followProgressDialog.dismiss();
                    }
                    followProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                unfollowView.setEnabled(true);
                // Closes the dialog and re-enables the buttons after the request finishes.
                if (followProgressDialog != null) {
                    if (followProgressDialog.isShowing()) {
                        followProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                // On error only the dialog is closed here; the follow state is left unchanged.
                try {
                    if (followProgressDialog.isShowing()) {
                        followProgressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * Only one's own page reflects the new signature from local user data; an empty one shows a
     * placeholder.
     */
    public void onEvent(final AlterSignatureEvent event) {
        userData = UserManager.getInstance().getUserData();
        if (uid.equals(myUid)) {
            tv_sign.setText(StringUtils.isEmpty(userData.getSign()) ? "暂无签名" : userData.getSign());
        }
    }

    /**
     * Takes the new gender from local user data and redraws the tag row.
     */
    public void onEvent(final AlterGenderEvent event) {
        userData = UserManager.getInstance().getUserData();

        gender = userData.getGender();
        showUserTags();
    }

    public void onEvent(final AlterUsernameEvent event) {
        // Copies the nickname from UserManager into the local user data.
        userData.setNickname(UserManager.getInstance().getNickname());
        StringUtils.isEmpty(userData.getNickname());
    }

    /**
     * Uses the cover chosen on PersonBgActivity from local user data and redraws the header.
     */
    public void onEvent(final AlterCoverEvent event) {
        userData = UserManager.getInstance().getUserData();
        cover = userData.getCover();
        loadHeaderImage();
    }


    /**
     * After login the whole profile is reloaded, so the follow and blacklist flags reflect the new
     * viewer.
     */
    public void onEvent(final LoginEvent event) {
        loadingView.showLoading(false);
        loadUserInfo();
    }

    /**
     * Only gifts with target type 1 trigger a reload, which refreshes the counts and the gift
     * strip.
     */
    public void onEvent(final GiftSentEvent event) {
        if (event.getTargetType() == 1) {
            loadUserInfo();
        }
    }

    public void onEvent(final UsernameChangedEvent event) {
        tv_username.setText(event.getUsername());
    }

    /**
     * cover 3 loads avatarResIds[2]; cover 0, a negative value or 13 loads avatarResIds[0]. The
     * bounds check keeps the index within the twelve entries.
     */
    private void loadHeaderImage() {
        if (cover > 0 && cover < 13) {
            ImageUtils.loadImage(sdv_header, Uri.parse("res:///" + avatarResIds[cover - 1]));
        } else {
            ImageUtils.loadImage(sdv_header, Uri.parse("res:///" + avatarResIds[0]));
        }
    }


    /**
     * Posts the pending popularity as a type-2 PopularityEvent on the bus and then resets the
     * counter to zero.
     */
    class PopularityReporter implements Runnable {
        @Override
        public void run() {
            PopularityEvent event = new PopularityEvent();
            event.setType(2);
            event.setValue(pendingPopularity);
            MyApplication.getBus().post(event);

            pendingPopularity = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity unregisters from the bus that initViews registered it with, so
        // events stop reaching it after destruction.
        MyApplication.getBus().unregister(this);
        isActive = false;
        GiftDisplayManager.getInstance().cancelPendingDismiss();
    }

    /**
     * Marks the page inactive so greeting events arriving while it is paused do not send a chat.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void initView() {
        // Passes false to setBarStatus.
        setBarStatus(false);
        com.samluys.statusbar.a.c(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;

        try {
            // On return to one's own page the avatar is redrawn from UserManager's face URL,
            // picking up a change made on another screen.
            if (userData != null && UserManager.getInstance().isLogin() && userInfo != null && userInfo.getUid() == UserManager.getInstance().getUid()) {
                faceUrl = UserManager.getInstance().getFaceUrl() + "";
                userData.setFaceurl(faceUrl);
                ImageUtils.displayImage(context, img_head, faceUrl);
            }

            if (openGiftOnResume) {
                // The gift dialog opens one second after resume and only once, because the
                // runnable clears openGiftOnResume first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openGiftOnResume = false;
                        showGiftDialog();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // See isTaskRoot: a root page goes to the main tab rather than just finishing.
        if (isTaskRoot) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Remembering the tab lets setupViewPager restore it after a reload.
            currentPage = position;

            // Both checks are repeated on every tab change; any exception here finishes the
            // activity.
            if (myUid.equals(uid)) { //如果是自己的主页,隐藏聊聊
                ll_sayhi.setVisibility(View.GONE);
            } else {
                ll_sayhi.setVisibility(View.VISIBLE);
            }

            if (myUid.equals(uid)) { // 两个UID相等的时候，才是用户自己的个人主页。
                ll_userinfo_edit.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_edit.setVisibility(View.GONE);
                ll_userinfo_operation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tags come from userInfo; a null profile throws and is caught, so nothing changes.
     */
    private void showUserTags() {
        try {
            String group_name = userInfo.getGroup_name(); //群名
            String group_color = userInfo.getGroup_color(); //群颜色
            userLevelLayout.setTags(userInfo.getTags());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verb phrase for the running blacklist action, used in the success and failure toasts.
     */
    String blacklistActionText = "";

    /**
     * @param blacklist_type 0->黑名单 1->解除黑名单
     */
    private void blacklistUser(final int blacklist_type, final String target_uid) {
        // The client is created lazily on the first blacklist action. The result reaches the
        // handler as message 1001 with BLACK_LIST set to 1 (removed), 2 (added) or -1 (exception);
        // server refusals and network errors carry no value, which reads as 0.
        if (blacklistApi == null) {
            blacklistApi = new ApiClient<>();
        }
        if (blacklist_type == 1) {
            blacklistActionText = "移出黑名单";
            blacklistProgressDialog.setMessage("正在移出黑名单...");
        } else if (blacklist_type == 0) {
            blacklistActionText = "拉进黑名单";
            blacklistProgressDialog.setMessage("正在加入黑名单...");
        }
        // target_uid is parsed to an int for the request; type 0 adds and type 1 removes.
        blacklistApi.setBlacklist(blacklist_type + "", Integer.valueOf(target_uid), new ResponseCallback<Chat_BadManEntity>() {
            @Override
            public void onSuccess(Chat_BadManEntity response) {
                super.onSuccess(response);
                // A fresh message is built per response; the one-second delay leaves the progress
                // dialog visible before the result is shown.
                Message msg = new Message();
                msg.what = 1001;
                Bundle bundle = new Bundle();
                try {
                    if (response.getRet() == 0) {
                        if (blacklist_type == 1) {
                            BlacklistManager.removeFromBlacklist(target_uid);
                            userInfo.setIn_blacklist(0);
                            bundle.putInt("BLACK_LIST", 1);
                        } else if (blacklist_type == 0) {
                            BlacklistManager.addToBlacklist(target_uid);
                            userInfo.setIn_blacklist(1);
                            // Blacklisting also drops the follow locally, so isAttention, the
                            // share dialog's save option and the follow button all show
                            // not-following.
                            userInfo.setIsattention(0);
                            bundle.putInt("BLACK_LIST", 2);

                            isAttention = 0;
                            if (shareDialog != null) {
                                shareDialog.setShowSave(false);
                            }
                        }
                        msg.obj = blacklistActionText + "成功";
                    } else {
                        // On a non-zero ret the server's text becomes the toast, and no BLACK_LIST
                        // value is set.
                        msg.obj = response.getText() + "";
                    }
                } catch (Exception e) {
                    // An exception while applying the result is reported as a failure with state
                    // -1.
                    msg.obj = blacklistActionText + "失败";
                    bundle.putInt("BLACK_LIST", -1);
                    e.printStackTrace();
                } finally {
                    // In finally, so the handler always runs and closes the progress dialog even
                    // after an exception.
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, 1000);
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                try {
                    // The share button is disabled until the handler re-enables it, which blocks a
                    // second blacklist action during the request.
                    rl_person_share.setClickable(false);
                    blacklistProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                // A network error sends the same message without a bundle, so the handler only
                // closes the dialog, re-enables sharing and shows the failure toast.
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = context.getString(R.string.http_request_failed);
                handler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    /**
     * Applies blacklist results on the main thread. Returning false lets the Handler's own
     * handleMessage run after this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                try {
                    Bundle bundle = msg.getData();
                    if (blacklistProgressDialog != null && blacklistProgressDialog.isShowing()) {
                        blacklistProgressDialog.dismiss();
                    }
                    // A missing key reads as 0, which changes neither banner.
                    int black_list_state = 0;
                    if (bundle != null) {
                        black_list_state = bundle.getInt("BLACK_LIST");
                    }
                    // State 2 shows the "you blacklisted them" banner and hides the greeting
                    // button.
                    if (black_list_state == 2) {
                        ll_blacklist.setVisibility(View.VISIBLE);
                        ll_sayhi.setVisibility(View.GONE);
                        tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                        root_userinfo.b(true);
                    } else if (black_list_state == 1) {
                        if (userInfo != null) {
                            if (userInfo.getIn_her_blacklist() == 1) { //你在他的黑名单里
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.b(true);
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                ll_sayhi.setVisibility(View.VISIBLE);
                                root_userinfo.b(false);
                                loadingView.showLoading(false);
                                loadUserInfo();
                            }
                        } else {
                            ll_blacklist.setVisibility(View.GONE);
                            ll_sayhi.setVisibility(View.VISIBLE);
                            root_userinfo.b(false);
                            loadingView.showLoading(false);
                            loadUserInfo();
                        }
                    }

                    if (rl_person_share != null) {
                        rl_person_share.setClickable(true);
                    }
                    // The button is refreshed for every result because blacklisting clears
                    // isattention.
                    updateFollowButton();
                    String info = (String) msg.obj;
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    /**
     * While true, the blacklist actions in the share dialog are refused with a toast.
     */
    private boolean isInitializing = false;

    /**
     * Fetches the greetings available for the target. ret 0 with data shows them in a PaiHiDialog
     * tagged with TAG, and ret 0 without data shows the server text. 1560 and 1561 are only
     * logged, and other codes do nothing.
     */
    private void sendSayHi(int targetUid) {
        if (paiHiApi == null) {
            paiHiApi = new ForumApi<>();
        }
        if (sayHiProgressDialog == null) {
            sayHiProgressDialog = new ProgressDialog(this);
            sayHiProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            sayHiProgressDialog.setMessage("正在加载中...");
        }

        paiHiApi.fetchUserById(targetUid, new ResponseCallback<PaiHiEntity>() {
            @Override
            public void onSuccess(PaiHiEntity response) {
                super.onSuccess(response);
                if (sayHiProgressDialog != null && sayHiProgressDialog.isShowing()) {
                    sayHiProgressDialog.dismiss();
                }

                switch (response.getRet()) {
                    case 0:
                        if (response.getData() != null && response.getData().size() > 0) {
                            // The greeting dialog is reused; its tag lets the GreetEvent handler
                            // recognise greetings started from this screen.
                            if (paiHiDialog == null) {
                                paiHiDialog = new PaiHiDialog(context, TAG);
                            }

                            paiHiDialog.showGreetList(targetUid, response.getData());
                        } else {
                            Toast.makeText(context, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                if (sayHiProgressDialog != null) {
                    sayHiProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                if (sayHiProgressDialog != null && sayHiProgressDialog.isShowing()) {
                    sayHiProgressDialog.dismiss();
                }
            }
        });
    }

    public void onEvent(OffsetHolder event) {
        LogUtils.logFormattedWithTag("PersonHomeOnEvent", "LoginEvent");
        // myUid is refreshed before the reload so ownership checks use the current account.
        myUid = UserManager.getInstance().getUid() + "";
        loadingView.showLoading(false);
        loadUserInfo();
    }

    /**
     * Applies a changed remark name the same way loadUserInfo does, including the margin
     * adjustment.
     */
    public void onEvent(BakNameChangedEvent event) {
        showName = event.getShowName();

        myUid = UserManager.getInstance().getUid() + "";
        if (!(StringUtils.isEmpty(showName))) {
            tv_title_bakname.setText("（" + showName + "）");
            tv_bak_name.setVisibility(View.VISIBLE);
            tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + showName);

            updateSignMargin(1);
        } else {
            tv_bak_name.setVisibility(View.GONE);
            tv_title_bakname.setVisibility(View.GONE);
            tv_title_bakname.setText("");
            tv_bak_name.setText("");
            updateSignMargin(0);
        }
    }

    public void onEvent(GreetEvent event) { // 打招呼事件
        // Closes the greeting dialog whether or not this instance goes on to send the greeting.
        if (paiHiDialog != null && paiHiDialog.isShowing()) {
            paiHiDialog.dismiss();
        }

        LogUtils.logFormattedWithTag(TAG, "PaiGreetEvent");

        // Every open instance dismisses its greeting dialog. Only the resumed instance whose dialog
        // was created with this TAG sends the greeting.
        if (isActive && event.getTag().equals(TAG)) {
            sendPaiChat(event.getType(), event.getTargetUid());
        }
    }

    public void onEvent(PopularityEvent event) {
        // Only type 3 is handled here, and its content fills the distance text; type 2, which
        // PopularityReporter posts, is ignored.
        if (event.getType() == 3) {
            tv_distance.setText(event.getContent());
        }


    }


    /**
     * Sends the chosen greeting. On ret 0 the returned data goes to PaiChatHelper and a success
     * toast appears; other results are silent.
     */
    private void sendPaiChat(int type, int targetUid) {
        if (paiChatApi == null) {
            paiChatApi = new ForumApi<>();
        }
        paiChatApi.fetchNotify(type, targetUid, new ResponseCallback<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    PaiChatHelper.handlePaiChatData(response.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

        });
    }

    /**
     * Pages for the profile tabs. The titles list is the activity's own list, and getItem hands
     * back the activity's fragment fields instead of creating new ones.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<String> tabTitles) {
            super(fm);
            titles = tabTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);

        }

        @Override
        public int getCount() {
            // setupViewPager always supplies three titles, so the pager has three pages.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the dynamic list, 1 is the album, and every other position is the
            // profile data fragment. Fragment.setArguments rejects an already active fragment, so
            // arguments are only set while a fragment is not yet added.
            switch (position) {
                case 0: // 动态列表页
                    Bundle dynamicBundle = new Bundle();
                    dynamicBundle.putInt("position", position);
                    dynamicBundle.putString("uid", uid);

                    dynamicBundle.putInt("user_list_who", userListWho);
                    dynamicBundle.putInt("user_list_how_long", userListHowLong);
                    dynamicBundle.putInt("user_list_is_follow", isAttention);
                    dynamicBundle.putInt("user_list_is_fan", isBeFollowed);

                    if (!(dynamicFragment.isAdded())) {
                        dynamicFragment.setArguments(dynamicBundle);
                    } else {
                        LogUtils.logObject("dynamicFragment is not add cycycy");
                    }


                    return dynamicFragment;

                case 1:
                    Bundle albumBundle = new Bundle();
                    albumBundle.putInt("position", position);
                    albumBundle.putString("uid", uid);

                    albumBundle.putInt("user_list_who", userListWho);
                    albumBundle.putInt("user_list_how_long", userListHowLong);
                    albumBundle.putInt("user_list_is_follow", isAttention);
                    albumBundle.putInt("user_list_is_fan", isBeFollowed);
                    if (!(albumFragment.isAdded())) {
                        albumFragment.setArguments(albumBundle);
                    }

                    return albumFragment;

                default:
                    Bundle dataBundle = new Bundle();
                    dataBundle.putInt("position", position);
                    // The data tab receives the whole loaded profile as a serialized object.
                    dataBundle.putSerializable("bundle_userinfo", userInfo);

                    if (!(dataListFragment.isAdded())) {
                        dataListFragment.setArguments(dataBundle);
                    }
                    return dataListFragment;
            }

        }

        /**
         * getItem also rebuilds the argument bundle on each check, but it returns the same
         * instance, so the question goes to the live fragment.
         */
        public boolean canScroll(int index, int direction) {
            // Every fragment returned by getItem must be of the scrollable delegate type, or this
            // cast throws. The delegate in initViews catches that and answers false.
            ru.noties.scrollable.CanScrollVerticallyDelegate csd = (ru.noties.scrollable.CanScrollVerticallyDelegate) getItem(index);
            return csd.canScrollVertically(direction);
        }


    }
}
