/*
 * Shows one topic page. It takes a topic id or name from a deep-link URI or from intent extras,
 * then requests page 1 of the "new" list. That response also carries the topic header: banner,
 * title, participants, intro HTML, chat group and follow state, which are bound into the
 * collapsible top area. Two fragments in a ViewPager inside a ScrollableLayout show the new and
 * hot post lists; they call back into the public try-again and load-more methods, which move
 * newPage/hotPage and append results to the fragments' adapters. Share, follow and group-join
 * actions use the fields set by that page-1 response, and follow changes are posted on the
 * application event bus.
 */
package com.talrotor.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.activity.Chat.JoinGroupConfirmActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.TopicUnfollowEvent;
import com.talrotor.forum.event.TopicUpdateEvent;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.pai.PaiFloatEntity;
import com.talrotor.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.talrotor.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.talrotor.forum.entity.pai.Pai_Tag_NewFragmentEntity.DataEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.fragment.pai.Pai_Topic_HotFragment;
import com.talrotor.forum.fragment.pai.Pai_Topic_NewFragment;
import com.talrotor.forum.fragment.pai.base.BaseTopicFragment;
import com.talrotor.forum.fragment.pai.adapter.BaseTopicPagerAdapter;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.JoinGroupUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.TouchWebView;
import com.talrotor.forum.wedgit.dialog.ImageLongPressDialog;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * All setup runs from initData once the layout is set, because initView is left empty. The public
 * list methods further down are called by the two topic fragments.
 */
public class PaiTagActivity extends BaseActivity
{
    /** 话题参数Key */
    public static final String TAG_ID = "tag_id";
    /**
     * The value read under this key has every '#' removed before use, so "#Travel#" becomes
     * "Travel".
     */
    public static final String TAG_NAME = "tag_name";

    /**
     * Titles are indexed by ViewPager position and must stay in the same order as the fragments
     * list built in setupViews: 0 is the new list, 1 is the hot list.
     */
    private static final String[] tabTitles = { "最新", "最赞" };

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.ll_webview)
    TouchWebView webview;
    @BindView(R.id.ll_topic_detail)
    LinearLayout ll_topic_detail;
    @BindView(R.id.ll_view_topic_detail)
    LinearLayout ll_view_topic_detail;
    @BindView(R.id.pai_topic_detail)
    LinearLayout pai_topic_detail;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.top_view)
    LinearLayout top_view;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.flPaiLike)
    FrameLayout flPaiLike;
    @BindView(R.id.ivTopicLike)
    ImageView ivTopicLike;
    @BindView(R.id.rl_top_doubletap)
    DoubleTapRelativeLayout rl_top_doubletap;
    @BindView(R.id.icon_pai_photo)
    FloatingActionButton icon_pai_photo;
    @BindView(R.id.topic_image_bg) //话题背景
    SimpleDraweeView topic_image_bg;
    @BindView(R.id.tv_topic_title) //话题标题
    TextView tv_topic_title;
    @BindView(R.id.tv_view_operate) //收缩展开按钮
    TextView tv_view_operate;
    @BindView(R.id.tip_arrow) //箭头: 展开/收缩话题详情
    SimpleDraweeView tip_arrow;

    @BindView(R.id.tv_topic_participate_num)
    TextView tv_topic_participate_num;

    @BindView(R.id.ll_participants) //话题参与人
    LinearLayout ll_participants;
    @BindView(R.id.tv_participants_num) //参与话题人数
    TextView tv_participants_num;
    @BindView(R.id.sdv_head_one) //第一参与人头像
    SimpleDraweeView sdv_head_one;
    @BindView(R.id.sdv_head_two) //第二参与人头像
    SimpleDraweeView sdv_head_two;
    @BindView(R.id.sdv_head_thress) //第三参与人头像
    SimpleDraweeView sdv_head_thress;
    @BindView(R.id.sdv_head_four) //第四参与人头像
    SimpleDraweeView sdv_head_four;
    @BindView(R.id.sdv_head_five) //第五参与人头像
    SimpleDraweeView sdv_head_five;
    @BindView(R.id.img_author) //话题发起人
    SimpleDraweeView img_author;
    @BindView(R.id.view_webview_top)
    View view_webview_top;

    @BindView(R.id.llChat)
    LinearLayout llChat;
    @BindView(R.id.smvGroupHead)
    SimpleDraweeView smvGroupHead;
    @BindView(R.id.tvGroupName)
    TextView tvGroupName;
    @BindView(R.id.tvGroupDesc)
    TextView tvGroupDesc;
    @BindView(R.id.ivJoinGroup)
    ImageView ivJoinGroup;
    @BindView(R.id.tvFill)
    TextView tvFill;

    private ProgressDialog progressDialog;

    private ShareDialog shareDialog;

    private ImageLongPressDialog webLongClickDialog;

    private Drawable joinGroupIcon;

    /**
     * bindTopic replaces this with the id from the server, so a page opened by name alone has an
     * id after the first successful response.
     */
    private String tagId = null;
    private String tagName = null;

    /**
     * Each list has its own ForumApi instance, so the two lists request independently of each
     * other.
     */
    private ForumApi<Pai_Tag_NewFragmentEntity> newListApi;
    private ForumApi<Pai_Tag_HotFragmentEntity> hotListApi;
    private Pai_Topic_NewFragment newTopicFragment;
    private Pai_Topic_HotFragment hotTopicFragment;

    private FragmentManager fragmentManager;
    /**
     * Page counters start at 1. Pull-to-refresh resets them to 1 and the load-more methods
     * increment them before requesting, so each always holds the last page asked for.
     */
    private int newPage = 1;
    private int hotPage = 1;

    /**
     * These share fields stay empty until a page-1 response fills them, which is why rl_share
     * starts disabled and is enabled only on that success.
     */
    private String shareTopicId = "";
    private String shareTitle = "";
    private String shareDesc = "";
    private String shareIcon = "";
    private String shareUrl = "";
    private String topicDirect;

    /**
     * 0 means not followed and any other value means followed. It is seeded from the intent, then
     * replaced by the server value on page 1 and flipped after each successful follow request.
     */
    private int followState = 0;

    /**
     * Mirrors whether ll_topic_detail is visible; the detail starts expanded.
     */
    private boolean expanded = true;
    private TopicPagerAdapter pagerAdapter;
    private List<BaseTopicFragment> fragments = new ArrayList<>();

    /**
     * When true, back navigation goes through exitToMainTab instead of finish.
     */
    private boolean goToMain = false;
    /**
     * List positions from the calling screen are sent back in the follow bus events so that screen
     * can update one item; they are -1 when no extra was supplied.
     */
    private int followItemPosition = -1;
    private int newItemPosition = -1;
    /**
     * Tints applied to the same join-group icon to show an open or a full group.
     */
    private int joinEnabledColor = Color.parseColor("#15BFFF");
    private int joinDisabledColor = Color.parseColor("#FFDCD7D7");
    // 只在第一次请求时显示加载中
    private boolean firstLoad = true;
    /**
     * Cleared when the server answers with ret 1211; an unfollow then keeps sharing disabled.
     */
    private boolean topicValid = true;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or every bound view field would be null.
        setContentView(R.layout.activity_pai_topic_detail);
        ButterKnife.bind(this);

        // The guard prevents a second registration; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        try {
            // For a VIEW intent the id comes from the "tid" query parameter. goToMain is set only
            // when this activity is the task root, meaning nothing of the app lies behind it.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    try {
                        tagId = data.getQueryParameter("tid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With a VIEW intent that has no data, tagId stays null and goToMain stays
                    // false.
                    goToMain = isTaskRoot();
                }
            } else {
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
                // If getExtras returns null this throws, and the outer catch falls back to an
                // empty id.
                tagId = getIntent().getExtras().getString(TAG_ID, "");
            }
        } catch (Exception e) {
            tagId = "";
        }
        try {
            // Missing extras end in the catch, leaving tagName empty rather than null.
            tagName = getIntent().getExtras().getString(TAG_NAME, "");
            if (tagName.contains("#")) {
                tagName = tagName.replace("#", "");
            }
        } catch (Exception e) {
            tagName = "";
        }
        followState = getIntent().getIntExtra("pai_follow_topic", 0);
        followItemPosition = getIntent().getIntExtra("pai_follo_topic_item_position", -1);
        newItemPosition = getIntent().getIntExtra("pai_new_topic_item_position", -1);
        // At least one of id or name is required. With neither, only the no-content state is shown
        // and no views are wired, so no request is ever made.
        if (StringUtils.isEmpty(tagId) && StringUtils.isEmpty(tagName)) {
            loadingView.showNoContent(true);
        } else {
            setupViews();
        }
    }

    private void setupViews() {
        // The fragment manager may still hold fragments restored after recreation; they are looked
        // up by tag and reused, and new ones are made only when absent.
        fragmentManager = getSupportFragmentManager();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBackIsGoMain(goToMain);

        webLongClickDialog = new ImageLongPressDialog(this);
        hotTopicFragment = (Pai_Topic_HotFragment) fragmentManager.findFragmentByTag(StaticUtil.HotTagConfig.TAB_HOT);
        if (hotTopicFragment == null) {
            hotTopicFragment = Pai_Topic_HotFragment.newInstance();
        }

        newTopicFragment = (Pai_Topic_NewFragment) fragmentManager.findFragmentByTag(StaticUtil.HotTagConfig.TAB_NEW);
        if (newTopicFragment == null) {
            newTopicFragment = Pai_Topic_NewFragment.newInstance();
        }

        // Adding order defines page order, and the refresh, double-tap and tab-title code all
        // assume new is page 0 and hot is page 1.
        fragments.add(newTopicFragment);
        fragments.add(hotTopicFragment);

        LogUtils.logFormattedWithTag("tag_name", "tag_name==>" + tagName);

        newListApi = new ForumApi<>();
        hotListApi = new ForumApi<>();

        // The follow button stays hidden until a page-1 response supplies a topic and its follow
        // state.
        flPaiLike.setVisibility(View.GONE);

        rl_share.setEnabled(false);

        // With only two pages, a limit of 2 keeps both fragments alive, so the response callbacks
        // can always reach their adapters and state views directly.
        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments);
        // The tab strip serves as the drag handle for the outer scrollable layout.
        scrollable_layout.setDraggableView(tabLayout);
        // The outer layout asks the visible page's list whether it can still scroll in the given
        // direction. It collapses or expands the header only when the inner list is at its edge.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.canScrollAt(viewpager.getCurrentItem(), direction);
            }
        });

        scrollable_layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float value;
                if (y < maxY) {
                    value = 0;
                } else {
                    value = y - maxY;
                }
                try {
                    tabLayout.setTranslationY(value);
                    top_view.setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        // Tab labels come from getPageTitle, which reads tabTitles.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);

        joinGroupIcon = ContextCompat.getDrawable(context, R.mipmap.icon_join_group);

        initListeners();

        // ViewPager 首次布局时才建出各标签页（及其 adapter），第一页数据等那之后再取
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                // The page-1 response feeds both the new list and the whole topic header, so this
                // single request fills most of the screen.
                getNewDatas(newPage, tagId, tagName);
            }
        });

        initWebSettings();

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links that start with the app's own scheme string are sent out as a VIEW intent,
                // and only if some activity resolves them. Every other link opens in the app's web
                // page. Returning true stops the intro WebView from navigating away itself.
                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    NavigationUtils.openWebUrl(context, url, null);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the intro HTML has loaded, the WebView gets 12dp side and 5dp vertical
                // margins. The ViewPager is resized to the refresh layout's height minus the tab
                // height: with 1500 and 120 it becomes 1380, filling the space under the pinned
                // tabs.
                super.onPageFinished(view, url);

                try {
                    view.requestDisallowInterceptTouchEvent(false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int left = DensityUtil.dp2px(context, 12.0f);
                    int top = DensityUtil.dp2px(context, 5.0f);
                    params.setMargins(left, top, left, top);
                    int tabHeight = tabLayout.getMeasuredHeight();
                    int viewPagerHeight = swiperefreshlayout.getMeasuredHeight() - tabHeight;
                    FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            viewPagerHeight);
                    viewpager.setLayoutParams(viewPagerParams);
                    view.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a long press on an image opens the dialog, passing the image URL. Returning
                // false leaves the long press unconsumed.
                WebView.HitTestResult result = webview.getHitTestResult();
                LogUtils.logObject("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    webLongClickDialog.showWithImageUrl(result.getExtra());
                }
                return false;
            }
        });

        try {
            // This runs before every draw, so any change in header height, from loaded intro HTML
            // or a collapsed detail, immediately updates how far the outer layout may scroll.
            // Returning true lets the draw go ahead.
            top_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int height = top_view.getMeasuredHeight();
                    scrollable_layout.setMaxScrollY(height);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebSettings()  {
        // Remote WebView debugging is on only when the application flag is set and the device runs
        // API 19 or higher.
        if (MyApplication.getInstance().isWebViewDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings mSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The intro HTML comes straight from the server response and is rendered with JavaScript
        // and DOM storage available.
        mSettings.setJavaScriptEnabled(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSettings.setAllowFileAccessFromFileURLs(false);
            mSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        mSettings.setDefaultTextEncodingName("UTF-8");
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Setting Zoom
        boolean setSupportZoom = true;
        mSettings.setSupportZoom(setSupportZoom);
        mSettings.setBuiltInZoomControls(setSupportZoom);

        // Setting wide
        mSettings.setUseWideViewPort(true);
        mSettings.setSupportMultipleWindows(false);

        // Setting Cache
        mSettings.setAppCacheEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setGeolocationEnabled(true);
        mSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        mSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Resources are fetched from the network on every load rather than served from the cache.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        flPaiLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before a dialog or request starts.
                if (DensityUtil.isFastClick()) return;
                // One progress dialog is created lazily and reused; the followTopic callbacks
                // dismiss it on both success and error.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();
                followTopic();
            }
        });
        ll_view_topic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles the detail block, the button label and the arrow image together,
                // and expanded records the new state for the next tap.
                if (expanded) { // 点击--收缩
                    ll_topic_detail.setVisibility(View.GONE);
                    tv_view_operate.setText(context.getString(R.string.plate_expand));
                    ImageLoader.loadResizedImage(tip_arrow, "res://" + context.getPackageName() + "/2131559208", 50, 50);
                    expanded = false;
                } else { // 点击--展开
                    ll_topic_detail.setVisibility(View.VISIBLE);
                    tv_view_operate.setText(context.getString(R.string.plate_collapse));
                    ImageLoader.loadResizedImage(tip_arrow, "res://" + context.getPackageName() + "/2131559206", 50, 50);
                    expanded = true;
                }
            }
        });

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the visible list is refreshed. Its counter resets to 1 so the response
                // handler clears the list before appending.
                if (viewpager.getCurrentItem() == 0) {
                    newPage = 1;
                    getNewDatas(newPage, tagId, tagName);
                } else if (viewpager.getCurrentItem() == 1) {
                    hotPage = 1;
                    loadHotList(hotPage, tagId);
                }
            }
        });
        icon_pai_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // The picker receives the topic title wrapped in '#', for example "#Cats#", so the
                // new post is tagged with this topic.
                extras.putString("content", "#" + tv_topic_title.getText().toString() + "#");
                NavigationUtils.openPhotoPickerWithExtras(PaiTagActivity.this, extras);
            }
        });
        icon_pai_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press opens text-only publishing with the same '#title#' content when
                // logged in, and the login screen otherwise. Returning true consumes the press so
                // the click handler does not also fire.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        rl_top_doubletap.setOnDoubleClickListener(new DoubleTapRelativeLayout.OnViewDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // Double-tapping the top bar scrolls whichever list is showing back to its top.
                if (viewpager.getCurrentItem() == 0) {
                    newTopicFragment.scrollToTop();
                } else if (viewpager.getCurrentItem() == 1) {
                    hotTopicFragment.scrollToTop();
                }
            }
        });

        // The two fragments expose different callback names. Both hide the publish button on one
        // scroll direction and show it on the other, and the null checks guard against events
        // after the view is gone.
        hotTopicFragment.setScrollListener(new Pai_Topic_HotFragment.ScrollListener() {
            @Override
            public void onHide() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }

            @Override
            public void onShow() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }
        });

        newTopicFragment.setScrollListener(new Pai_Topic_NewFragment.ScrollListener() {
            @Override
            public void onScrollUp() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.hide();
                }
            }

            @Override
            public void onScrollDown() {
                if (icon_pai_photo != null) {
                    icon_pai_photo.show();
                }
            }
        });
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // The dialog is built once and reused. The share entity is rebuilt on every open so it
            // carries the latest values from page 1.
            shareDialog = new ShareDialog.ShareBuilder(context, 4).build();
        }

        ShareEntity entity = new ShareEntity(shareTopicId, shareTitle, shareUrl, shareDesc, shareIcon, 4, 0, 0, 1, topicDirect);

        LocalShareEntity shareEntity = new LocalShareEntity(shareUrl);
        shareDialog.showShare(entity, shareEntity, null);
    }

    /**
     * Try-again methods re-request the current page without changing the counter.
     */
    public void NewListTryAgain() {
        getNewDatas(newPage, tagId, tagName);
    }
    public void HotListTryAgain() {
        loadHotList(hotPage, tagId);
    }
    /**
     * Load-more methods advance the counter first, then request that page.
     */
    public void NewListLoadMore() {
        newPage++;
        getNewDatas(newPage, tagId, tagName);
    }
    public void HotListLoadMore() {
        hotPage++;
        loadHotList(hotPage, tagId);
    }
    /**
     * Requests hot page 1 whenever hotPage is still 1. After a load-more has advanced the counter,
     * the call does nothing.
     */
    public void HotListLoadDatas() {
        if (hotPage == 1) {
            loadHotList(hotPage, tagId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The page, id and name are taken as arguments and captured by the callback, so the response
     * is judged against the page that was requested, not the current field value.
     */
    public void getNewDatas(final int page, final String tagId, final String tagName) {
        newListApi.saveTopic(page, tagId, tagName, new ResponseCallback<Pai_Tag_NewFragmentEntity>() {
            @Override
            public void onSuccess(Pai_Tag_NewFragmentEntity resultData) {
                handleNewEntity(resultData);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The full-screen loading view appears only before the very first request.
                // Refreshes and load-mores rely on the swipe spinner and the list footer.
                if (firstLoad) {
                    loadingView.showLoading(true);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh spinner is stopped after every request, whether it succeeded or
                // failed.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                try {
                    // Only a page-1 error shows the full-screen failure view and disables sharing;
                    // its retry uses the current newPage field.
                    if (page == 1) {
                        rl_share.setEnabled(false);
                        loadingView.showFailed(true, errCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNewDatas(newPage, tagId, tagName);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Server codes: 0 is data, 404 shows the server's message with a retry, 1211 marks the
            // topic invalid with no retry, and any other code shows a failure footer, plus a
            // failure view on page 1.
            public void handleNewEntity(final Pai_Tag_NewFragmentEntity entity) {
                super.onSuccess(entity);
                try {
                    if (loadingView != null)
                        loadingView.dismissLoadingView();

                    if (entity.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }
                        // If the data or its list is null, length stays 0 and the empty path below
                        // is taken.
                        int length = 0;
                        try {
                            length = entity.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only page 1 binds the header, fills the share fields, clears the list
                        // and enables sharing.
                        if (page == 1) {
                            rl_share.setEnabled(true);

                            DataEntity.TopicEntity topic = entity.getData().getTopic();
                            if (null != topic) {
                                bindTopic(topic, entity.getData().getChat_group());
                                // An empty introduction hides the WebView and the view above it.
                                // Otherwise the HTML is loaded with a null base URL.
                                if(StringUtils.isEmpty(topic.getIntroduce())) {
                                    webview.setVisibility(View.GONE);
                                    view_webview_top.setVisibility(View.GONE);
                                } else {
                                    webview.setVisibility(View.VISIBLE);
                                    view_webview_top.setVisibility(View.VISIBLE);
                                    LogUtils.logFormattedWithTag("getIntroduce", "" + topic.getIntroduce());
                                    webview.loadDataWithBaseURL(null, "" + topic.getIntroduce(), "text/html", "UTF-8", null);
                                }
                                shareTopicId = "" + topic.getId();
                                // The title is the app name followed by the topic name. The
                                // description falls back to a fixed invitation built from the
                                // topic name when the server gives no share text.
                                shareTitle = context.getString(R.string.app_name) + "话题 : " + topic.getName();
                                if (StringUtils.isEmpty(topic.getShare_introduce())) {
                                    shareDesc = "快来参加" + topic.getName() +"话题";
                                } else {
                                    shareDesc = "" + topic.getShare_introduce();
                                }
                                shareUrl = "" + topic.getShare_url();
                                // The topic icon is preferred for sharing, and the banner URL is
                                // used when the icon is empty.
                                if (!TextUtils.isEmpty(topic.getIcon())) {
                                    shareIcon = topic.getIcon();
                                } else {
                                    shareIcon = "" + topic.getBanner();
                                }

                                topicDirect = "" + topic.getDirect();
                                followState = topic.getIs_followed();

                                flPaiLike.setVisibility(View.VISIBLE);

                                // The server follow state replaces the one from the intent and
                                // drives the like icon: plain when 0, tinted when followed.
                                if (followState == 0) {
                                    ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_unlike);
                                    ivTopicLike.clearColorFilter();
                                } else {
                                    ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_like);
                                    ivTopicLike.setColorFilter(getResources().getColor(R.color.color_pai_tag_fab_bg));
                                }
                            }

                            // Clearing before the append below means a refresh replaces the list
                            // instead of adding a duplicate first page.
                            if (newTopicFragment != null) {
                                newTopicFragment.adapter.clearItems();
                            }

                            // An empty first page shows the fragment's own empty message and not
                            // the activity's full-screen view.
                            if (length == 0) {
                                newTopicFragment.stateView.showEmpty(context.getString(R.string.pai_topic_empty), false);
                            }
                        }

                        // A page with items clears loadingMore and sets one footer state. An empty
                        // page sets loadingMore and a different footer state.
                        if (length > 0) {
                            newTopicFragment.loadingMore = false;
                            newTopicFragment.adapter.setFooterState(4);
                        } else {
                            newTopicFragment.loadingMore = true;
                            newTopicFragment.adapter.setFooterState(2);
                        }
                        // Items are inserted at the current item count, which appends them to the
                        // end.
                        newTopicFragment.adapter.addItems(entity.getData().getList(), newTopicFragment.adapter.getItemCount());
                    } else if (entity.getRet() == 404) {
                        // The retry reads the activity fields, not the captured arguments, so it
                        // uses an id that bindTopic may since have replaced.
                        loadingView.showEmpty(entity.getText() + "", true);
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getNewDatas(newPage, PaiTagActivity.this.tagId, PaiTagActivity.this.tagName);
                            }
                        });

                        rl_share.setEnabled(false);

                    } else if (entity.getRet() == 1211) {
                        // 1211 shows a fixed error text, and no retry listener is attached.
                        topicValid = false;
                        rl_share.setEnabled(false);
                        loadingView.showEmpty(getString(R.string.pai_topic_error), true);
                    } else {
                        rl_share.setEnabled(false);

                        newTopicFragment.adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(true, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getNewDatas(newPage, PaiTagActivity.this.tagId, PaiTagActivity.this.tagName);
                                }
                            });
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors getNewDatas for the hot fragment, but errors and empty states show inside the
     * fragment's state view rather than the activity's loading view.
     */
    private void loadHotList(final int page, final String tagId) {
        hotListApi.fetchTopicForAndroid(page, tagId, 1, new ResponseCallback<Pai_Tag_HotFragmentEntity>() {
            @Override
            public void onSuccess(Pai_Tag_HotFragmentEntity resultData) {
                handleHotEntity(resultData);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // canLoadMore is held false while this request is in flight and set back to true
                // in onAfter, whatever the outcome.
                hotTopicFragment.canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hotTopicFragment.canLoadMore = true;
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            public void handleHotEntity(final Pai_Tag_HotFragmentEntity entity) {
                super.onSuccess(entity);
                try {
                    hotTopicFragment.stateView.dismissLoadingView();

                    if (entity.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }
                        int length = 0;
                        try {
                            length = entity.getData().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (page == 1) {
                            if (hotTopicFragment != null) {
                                hotTopicFragment.adapter.clearData();
                            }
                            if (length == 0) {
                                hotTopicFragment.stateView.showEmpty(context.getString(R.string.pai_topic_empty), false);
                            }
                        }

                        // preloadCount is set to the size of the page just received.
                        hotTopicFragment.preloadCount = entity.getData().size();

                        // Page sizes under 5 end with the same footer state as an empty page. With
                        // 3 items, dataLoaded becomes true and the footer is first set to 1, then
                        // overridden to 2 after the append.
                        if (length > 0) {
                            hotTopicFragment.dataLoaded = true;
                            hotTopicFragment.adapter.setFooterState(1);
                        } else {
                            hotTopicFragment.dataLoaded = false;
                            hotTopicFragment.adapter.setFooterState(2);
                        }
                        hotTopicFragment.adapter.addData(entity.getData(), hotTopicFragment.adapter.getItemCount());

                        if (length < 5) {
                            hotTopicFragment.adapter.setFooterState(2);
                        }
                    } else {
                        hotTopicFragment.adapter.setFooterState(3);
                        // A page-1 failure shows in the fragment, and its retry re-requests the
                        // same captured page.
                        if (page == 1) {
                            hotTopicFragment.stateView.showFailed(false, entity.getRet());
                            hotTopicFragment.stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadHotList(page, tagId);
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The same request is sent to follow and to unfollow. The local followState decides which
     * message is shown and which state comes next, and a reply with a non-zero ret changes nothing
     * beyond dismissing the dialog.
     */
    private void followTopic() {
        ForumApi api = new ForumApi();
        api.fetchTopicById("" + tagId, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity resultData) {
                handleSimpleReply(resultData);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleSimpleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (entity.getRet() == 0) {
                    String msg = "";
                    if (followState == 1) {
                        msg = "取消关注成功";
                        // Unfollowing also posts TopicUnfollowEvent with the caller's follow-list
                        // position so that list can drop the item.
                        MyApplication.getBus().post(new TopicUnfollowEvent(followItemPosition));

                        followState = 0;

                        // After an unfollow, an invalid topic keeps sharing disabled.
                        if(!topicValid) {
                            rl_share.setEnabled(false);
                        }

                        ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_unlike);
                        ivTopicLike.clearColorFilter();

                    } else if (followState == 0) {
                        msg = "关注成功";
                        followState = 1;

                        ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_like);
                        ivTopicLike.setColorFilter(getResources().getColor(R.color.color_pai_tag_fab_bg));
                    }
                    // Both directions post TopicUpdateEvent with the new-list position and the new
                    // state, so the caller can refresh that item.
                    MyApplication.getBus().post(new TopicUpdateEvent(newItemPosition, followState));
                    Toast.makeText(PaiTagActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the header from a page-1 topic and its optional chat group. It also wires click
     * handlers that capture this topic and group until the next page-1 bind replaces them.
     */
    private void bindTopic(
            final DataEntity.TopicEntity topic,
            final DataEntity.PaiGroupEntity group
    ) {
        // The id is overwritten with the server's, so follow, hot-list and retry requests use a
        // real id even when the page was opened by name.
        tagId = "" + topic.getId();
        tv_topic_title.setText("" + topic.getName());
        tv_topic_participate_num.setText("" + topic.getJoin_img_numStr());
        // Width is made a Float through its string form so the division is not integer division:
        // 750 over 300 gives an aspect ratio of 2.5.
        topic_image_bg.setAspectRatio(Float.valueOf("" + topic.getBanner_w()) / topic.getBanner_h());
        ImageLoader.loadResizedImage(topic_image_bg, "" + topic.getBanner(), 300, 300);

        ImageUtils.loadImage(img_author, Uri.parse("" + topic.getOwner().getIcon() ));
        tv_participants_num.setText("" + topic.getJoin_user_count());

        // The group card shows only for a present group with a non-zero gid; otherwise it is
        // hidden.
        if(group != null && group.getGid() != 0) {
            llChat.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(smvGroupHead, Uri.parse(group.getCover()));
            tvGroupName.setText(group.getName());
            tvGroupDesc.setText(group.getDesc());

            // When is_max is 1 the group is full: the "full" label shows and the join icon is
            // greyed out and disabled.
            if(group.getIs_max() == 1) {
                tvFill.setVisibility(View.VISIBLE);
                ivJoinGroup.setImageDrawable(DrawableUtil.tint(joinGroupIcon, joinDisabledColor));
                ivJoinGroup.setEnabled(false);
            } else {
                tvFill.setVisibility(View.GONE);
                ivJoinGroup.setImageDrawable(DrawableUtil.tint(joinGroupIcon, joinEnabledColor));
                ivJoinGroup.setEnabled(true);
            }

            // Tapping the card opens a confirm screen, while the join icon joins directly.
            llChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, JoinGroupConfirmActivity.class);
                    intent.putExtra("gid", group.getGid());
                    startActivity(intent);
                }
            });

            ivJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinGroupUtil.joinGroup(context, group.getGid(), group.getEid(), group.getName(), group.getCover(), new JoinGroupUtil.OnGroupFullListener() {
                        @Override
                        public void onGroupFull() {
                            ivJoinGroup.setEnabled(false);
                            ivJoinGroup.setImageDrawable(DrawableUtil.tint(joinGroupIcon, joinDisabledColor));
                            Toast.makeText(context, "啊哦~你来晚了一步，看看别的群吧！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            llChat.setVisibility(View.GONE);
        }

        // Up to five avatars are shown in list order, and unused slots become INVISIBLE so the row
        // keeps its width. With 3 users, slots one to three show and four and five stay blank.
        if (topic.getJoin_user() == null || topic.getJoin_user().size() == 0) {
            ll_participants.setVisibility(View.GONE);

        } else {
            ll_participants.setVisibility(View.VISIBLE);

            if (topic.getJoin_user().size() == 1) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.INVISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtils.loadImage(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
            } else if (topic.getJoin_user().size() == 2) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtils.loadImage(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtils.loadImage(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
            } else if (topic.getJoin_user().size() == 3) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtils.loadImage(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtils.loadImage(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                ImageUtils.loadImage(sdv_head_thress, Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
            } else if (topic.getJoin_user().size() == 4) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);

                ImageUtils.loadImage(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtils.loadImage(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                ImageUtils.loadImage(sdv_head_thress, Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
                ImageUtils.loadImage(sdv_head_four, Uri.parse("" + topic.getJoin_user().get(3).getAvatar()));
            } else if (topic.getJoin_user().size() >= 5) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.VISIBLE);

                ImageUtils.loadImage(sdv_head_one, Uri.parse("" + topic.getJoin_user().get(0).getAvatar()));
                ImageUtils.loadImage(sdv_head_two, Uri.parse("" + topic.getJoin_user().get(1).getAvatar()));
                ImageUtils.loadImage(sdv_head_thress, Uri.parse("" + topic.getJoin_user().get(2).getAvatar()));
                ImageUtils.loadImage(sdv_head_four, Uri.parse("" + topic.getJoin_user().get(3).getAvatar()));
                ImageUtils.loadImage(sdv_head_five, Uri.parse("" + topic.getJoin_user().get(4).getAvatar()));
            }


        }
        // The participant list and author links are set even when their views are hidden, and they
        // use ids from the bound topic.
        ll_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiParticipateListActivity.class);
                intent.putExtra("topicId", "" + topic.getId());
                context.startActivity(intent);
            }
        });
        img_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + topic.getOwner().getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Subscribed on the application event bus while registered, between initData and onDestroy.
     */
    public void onEvent(PaiFloatEntity event) {
        event.isScrollUp();
    }

    @Override
    public void onBackPressed() {
        // Pages opened from outside the app go back to the main tab instead of just closing.
        if (goToMain) {
            exitToMainTab();
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering from the bus before super stops further events reaching a destroyed
        // activity.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Pages over the same fragments list the activity fills, so list order is page order, and the
     * scroll delegate reaches each fragment through canScrollAt.
     */
    class TopicPagerAdapter extends BaseTopicPagerAdapter {

        private List<BaseTopicFragment> fragmentList;

        @Override
        public Fragment getPageFragment(int position) {
            return getFragment(position);
        }

        public TopicPagerAdapter(FragmentManager fm, List<BaseTopicFragment> datas) {
            super(fm);
            this.fragmentList = datas;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from the fixed tabTitles array, while getTabTitle reads each
            // fragment's own title name.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return fragmentList != null ? fragmentList.size() : 0;
        }

        public BaseTopicFragment getFragment(int position) {
            return fragmentList.get(position);
        }

        @Override
        public String getTabTitle(int position) {
            return fragmentList.get(position).getTitleName();
        }

        /**
         * Asks the fragment at this page whether its content can scroll further in the given
         * direction; the outer layout's scroll delegate calls this.
         */
        public boolean canScrollAt(int index, int dir) {
            return getFragment(index).canScroll(dir);
        }
    }
}
