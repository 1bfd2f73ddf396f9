/*
 * Shows the forum tab: a header with a paged grid of hot forum plates, and below it tabbed post
 * lists ordered by hits, post date or last reply. init reads the stored default order, sets up
 * views and listeners, starts loading plates through hotPlatHelper and builds the order tabs.
 * Pull-to-refresh, a double tap on the top bar, onRefresh and an OffsetHolder event all lead back
 * to loadData. currentSort follows the selected order tab and is sent in a ForumSortRefreshEvent
 * on user refreshes, so the lists below reload in the same order.
 */
package com.talrotor.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.activity.Forum.ForumSearchActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.event.forum.ForumSortRefreshEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.ResetIconEvent;
import com.talrotor.forum.entity.forum.ResultForumHotPlatEntity;
import com.talrotor.forum.fragment.adapter.ForumHotPlatPagerAdapter;
import com.talrotor.forum.fragment.adapter.ForumOrderPagerAdapter;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.wedgit.CircleIndicator;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.PagerSlidingTabStrip;
import com.talrotor.forum.wedgit.PaiViewPager;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.talrotor.forum.wedgit.QfRelativeLayout;
import com.talrotor.forum.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

public class ForumFragment extends LazyLoadFragment {

    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    /**
     * Created once in initViews and set on viewPager only after a load returns at least one plate.
     */
    private ForumHotPlatPagerAdapter pagerAdapter;
    @BindView(R.id.imv_publish)
    SimpleDraweeView imv_publish;
    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_search_forum)
    RelativeLayout rl_search_forum;
    @BindView(R.id.rl_content)
    QfRelativeLayout rl_content;
    @BindView(R.id.viewpager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.vp_content)
    PaiViewPager vp_content;
    /**
     * Plates from the last successful load plus the inserted all-forums entries; cleared and
     * refilled on each load, then handed to pagerAdapter.
     */
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forums = new ArrayList<>();
    private FeedLoader<ResultForumHotPlatEntity> hotPlatHelper;
    /**
     * Order keys in the same order as the tab titles built in setupTabs, so a page index from
     * vp_content maps straight to its key.
     */
    private List<String> sortOrders = new ArrayList<>();
    /**
     * Key of the selected order tab; starts as initialSort and is updated by onPageSelected.
     */
    private String currentSort;
    /**
     * Order stored in SettingManager, or "hits" when none is stored; decides which tab setupTabs
     * puts first.
     */
    private String initialSort;

    @BindView(R.id.sl_root)
    ScrollableLayout sl_root;
    private ForumOrderPagerAdapter pageAdapter;
    /**
     * Set by an OffsetHolder event and consumed by scrollToSearchBar on a later successful load,
     * so the scroll happens once per event.
     */
    private boolean pendingScrollToSearch;
    /**
     * Scratch list for insertAllForum; each index already allows for the entries inserted before
     * it.
     */
    private List<Integer> insertPositions = new ArrayList<>();
    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    @BindView(R.id.rl_top)
    DoubleTapRelativeLayout rl_top;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    /**
     * Left empty; data loading starts from init instead.
     */
    @Override
    public void onCreateData() {

    }

    /**
     * Does nothing; the top-bar double tap is handled by the rl_top listener set in bindListeners.
     */
    @Override
    public void onTitleDoubleTap() {
    }

    /**
     * initViews creates pagerAdapter, which the loadData callback uses, so it has to run before
     * loadData. setupTabs fills sortOrders, which the vp_content page listener reads.
     */
    @Override
    protected void init() {
        ButterKnife.bind(getActivity());
        hotPlatHelper = new FeedLoader<ResultForumHotPlatEntity>();
        // stateLayout is checked for null here, but initViews uses it without a check, so it must
        // already exist when init runs.
        if (stateLayout != null) {
            stateLayout.setPaddingTop(DensityUtil.dpToPx(context, 50.0F));
            stateLayout.setLoading(false);
        }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initialSort = SettingManager.getInstance().getDefaultOrder();
        if (StringUtils.isEmpty(initialSort)) {
            //未设置时默认按热度排序
            initialSort = "hits";
        }
        // The selected tab starts as the stored order, which setupTabs places first for hits,
        // postdate or lastpost.
        currentSort = initialSort;
        updateIcon();
        initViews();
        bindListeners();
        loadData();
        setupTabs();

    }

    /**
     * Sets toolbar insets, refresh colours and search-bar visibility, and creates the plate
     * adapter.
     */
    private void initViews() {
        tool_bar.setContentInsetsAbsolute(0, 0);
        stateLayout.setPaddingTop(DensityUtil.dpToPx(context, 50.0F));
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // bindListeners runs after this and sets another refresh listener on the same view. A
        // SwipeRefreshLayout keeps only the last listener set.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ForumFragment.this.loadData();
            }
        });
        // The search bar is hidden only when the application reports 0 from getIsHasSearch;
        // scrollToSearchBar checks the same flag.
        if (MyApplication.getInstance().getIsHasSearch() == 0) {
            rl_search_forum.setVisibility(View.GONE);
        } else {
            rl_search_forum.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new ForumHotPlatPagerAdapter(context);
    }

    /**
     * Chooses the avatar by login state: the user's face URL without tint when logged in,
     * otherwise a packaged image with the top-icon tint. It runs from init and from onResume, so a
     * login or logout made elsewhere shows when the tab returns.
     */
    private void updateIcon() {
        if (UserManager.getInstance().isLogin()) {
            // Without a bound sdv_icon the method only logs and returns.
            if (sdv_icon == null) {
                LogUtils.logFormattedWithTag("ForumFragment_setIcon", "setIcon is null");
                return;
            }
            if (UserManager.getInstance().isLogin()) {
                LogUtils.logFormattedWithTag("ForumFragment_setIcon", "setIcon not null");
                // Any failure while parsing or loading the face URL is printed and not rethrown.
                try {
                    ImageUtils.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                    // Removes the tint the logged-out icon may have left on the view.
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon != null) {
                String url = "res://" + getActivity().getPackageName() + "/2131558792";
                ImageUtils.loadImage(sdv_icon, Uri.parse(url));
                sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }

    private void bindListeners() {
        // Replaces the listener from initViews. Besides reloading plates, it posts the current
        // order so the order lists refresh too; this post is not marked as coming from the user.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ForumFragment.this.loadData();
                ForumSortRefreshEvent forumRefreshEvent = new ForumSortRefreshEvent(ForumFragment.this.currentSort);
                MyApplication.getBus().post(forumRefreshEvent);
            }
        });
        // Lets sl_root scroll only when the selected order page reports itself ready. Before
        // setupTabs creates pageAdapter, or on any exception, it answers false.
        sl_root.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int i) {
                try {
                    if (ForumFragment.this.pageAdapter != null) {
                        return ForumFragment.this.pageAdapter.isPageReady(ForumFragment.this.vp_content.getCurrentItem());
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish button passes this fragment's context to DensityUtil.openPublish.
                DensityUtil.openPublish(ForumFragment.this.context);
            }
        });
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index i is the page shown, and sortOrders holds keys in tab order, so this keeps
                // currentSort equal to that tab's key.
                ForumFragment.this.currentSort = ForumFragment.this.sortOrders.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rl_search_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumFragment.this.context, ForumSearchActivity.class);
                ForumFragment.this.context.startActivity(intent);
            }
        });
        rl_top.setOnDoubleClickListener(new DoubleTapRelativeLayout.OnViewDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // If sl_root is below its maximum scroll, it calls a() and jumps to 0. The refresh
                // spinner is shown, and loadData is run 300 ms later, only when the scroll is at
                // 0.
                if (ForumFragment.this.sl_root.getScrollY() < ForumFragment.this.sl_root.getMaxScrollY()) {
                    ForumFragment.this.sl_root.a();
                    ForumFragment.this.sl_root.setScrollY(0);
                }
                if (ForumFragment.this.sl_root.getScrollY() == 0) {
                    ForumFragment.this.swipeRefreshLayout.setRefreshing(true);
                    ForumFragment.this.swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ForumFragment.this.loadData();
                        }
                    }, 300L);
                }
                // Posted on every double tap, with fromUser set, so the order lists refresh even
                // when the plates are not reloaded.
                ForumSortRefreshEvent forumRefreshEvent = new ForumSortRefreshEvent(ForumFragment.this.currentSort);
                forumRefreshEvent.setFromUser(true);
                MyApplication.getBus().post(forumRefreshEvent);
            }
        });
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) ForumFragment.this.getActivity()).openDragLayout();
            }
        });
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Opens account management only for a logged-in user. It returns true in both
                // cases, so the long press is always consumed.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(ForumFragment.this.context, ManagerAccountActivity.class);
                    ForumFragment.this.context.startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Requests hot-plate data and applies it in handleSuccess. A network error and a non-zero ret
     * both show an error on stateLayout, with a retry that calls loadData again.
     */
    private void loadData() {
        hotPlatHelper.load(new ResponseCallback<ResultForumHotPlatEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(ResultForumHotPlatEntity resultForumHotPlatEntity) {
                handleSuccess(resultForumHotPlatEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorStatus) {
                // Exceptions while stopping the spinner or showing the error are printed and not
                // rethrown.
                try {
                    ForumFragment.this.swipeRefreshLayout.setRefreshing(false);
                    ForumFragment.this.stateLayout.showError(errorStatus);
                    ForumFragment.this.stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ForumFragment.this.loadData();
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            public void handleSuccess(ResultForumHotPlatEntity resultForumHotPlatEntity) {
                // The spinner is stopped before ret is checked, so it ends on both the error and
                // content branches.
                super.onSuccess(resultForumHotPlatEntity);
                try {
                    ForumFragment.this.swipeRefreshLayout.setRefreshing(false);
                    // Any ret other than 0 counts as a failure, even though the request itself
                    // succeeded.
                    if (resultForumHotPlatEntity.getRet() != 0) {
                        ForumFragment.this.stateLayout.showError(false, resultForumHotPlatEntity.getRet());
                        ForumFragment.this.stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ForumFragment.this.loadData();
                            }
                        });
                        return;
                    }
                    // The pending scroll runs before the plate list is rebuilt, on every success,
                    // whether or not any plates came back.
                    ForumFragment.this.scrollToSearchBar();
                    ForumFragment.this.forums.clear();
                    ForumFragment.this.forums.addAll(resultForumHotPlatEntity.getData().getForums());
                    ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allforum = resultForumHotPlatEntity.getData().getAllforum();
                    // The all-forums entry is inserted before the size check, so that entry alone
                    // is enough to make rl_content visible.
                    if (allforum != null) {
                        ForumFragment.this.insertAllForum(allforum);
                    }
                    if (ForumFragment.this.forums.size() == 0) {
                        ForumFragment.this.rl_content.setVisibility(View.GONE);
                    } else {
                        ForumFragment.this.rl_content.setVisibility(View.VISIBLE);
                        ForumFragment.this.viewPager.setAdapter(ForumFragment.this.pagerAdapter);
                        ForumFragment.this.pagerAdapter.setPlates(ForumFragment.this.forums);
                        // The count includes inserted entries. For example, 3 plates plus one
                        // all-forums entry make 4, which hides the indicator; 5 or more show it.
                        if (ForumFragment.this.forums.size() <= 4) {
                            ForumFragment.this.circleIndicator.setVisibility(View.GONE);
                        } else {
                            ForumFragment.this.circleIndicator.setVisibility(View.VISIBLE);
                            ForumFragment.this.circleIndicator.setViewPager(ForumFragment.this.viewPager);
                        }
                    }
                    ForumFragment.this.stateLayout.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds three tab titles and matching order keys, with the stored order first, then hands the
     * titles and a position number to ForumOrderPagerAdapter. The position ends as 1 for hits, 2
     * for postdate (its starting value), 3 for lastpost and 0 for any other key.
     */
    private void setupTabs() {
        List<String> titles = new ArrayList();
        int position = 2;
        // An empty key gets the same tabs and position as hits.
        if (StringUtils.isEmpty(initialSort)) {
            position = 1;
            sortOrders.clear();
            sortOrders.add("hits");
            sortOrders.add("postdate");
            sortOrders.add("lastpost");
            titles.add(context.getString(R.string.plate_24_hot));
            titles.add(context.getString(R.string.plate_latest_publish));
            titles.add(context.getString(R.string.plate_last_reply));
        } else {

            // Character.MAX_VALUE matches no case below, so an unrecognised key falls through to
            // default.
            char sortIndex = Character.MAX_VALUE;
            // Each case compares the string's hash and then confirms with equals, so only an exact
            // key sets sortIndex.
            switch (initialSort.hashCode()) {
                case -1458573258:
                    if (initialSort.equals("lastpost")) {
                        sortIndex = 2;
                        break;
                    }
                    break;
                case 757479502:
                    if (initialSort.equals("postdate")) {
                        sortIndex = 1;
                        break;
                    }
                    break;
                case 3202880:
                    if (initialSort.equals("hits")) {
                        sortIndex = 0;
                        break;
                    }
                    break;
            }
            switch (sortIndex) {
                case 0:
                    titles.clear();
                    titles.add(context.getString(R.string.plate_24_hot));
                    titles.add(context.getString(R.string.plate_latest_publish));
                    titles.add(context.getString(R.string.plate_last_reply));
                    sortOrders.clear();
                    sortOrders.add("hits");
                    sortOrders.add("postdate");
                    sortOrders.add("lastpost");
                    position = 1;
                    break;
                case 1:
                    titles.clear();
                    titles.add(context.getString(R.string.plate_latest_publish));
                    titles.add(context.getString(R.string.plate_24_hot));
                    titles.add(context.getString(R.string.plate_last_reply));
                    sortOrders.clear();
                    sortOrders.add("postdate");
                    sortOrders.add("hits");
                    sortOrders.add("lastpost");
                    break;
                case 2:
                    position = 3;
                    titles.clear();
                    titles.add(context.getString(R.string.plate_last_reply));
                    titles.add(context.getString(R.string.plate_24_hot));
                    titles.add(context.getString(R.string.plate_latest_publish));
                    sortOrders.clear();
                    sortOrders.add("lastpost");
                    sortOrders.add("hits");
                    sortOrders.add("postdate");
                    break;
                default:
                    // For an unknown key, titles and sortOrders stay empty, so the adapter is
                    // built with no tabs.
                    position = 0;
                    break;
            }
        }
        // Until this line runs, pageAdapter is null and canScrollVertically answers false.
        pageAdapter = new ForumOrderPagerAdapter(getChildFragmentManager(), titles, position);
        vp_content.setAdapter(pageAdapter);
        tabLayout.setViewPager(vp_content);
    }

    @Override
    public void onLoadData() {

    }

    // Inserts the "all forums" entry after every 7 forums and at the end of the list
    private void insertAllForum(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity entity) {
        // Example: 15 plates give count 1 at i=6 and count 2 at i=13, so positions 7 and 15; since
        // 15 % 7 is 1, the end position 17 is added too. Inserting in that order into the growing
        // list puts the entry after plates 7 and 14 and at the end, giving 18 items.
        insertPositions.clear();
        int size = forums.size();
        // With no plates, the entry becomes the only item.
        if (size == 0) {
            forums.add(entity);
            return;
        }
        int count = 0;
        for (int i = 0; i < size; i++) {
            if ((i + 1) % 7 == 0) {
                count++;
                insertPositions.add(i + count);
            }
        }
        // When size is a multiple of 7, the last loop position is already the list's end. For
        // example, 14 plates give 7 and 15, and 15 is the end after the first insert.
        if (size % 7 != 0) {
            insertPositions.add(size + count);
        }
        // Positions rise and already count earlier inserts, so adding them in order keeps every
        // index within the list.
        for (Integer position : insertPositions) {
            forums.add(position, entity);
        }
    }

    private void scrollToSearchBar() {
        try {
            if (pendingScrollToSearch && MyApplication.getInstance().getIsHasSearch() != 0) {
                // Both specs use mode 0, MeasureSpec.UNSPECIFIED, so the search bar reports its
                // natural height whether or not it has been laid out.
                rl_search_forum.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                int height = rl_search_forum.getMeasuredHeight();
                // Example: maxScrollY 400 and a measured height of 100 scroll sl_root to 400 - 100
                // - 16 = 284.
                sl_root.scrollTo(0, (sl_root.getMaxScrollY() - height) - 16);
                // Cleared only after a scroll; when search is disabled, the flag stays set for
                // later loads.
                pendingScrollToSearch = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the search-bar scroll as pending and reloads. The scroll happens only if that load
     * succeeds with ret 0.
     */
    public void onEvent(OffsetHolder offsetHolder) {
        pendingScrollToSearch = true;
        loadData();
    }

    /**
     * Sets the packaged image directly and leaves the tint unchanged, unlike updateIcon.
     */
    public void onEventMainThread(ResetIconEvent event) {
        String url = "res://" + getActivity().getPackageName() + "/2131558792";
        sdv_icon.setImageURI(Uri.parse(url));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the icon so login changes made while away are shown.
        updateIcon();
    }

    @Override
    public void onRefresh() {
        try {
            if (sl_root.getScrollY() < sl_root.getMaxScrollY()) {
                sl_root.a();
                sl_root.setScrollY(0);
            }
            if (sl_root.getScrollY() == 0) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ForumFragment.this.loadData();
                    }
                }, 300L);
            }
            ForumSortRefreshEvent forumRefreshEvent = new ForumSortRefreshEvent(currentSort);
            forumRefreshEvent.setFromUser(true);
            MyApplication.getBus().post(forumRefreshEvent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
