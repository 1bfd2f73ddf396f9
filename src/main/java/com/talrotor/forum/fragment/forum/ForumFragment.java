/*
 * Drives a lazily prepared, paged feed screen. onPrepare runs initViews, which binds the views,
 * registers on the application bus, sets up the title, avatar and listeners, and starts the first
 * load. loadData asks FeedLoader for the adapter's current tab, page and tab id. On success it
 * replaces the tab's feed on page 1 and appends to it on later pages. On failure it shows either
 * the full loading view or an in-list placeholder, depending on footerMode. The loading flag, set
 * in onBefore and cleared in onAfter, stops the scroll listener from requesting another page while
 * one is in flight. Bus events and onResume keep the avatar icon current, and onDestroy
 * unregisters from the bus.
 */
package com.talrotor.forum.fragment.forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.pai.ViewState;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.RefreshIconEvent;
import com.talrotor.forum.fragment.adapter.FeedAdapter;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.talrotor.forum.wedgit.TabFragments;
import com.talrotor.forum.wedgit.tab.TabSelectListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

public class ForumFragment extends LazyLoadFragment{

    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private FeedLoader<ModuleDataEntity> loader;
    private Toolbar toolbar;
    private SimpleDraweeView icon;
    private QFSwipeRefreshLayout refreshLayout;
    private DoubleTapRelativeLayout topLayout;
    private FeedAdapter adapter;
    /**
     * True from a request's onBefore until its onAfter; the scroll listener only asks for the next
     * page while it is false.
     */
    private boolean loading = false;
    private SimpleDraweeView titleImage;
    private TextView titleText;
    private RelativeLayout finishLayout;
    private SimpleDraweeView publishButton;
    /**
     * Read from the "fromActivity" argument. When true, the finish button replaces the avatar icon
     * and no avatar listeners are attached.
     */
    private boolean fromActivity;
    /**
     * The tab position from the previous onTabSelected call, used to restore that tab's scroll
     * state when selecting a tab does not change it.
     */
    private int lastPosition;

    private int scrollOffset = 0;
    /**
     * Stays true until the list first comes to rest after a scroll; nudgeList acts only while it
     * is true.
     */
    private boolean initialScroll = true;

    /**
     * The Bundle may carry "fromActivity" and "top_tab_name", which initViews and initContent
     * read.
     */
    public static ForumFragment newInstance(Bundle args) {
        ForumFragment fragment = new ForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPrepare() {
        initViews();
    }

    /**
     * Order matters here: initContent creates the adapter and layout manager, setListeners uses
     * them, and refresh comes last because loadData reads its tab and page from the adapter. The
     * bus registration made here is undone in onDestroy.
     */
    protected void initViews() {
        toolbar = (Toolbar) getRootView().findViewById(R.id.tool_bar);
        icon = (SimpleDraweeView) getRootView().findViewById(R.id.sdv_icon);
        publishButton = (SimpleDraweeView) getRootView().findViewById(R.id.imv_publish);
        refreshLayout = (QFSwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        topLayout = (DoubleTapRelativeLayout) getRootView().findViewById(R.id.rl_top);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        titleImage = (SimpleDraweeView) getRootView().findViewById(R.id.imv_title);
        titleText = (TextView) getRootView().findViewById(R.id.tv_title);
        finishLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_finish);
        MyApplication.getBus().register(this);
        if (loadingView != null) {
            loadingView.setPaddingTop(DensityUtil.dp2px(context, 50.0F));
            loadingView.showLoading(false);
        }
        if (getArguments() != null) {
            fromActivity = getArguments().getBoolean("fromActivity", false);
        }
        // When the fragment is hosted by a standalone activity it shows a finish control; as a
        // main tab it shows the user avatar.
        if (fromActivity) {
            finishLayout.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else {
            finishLayout.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
        }
        updateAvatar();
        initContent();
        setListeners();
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_custom;
    }

    /**
     * 初始化界面
     */
    private void initContent() {
        // Zero content insets let the custom toolbar layout span the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        loadingView.setPaddingTop(DensityUtil.dp2px(context, 50.0F));
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // The adapter shares the RecyclerView's recycled view pool and the VirtualLayoutManager.
        // Child fragments it hosts are managed by this fragment's child FragmentManager.
        layoutManager = new VirtualLayoutManager(context);
        adapter = new FeedAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true,
                getChildFragmentManager());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The home tab shows either a bundled title image or the app name, chosen by a boolean
        // string resource. Other tabs show the "top_tab_name" argument, keeping the layout's text
        // when that argument is empty or absent.
        if (isHomeTab()) {
            if (DensityUtil.isStringResTrue(R.string.has_home_imagetitle)) {
                titleText.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131558944"));
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);

                titleText.setText(R.string.app_name);
            }
        } else {
            if (getArguments() != null) {
                String title = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
            titleText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置事件监听
     */
    private void setListeners() {
        // Pull-to-refresh resets the adapter first, so the following load reads the adapter's tab
        // and page after the reset.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.reset();
                refresh();
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DensityUtil.startPublish(context);
            }
        });
        // A double tap on the top bar only scrolls to the top when the list is not there yet. When
        // the first item is already fully visible, it shows the spinner and reloads after 300 ms.
        topLayout.setOnDoubleClickListener(new DoubleTapRelativeLayout.OnViewDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.reset();
                            refresh();
                        }
                    }, 300);
                } else {
                    layoutManager.scrollToPosition(0);
                }
            }
        });
        // The avatar gets its listeners only as a main tab while the "my" tab is not selected. A
        // tap opens the drawer of the hosting MainTabActivity, so the host must be that activity.
        // A long press opens account management only for a logged-in user, and always consumes the
        // event.
        if (!fromActivity) {
            if (!TabFragments.myTabSelected) {
                icon.setVisibility(View.VISIBLE);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainTabActivity) getActivity()).openDragLayout();
                    }
                });
                icon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, ManagerAccountActivity.class);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                });
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Pages forward when scrolling settles with the last item visible, the adapter still
        // reports more to load, and no request is in flight. For example, with 25 items and last
        // visible position 24, 24 + 1 == 25 triggers nextPage, sets the loading footer state and
        // calls refresh.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The first time the list comes to rest, initialScroll is cleared, so later
                // first-page loads no longer nudge the list.
                if (initialScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    initialScroll = false;
                }

                // load the next page once the last item is reached
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadingMore() && !loading) {
                    adapter.nextPage();
                    adapter.setFootState(1103);
                    refresh();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Tracked on every scroll because onScrollStateChanged does not report positions
                // itself.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Tab positions 0 and 1 map to themselves and any other position maps to 2. selectTab
        // receives the first visible position and its top pixel so the adapter can record where
        // the list was, and it returns whether the tab actually changed.
        adapter.setTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                boolean tabChanged;
                if (position == 0) {
                    tabChanged = adapter.selectTab(0, firstVisiblePosition, getItemTop(firstVisiblePosition));
                } else if (position == 1) {
                    tabChanged = adapter.selectTab(1, firstVisiblePosition, getItemTop(firstVisiblePosition));
                } else {
                    tabChanged = adapter.selectTab(2, firstVisiblePosition, getItemTop(firstVisiblePosition));
                }
                // On a real tab change, a list scrolled past the header is pinned to the last
                // header row, the footer is switched and the new tab loads in footer mode. This
                // way a failure shows as an in-list placeholder instead of covering the screen.
                if (tabChanged) {
                    if (firstVisiblePosition >= adapter.getHeadCount() - 1) {
                        layoutManager.scrollToPositionWithOffset(adapter.getHeadCount() - 1, 0);
                    }
                    adapter.setFootState(1107);
                    loadData(true);
                } else {
                    if (firstVisiblePosition >= adapter.getHeadCount()) {
                        // When the tab did not change, the scroll state saved for the previous
                        // position is restored, clamped by the adapter. This is done only when the
                        // list is below the header.
                        ViewState viewState = adapter.clampStateForTab(lastPosition);
                        layoutManager.scrollToPositionWithOffset(viewState.getPosition(), viewState.getOffset());
                    }
                }
                // Updated last, because the branch above must still read the previous position.
                lastPosition = position;
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    /**
     * Loads feed data, reporting first-page errors through the state view
     */
    public void refresh() {
        // With footerMode false, a first-page failure takes over the full loading view instead of
        // adding an in-list placeholder.
        loadData(false);
    }

    /**
     * Loads feed data
     *
     * @param footerMode load data in footer mode or not.
     */
    public void loadData(final boolean footerMode) {
        // One loader is created on first use and reused for every later request.
        if (loader == null) {
            loader = new FeedLoader<>();
        }
        // Tab, page and tab id are captured when the request starts, so the callbacks below judge
        // the response by the request that produced it, even if the adapter changes meanwhile.
        final int type = adapter.getCurrentTab();
        final int page = adapter.getCurrentPage();
        final int order = adapter.getTabId(type);
        loader.loadFeed(page, order, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                loading = true;
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh spinner and clears the loading flag after success or
                // failure. Any exception is caught and printed, so it does not escape the
                // callback.
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Every failure sets the error footer state. Only page 1 also shows a retry: an
                // in-list placeholder that reloads in footer mode, or the full failed view, which
                // shows loading again and calls refresh. Later pages rely on the footer alone.
                super.onError(request, e, code);
                try {
                    adapter.setFootState(1106);
                    if (page == 1) {
                        if (footerMode) {
                            adapter.bindPlaceholder(code, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData(true);
                                }
                            });
                        } else {
                            loadingView.showFailed(false, code);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading(false);
                                    refresh();
                                }
                            });
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // onSuccess delegates here, so the superclass's onSuccess is called from this method
            // instead.
            public void handleSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    // A ret of 0 means success. The footer state then records whether the response
                    // held any head or feed entries, which tells the adapter whether anything came
                    // back.
                    if (response.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        if ((response.getData().getHead() != null && response.getData().getHead().size() > 0) ||
                                (response.getData().getFeed() != null && response.getData().getFeed().size() > 0)) {
                            adapter.setFootState(1104);
                        } else {
                            adapter.setFootState(1105);
                        }
                        // on the first page, nudge the list when the first head module has type 131
                        if (order == 0 && page == 1 &&
                                response.getData().getHead() != null && response.getData().getHead().size() > 0 &&
                                response.getData().getHead().get(0).getType() == 131) {
                            nudgeList();
                        }

                        // Page 1 clears the tab's feed so a refresh replaces it; later pages are
                        // added through setData without clearing.
                        if (page == 1) {
                            adapter.clearFeed(type);
                            adapter.setData(response.getData(), type);
                        } else {
                            adapter.setData(response.getData(), type);
                        }
                    } else {
                        // A non-zero ret is handled like a network error, with the returned code
                        // used as the error code. Page 1 gets a placeholder or the failed view,
                        // and later pages get the error footer state.
                        adapter.setFootState(3);
                        if (page == 1) {
                            if (footerMode) {
                                adapter.bindPlaceholder(response.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData(true);
                                    }
                                });
                            } else {
                                loadingView.showFailed(false, response.getRet());
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading(false);
                                        refresh();
                                    }
                                });
                            }
                        } else {
                            adapter.setFootState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls the list slightly as long as the user has not scrolled it yet
     */
    private void nudgeList() {
        // Smoothly scrolls the list down by 42 dp.
        if (initialScroll)
            recyclerView.smoothScrollBy(0, DensityUtil.dp2px(context, 42.0F));
    }

    /**
     * Scrolls back to the top and refreshes
     */
    @Override
    public void onTabReselected() {
        // Jumps to the top and, only if no refresh is already running, shows the spinner and then
        // resets and reloads after 300 ms. Repeated taps therefore do not queue extra loads.
        try {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.reset();
                            refresh();
                        }
                    }, 300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void refreshFromTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 300);
            }
        }
    }

    /**
     * Does nothing while the "my" tab is selected. A logged-in user's face URL is loaded with the
     * tint cleared. Logged out, a bundled placeholder is loaded and tinted with the top-icon
     * color.
     */
    private void updateAvatar() {
        if (!TabFragments.myTabSelected) {
            if (UserManager.getInstance().isLogin()) {
                if (icon == null) {
                    LogUtils.logFormattedWithTag("ForumFragment_setIcon", "setIcon is null");
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    LogUtils.logFormattedWithTag("ForumFragment_setIcon", "setIcon not null");
                    try {
                        ImageUtils.loadImage(icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                        icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (icon != null) {
                    String url = "res://" + getActivity().getPackageName() + "/2131558792";
                    ImageUtils.loadImage(icon, Uri.parse(url));
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            }
        }
    }

    /**
     * An OffsetHolder event reloads the feed without resetting the adapter.
     */
    public void onEvent(OffsetHolder event) {
        refresh();
    }

    /**
     * Refreshes the avatar whenever a RefreshIconEvent is received.
     */
    public void onEventMainThread(RefreshIconEvent event) {
        updateAvatar();
    }

    public void onEvent(UpdateUserInfoEvent event) {
        updateAvatar();
    }

    /**
     * Refreshing the avatar on resume shows a login or logout made while the fragment was in the
     * background.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAvatar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus no longer delivers events to this
        // destroyed fragment.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Returns the top pixel of the laid-out view at that position, or 0 when that position has no
     * view in the layout manager.
     */
    private int getItemTop(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            return view.getTop();
        }
        return 0;
    }
}
