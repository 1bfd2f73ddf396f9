/*
 * Shows one forum board's posts in three tabs (latest reply, latest publish, hot) under a toolbar
 * with a board-type switch popup, a filter popup and a header holding the board's icon, follower
 * count and favorite toggle. The board id and name come from intent extras or from the fid query
 * parameter of an ACTION_VIEW link, and an empty id shows the failed state instead of pages.
 * Events from the application bus drive the filter button, type list, publish button and selected
 * tab. setHeadInfo fills the header, and the favorite toggle reports its result back on the bus.
 * initPager must run before initClickListeners, whose double-tap handler uses pagerAdapter.
 */
package com.talrotor.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.talrotor.forum.fragment.forum.ForumPlateHotFragment;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.DisplayOptions;
import com.talrotor.forum.event.forum.DefaultOrderEvent;
import com.talrotor.forum.event.forum.FilterEvent;
import com.talrotor.forum.event.forum.PublishButtonEvent;
import com.talrotor.forum.event.forum.TypeSelectEvent;
import com.talrotor.forum.event.forum.TypesEvent;
import com.talrotor.forum.entity.SimpleReplyEntity;
import com.talrotor.forum.entity.forum.ForumListActivityEntity;
import com.talrotor.forum.entity.forum.ForumPlateFilterEntity;
import com.talrotor.forum.entity.forum.ThemeTypeEntity;
import com.talrotor.forum.entity.forum.TypesBean;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.DrawableUtil;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.wedgit.AlphaMaskLayout;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.FilterPopup;
import com.talrotor.forum.wedgit.ForumSwitchPopup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumListActivity extends BaseActivity {

    public static final int TRYAGAIN = 1;

    public static final String F_DEFAULT_ORDER = "f_default_order";

    /**
     * Int extra key read into childPlatIndex, which defaults to -1 when the extra is absent.
     */
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";

    /**
     * Boolean extra key read into fromAllPlat; when true, the favorite result posted on the bus
     * also carries childPlatIndex.
     */
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";//从全部社区点击进来的

    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;

    @BindView(R.id.ll_head_forum)
    LinearLayout ll_head_forum;//主题头部

    @BindView(R.id.sdv_forum_icon)
    SimpleDraweeView sdv_forum_icon;
    @BindView(R.id.tv_forum_head_name)
    TextView tv_forum_head_name;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.btn_collect_plat)
    ImageButton btn_collect_plat;

    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    /**
     * Both are set in initData and again in onNewIntent, and only toggleFavor reads them.
     */
    private boolean fromAllPlat = false;
    private int childPlatIndex = -1;

    private ForumPagerAdapter pagerAdapter;
    /**
     * The array length, 3, is the adapter's page count, and index 2 is the hot tab, where the
     * filter button stays hidden.
     */
    private String[] sortTitles = new String[]{"最新回复", "最新发布", "精华热帖"};//排序标题

    //顶部筛选按钮控制类
    private FilterPopup filterPopup;

    public static final String FID = "fid";
    private String fid = null;
    public static final String FNAME = "FNAME";
    private String fname = null;

    /**
     * Holds the last list received through FilterEvent and stays null until one arrives;
     * onPageSelected checks it before showing the filter button.
     */
    private List<ForumListActivityEntity.DataEntity.SortEntity> sortList;

    private boolean enterAfterPublish = false;//发布帖子成功后进入本页面
    private boolean goToMain = false;//是否是点击协议进来的，如果是则在返回时跳到主页面

    /**
     * Tracks the filter popup for the toggle button; the dismiss listener also clears it, so a
     * popup closed by an outside tap still leaves the next click opening it.
     */
    private boolean filterShowing;
    /**
     * Recreated on every initPager call and used by toggleFavor for the favorite request.
     */
    private FeedLoader<SimpleReplyEntity> requestManager;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;

    //父类板块的分类集合
    private List<TypesBean> types;
    //父类板块pop
    private ForumSwitchPopup forumSwitchPopup;
    /**
     * Passed unchanged to the publish screen as the ftheme extra.
     */
    private ThemeTypeEntity themeType;
    /**
     * Index of the last selected tab, written by the page listener; FilterEvent reads it so the
     * filter button stays hidden while tab 2 is showing.
     */
    private int currentPage;

    /**
     * When it is 1, the publish button opens SelectTypeActivity; any other value opens
     * ForumPublishActivity and passes this value as f_is_sort.
     */
    private int sortFlag;
    private static int maxSortCount = 26;

    /**
     * Created in initData; its message is set by the favorite click, and toggleFavor shows it in
     * onBefore and dismisses it in onAfter.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs when an existing instance receives a new intent. It repeats the extra and link parsing
     * of initData, then rebuilds the pages for the new board. The popups and page listener created
     * in initData are kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come first, because the goToMain read below and the adapter's getItem both call
        // getIntent() and must see the new intent.
        setIntent(intent);
        try {
            enterAfterPublish = intent.getBooleanExtra("enter_after_publish_forum", false);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            fid = intent.getStringExtra(FID);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
                // Concatenating with "" turns a missing query parameter into the text null rather
                // than a null reference.
                fid = "" + data.getQueryParameter(FID);
                fname = "";
                // A link that starts a new task makes this activity the task root, so back then
                // goes to the main tab instead of leaving the app.
                goToMain = isTaskRoot();
            } else {
                // If the intent has no extras, getExtras() returns null and the exception is
                // caught below, leaving fname as it was.
                fname = intent.getExtras().getString(FNAME, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean fromOtherForumPlat = goToMain;
        // With no board id, no pages or listeners are built and only the failed view is shown.
        if (StringUtils.isEmpty(fid)) {
            loadingView.showFailed(false);
        } else {
            LogUtils.logFormattedWithTag("ForumListActivity", "onNewIntent===>fid: " + fid + " ; fname: " + fname);
            // Dropping the old adapter and calling initPager swaps in three fresh pages that read
            // the new fid.
            pagerAdapter = null;
            initPager();
            initClickListeners();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set and bound before any of the bound view fields are touched below.
        setContentView(R.layout.activity_forumlist);

        ButterKnife.bind(this);
        // The check prevents the same activity from being registered twice on the bus.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        enterAfterPublish = getIntent().getBooleanExtra("enter_after_publish_forum", false);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        LogUtils.logFormattedWithTag("forumListActivity init", "enterAfterPublishForum: " + enterAfterPublish);
        try {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri data = getIntent().getData();
                if (data != null) {
                    fid = "" + data.getQueryParameter(FID);
                    fname = "";
                    if (isTaskRoot()) {//判断当前activity是否在任务栈的根位置
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                // Without a link, the id and name come from the FID and FNAME extras; a missing
                // FNAME gives an empty name.
                fid = getIntent().getStringExtra(FID);
                fname = getIntent().getExtras().getString(FNAME, "");
                LogUtils.logFormattedWithTag("ForumListActivity", "fid: " + fid + ";fname" + fname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pages and click listeners exist only when a board id was found; otherwise the failed
        // view is shown.
        if (!StringUtils.isEmpty(fid)) {
            setSlidrCanBack();
            initPager();
            initClickListeners();
        } else {
            loadingView.showFailed(false);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);
        // Builds the type-switch popup and hooks it to the title and arrow.
        initForumSwitchPopup();
        // Builds the filter popup; it must run before the next line, which
        // calls filterPopup.
        initFilterPopup();
        // Tab 0 is the first page shown, so the filter popup starts on its options.
        filterPopup.setCurrentPage(0);

        //viewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with a non-empty sortList, selecting tab 1 shows the filter button and
                // switches the popup to page 1; selecting tab 2 hides the button and leaves the
                // popup's page unchanged.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (sortList != null && sortList.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setCurrentPage(position);
                }
                // Recorded for every position, including 2, so FilterEvent knows whether the hot
                // tab is current.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initView() {

    }

    /**
     * Sets up the type-switch popup. The title and the arrow both open it anchored on the title,
     * and a second click while it is open does nothing. The title stays disabled, and so ignores
     * clicks, until TypesEvent delivers a non-empty type list.
     */
    private void initForumSwitchPopup() {

        types = new ArrayList<>();
        //初始化PopupWindow
        forumSwitchPopup = new ForumSwitchPopup(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSwitchPopup.isShowing()) {
                    forumSwitchPopup.show(tv_forum_name);
                }
            }
        });

        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSwitchPopup.isShowing()) {
                    forumSwitchPopup.show(tv_forum_name);
                }
            }
        });


    }

    //筛选
    private void initFilterPopup() {

        //初始化PopupWindow
        filterPopup = new FilterPopup(this);
        // The first click tints the icon with the main color and shows the popup under the
        // toolbar; the next click restores the grey icon and closes it.
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterShowing) {
                    imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_select), ContextCompat.getColor(context, R.color.color_main)));
                    filterShowing = true;
                    filterPopup.show(toolbar);
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
                    if (filterPopup != null) {
                        filterPopup.close();
                    }
                }
                aml_layout.showMask();
            }
        });

        // Runs however the popup closes, so the mask, the flag and the icon are always reset
        // together.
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
     * Starts a board's pages from a neutral state: a new loader, the title set to fname and
     * disabled, and the filter button hidden until TypesEvent and FilterEvent enable them. It then
     * attaches a new adapter and ties the tabs to the pager.
     */
    private void initPager() {
        requestManager = new FeedLoader<>();

        toolbar.setContentInsetsAbsolute(0, 0);

        tv_forum_name.setText(fname + "");
        tv_forum_name.setEnabled(false);

        imv_filter.setVisibility(View.GONE);

        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Normal and selected tab colors are the same grey here, so no tab looks selected until
        // DefaultOrderEvent sets a distinct selected color.
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_666666));
        // With three pages, a limit of 2 keeps every page's fragment alive from any position.
        viewPager.setOffscreenPageLimit(2);

    }


    private void initClickListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Not logged in: opens login. Logged in: DensityUtil.canPublish can stop the action by
        // returning false, and otherwise sortFlag picks the screen to open.
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (!DensityUtil.canPublish(context, 1)) {
                        return;
                    }
                    if (sortFlag == 1) {
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", fname + "");
                        intent.putExtra("fid", fid + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ForumPublishActivity.class);
                        intent.putExtra("fname", fname + "");
                        intent.putExtra("fid", fid + "");
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", sortFlag);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // A double tap on the toolbar reloads the visible tab through the adapter, so pagerAdapter
        // must already exist.
        rl_toolbar.setOnDoubleClickListener(new DoubleTapRelativeLayout.OnViewDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                pagerAdapter.refreshPage(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Fills the header from the board entity: the logo at 50 by 50, the name, the follower count
     * and a favorite icon tinted by isfavor, with 0 meaning not favorited. If the returned name
     * differs from fname, both the toolbar title and fname take the new name. The click listeners
     * keep the entity so that later taps act on its current state.
     */
    public void setHeadInfo(final ForumListActivityEntity.DataEntity.ForumEntity forum) {

        ImageLoader.loadResizedImage(sdv_forum_icon, forum.getLogo() + "", 50, 50);
        tv_forum_head_name.setText(forum.getName() + "");

        if (!fname.equals(forum.getName() + "")) {
            tv_forum_name.setText(forum.getName() + "");
            fname = forum.getName() + "";
        }
        tv_follow_num.setText(context.getString(R.string.plat_collect_title) + forum.getFavors());
        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // Chooses the opposite state at click time: isfavor 0 requests favor 1, and
                    // any other value requests 0. Since toggleFavor updates the entity on success,
                    // the next tap flips it back.
                    int favor = 0;
                    if (forum.getIsfavor() == 0) {
                        favor = 1;
                    } else {
                        favor = 0;
                    }
                    if (favor == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    toggleFavor(forum, favor);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // Tapping the header opens the board detail screen with the board's id and name.
        ll_head_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("fid", "" + forum.getFid());
                intent.putExtra("title", "" + forum.getName());
                context.startActivity(intent);

            }
        });

    }

    /**
     * Sends the favorite change for the board through FeedLoader. onBefore disables the icon and
     * shows the dialog, and onAfter re-enables the icon and dismisses it, so a second tap can't
     * start another request meanwhile. Only a reply with ret 0 changes anything: the entity's
     * isfavor, the icon, the application's follow state, a bus post and a toast.
     */
    private void toggleFavor(final ForumListActivityEntity.DataEntity.ForumEntity forum, final int favor) {
        requestManager.collectForum("" + forum.getFid(), favor, new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    String toastText;
                    if (favor == 0) {
                        toastText = "取消收藏成功";
                        forum.setIsfavor(0);
                        imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    } else {
                        toastText = "收藏成功";
                        forum.setIsfavor(1);
                        imv_collect.setImageDrawable(DrawableUtil.tint(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                    }

                    int forumId = forum.getFid();
                    String name = forum.getName();
                    String logo = forum.getLogo();
                    // The bus message reuses DisplayOptions slots: pageIndex holds favor, enabled
                    // holds fromAllPlat, columnCount holds the board id, title the name and
                    // subtitle the logo. Example: unfollowing board 12 opened from the
                    // all-communities list at index 3 gives 0, true, 12, and itemCount 3.
                    DisplayOptions displayOptions = new DisplayOptions();
                    displayOptions.setPageIndex(favor); // 当前取消关注或者已经关注的操作
                    displayOptions.setEnabled(fromAllPlat); // 是否是从全部社区点击进来的
                    displayOptions.setColumnCount(forumId);
                    displayOptions.setTitle(name);
                    displayOptions.setSubtitle(logo);

                    if (fromAllPlat == true) { // 如果是从全部社区点击进来的页面
                        displayOptions.setItemCount(childPlatIndex); // 当前操作是全部社区列表中间的第几个条目
                    }
                    MyApplication.getInstance().followForumPlate("" + forumId, favor);
                    MyApplication.getBus().post(displayOptions);
                    Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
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
     * Type 0 shows the publish button and type 1 hides it; any other type is ignored.
     */
    public void onEvent(PublishButtonEvent event) {
        if (event.getType() == 0) {
            if (iv_publish != null) {
                iv_publish.show();
            }
        } else if (event.getType() == 1) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        }
    }

    /**
     * Gives the selected tab a distinct color, then order 0 moves to tab 0 and order 1 to tab 1;
     * any other order only changes the colors.
     */
    public void onEvent(DefaultOrderEvent event) {
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_two_tab));
        if (event.getOrder() == 0) {//最新回复
            viewPager.setCurrentItem(0);
        } else if (event.getOrder() == 1) {//最新发布
            viewPager.setCurrentItem(1);
        }
    }

    public void onEvent(FilterEvent event) {
        // The pages post their sort options as "fliter_image" (null when a load failed). The
        // filter button shows when there is at least one, except on the hot tab, and the popup
        // takes them in its own entity type.
        if ("fliter_image".equals(event.getKey())) {
            sortList = event.getSortList();
            if (sortList != null && sortList.size() > 0) {
                if (currentPage != 2) {
                    imv_filter.setVisibility(View.VISIBLE);
                }
                List<ForumPlateFilterEntity> filters = new ArrayList<>();
                for (ForumListActivityEntity.DataEntity.SortEntity sort : sortList) {
                    ForumPlateFilterEntity filter = new ForumPlateFilterEntity();
                    filter.setSortid(sort.getSortid());
                    filter.setSortname(sort.getSortname());
                    filter.setData(sort.getData());
                    filters.add(filter);
                }
                filterPopup.setSortList(filters);
            } else {
                imv_filter.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Example: types [5, 9] become [0 (selected, all), 5, 9]. The all entry is inserted into the
     * event's own list, which is then copied into types and handed to the popup, and the title and
     * arrow are enabled. A null or empty list disables the title, hides the arrow and leaves types
     * unchanged.
     */
    public void onEvent(TypesEvent event) {
        List<TypesBean> typesList = event.getData().getTypes();
        if (typesList != null && typesList.size() > 0) {
            TypesBean bean = new TypesBean();
            bean.setTypeid(0);
            bean.setTypename("全部");
            bean.setSelect(true);
            typesList.add(0, bean);
            types.clear();
            types.addAll(typesList);

            iv_forward.setVisibility(View.VISIBLE);
            tv_forum_name.setEnabled(true);
            //pop数据填充
            forumSwitchPopup.setTypes(types);
        } else {
            iv_forward.setVisibility(View.GONE);
            tv_forum_name.setEnabled(false);
        }

    }

    /**
     * Closes the popup and marks only the entry whose typeid matches as selected. Type 0 puts the
     * board name back in the title, and any other match shows that type's name. If nothing
     * matches, every entry is deselected and the title is left unchanged.
     */
    public void onEvent(TypeSelectEvent event) {
        forumSwitchPopup.close();

        try {
            for (int i = 0; i < types.size(); i++) {
                TypesBean forum = types.get(i);
                if (forum.getTypeid() == event.getTypeId()) {
                    forum.setSelect(true);
                    if (forum.getTypeid() == 0) {
                        tv_forum_name.setText(fname);
                    } else {
                        tv_forum_name.setText(forum.getTypename());
                    }
                } else {
                    forum.setSelect(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reached by the system back action and by the toolbar back area; goToMain picks exitToMainTab
     * over finish.
     */
    @Override
    public void onBackPressed() {
        if (goToMain) {
            exitToMainTab();
        } else {
            finish();
        }
    }

    /**
     * Unregistering balances the register call in initData. The filter popup is closed and dropped
     * so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (filterPopup != null) {
            filterPopup.close();
            filterPopup = null;
        }
    }

    /**
     * 帖子列表适配器
     */
    private class ForumPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fragments are inserted at their own index as getItem creates them.
         */
        private List<Fragment> fragments;
        /**
         * These point at the live page fragments and are set both by getItem and by
         * instantiateItem; refreshPage calls into them.
         */
        private ForumListLatestReplyFragment replyFragment;
        private ForumListLatestPublishFragment publishFragment;
        private ForumPlateHotFragment hotFragment;

        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        /**
         * Each page gets the board id, the after-publish flag and upload_entity_id (-1 when the
         * intent lacks it). A fragment that is already cached is reused and given the new
         * arguments. Positions outside 0 to 2 return null.
         */
        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);
            bundle.putBoolean("enter_after_publish_forum", enterAfterPublish);
            bundle.putLong("upload_entity_id", getIntent().getLongExtra("upload_entity_id", -1));

            switch (position) {
                case 0:
                    if (replyFragment == null) {
                        replyFragment = new ForumListLatestReplyFragment();
                    }

                    replyFragment.setArguments(bundle);
                    fragments.add(0, replyFragment);
                    return replyFragment;

                case 1:
                    if (publishFragment == null) {
                        publishFragment = new ForumListLatestPublishFragment();
                    }
                    publishFragment.setArguments(bundle);
                    fragments.add(1, publishFragment);
                    return publishFragment;

                case 2:
                    if (hotFragment == null) {
                        hotFragment = new ForumPlateHotFragment();
                    }
                    hotFragment.setArguments(bundle);
                    fragments.add(2, hotFragment);
                    return hotFragment;
            }


            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can return a fragment it already holds, such as one
            // restored from saved state, without calling getItem, so recording the returned item
            // here keeps the three references on the fragments actually shown.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    replyFragment = (ForumListLatestReplyFragment) item;
                    break;
                case 1:
                    publishFragment = (ForumListLatestPublishFragment) item;
                    break;
                case 2:
                    hotFragment = (ForumPlateHotFragment) item;
                    break;
            }
            return item;
        }

        /**
         * Always 3, taken from the length of sortTitles.
         */
        @Override
        public int getCount() {
            return sortTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sortTitles[position];
        }

        /**
         * Called on a toolbar double tap. Uses the fragment instantiated for that position,
         * whether newly created or restored from saved state.
         */
        public void refreshPage(int position) {
            switch (position) {
                case 0:
                    replyFragment.refresh();
                    break;

                case 1:
                    publishFragment.refresh();
                    break;

                case 2:
                    hotFragment.refresh();
                    break;

                // Positions outside 0 to 2 refresh nothing.
                default:
                    break;
            }

        }

    }

}
