/*
 * Shows a paged list of nearby people, filtered by sex, time and age. initData sets up the list
 * and registers locationListener on the location helper held by the application, then calls
 * locateAndLoad. locateAndLoad either reuses a recent cached location or restarts locating, and
 * the listener then passes the new coordinates to loadNearby. loadNearby sends the filters and the
 * current page, and handleResult renders the reply and advances page. Pull-to-refresh, reaching
 * the list end while idle, filter events from the bus, retry clicks and handler message 1204 all
 * go back through locateAndLoad; the loading flag gates scroll-triggered loads, and firstPage
 * decides whether status goes to the full-screen loading view or to the list footer.
 */
package com.talrotor.forum.fragment.pai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.chat.NearbyEntity;
import com.talrotor.forum.entity.pai.PaiNearbyDiaogEntity;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.service.LocationHelper;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class PaiNearPersonFragment extends LazyListFragment{

    private static final String logTag = "PaiNearPersonFragment";
    @BindView(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_nearby)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * True while no list is on screen: errors then go to the full-screen loading view instead of
     * the footer. It is cleared by the first successful reply and set back to true when page 1
     * comes back empty.
     */
    private boolean firstPage = true;//默认第一页为打开

    /**
     * Page sent with the next request. Refresh and filter changes reset it to 1, and handleResult
     * advances it after each successful reply.
     */
    private int page = 1;//搜寻周边人的页码

    private boolean initialized = true;

    private WrapContentLinearLayoutManager layoutManager;

    private ApiClient<NearbyEntity> nearbyApi;// 周边的人的api

    private ChatNearbyAdapter adapter;

    private LocationHelper locationService;

    /**
     * Filter values sent with every request. They stay 0 until onEvent replaces them.
     */
    private int sexTarget = 0;
    private int timeTarget = 0;
    private int ageTarget = 0;

    /**
     * Starts true, so scrolling cannot start a load before the first reply arrives. A scroll load
     * sets it true, and a request's success or error clears it.
     */
    private boolean loading = true;
    /**
     * initData replaces this instance with one built from the attached activity, before the
     * adapter is created.
     */
    private ActivityHandler handler = new ActivityHandler(getActivity());

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pai_near_person;
    }

    /**
     * Catches IndexOutOfBoundsException thrown during a layout pass and only prints it, so that
     * exception does not propagate out of the list's layout.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void registerBus() {
        // Bus registration lets onEvent receive filter changes; onDestroy unregisters.
        MyApplication.getBus().register(this);
    }

    @Override
    public void onStop() {
        // Removes this fragment's listener and stops locating, so no location results are handled
        // while the fragment is stopped.
        if (locationService != null) {
            locationService.unregisterListener(locationListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onStop();
    }

    @Override
    public void initData() {
        // Built here, once an activity is attached, so the adapter created in initRecyclerView
        // gets this instance.
        handler = new ActivityHandler(getActivity());
        initRecyclerView();
        loadingView.showLoading(false);
        nearbyApi = new ApiClient<>();
        // The helper is shared through the application object. The listener is registered before
        // locateAndLoad so that a result from restart reaches locationListener.
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        locationService.registerListener(locationListener);
        locationService.setOption(locationService.createDefaultOption());
        locateAndLoad();
    }

    private void initRecyclerView(){
        // 设置刷新时动画的颜色，可以设置4个
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);// 是否固定列表大小
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置动画效果
        recyclerView.setLayoutManager(layoutManager);// 设置滑动方向

        // The adapter gets the handler; ActivityHandler reloads when it receives message 1204.
        adapter = new ChatNearbyAdapter(context, handler);
        recyclerView.setAdapter(adapter);// 设置adapter
        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Footer state 5 is set before every reload; the scroll load and the handler use
                // the same value.
                adapter.setFooterState(5);
                // Resetting to page 1 makes handleResult replace the adapter instead of appending
                // to it.
                page = 1;
                locateAndLoad();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the last adapter position is visible, scrolling
                // has stopped and no request is pending.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !loading) {
                    adapter.setFooterState(5);
                    loading = true;
                    locateAndLoad();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * 定位和数据加载
     */
    private void locateAndLoad(){
        // Without location permission or a location helper, nothing is requested.
        if (PermissionChecker.checkLocationPermissionForFragment(context, this)
                && locationService != null){
            // A cached location is reused only while the helper reports it as within its interval.
            // Otherwise restart asks for a new one, which arrives in locationListener. Note that
            // loadNearby takes longitude first.
            if (locationService.isWithinInterval() && locationService.getLocation() != null){
                String la = String.valueOf(locationService.getLocation().getLatitude());
                String lo = String.valueOf(locationService.getLocation().getLongitude());
                loadNearby(lo,la);
            } else {
                locationService.restart();
            }
        }
    }

    /**
     * 更改筛选条件事件
     * @param entity 筛选条件
     */
    public void onEvent(PaiNearbyDiaogEntity entity){
        // The new filters are stored before locateAndLoad, so the next request carries them.
        this.sexTarget = entity.getSex_target();
        this.timeTarget = entity.getTime_target();
        this.ageTarget = entity.getAge_target();
        // Resetting the page, clearing the adapter and showing the spinner keep old results off
        // screen; onAfter hides the spinner when the request ends.
        page = 1;
        if (!swiperefreshlayout.isRefreshing()){
            swiperefreshlayout.setRefreshing(true);
        }
        adapter.clear();
        locateAndLoad();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 124, a grant restarts locating and the listener then loads. A denial
        // shows the failed view, with 6666 passed as its error number, followed by the settings
        // dialog.
        if (requestCode == 124){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if (locationService != null) {
                    locationService.restart();
                }
                return;
            }
            loadingView.showFailed(false,6666);
            showLocationPermissionDialog();
        }
    }

    /**
     * 提示打开定位权限的dialog
     */
    private void showLocationPermissionDialog(){
        // The OK button opens this app's details settings screen; both buttons finish the host
        // activity, so the user leaves this screen either way.
        final TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + DensityUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.showWithTwoButtons("\u8bf7\u68c0\u67e5\u662f\u5426\u6253\u5f00\u5b9a\u4f4d\u6743\u9650", "\u53bb\u8bbe\u7f6e", "\u53d6\u6d88");
    }

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null result or location type 167 shows the permission dialog and returns before
            // the helper is stopped.
            if (bdLocation == null || bdLocation.getLocType() == 167){
                showLocationPermissionDialog();
                return;
            }
            LogUtils.logObject("\u5b9a\u4f4d\u57ce\u5e02===>"+bdLocation.getCity());
            // Locating is stopped once a usable result arrives, so one result leads to one
            // request.
            if (locationService != null) {
                locationService.stop();
            }
            // Location type 62, or a longitude equal to Double.MIN_VALUE (the smallest positive
            // double, not the most negative one), counts as no location. If GPS is enabled or
            // Wi-Fi is connected, the permission dialog is shown; otherwise the GPS/Wi-Fi dialog
            // is shown.
            if (bdLocation.getLocType() == 62 || bdLocation.getLongitude() == Double.MIN_VALUE ||
                    bdLocation.getLongitude() == Double.MIN_VALUE){
                if (isGpsEnabled() || isWifiConnected(context)) {
                    showLocationPermissionDialog();
                }else {
                    showGpsDialog();
                }
                return;
            }
            String la = String.valueOf(bdLocation.getLatitude());
            String lo = String.valueOf(bdLocation.getLongitude());
            loadNearby(lo,la);
            // Caching the result lets later locateAndLoad calls reuse it while the helper reports
            // it as within its interval.
            locationService.setLocation(bdLocation);
        }
    };

    /**
     * 发现模块-->周边的人的请求
     *
     * @param longitude 经度
     * @param latitude  维度
     */
    private void loadNearby(final String longitude, final String latitude) {
        // Recreated when onDestroy has cleared it.
        if (nearbyApi == null) {
            nearbyApi = new ApiClient<>();
        }
        // The page and filters are read when the request is made; only handleResult changes page
        // afterwards.
        nearbyApi.getNearbyList(longitude, latitude, sexTarget, timeTarget, ageTarget, page, new ResponseCallback<NearbyEntity>() {
            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                // Cleared before handling the result, so the scroll listener can request the next
                // page.
                loading = false;
                handleResult(nearbyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                LogUtils.logObjectWithTag(logTag,longitude+","+latitude+","+sexTarget+","+timeTarget+","+ageTarget+","+page);
            }

            @Override
            public void onError(Request request, Exception e, int errno) {
                loading = false;
                // Before any list is shown, an error gets the full-screen failed view with a retry
                // through locateAndLoad; after that, only footer state 8 is set.
                if (firstPage) {
                    loadingView.showFailed(false, errno);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            locateAndLoad();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the refresh spinner always stops.
                if (swiperefreshlayout.isRefreshing()){
                    swiperefreshlayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * ret 0 renders data, ret 1 is handled like a request error, and any other value is only
     * logged.
     */
    private void handleResult(NearbyEntity nearbyEntity) {
        switch (nearbyEntity.getRet()) {
            case 0:
                if (firstPage) {
                    loadingView.dismissLoadingView();
                    firstPage = false;
                }
                // An empty page 1 shows the empty view and sets firstPage back to true. The
                // decrement and the later increment cancel out, so page goes 1 → 0 → 1. On a later
                // page, footer state 7 is set and page still advances, for example 3 → 4.
                if (nearbyEntity.getData().size() == 0) {
                    if (page == 1) {
                        firstPage = true;
                        loadingView.showEmpty(R.mipmap.icon_empty, "\u9644\u8fd1\u548b\u4e00\u4e2a\u4eba\u90fd\u6ca1\u6709\u5462");
                        page--;
                        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(true);
                                locateAndLoad();
                            }
                        });
                    } else {
                        adapter.setFooterState(7);
                    }
                    page++;
                } else {
                    // Page 1 gets a fresh adapter, so rows from before a refresh or filter change
                    // are dropped; later pages append to the current adapter.
                    if (page == 1) {
                        adapter = new ChatNearbyAdapter(context, handler);
                        recyclerView.setAdapter(adapter);// 设置adapter
                        adapter.addData(nearbyEntity.getData());
                        page++;
                    } else {
                        adapter.addData(nearbyEntity.getData());
                        page++;
                    }
                    adapter.setFooterState(6);
                }
                break;
            case 1:
                // Same split as onError: a full-screen failed view with retry before any list is
                // shown, footer state 8 after that. The first argument of showFailed differs (true
                // here).
                if (firstPage) {
                    loadingView.showFailed(true, nearbyEntity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            locateAndLoad();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
                break;
            default:
                LogUtils.logFormattedWithTag(logTag, "no such ret");
                break;
        }
    }

    /**
     * Unlike the permission dialog, OK here opens the general settings screen and neither button
     * finishes the activity.
     */
    private TwoButtonDialog createGpsSettingsDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(context, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True only when an active network exists and it is Wi-Fi; mobile data gives false.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showGpsDialog() {
        // Builds a new dialog on each call.
        createGpsSettingsDialog().showWithTwoButtons("\u8bf7\u68c0\u67e5\u662f\u5426\u5f00\u542fGPS\u6216Wifi", "\u53bb\u8bbe\u7f6e", "\u53d6\u6d88");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending 1204 messages so the handler does not reload after destroy, detaches the
        // adapter and leaves the bus. Any exception is printed instead of being thrown out of
        // onDestroy.
        try {
            handler.removeMessages(1204);
            layoutManager = null;
            nearbyApi = null;
            if (recyclerView != null) {
                recyclerView.setAdapter(null);
            }
            MyApplication.getBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity through a weak reference, so a pending message does not keep it alive;
     * messages arriving after the activity is collected are ignored.
     */
    class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;
        public ActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null){
                switch (msg.what) {
                    case 1204:
                        locateAndLoad();
                        adapter.setFooterState(5);
                    default:
                        break;
                }
            }
        }
    }

}
