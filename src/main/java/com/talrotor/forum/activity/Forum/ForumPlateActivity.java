/*
 * Shows one forum board: it reads the board id (and an optional type id) from a deep-link URI or
 * from intent extras, then loads the board through FeedLoader.loadForumPlate. A successful
 * response fills the header list, can show an ad, picks the pager tab, hands the feed to the pager
 * pages as a sticky DraftEvent, and sets up the sort filter, the theme-type popup, sharing and the
 * favorite button. The pages of ForumPagerAdapter and this activity talk over the MyApplication
 * bus: pull-to-refresh posts ForumRefreshEvent, and PublishButtonEvent, TypeSelectEvent and
 * FeedLoadedEvent come back in. onNewIntent resets the per-board state and runs the same setup
 * again for the new board.
 */
package com.talrotor.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.infoflow2.InfoFlowAdapter2;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.forum.ForumPlateFilterEntity;
import com.talrotor.forum.entity.forum.ForumPlateShareEntity;
import com.talrotor.forum.entity.forum.ThemeTypeEntity;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.event.forum.DraftEvent;
import com.talrotor.forum.event.forum.FeedLoadedEvent;
import com.talrotor.forum.event.forum.ForumRefreshEvent;
import com.talrotor.forum.event.forum.PublishButtonEvent;
import com.talrotor.forum.event.forum.TypeSelectEvent;
import com.talrotor.forum.event.DisplayOptions;
import com.talrotor.forum.fragment.adapter.ForumPagerAdapter;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.AdManager;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.AlphaMaskLayout;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.FilterPopup;
import com.talrotor.forum.wedgit.ForumSwitchPopup;
import com.talrotor.forum.wedgit.NoHScrollFixedViewPager;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.talrotor.forum.wedgit.dialog.ShareDialog;
import com.qq.e.ads.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * All setup runs in initData, because the layout is set and views are bound there. The onEvent
 * methods receive bus events only between the register call in initData and the unregister call in
 * onDestroy.
 */
public class ForumPlateActivity extends BaseActivity {
    /**
     * Read with getStringExtra, so callers must put the board id as a String.
     */
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";//版块名
    /**
     * When true, a successful favorite toggle posts its DisplayOptions as enabled and adds the
     * F_CHILD_PLAT_INDEX value as the item count.
     */
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    /**
     * Defaults to -1 when the extra is absent, and is forwarded only when F_FROM_SOURCE_BY_ALLPLAT
     * is true.
     */
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewpager;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.icon_share)
    LinearLayout icon_share;
    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.flAd)
    FrameLayout flAd;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    private boolean fromAllPlat = false;
    private int childPlatIndex = -1;

    private ForumPagerAdapter pagerAdapter;
    /**
     * Used only for the favorite request in toggleFavor; feedLoader handles the board load.
     */
    private FeedLoader<SimpleReplyEntity> replyLoader;
    private FilterPopup filterPopup;
    /**
     * Tab titles handed to ForumPagerAdapter, so the pager has three pages; onPageSelected hides
     * the filter icon on index 2.
     */
    private String[] sortNames = new String[]{"最新回复", "最新发布", "精华热帖"};

    /**
     * Stays null until initData or onNewIntent parses it; an empty value shows the empty view and
     * skips every content setup step.
     */
    private String fid = null;
    private String forumName = null;
    private List<ForumPlateFilterEntity> sortList;
    private ProgressDialog progressDialog;
    /**
     * When true, back exits to the main tab instead of finishing; a deep link sets it only when
     * this activity is the task root.
     */
    private boolean goToMain = false;
    /**
     * -1 means no tab chosen yet, so the next response picks the tab; after that, page selection
     * keeps it current.
     */
    private int tabIndex = -1;
    /**
     * Set by pull-to-refresh and cleared only in onNewIntent, so every later load in the same
     * instance skips the DraftEvent post and the filter-list reset.
     */
    private boolean refreshing = false;
    /**
     * Mirrors whether the filter popup is open; the dismiss listener clears it when the popup
     * closes by any route.
     */
    private boolean filterShowing;

    /**
     * The same list instance is given to typePopup, and TypeSelectEvent flips the select flags on
     * these entries in place.
     */
    private List<TypesBean> typeList;
    private ForumSwitchPopup typePopup;
    private ThemeTypeEntity themeType;
    private InfoFlowAdapter2 contentAdapter;
    private VirtualLayoutManager layoutManager;
    private FeedLoader<ModuleDataEntity> feedLoader;
    private InfoFlowForumExtEntity forumExt;
    private ShareDialog shareDialog;
    private ForumPlateShareEntity shareInfo;
    /**
     * 0 means no type filter; a deep link can set it from its typeid parameter, and it goes to
     * both the pager adapter and the board request.
     */
    private int typeId = 0;
    /**
     * Taken from the board response; 1 sends the publish button to SelectTypeActivity instead of
     * ForumPublishActivity.
     */
    private int isSort;
    /**
     * -1 when the extra is absent; the value is stored in AppPrefs as the failed post id.
     */
    private long postDbId;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must come first: every @BindView field stays null until the layout exists and
        // ButterKnife binds it.
        setContentView(R.layout.activity_forum_plate);
        ButterKnife.bind(this);
        // The check prevents a second registration of the same subscriber.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        postDbId = getIntent().getLongExtra("post_in_db_id", -1);
        AppPrefs.getInstance().setFailPostId(postDbId);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        // getExtras() returns null when the intent carries no extras; the resulting exception is
        // caught here, fid stays null and the empty view is shown.
        try {
            String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    fid = "" + uri.getQueryParameter("fid");
                    String typeid = uri.getQueryParameter("typeid");
                    try {
                        // A non-numeric typeid is only logged, and typeId keeps 0.
                        if (!TextUtils.isEmpty(typeid))
                            typeId = Integer.parseInt(typeid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    forumName = "";
                    // A deep link that opened a fresh task has nothing to return to, so back goes
                    // to the main tab; otherwise back just finishes.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                fid = getIntent().getStringExtra(FID);
                forumName = getIntent().getExtras().getString(FNAME, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(fid)) {
            loadingView.showEmpty(false);
        } else {
            setSlidrCanBack();
            // initContentViews must run before requestForumPlate, because it creates feedLoader
            // and contentAdapter, which the request and its callback use.
            loadingView.showLoading();
            initContentViews();
            bindListeners();
            requestForumPlate();
        }
        // Shared by the favorite toggle, which sets its message and shows it around the request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);
        // Creates typeList and filterPopup, which the board response uses; both popups are built
        // even when fid is empty.
        initTypePopup();
        initFilterPopup();
        // The filter popup starts on the first tab; onPageSelected keeps it in step afterwards.
        filterPopup.setCurrentTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so the getIntent() call below reads the new one.
        setIntent(intent);
        try {
            //重新启动
            postDbId = intent.getLongExtra("post_in_db_id", -1);
            AppPrefs.getInstance().setFailPostId(postDbId);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            // typeId and tabIndex are reset so the new board takes its own type and its
            // server-chosen tab.
            typeId = 0;
            tabIndex = -1;
            Uri uri = intent.getData();
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null) {
                fid = "" + uri.getQueryParameter("fid");
                String typeid = uri.getQueryParameter("typeid");
                try {
                    if (!TextUtils.isEmpty(typeid))
                        typeId = Integer.parseInt(typeid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                forumName = "";
            } else {
                fid = intent.getStringExtra(FID);
                // A null getExtras() throws here and is caught below, leaving fid from this intent
                // unset and the earlier fields already updated.
                forumName = intent.getExtras().getString(FNAME, "");
            }
            // Unlike initData, a deep link here does not consult isTaskRoot; only the isGoToMain
            // extra decides.
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // Cleared so the first load of the new board posts its DraftEvent and sets the filter
            // list again.
            refreshing = false;
            if (StringUtils.isEmpty(fid)) {
                loadingView.showEmpty(false);
            } else {
                initContentViews();
                loadingView.showLoading();
                bindListeners();
                requestForumPlate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the loaders, the header list and the pager from scratch, so it also serves to reset
     * the screen for a new board.
     */
    private void initContentViews() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        feedLoader = new FeedLoader<>();
        replyLoader = new FeedLoader<>();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_name.setText("" + forumName);
        // The name stays unclickable, so the type popup cannot open, until a response supplies a
        // non-empty type list.
        tv_forum_name.setEnabled(false);
        // Hidden until a response brings a non-empty sort list.
        imv_filter.setVisibility(View.GONE);
        layoutManager = new VirtualLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        contentAdapter = new InfoFlowAdapter2(this, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(contentAdapter);
        // Old pages are removed and any leftover sticky DraftEvent is dropped, so new pages do not
        // pick up the previous board's feed.
        viewpager.removeAllViews();
        MyApplication.getBus().removeStickyEvent(DraftEvent.class);
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager(), fid, sortNames, typeId);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewpager);
        // With three pages, a limit of 2 keeps every page alive from any position.
        viewpager.setOffscreenPageLimit(2);
    }

    /**
     * Requests page 1 of the board for the current typeId and fid; the callback fills the screen,
     * and onError offers a tap-to-retry.
     */
    private void requestForumPlate() {
        feedLoader.loadForumPlate(1, typeId, fid, 0, 0, null, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    // The loading view closes before ret is checked; a non-zero ret then shows the
                    // failed state with that code.
                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {
                            // Cells are cleared first, so a refresh replaces the header instead of
                            // appending to it.
                            contentAdapter.clearCells();
                            contentAdapter.setData(response.getData().getHead());
                            // The ad goes into flAd only when AdManager.adVisible is set;
                            // onDestroy releases a BannerView left there.
                            if (AdManager.adVisible) {
                                AdManager.showModuleAd(ForumPlateActivity.this, response.getData().getTop(), flAd, "8_3");
                            }
                            ModuleDataEntity.DataEntity.ExtEntity ext = response.getData().getExt();
                            if (ext != null) {
                                if (tabIndex == -1) {
                                    // The server tab id is 1-based: tabid 2 gives tabIndex 1, the
                                    // second tab. Only the first response sets it; later ones keep
                                    // the page the user is on.
                                    tabIndex = ext.getTabid() - 1;
                                }
                                viewpager.setCurrentItem(tabIndex);
                                // The first load hands its feed to the current page through
                                // DraftEvent, kept (sticky) for pages that the pager makes later.
                                // A pull-to-refresh skips this, because the pages reload on
                                // ForumRefreshEvent instead.
                                if (!refreshing) {
                                    DraftEvent e = new DraftEvent();
                                    e.setTabIndex(tabIndex);
                                    e.getFeedList().addAll(response.getData().getFeed());
                                    MyApplication.getBus().postSticky(e);
                                }
                                forumExt = ext.getForum();
                                if (forumExt != null) {
                                    sortList = forumExt.getSort();
                                    // A non-empty sort list shows the filter icon, but the popup
                                    // receives the list only while not refreshing.
                                    if (sortList != null && sortList.size() > 0) {
                                        imv_filter.setVisibility(View.VISIBLE);
                                        if (!refreshing)
                                            filterPopup.setSortList(sortList);
                                    } else {
                                        imv_filter.setVisibility(View.GONE);
                                    }

                                    themeType = forumExt.getType();
                                    if (themeType != null) {
                                        List<TypesBean> types = themeType.getTypes();
                                        if (types != null && types.size() > 0) {
                                            // Example: typeId 5 with types [3, 5] marks 5
                                            // selected, titles the bar with its name, and the list
                                            // becomes ["全部" unselected, 3, 5]; with typeId 9
                                            // nothing matches, so "全部" is selected and the title
                                            // shows the board name.
                                            if (typeId > 0) {
                                                boolean isSelected = false;
                                                for (TypesBean t : types) {
                                                    if (t.getTypeid() == typeId) {
                                                        t.setSelect(true);
                                                        isSelected = true;
                                                        tv_forum_name.setText("" + t.getTypename());
                                                        break;
                                                    }
                                                }
                                                // prepend the "all" entry, selected when no type matched
                                                TypesBean allType = new TypesBean();
                                                allType.setTypeid(0);
                                                allType.setTypename("全部");
                                                allType.setSelect(!isSelected);
                                                // This inserts into the list held by themeType
                                                // itself, which is why the publish button strips the
                                                // typeid 0 entry before passing themeType on.
                                                types.add(0, allType);
                                                if (!isSelected) {
                                                    tv_forum_name.setText("" + ext.getForum().getName());
                                                }
                                            } else {
                                                TypesBean allType = new TypesBean();
                                                allType.setTypeid(0);
                                                allType.setTypename("全部");
                                                allType.setSelect(true);
                                                types.add(0, allType);
                                            }
                                            // typeList is refilled in place rather than replaced,
                                            // because typePopup keeps the same instance.
                                            typeList.clear();
                                            typeList.addAll(types);
                                            iv_forward.setVisibility(View.VISIBLE);
                                            tv_forum_name.setEnabled(true);
                                            typePopup.setTypes(typeList);
                                        } else {
                                            iv_forward.setVisibility(View.GONE);
                                            tv_forum_name.setEnabled(false);
                                        }
                                    }
                                    // Read only when forumExt is present; otherwise isSort keeps
                                    // its previous value, 0 at first.
                                    isSort = forumExt.getIs_sort();
                                }
                                // Share data and favorite state both come from this response;
                                // until then the share button does nothing.
                                shareInfo = ext.getShare();
                                setCollectInfo(ext.getForum());
                            }
                        }
                    } else {
                        loadingView.showFailed(response.getRet());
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
                super.onError(request, e, errorCode);
                // The retry click runs the whole request again with the current refreshing and
                // tabIndex values.
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestForumPlate();
                    }
                });
            }
        });
    }

    private void bindListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginActivity; a false result from
                // DensityUtil.canPublish ends the click with no action.
                if (UserManager.getInstance().isLogin()) {
                    if (!DensityUtil.canPublish(context, 1)) return;
                    if (isSort == 1) {
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + fid);
                        context.startActivity(intent);
                    } else {
                        // drop the "all" entry before handing the types to the publish page
                        if (themeType != null) {
                            List<TypesBean> lists = themeType.getTypes();
                            if (lists != null && lists.size() > 0) {
                                TypesBean temp = null;
                                // Only the first entry with typeid 0 is removed. typeList holds
                                // its own copy of the references, so the type popup keeps its "全部"
                                // entry.
                                for (int i = 0; i < lists.size(); i++) {
                                    TypesBean t = lists.get(i);
                                    if (t.getTypeid() == 0) {
                                        temp = t;
                                        break;
                                    }
                                }
                                if (temp != null)
                                    lists.remove(temp);
                            }
                        }
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + fid);
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", isSort);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        rl_toolbar.setOnDoubleClickListener(new DoubleTapRelativeLayout.OnViewDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // A double tap on the toolbar scrolls only the page currently shown.
                pagerAdapter.scrollToTop(viewpager.getCurrentItem());
            }
        });
        // ScrollableLayout asks whether the inner content can scroll before it collapses or
        // expands; the answer comes from the current page, and false is returned when the adapter
        // is missing or the call throws.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int i) {
                try {
                    if (pagerAdapter != null) {
                        return pagerAdapter.canScrollVertically(viewpager.getCurrentItem());
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The header reloads through requestForumPlate while the current page reloads on
                // ForumRefreshEvent; the spinner stops when a FeedLoadedEvent arrives.
                refreshing = true;
                requestForumPlate();
                ForumRefreshEvent event = new ForumRefreshEvent();
                event.setTabIndex(tabIndex);
                MyApplication.getBus().post(event);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the third tab, which never shows the filter; other tabs show it when
                // a sort list exists and switch the popup to their own tab.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (sortList != null && sortList.size() > 0)
                        imv_filter.setVisibility(View.VISIBLE);
                    filterPopup.setCurrentTab(position);
                }
                // Keeps tabIndex on the visible page, so refresh events and later responses target
                // it.
                tabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    /**
     * Both the board name and the arrow open the same popup below the name; a click while it is
     * open is ignored. The name only fires clicks once a response enables it.
     */
    private void initTypePopup() {
        typeList = new ArrayList<>();
        typePopup = new ForumSwitchPopup(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!typePopup.isShowing())
                    typePopup.showBelow(tv_forum_name);
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!typePopup.isShowing())
                    typePopup.showBelow(tv_forum_name);
            }
        });
    }

    /**
     * Each click on the filter icon flips the popup, the icon tint and the mask together; the
     * dismiss listener below restores the closed look when the popup closes by any route.
     */
    private void initFilterPopup() {
        filterPopup = new FilterPopup(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterShowing) {
                    imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_select), ContextCompat.getColor(context, R.color.color_main)));
                    filterShowing = true;
                    filterPopup.showBelow(toolbar);
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
                    if (filterPopup != null)
                        filterPopup.dismissPopup();
                }
                // Runs on both branches, so the mask follows each open and close from the icon.
                aml_layout.toggleMask();
            }
        });
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterShowing = false;
                imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
            }
        });
    }

    /**
     * Does nothing until a response has set shareInfo; the dialog is built once and reused for
     * later shares.
     */
    private void showShareDialog() {
        if (shareInfo != null) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog.ShareBuilder(context, 6).build();
            }
            ShareEntity entity = new ShareEntity(fid, shareInfo.getTitle(),
                    shareInfo.getUrl(), shareInfo.getDesc(),
                    shareInfo.getImage(), 6, 0, 0, 1, shareInfo.getDirect());
            LocalShareEntity localShareEntity = new LocalShareEntity(shareInfo.getUrl());
            shareDialog.shareWithLocal(entity, localShareEntity, null);
        }
    }

    /**
     * The title becomes the board name only when no type is selected, since a chosen type's name
     * is shown otherwise. The click listener reads info.getIsfavor() at click time, so the state
     * toggleFavor writes back decides the next click: isfavor 0 targets 1 ("正在收藏..."), isfavor 1
     * targets 0.
     */
    public void setCollectInfo(final InfoFlowForumExtEntity info) {
        if (typeId == 0)
            tv_forum_name.setText(info.getName());
        forumName = "" + info.getName();
        if (info.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    int favroInt = info.getIsfavor() == 0 ? 1 : 0;//将要点击的值
                    if (favroInt == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    toggleFavor(info, favroInt);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * onBefore disables the favorite button and shows the progress dialog, and onAfter undoes
     * both. Only ret 0 updates info and the icon, notifies MyApplication.followForumPlate and
     * posts DisplayOptions; any other ret changes nothing and shows no toast.
     */
    private void toggleFavor(final InfoFlowForumExtEntity info, final int aimFavorInt) {
        replyLoader.collectForum("" + info.getFid(), aimFavorInt, new ResponseCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    String toastInfo;
                    if (aimFavorInt == 0) {
                        toastInfo = "取消收藏成功";
                        info.setIsfavor(0);
                        imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    } else {
                        toastInfo = "收藏成功";
                        info.setIsfavor(1);
                        imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }
                    int pageIndex = info.getFid();
                    String title = info.getName();
                    String subtitle = info.getLogo();
                    // The event carries the target favorite value as page index, the board id as
                    // column count, the board name as title and its logo as subtitle.
                    DisplayOptions options = new DisplayOptions();
                    options.setPageIndex(aimFavorInt);
                    options.setEnabled(fromAllPlat);
                    options.setColumnCount(pageIndex);
                    options.setTitle(title);
                    options.setSubtitle(subtitle);
                    if (fromAllPlat)
                        options.setItemCount(childPlatIndex);
                    MyApplication.getInstance().followForumPlate("" + pageIndex, aimFavorInt);
                    MyApplication.getBus().post(options);
                    Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                imv_collect.setEnabled(false);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                imv_collect.setEnabled(true);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * State 0 shows the publish button and 1 hides it; other states are ignored, and the null
     * checks skip events that arrive before the views are bound.
     */
    public void onEvent(PublishButtonEvent e) {
        if (e.getState() == 0) {
            if (iv_publish != null)
                iv_publish.show();
        } else {
            if (e.getState() == 1)
                if (iv_publish != null)
                    iv_publish.hide();
        }
    }

    /**
     * Closes the popup and marks only the entries whose id matches as selected; the title shows
     * the board name for id 0 and the type name otherwise. The typeId field is left unchanged
     * here.
     */
    public void onEvent(TypeSelectEvent e) {
        typePopup.dismissPopup();
        try {
            for (int i = 0; i < typeList.size(); i++) {
                TypesBean t = typeList.get(i);
                if (t.getTypeid() == e.getTypeId()) {
                    t.setSelect(true);
                    if (t.getTypeid() == 0) {
                        tv_forum_name.setText(forumName);
                    } else {
                        tv_forum_name.setText(t.getTypename());
                    }
                } else {
                    t.setSelect(false);
                }
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Any page's finished load stops the pull-to-refresh spinner.
     */
    public void onEvent(FeedLoadedEvent peopleEvent) {
        srf_refresh.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An ad view created by AdManager.showModuleAd is released only when it is a BannerView in
        // the first child slot.
        if (flAd != null && flAd.getChildCount() > 0 && flAd.getChildAt(0) instanceof BannerView) {
            ((BannerView) flAd.getChildAt(0)).destroy();
        }
        // The subscriber leaves the bus, the saved post title is cleared, and the filter popup is
        // closed and dropped so the activity leaves no window showing.
        MyApplication.getBus().unregister(this);
        AppPrefs.getInstance().setSavePostTitle("");
        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }
    }
}
