/*
 * Shows a paged feed of nearby posts for a side id, titled with an address taken from the
 * launching intent. At startup and on pull-to-refresh the code first asks the location client for
 * a fix. The fix is posted to the handler as BAIDU_LBS and stored in the latitude and longitude
 * fields, and only then does loadData fetch a page. mPage, isFirstPage and isLoading hold the
 * shared paging state: the first page clears the adapter and drives the full-screen loading view,
 * later pages report through the adapter footer, and a scroll that stops on the last item asks for
 * the next page. Bus events update likes, remove items and add replies in place.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.adapter.InfoFlowPaiAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.Pai_NearDynamicEntity;
import com.talrotor.forum.event.ItemRemoveEvent;
import com.talrotor.forum.event.ParamsEvent.ItemUpdateEvent;
import com.talrotor.forum.event.PositionEvent;
import com.talrotor.forum.event.RangeHolder;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LocationHelper;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_NearDynamicActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    public static final String SIDE_ID = "side_id";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADDRESS = "address";
    /**
     * Handler message codes: TRYAGAIN reloads the current page with the stored coordinates, and
     * BAIDU_LBS carries a new fix in its data bundle.
     */
    public static final int TRYAGAIN = 1;
    public static final int BAIDU_LBS = 2;

    /**
     * Next page number to request. It starts at 1, is reset to 1 on refresh or a new intent, and
     * grows only after a page returns at least one item, so an empty or failed page is requested
     * again next time.
     */
    public int mPage = 1;
    /**
     * True until a page succeeds. While it is true, results clear the adapter, and failures or an
     * empty list use the full-screen loading view instead of the footer.
     */
    private boolean isFirstPage = true;
    /**
     * Gate for scroll-triggered loads. It starts true, so none run before the first non-empty
     * page. Each non-empty page clears it and an empty page sets it again.
     */
    private boolean isLoading = true;
    private LinearLayoutManager layoutManager;
    private InfoFlowPaiAdapter adapter;

    private ForumApi<Pai_NearDynamicEntity> dataLoader;

    private List<InfoFlowPaiEntity> pais = new ArrayList<>();
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    /**
     * Coordinates as decimal strings from the last fix. They are null until a fix arrives; the
     * handler stores an empty string if a key is absent.
     */
    private String latitude;
    private String longitude;

    /**
     * Sent with every page request; 0 when the intent has no such extra.
     */
    private int sideId;
    private String address;



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);//关键的一句，将新的intent传入
        loadingView.showLoading(false);
        // A new intent restarts paging from page 1 and rebuilds the views and adapter. The first
        // page then loads at once with the coordinates from the previous fix, without asking for a
        // new one.
        isFirstPage = true;
        mPage = 1;
        // getExtras() returns null when the intent carries no extras, so this call can throw; the
        // catch falls back to 0 here and to a fixed default title below.
        try {
            sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
        } catch (Exception e) {
            sideId = 0;
        }
        try {
            address = getIntent().getExtras().getString(ADDRESS,"附近动态");
        } catch (Exception e) {
            address = "附近动态";
        }
        //第一步：初始化界面
        setupViews();
        //第二步：给view添加点击时间并处理事件
        initClickListeners();
        //第三步：请求动态数据
        loadData(sideId, latitude, longitude);

    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_pai_neardynamic);
        ButterKnife.bind(this);
        // Registration lets the onEvent methods below receive bus events; onDestroy unregisters
        // them.
        MyApplication.getBus().register(this);
        setSlidrCanBack();

        locationClient = new LocationClient(context);
        // The client is started here and again in requestLocation; the handler later stops it
        // and replaces it with a new, unstarted client.
        locationClient.start();
        locationHelper = new LocationHelper();

        isFirstPage = true;
        try {
            sideId = getIntent().getExtras().getInt(SIDE_ID, 0);
        } catch (Exception e) {
            sideId = 0;
        }
        try {
            address = getIntent().getExtras().getString(ADDRESS,"附近动态");
        } catch (Exception e) {
            address = "附近动态";
        }
        //第一步：初始化界面
        setupViews();
        //第二步：给view添加点击时间并处理事件
        initClickListeners();
        loadingView.showLoading(false);
        // This starts the location request. The first page loads only once a fix
        // comes back through the handler as BAIDU_LBS.
        requestLocation();
    }

    /**
     * 请求用户手机定位，并更新到UI界面。
     */
    private void requestLocation() {
        // Started on every call because the handler replaces the client with an unstarted one
        // after each fix.
        locationClient.start();
        // Without location permission nothing more happens here; a grant reported under request
        // code 124 repeats the same request in onRequestPermissionsResult.
        if (PermissionChecker.checkLocationPermission(this)) {
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                    // This error code opens the settings dialog and requests no page, so the list
                    // stays as it was.
                    if (entity.getErrorCode() == 62) {//定位失败
                        showSettingsDialog().showWithTwoButtons("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    } else {
                        //定位成功
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // Each coordinate becomes its decimal string (31.5 becomes 31.5 as text).
                        // The pair travels in a Message so that the handler stores it and starts
                        // the load.
                        bundle.putString("latitude", entity.getLatitude() + "");
                        bundle.putString("longitude", entity.getLongitude() + "");
                        message.setData(bundle);
                        message.what = BAIDU_LBS;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    //Android6.0请求权限的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 124://定位权限请求码
                // Only the first grant result is checked. A denial closes the screen and shows a
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                        @Override
                        public void response(BaiduEntity entity) {
                            if (entity.getErrorCode() == 62) {//定位失败
                                showSettingsDialog().showWithTwoButtons("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                            } else {
                                //定位成功
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("latitude", entity.getLatitude() + "");
                                bundle.putString("longitude", entity.getLongitude() + "");
                                message.setData(bundle);
                                message.what = BAIDU_LBS;
                                handler.sendMessage(message);
                            }
                        }
                    });
                } else {
                    finish();
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created with the activity, so its messages run on the main thread. The same handler is also
     * handed to the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:
                    // Reloads page mPage with the stored coordinates, without asking for a new
                    // fix.
                    loadData(sideId,latitude,longitude);
                    break;
                case BAIDU_LBS:
                    Bundle data = msg.getData();
                    // An absent key yields an empty string rather than null.
                    latitude = data.getString("latitude","");
                    longitude = data.getString("longitude","");
                    LogUtils.logFormattedWithTag("baiduHandler","latitude: "+latitude+";longitude: "+longitude);
                    locationClient.stop();
                    // The fresh client is not started until requestLocation runs again.
                    locationClient = new LocationClient(context);
                    loadData(sideId,latitude,longitude);
                    break;

            }
        }
    };


    private void setupViews() {
        tv_name.setText(address);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Called from initData and again from onNewIntent; each call builds a new loader and a new
        // adapter over the pais list.
        dataLoader = new ForumApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only resets paging and asks for a new fix. The page loads once the fix
                // reaches the handler, and onAfter then stops the spinner.
                mPage = 1;
                isFirstPage = true;
                requestLocation();
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll step so it can be checked once scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A load starts only when scrolling has stopped with the last adapter position in
                // view (with 11 items, position 10) and no load is pending. isLoading is set first
                // so that further idle events do not fire a second request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisiblePosition + 1 == adapter.getItemCount())) {
                    if (!isLoading) {
                        isLoading = true;
                        loadData(sideId,latitude,longitude);
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》","到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter shares the pais list and the handler with this activity.
        adapter= new InfoFlowPaiAdapter(this,pais,handler,getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
    }


    /**
     * 给界面添加的按钮添加监听事件
     */
    private void initClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openPhotoPicker(Pai_NearDynamicActivity.this);
            }
        });
        //长按直接发布文字
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Logged-in users go straight to a text-only publish screen; others are sent to
                // login. Returning true consumes the long press, so the click listener does not
                // also open the photo picker.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.logFormattedWithTag("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取网络数据，并视情况做相应的界面改动
     */
    private void loadData(int sideid,String latitude,String longitude) {
        // The parameters shadow the fields of the same names. Callbacks that run later read the
        // fields through Pai_NearDynamicActivity.this, so a retry uses the latest fix.
        dataLoader.fetchNearby(sideid, mPage, latitude, longitude, new ResponseCallback<Pai_NearDynamicEntity>() {
            @Override
            public void onSuccess(Pai_NearDynamicEntity o) {
                handleSuccess(o);
            }

            @Override
            public void onBefore(Request req) {
                super.onBefore(req);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after each request and stops the pull-to-refresh spinner, whether the
                // request succeeded or failed.
                try {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                try {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // A failure on the first page replaces the screen with the failure view and a
                    // retry click. A later page only marks the footer as failed and keeps the
                    // items already shown.
                    if (isFirstPage) {
                        loadingView.showFailed(code);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadData(sideId, Pai_NearDynamicActivity.this.latitude,
                                        Pai_NearDynamicActivity.this.longitude);
                            }
                        });
                    } else {
                        adapter.setFooterState(3);//加载失败
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(Pai_NearDynamicEntity nearDynamicEntity) {
                super.onSuccess(nearDynamicEntity);
                try {
                    loadingView.dismissLoadingView();
                    // Any ret other than 0 is handled as a failure in the else branch.
                    if (nearDynamicEntity.getRet() == 0) {//请求成功
                        int listSize = nearDynamicEntity.getData().size();
                        if (isFirstPage) {
                            adapter.clearItems();
                            if (listSize == 0) {
                                loadingView.showEmpty();
                            }
                        }

                        // Worked case: a first page of 3 items clears the adapter and isLoading,
                        // then inserts the 3 items. The footer switches to no-more because 3 < 5,
                        // and mPage goes from 1 to 2. isLoading stays false, so a later scroll to
                        // the end still requests page 2.
                        if (listSize > 0) {
                            isLoading = false;
                            adapter.setFooterState(1);//加载更多
                        } else {
                            // An empty page blocks further scroll loads and leaves mPage
                            // unchanged.
                            isLoading = true;
                            adapter.setFooterState(2);//没有更多
                        }

                        adapter.insertItems(nearDynamicEntity.getData(), adapter.getItemCount());
                        // Fewer than 5 items is taken as the last page, but only for the footer
                        // state.
                        if (listSize < 5) {
                            adapter.setFooterState(2);//没有更多
                        }
                        if (listSize > 0) {
                            mPage++;
                        }

                        // Set only after a successful response, so a failed first page keeps the
                        // full-screen states for its retry.
                        isFirstPage = false;
                    } else {
                        // The footer is set to failed even on the first page, alongside the
                        // full-screen failure view.
                        adapter.setFooterState(3);//加载失败
                        if (isFirstPage) {
                            loadingView.showFailed(nearDynamicEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadData(sideId, Pai_NearDynamicActivity.this.latitude,
                                            Pai_NearDynamicActivity.this.longitude);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
        }
        // Dropping all pending messages keeps a late fix or retry from starting a load after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 自定义权限提示的dialog
     */
    private TwoButtonDialog showSettingsDialog() {
        // Builds the dialog but does not show it; callers show it with their own text. Cancel
        // dismisses it and OK opens the system settings screen.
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
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    public void onEventMainThread(RangeHolder holder) {
        int start = holder.getStart();
        int end = holder.getEnd();
        // Updates the like state across start to end but notifies a change only for the item at
        // start.
        adapter.updateLikeState(start, end);
        adapter.notifyItemChanged(start);
    }

    public void onEventMainThread(PositionEvent positionEvent) {
        // The event's position value is passed to removeById as an id.
        adapter.removeById(positionEvent.getPosition());
    }

    public void onEvent(ItemUpdateEvent itemUpdate) {
        adapter.updateLikeById(itemUpdate.getTargetId(), itemUpdate.getValue());
    }

    public void onEvent(ItemRemoveEvent removeEvent) {
        // The event carries a newly posted reply, which is added to the item with that id.
        adapter.addReply(removeEvent.getTargetId(), removeEvent.getData());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {

    }

}
