/*
 * Shows a scrolling list of content modules under a toolbar that holds either a search bar or an
 * avatar icon with a title. init joins the application event bus, prepares the loading view, wires
 * every listener in setupViews, sets the icon and starts the first load. Each reload goes through
 * loadData, which asks the ListLoader for module data and, when the returned code is 0, replaces
 * every item in the adapter. Pull to refresh, the loading-view retry buttons, a double tap on the
 * title and two bus events can all start that same load. The bus registration made in init is
 * removed again in onDestroy.
 */
package com.talrotor.forum.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumSearchActivity;
import com.talrotor.forum.activity.Setting.ManagerAccountActivity;
import com.talrotor.forum.activity.infoflow2.CollectionAdapter;
import com.talrotor.forum.activity.photo.CaptureActivity;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.UserStateChangedEvent;
import com.talrotor.forum.loader.ListLoader;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.DoubleTapSimpleDraweeView;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.LoadingView;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.talrotor.forum.wedgit.TabFragments;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

/**
 * Besides being a lazy-loading tab, it receives bus events through its public onEvent and
 * onEventMainThread methods once init has registered it.
 */
public class DiscoveryFragment extends LazyLoadFragment {
    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_title)
    DoubleTapTextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    private VirtualLayoutManager layoutManager;
    private CollectionAdapter moduleAdapter;
    /**
     * Runs the network request for module data; the items it returns are stored in moduleAdapter,
     * not here.
     */
    private ListLoader<ModuleDataEntity> listAdapter;
    /**
     * Kept in a field so the bus event handlers can start the same reload; it stays null until
     * setupViews runs, and those handlers check for that.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;


    /**
     * The bundle becomes the fragment's arguments; setupViews reads its "top_tab_name" entry on
     * tabs other than the home tab.
     */
    public static DiscoveryFragment newInstance(Bundle bundle) {
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void init() {
        ButterKnife.bind(getActivity());
        // Registration happens before setupViews, so an event can arrive while refreshListener is
        // still null; the event handlers guard against this.
        MyApplication.getBus().register(this);
        try {
            // The loading view is created here only when none exists yet, and the try keeps a
            // failure in its setup from stopping the rest of init.
            if (loadingView == null) {
                loadingView = new LoadingView(getActivity());
            }
            loadingView.showLoading(false);
            // Moves the loading content down by 50 dp, converted to pixels for the screen density.
            loadingView.setPaddingTop(DensityUtil.dp2px(context, 50.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must exist before loadData is first called at the end of init.
        listAdapter = new ListLoader<>();
        // Order matters: setupViews builds moduleAdapter and the loading-view listeners that
        // updateIcon and the load callbacks rely on.
        setupViews();
        updateIcon();
        loadData();

    }

    /**
     * Image alternative to tv_title; setupViews finds it itself instead of receiving it from the
     * binder.
     */
    DoubleTapSimpleDraweeView titleImage;

    private void setupViews() {
        titleImage = (DoubleTapSimpleDraweeView) getRootView().findViewById(R.id.imv_title);

        // When search is enabled, the search bar replaces both the icon and the title.
        if (AppPrefs.getInstance().isOpenSearch()) {
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        } else {
            // The avatar icon shows only while the static myTabSelected flag is false; the same
            // flag decides whether its listeners are attached below and whether updateIcon does
            // anything.
            if (!TabFragments.myTabSelected)
                sdv_icon.setVisibility(View.VISIBLE);
            else
                sdv_icon.setVisibility(View.GONE);
            // On the home tab, a boolean resource chooses between a fixed title image and the app
            // name as text.
            if (isHomeTab()) {
                if (DensityUtil.getBooleanRes(R.string.has_home_imagetitle)) {
                    tv_title.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                    // title image referenced by its drawable resource id
                    titleImage
                            .setImageURI(Uri
                                    .parse("res://" + context.getPackageName()
                                            + "/2131558944"));

                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    titleImage.setVisibility(View.GONE);
                    tv_title.setText(R.string.app_name);

                }
            } else {
                // Other tabs take their title from the "top_tab_name" argument; when it is missing
                // or empty, the title keeps the text it already has.
                if (getArguments() != null) {
                    String title = getArguments().getString("top_tab_name", "");
                    if (!TextUtils.isEmpty(title)) {
                        tv_title.setText(title);
                    }
                }
                tv_title.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.GONE);

            }
            rl_search.setVisibility(View.GONE);
        }

        layoutManager = new VirtualLayoutManager(context);
        // Child views go back to the recycled pool when the RecyclerView is detached from its
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);

        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };

        tool_bar.setContentInsetsAbsolute(0, 0);

        // The adapter shares the RecyclerView's view pool and this layout manager, so it can only
        // be built after both exist.
        moduleAdapter = new CollectionAdapter(context,
                recyclerView.getRecycledViewPool(), layoutManager);

        recyclerView.setAdapter(moduleAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Stops the list from dispatching nested scroll events to its parent views.
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefreshLayout
                .setColorSchemeResources(R.color.holo_blue_bright,
                        R.color.holo_green_light, R.color.holo_orange_light,
                        R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns false, nothing starts here; a later grant that arrives
                // with request code 125 in onRequestPermissionsResult opens the same capture
                // screen.
                if (PermissionChecker.checkCameraPermissionForFragment(getContext(),DiscoveryFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible position on each scroll; the value stays inside this
                // listener.
                lastVisiblePosition = layoutManager
                        .findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {

            }
        });

        // Listeners are attached only when the icon can be shown. A tap casts the host to
        // MainTabActivity, so this fragment must live inside that activity.
        if (!TabFragments.myTabSelected) {
            sdv_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).openDragLayout();
                }
            });
            sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // 如果登录了,就去管理页面
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context,
                                ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    // Returning true consumes the long press even when no user is logged in, so no
                    // click follows it.
                    return true;
                }
            });
        }

        tv_title.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                scrollToTopAndRefresh();
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });

        // The failed and empty states retry in the same way: the spinner is shown again and the
        // data is reloaded.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadData();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadData();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 125 is handled. If the first permission is granted, the capture screen opens
        // with type 0, just as from the scan button; any other result shows a toast.
        switch (requestCode) {
            case 125:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while myTabSelected is true. A logged-in user sees their face image with any
     * tint removed; otherwise a local resource is shown with the top-icon tint, which is why the
     * login branch must clear the filter.
     */
    private void updateIcon() {
        if (!TabFragments.myTabSelected) {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtils.logFormattedWithTag("DiscoverFragment_setIcon", "setIcon is null");
                    return;
                } else {
                    LogUtils.logFormattedWithTag("DiscoverFragment_setIcon", "setIcon not null");
                }
                try {

                    // Concatenating with "" turns a null face URL into the text "null" instead of
                    // passing null to Uri.parse.
                    ImageUtils.loadImage(sdv_icon, Uri.parse(""
                            + UserManager.getInstance().getFaceUrl()));
                    sdv_icon.setColorFilter(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (sdv_icon != null) {
                    String uri = "res://" + getActivity().getPackageName() + "/2131558792";
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                    ImageUtils.loadImage(sdv_icon, Uri.parse(uri));
                }
            }
        }
    }

    /**
     * Every trigger starts a new request. A success goes to handleModuleData, onAfter stops the
     * swipe spinner when it is showing, and onError shows the error state for the request id.
     */
    private void loadData() {
        listAdapter.load(new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleModuleData(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null
                            && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                loadingView.showError(id);
            }

            public void handleModuleData(ModuleDataEntity entity) {
                // Runs the base success handling first, then applies the data to the views.
                super.onSuccess(entity);
                try {
                    // A code of 0 means success. Any empty state is hidden, and the old items are
                    // cleared before the new modules are added, so a refresh replaces the list
                    // instead of appending to it. Any other code is passed to the error display.
                    if (entity.getRet() == 0) {
                        if (loadingView.isEmpty()) {
                            loadingView.hideEmpty();
                        }
                        moduleAdapter.clearItems();
                        moduleAdapter.loadModule(entity.getData());
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showErrorWithCode(false, entity.getRet());
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onInvisible() {

    }

    /**
     * Each OffsetHolder event shows the loading view and reloads everything.
     */
    public void onEventMainThread(OffsetHolder e) {
        if (refreshListener != null) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }
    }

    /**
     * A login state change updates the icon first and then reloads the list, whose content can
     * depend on the user.
     */
    public void onEventMainThread(UserStateChangedEvent e) {
        updateIcon();
        if (refreshListener != null) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }
    }

    /**
     * A change to user info only updates the icon and does not reload the list.
     */
    public void onEvent(UpdateUserInfoEvent updateEvent) {
        updateIcon();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Scrolls smoothly to the top, shows the spinner and reloads after 1000 ms. If a refresh is
     * already showing, it only scrolls, so repeated taps do not queue extra loads.
     */
    @Override
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Called on a double tap of the title. It behaves like the smooth version but jumps to the top
     * without animation.
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
