/*
 * Lists nearby entries fetched by getNearbyList for the device's current location, with filters,
 * pull-to-refresh and loading more on scroll. Every load goes through locateAndLoad: after the
 * location permission check it asks LocationHelper for a fix, passes the coordinates to
 * requestNearby, and then posts RESET_LOACTIONCLIENT so the handler swaps in a new LocationClient.
 * handleResult turns each response into list, footer or full-screen state and advances page.
 * showProgress selects the full-screen loadingView until the first successful response and the
 * footer after that, while loadingMore keeps scroll loads from overlapping. A missing fix leads
 * either to a GPS/Wi-Fi settings dialog or to an app-permission settings dialog.
 */
package com.talrotor.forum.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.chat.NearbyEntity;
import com.talrotor.forum.loader.ApiClient;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LocationHelper;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.dialog.NearbyDialog;
import com.squareup.okhttp.Request;

public class NearbyActivity extends BaseActivity {

    @BindView(R.id.tool_bar)          Toolbar           tool_bar;
    @BindView(R.id.rl_finish)         RelativeLayout    rl_finish;
    @BindView(R.id.rl_select)         RelativeLayout    rl_select;
    @BindView(R.id.nearby_recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.swiperefreshlayout_nearby)         SwipeRefreshLayout swiperefreshlayout;

    private ApiClient<NearbyEntity> request;

    private LocationClient locationClient;
    /**
     * Used only as the log tag for the request parameters in onBefore.
     */
    private String                 className;
    /**
     * True until the first response with ret 0. While it is true, loading and failures use the
     * full-screen loadingView; after that they use the footer. An empty first page sets it back to
     * true.
     */
    private boolean                showProgress        = true;
    /**
     * Next page to request. handleResult increments it after every ret-0 response, so page 1 is
     * asked for again only after a refresh, a filter change or an empty first page.
     */
    private int                    page                = 1;
    /**
     * Last fix as strings, passed unchanged to requestNearby.
     */
    private String                 longitude;
    private String                 latitude;
    private boolean                enabled             = true;
    private ChatNearbyAdapter      adapter;
    private NearbyDialog           filterDialog;
    /**
     * Filter choices from NearbyDialog, sent with every request; all of them start at 0.
     */
    private int                    filterOption1       = 0;
    private int                    filterOption2       = 0;
    private int                    filterOption3       = 0;
    /**
     * Starts true, so scroll loading stays blocked until the first request ends; onSuccess and
     * onError clear it.
     */
    private boolean                loadingMore         = true;
    private LocationHelper         locationHelper;

    public static final int        FootView_GET_DATA_AGAIN = 1204; // 再次获取数据
    public static final int        RESET_LOACTIONCLIENT    = 1205; // 再次设置客户

    private Handler handler   =   new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    // Posted by the adapter footer. It reloads with the current page and puts the
                    // footer into its loading state (5).
                    locateAndLoad();
                    // footer: loading
                    adapter.setFooterState(5);
                    break;

                case RESET_LOACTIONCLIENT:
                    // locationClient is null after onDestroy, so a late message does nothing.
                    if (locationClient == null) {
                        break;
                    }
                    // Stops the client that has just delivered a fix and replaces it, so the next
                    // locateAndLoad runs on a fresh LocationClient.
                    locationClient.stop();
                    locationClient = new LocationClient(NearbyActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby);
        // Must run right after setContentView and before any @BindView field is used.
        ButterKnife.bind(this);
        setSlidrCanBack();
        tool_bar.setContentInsetsAbsolute(0, 0);
        className = NearbyActivity.this.getClass().getName();

        // If the user is not logged in, the activity closes and request, locationHelper and
        // locationClient are never created.
        if (!(UserManager.getInstance().isLogin())) {
            finish();
        } else {
            setupViews();
            loadingView.showLoading(true);
            request = new ApiClient<>();
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(this);
            locateAndLoad();
        }
    }

    @Override
    protected void initView() {

    }

    private void setupViews() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the handler so the footer can post FootView_GET_DATA_AGAIN.
        adapter = new ChatNearbyAdapter(this, handler);
        recyclerView.setAdapter(adapter);

        // Built once here. initListeners attaches its listener, so the dialog must exist before
        // initListeners runs.
        filterDialog = new NearbyDialog(this);

        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets page to 1; handleResult then clears and refills the adapter.
                adapter.setFooterState(5);
                page = 1;
                locateAndLoad();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads only when idle; loadingMore blocks repeat loads until the running request
                // finishes either way.
                if ((layoutManager.findLastVisibleItemPosition() + 1) == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(!loadingMore){
                        adapter.setFooterState(5);
                        loadingMore = true;
                        locateAndLoad();
                    }
                }
            }
        });

        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters cannot be changed while a refresh is running.
                if(swiperefreshlayout.isRefreshing()){
                    return;
                }
                filterDialog.show();
            }
        });

        filterDialog.setOnFilterSelectedListener(new NearbyDialog.FilterSelectedListener() {
            @Override
            public void onFilterSelected(int option1, int option2, int option3) {
                filterOption1 = option1;
                filterOption2 = option2;
                filterOption3 = option3;
                // Resets page and clears the list before reloading, so results of the old filter
                // are not mixed with the new ones.
                page = 1;
                swiperefreshlayout.setRefreshing(true);
                adapter.clearData();
                locateAndLoad();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // location permission request
        if (requestCode == 124) {
            // If permission is granted, the same location callback as in locateAndLoad runs. If it
            // is denied, the activity closes and a toast tells the user.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        // A null longitude, or one equal to Double.MIN_VALUE, counts as no fix.
                        if (entity.getLongitude() != Double.MIN_VALUE && entity.getLongitude() != null) {
                            longitude = entity.getLongitude().toString();
                            latitude = entity.getLatitude().toString();
                            if (StringUtils.isEmpty(longitude)) {
                                longitude = "";
                            }
                            if (StringUtils.isEmpty(latitude)) {
                                latitude = "";
                            }

                            /** 不论显示与否都加载会最新地理位置 **/
                            requestNearby(longitude, latitude);
                            handler.sendEmptyMessage(RESET_LOACTIONCLIENT);

                        } else {
                            // With no fix, GPS off and no Wi-Fi, the user is sent to the system
                            // settings; any other missing fix is treated as a permission problem.
                            if(!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)){
                                showGpsDialog();
                            }else {
                                showPermissionDialog();
                            }
                        }
                    }
                });
            } else {//用户拒绝权限
                finish();
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens this app's details page in the system settings, built from the package_name string
     * resource; cancel only closes the dialog.
     */
    private void showPermissionDialog(){
        final TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent app_intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                app_intent.addCategory(Intent.CATEGORY_DEFAULT);
                app_intent.setData(Uri.parse("package:" + DensityUtil.getString(R.string.package_name)));
                app_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(app_intent);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showWithTwoButtons("请检查是否打开定位权限", "去设置", "取消");
    }

    private void locateAndLoad() {
        // If the permission check fails, this method does nothing: no location request, network
        // request or footer change follows.
        if(PermissionChecker.checkLocationPermission(this)){
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                    // Blank coordinates become empty strings before the request is sent.
                    if (entity.getLongitude() != Double.MIN_VALUE && entity.getLongitude() != null) {
                        longitude = entity.getLongitude().toString();
                        latitude = entity.getLatitude().toString();
                        if (StringUtils.isEmpty(longitude)) {
                            longitude = "";
                        }
                        if (StringUtils.isEmpty(latitude)) {
                            latitude = "";
                        }

                        /** 不论显示与否都加载会最新地理位置 **/
                        requestNearby(longitude, latitude);
                        // Posted after requestNearby, so the location client is replaced once this
                        // fix has been used; the network request does not wait for it.
                        handler.sendEmptyMessage(RESET_LOACTIONCLIENT);

                    } else {
                        if(!isGpsEnabled() && !isWifiConnected(NearbyActivity.this)){
                            showGpsDialog();
                        }else {
                            showPermissionDialog();
                        }
                    }
                }
            });
        }
    }

    private void showGpsDialog(){
        // A new dialog is built on each call.
        buildGpsDialog().showWithTwoButtons("请检查是否开启GPS或Wifi", "去设置","取消");
    }

    private void requestNearby(final String longitude, final String latitude) {
        // Normally created in initData; it is recreated here if onDestroy has cleared it.
        if (request == null) {
            request = new ApiClient<>();
        }

        request.getNearbyList(longitude, latitude, filterOption1, filterOption2, filterOption3, page, new ResponseCallback<NearbyEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after both success and failure, so the spinner stops in either
                // case.
                if(swiperefreshlayout != null && swiperefreshlayout.isRefreshing()){
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onBefore(final Request request) {
                super.onBefore(request);
                // Logs the coordinates, the three filters and the page, joined by commas, under
                // className.
                LogUtils.logObjectWithTag(className, longitude + "," + latitude + "," + filterOption1 + "," + filterOption2 + "," + filterOption3 + "," + page);

                if (showProgress) {
                    loadingView.showLoading(true);
                }
            }

            @Override
            public void onError(Request response, Exception e, int errorCode) {
                // Clearing loadingMore lets a later scroll try again. page does not change on
                // failure, so that retry asks for the same page.
                loadingMore = false;
                if (showProgress) {
                    loadingView.showFailed(true, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            locateAndLoad();
                        }
                    });
                } else {
                    // footer: load failed
                    adapter.setFooterState(8);
                }
            }

            @Override
            public void onSuccess(NearbyEntity nearbyEntity) {
                super.onSuccess(nearbyEntity);
                loadingMore = false;
                handleResult(nearbyEntity);
            }
        });

    }

    private void handleResult(NearbyEntity nearbyEntity) {
        // A non-zero ret is handled like a network failure, with ret used as the code.
        if (nearbyEntity.getRet() != 0) {
            if (showProgress) {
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
        } else {
            // The first successful response hides the full-screen loader and switches all later
            // states to the footer.
            if (showProgress) {
                loadingView.dismissLoadingView();
                showProgress = false;
            }

            // Both branches advance page. Example: page 1 with rows clears the old list, adds the
            // new rows and moves page to 2; page 2 appends its rows and moves page to 3.
            if (nearbyEntity.getData().size() != 0) {
                if (page == 1) {
                    adapter.clearData();
                    adapter.addData(nearbyEntity.getData());
                    page++;
                } else {
                    adapter.addData(nearbyEntity.getData());
                    page++;
                }
                adapter.setFooterState(6);

            } else {
                // An empty first page goes back to the full-screen empty view. page-- here and
                // page++ below leave page at 1, so tapping the empty view asks for page 1 again.
                // An empty later page, such as page 3, shows footer state 7 and leaves page at 4.
                if (page == 1) {
                    showProgress = true;//重新加载
                    loadingView.showEmpty(R.mipmap.icon_empty, "附近咋一个人都没有呢");
                    page--;
                    loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(true);
                            locateAndLoad();
                        }
                    });
                } else {
                    // footer: no more data
                    adapter.setFooterState(7);
                }
                page++;
            }

        }
    }

    private TwoButtonDialog buildGpsDialog() {
        // A new themed dialog on each call; OK opens the general system settings and cancel only
        // dismisses it.
        final TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.DialogTheme);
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
                Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(settingIntent);
            }
        });
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so the handler does not call locateAndLoad or touch
        // locationClient after the activity is destroyed.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        handler.removeMessages(RESET_LOACTIONCLIENT);
        layoutManager = null;
        request = null;
        locationClient = null;
        locationHelper = null;

        filterDialog = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * True only when the active network has type Wi-Fi; no active network gives false.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isGpsEnabled() {
        // Checks only the GPS provider; network-based location is not considered.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
