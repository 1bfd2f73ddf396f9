/*
 * Builds the user-center page: a toolbar and a module list (InfoFlowModuleAdapter on a
 * VirtualLayoutManager) filled from ForumRequest.getSettings. initView registers on the app bus,
 * finds the views and sets up the toolbar. It then shows cached module data stored under the
 * current user id before any network load. loadData replaces the adapter data and writes it back
 * to the cache; its failure view appears only when no cache exists for the user. Bus events reload
 * the cache, the data or both, some of them through MyFragmentHandler message 1. When the my tab
 * is selected, the first onResume starts the initial load.
 */
package com.talrotor.forum.fragment.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.SettingActivity;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.event.DelayedRefreshEvent;
import com.talrotor.forum.event.LoginEvent;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.event.ModuleItemHolder;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.ReportUserPingEvent;
import com.talrotor.forum.event.UpdatePageEvent.NewEnvelopeEvent;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.fragment.adapter.InfoFlowModuleAdapter;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.DoubleTapRelativeLayout;
import com.talrotor.forum.wedgit.DoubleTapSimpleDraweeView;
import com.talrotor.forum.wedgit.TabFragments;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * 我的页面
 */
public class MyFragment extends LazyLoadFragment {
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private DoubleTapRelativeLayout topLayout;
    private RecyclerView recyclerView;
    private ImageView settingIcon;
    private RelativeLayout backLayout;
    private TextView titleView;
    private LinearLayout contentLayout;
    DoubleTapSimpleDraweeView titleImage;
    private VirtualLayoutManager layoutManager;
    private InfoFlowModuleAdapter adapter;
    private ForumRequest<ModuleDataEntity> loader;
    private CacheManager cacheManager;
    /**
     * Set in loadCache and read by the loadData callbacks. loadCache runs in initView, so the key
     * exists before the first request completes.
     */
    private String cacheKey;
    /**
     * Set by the OffsetHolder event and cleared by the next successful load, which then scrolls
     * the list to the top once.
     */
    private boolean scrollToTopPending;
    /**
     * Starts true and is recalculated only when the my tab is not selected.
     */
    private boolean needStatusBarPadding = true;

    public static MyFragment newInstance(Bundle args) {
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // Registration lets the onEvent methods below receive bus events; it is undone in
        // onDestroy.
        MyApplication.getBus().register(this);
        toolbar = (Toolbar) getRootView().findViewById(R.id.tool_bar);
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        topLayout = (DoubleTapRelativeLayout) getRootView().findViewById(R.id.rl_top);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        settingIcon = (ImageView) getRootView().findViewById(R.id.iv_setting);
        backLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_back);
        titleView = (TextView) getRootView().findViewById(R.id.tv_toolbar_title);
        contentLayout = (LinearLayout) getRootView().findViewById(R.id.ll_layout);
        titleImage = (DoubleTapSimpleDraweeView) getRootView().findViewById(R.id.imv_title);
        // The full-page loading view stays up until cached data or a successful response dismisses
        // it.
        if (stateView != null) {
            stateView.showLoading(true);
        }
        cacheManager = CacheManager.getInstance(context);
        // The handler must exist before any event that posts message 1 to it.
        handler = new MyFragmentHandler(this);
        setupViews();
        // Runs after setupViews because loadCache feeds data into the adapter created there.
        loadCache();
    }

    /**
     * 加载缓存
     */
    private void loadCache() {
        // The key depends on the uid, so a different user reads a different cache. Example: uid 42
        // gives "userCenter42".
        cacheKey = "userCenter" + UserManager.getInstance().getUid();
        if (cacheManager.getAsObject(cacheKey) != null) {
            // The cached object is cast to DataEntity, the same type loadData stores from
            // entity.getData().
            ModuleDataEntity.DataEntity entity = (ModuleDataEntity.DataEntity) cacheManager.getAsObject(cacheKey);
            if (entity != null) {
                if (stateView != null) {
                    stateView.dismissLoadingView();
                }
                adapter.loadData(entity);
            }
        }
    }

    private void setupViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // On the home page a boolean resource picks either the logo image or the app name as the
        // title.
        if (isHomePage()) {
            if (DensityUtil.getBoolean(R.string.has_home_imagetitle)) {
                titleView.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.title_logo));
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);
                titleView.setText(R.string.app_name);
            }
        } else {
            if (getArguments() != null) {
                // The title comes from the "top_tab_name" argument. An empty value keeps the title
                // already in the layout.
                String title = getArguments().getString("top_tab_name", "");
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
            titleView.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }
        // When the my tab is not selected, the page gets a white toolbar, a back button that
        // closes the host's drag layout, a dark title and a disabled pull-to-refresh.
        if (!TabFragments.myTabSelected) {
            toolbar.setBackgroundColor(Color.WHITE);
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host activity is cast to MainTabActivity, so this back action assumes
                    // that host.
                    MainTabActivity activity = (MainTabActivity) getActivity();
                    if (activity != null) {
                        activity.closeDragLayout();
                    }
                }
            });

            toolbar.setBackgroundResource(R.color.white);
            titleView.setTextColor(getResources().getColor(R.color.color_333333));
            if (!DensityUtil.getBoolean(R.bool.is_maintab_status_dark_mode)) {
                // needStatusBarPadding becomes the negation of the boolean returned here, and the
                // is_maintab_status_dark_mode flag picks which of the two calls is used.
                needStatusBarPadding = !com.samluys.statusbar.a.b(getActivity());
            } else {
                needStatusBarPadding = !com.samluys.statusbar.a.c(getActivity());
            }

            // When padding is needed, the content gets a black background and the state view is
            // pushed below the status bar.
            if (needStatusBarPadding) {
                contentLayout.setBackgroundColor(Color.BLACK);
                stateView.setPaddingTop(getStatusBarHeight());
            }

            refreshLayout.setEnabled(false);

        } else {
            backLayout.setVisibility(View.GONE);

            int level = 0;

            try {
                // A non-numeric TOP_ICON_STYLE leaves level at 0.
                level = Integer.parseInt(AppConstants.TOP_ICON_STYLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int color = Color.WHITE;

            // The icon tint follows the level: 6 gives blue100, above 6 gives color_top_icon_tint,
            // below 6 stays white. Example: "7" gives the tint colour, and "abc" gives white.
            if (level == 6) {
                color = getResources().getColor(R.color.blue100);
            } else if (level >= 6) {
                color = ContextCompat.getColor(context, R.color.color_top_icon_tint);
            }
            settingIcon.setColorFilter(color);
        }

        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new InfoFlowModuleAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the settings screen is not opened twice.
                if (DensityUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void scrollToTopAndRefresh() {
        // Does nothing if a refresh is already running, which avoids a second request. Otherwise
        // it shows the spinner and loads 300 ms after scrolling to the top. Any exception is
        // caught and printed.
        try {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 300);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void scrollToTopAndRefreshDelayed() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onTabShown() {

    }

    @Override
    public void onTabHidden() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Refreshes the drafts badge each time the page resumes.
            adapter.updateMsgTips(layoutManager);
        }
        // 选中该页时仅在首次 onResume 加载数据
        if (TabFragments.myTabSelected && firstResume) {
            firstResume = false;
            loadData();
        }
    }

    /**
     * Makes sure onResume starts only one initial load. Later loads come from refresh,
     * scroll-to-top calls and bus events.
     */
    private boolean firstResume = true;

    public void loadData() {
        // The loader is created once and reused by every later load.
        if (loader == null) {
            loader = new ForumRequest<>();
        }

        loader.getSettings(new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity entity) {
                handleSuccess(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Stopping the spinner is wrapped in a try, so an exception here only prints a
                // stack trace.
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // With cached data for this user, a network error leaves the cached content on
                // screen and shows no failure view.
                if (cacheManager != null && cacheManager.getAsObject(cacheKey) == null) {
                    stateView.showFailed(code);
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
            }

            public void handleSuccess(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        if (stateView != null) {
                            stateView.dismissLoadingView();
                        }

                        // Each successful response replaces the whole module list. This page has
                        // no paging.
                        adapter.loadData(entity.getData());

                        // Consumes the scroll request left by the OffsetHolder event, so only the
                        // load that follows it scrolls to the top.
                        if (scrollToTopPending) {
                            scrollToTopPending = false;
                            recyclerView.smoothScrollToPosition(0);
                        }
                        // Stores the fresh data under the current user's key for the next
                        // loadCache.
                        cacheManager.put(cacheKey, entity.getData());

                        if (entity.getData() != null && entity.getData().getExt() != null) {
                            // Pushes the reward text into the application object when the response
                            // carries ext data.
                            MyApplication.getInstance().setRewardTxt(entity.getData().getExt().getReward_txt());
                        }

                    } else if (cacheManager != null && cacheManager.getAsObject(cacheKey) == null) {
                        stateView.showFailed(entity.getRet());
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The item update is posted to the activity's UI thread. It is dropped when the fragment has
     * no activity.
     */
    public void onEvent(ModuleItemHolder holder) {
        if (holder != null && holder.getItem() != null) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.updateUserModule(holder.getItem());
                }
            });

        }
    }

    /**
     * Each of these events reloads the whole page from the network.
     */
    public void onEvent(ReportUserPingEvent.GoldLevelEvent event) {
        loadData();
    }

    /**
     * Reloads the cache on the UI thread, then replaces any pending message 1 with a new one.
     * Back-to-back events therefore lead to a single network load that ends with a scroll to the
     * top.
     */
    public void onEvent(OffsetHolder holder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCache();
                }
            });
        }

        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        scrollToTopPending = true;
        handler.sendEmptyMessage(1);
    }

    /** 登录（AccountManager.saveLoginSession）、登出后按新用户重新加载我的页面 */
    public void onEvent(LoginEvent event) {
        // loadCache recalculates cacheKey from the current uid, so routing through OffsetHolder
        // shows the new user's cache before the network reload.
        onEvent(new OffsetHolder());
    }

    public void onEvent(LogoutEvent event) {
        onEvent(new OffsetHolder());
    }

    /**
     * Shows the cache at once and loads from the network 500 ms later. Unlike the OffsetHolder
     * event, it does not clear messages that are already pending.
     */
    public void onEvent(DelayedRefreshEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCache();
                }
            });
        }
        handler.sendEmptyMessageDelayed(1, 500);
    }

    public void onEvent(RefreshEvent event) {
        loadData();
    }

    public void onEvent(NewEnvelopeEvent event) {
    }

    public void onEvent(UpdateUserInfoEvent event) {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Reads the platform's status_bar_height dimension. If that resource is missing, it falls back
     * to 25dp converted through DensityUtil.dp2px.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
            LogUtils.logFormattedWithTag("DevTag", "状态栏:" + result);
        } else {
            result = DensityUtil.dp2px(context, 25.0F);
        }
        return result;
    }

    @SuppressLint("HandlerLeak")
    private class MyFragmentHandler extends Handler {
        private WeakReference<MyFragment> fragmentRef;

        MyFragmentHandler(MyFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    // Message 1 is posted by the OffsetHolder and DelayedRefreshEvent handlers. It
                    // always runs a full loadData.
                    case 1:
                        loadData();
                        break;
                }
            }
        }
    }

    /**
     * Assigned in initView rather than at declaration.
     */
    private MyFragmentHandler handler;
}
