/*
 * Drives a home feed screen. On first visibility it builds a RecyclerView with a virtual layout
 * manager and a collection adapter, wires up pull-to-refresh, bottom-of-list paging, a floating
 * publish menu and retry on empty or failed states, then requests module data. Successful
 * responses go through showCachedData. Page 1 results replace the list and are written to a disk
 * cache, which is read back when page 1 fails. When a page 1 response asks for weather and no city
 * is chosen, the device is located, the result is passed through the Handler, weather is fetched
 * for that place and weather state goes to the adapter and, as a CheckedText, onto the application
 * bus. page and cursor are shared paging state that is reset before each fresh load.
 */
package com.talrotor.forum.fragment.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.infoflow.AdCardAdapter;
import com.talrotor.forum.activity.infoflow.GdtAdAdapter;
import com.talrotor.forum.activity.infoflow2.CollectionAdapter;
import com.talrotor.forum.activity.publish.camera.CameraConfig;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.event.LabelValue;
import com.talrotor.forum.event.CheckedText;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.entity.weather.HomeWeatherEntity;
import com.talrotor.forum.entity.weather.WeatherEntity;
import com.talrotor.forum.base.adapter.AdapterCallbacks;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.AnimationUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LocationHelper;
import com.talrotor.forum.util.SettingManager;
import com.talrotor.forum.util.AccountTypeUtils;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * All setup runs in onFirstUserVisible rather than init, so views, listeners and the first request
 * are created the first time that hook is called, not when the fragment is built.
 */
public class HomeMainFragment extends LazyLoadFragment {
    private static final String TAG = "HomeMainFragment";

    /**
     * Key under which page 1 data is written to CacheManager after a successful load, and read
     * back when page 1 fails or returns a non-zero ret.
     */
    private static final String CACHE_KEY = "home_fragment_cache_key";


    @BindView(R.id.home_recyclerview)
    RecyclerView home_recyclerview;

    @BindView(R.id.swipe_refresh_layout)
    QFSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.famHome)
    FloatingActionsMenu famHome;
    /**
     * Not bound by annotation. It is looked up inside famHome in initViews and stays null when
     * famHome is null. The scroll listener hides and shows it depending on the float menu mode.
     */
    AddFloatingActionButton expandMenuButton;

    @BindView(R.id.fabPai)
    FloatingActionButton fabPai;
    @BindView(R.id.fabVideo)
    FloatingActionButton fabVideo;
    @BindView(R.id.fabForum)
    FloatingActionButton fabForum;

    /**
     * Overlay shown while the floating menu is expanded. Clicking it collapses the menu.
     */
    @BindView(R.id.cover)
    View cover;


    private CollectionAdapter adapter;

    private VirtualLayoutManager layoutManager;

    private CacheManager cache;

    /**
     * Holds the page 1 data last read back from the disk cache on a failed or non-zero response.
     */
    private ModuleDataEntity.DataEntity cachedData;

    /**
     * page starts at 1 and is incremented by the scroll-to-end listener. cursor is copied from
     * each successful response and sent with the next request. resetPaging puts them back to 1 and
     * 0.
     */
    private int page = 1;
    private int cursor = 0;
    private DataLoader<ModuleDataEntity> moduleRequest = new DataLoader<ModuleDataEntity>();
    private DataLoader<WeatherEntity> weatherRequest = new DataLoader<WeatherEntity>();

    /**
     * Set when a next-page load starts and cleared in onAfter. Extra idle scroll events at the
     * bottom therefore cannot start a second request while one is pending.
     */
    private boolean loadingMore = false;
    private String searchKeyword = "";
    private String fallbackText = "";
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Selected city name, re-read from AppPrefs on every loadModuleData. When it is empty,
     * locateCity uses the device location instead.
     */
    private String city;
    private LocationHelper locationHelper;
    //定位客户端
    private LocationClient locationClient;
    private TwoButtonDialog gpsDialog;
    //定位城市
    private String locatedCity;
    //是否有天气模块
    private boolean hasWeather;
    /**
     * Captured from the first top item only when no city is selected. Reused as the CheckedText
     * title when location fails.
     */
    private String weatherIcon;
    /**
     * At most one parallax listener is attached. showCachedData removes the previous one before it
     * adds a new one.
     */
    private ParallaxScrollListener parallaxListener;

    /**
     * Location callbacks post here, so adapter updates run on this Handler's looper. what 1 means
     * location failed, 2 means a place was found (carried as LOCATION_CITY in the data bundle), 3
     * only ends the refresh spinner.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    // Records the failed location result in AppPrefs before the adapter is told.
                    AppPrefs.getInstance().setLocationResult(false);
                    HomeWeatherEntity weatherEntity = new HomeWeatherEntity();
                    // Weather type -1 is the location-failure state. The CheckedText that follows
                    // carries the remembered icon and hasWeather with empty content.
                    weatherEntity.setWeather_type(-1);
                    weatherEntity.setWeather("\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u624b\u52a8\u8bbe\u7f6e\u57ce\u5e02");
                    adapter.updateWeather(weatherEntity);
                    CheckedText checkedText = new CheckedText();
                    checkedText.setTitle(weatherIcon);
                    checkedText.setContent("");
                    checkedText.setChecked(hasWeather);
                    MyApplication.getBus().post(checkedText);
                    break;
                case 2:
                    AppPrefs.getInstance().setLocationResult(true);
                    //获取定位城市名
                    String city = msg.getData().getString("LOCATION_CITY");
                    //停止定位
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    // The stopped client is replaced by a fresh one, so a later requestLocation
                    // call starts from a new LocationClient.
                    locationClient = new LocationClient(context);
                    locatedCity = city;
                    // The value may be "City-District" as built by the location callbacks. For
                    // example, city A with district B gives "A-B".
                    requestWeather(city);
                    break;
                case 3:
                    // Sent 2000 ms after a refresh_action event. It only stops the spinner if it
                    // is still spinning and loads nothing itself.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }


            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // does nothing more there.
            return false;
        }
    });


    @Override
    protected void init(){
        LogUtils.logFormattedWithTag(TAG, "init");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    /**
     * The order matters. initViews creates the adapter, layout manager and cache that
     * initListeners and loadModuleData dereference, and resetPaging makes the first request ask
     * for page 1 with cursor 0.
     */
    @Override
    public void onFirstUserVisible() {
        stateLayout.showLoading(false);
        LogUtils.logFormattedWithTag(TAG, "onFirstUserVisible");
        resetPaging();
        initViews();
        initData();
        initListeners();
        loadModuleData();
    }

    @Override
    public void onUserVisible() {
    }

    protected void initData() {

    }

    /**
     * Everything sits in one try block, so an exception stops the remaining setup and leaves later
     * fields unset.
     */
    private void initViews() {

        try{
            gpsDialog = createGpsDialog();

            locationHelper = new LocationHelper();
            //声明LocationClient类
            locationClient = new LocationClient(context);

            // Registration lets onEvent receive LabelValue events. Both onDestroyView and
            // onDestroy unregister only after an isRegistered check.
            MyApplication.getBus().register(this);

            cache = CacheManager.get(context);

            layoutManager = new VirtualLayoutManager(context);

            // The recycle-on-detach flag makes the layout manager recycle its children when
            // detached from the RecyclerView. This fits the shared recycled view pool handed to
            // the adapter on the next line.
            layoutManager.setRecycleChildrenOnDetach(true);

            home_recyclerview.setLayoutManager(layoutManager);
            adapter = new CollectionAdapter(context, home_recyclerview.getRecycledViewPool(), layoutManager);

            home_recyclerview.setAdapter(adapter);

            // The height is not known until layout has run, so it is read in a posted runnable.
            // The success and error paths set it again before showing data.
            home_recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setRecyclerViewHeight(home_recyclerview.getHeight());
                }
            });

            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // The video button's title depends on whether video is supported in PAI camera mode.
            if (AccountTypeUtils.supportsVideo(CameraConfig.CAMERA_USE_MODE.PAI)) {
                fabVideo.setTitle("\u62cd\u6444");
            } else {
                fabVideo.setTitle("\u62cd\u7167");
            }

            if (famHome != null) {
                // The expand button is an internal child of the FloatingActionsMenu, found by its
                // library id.
                expandMenuButton = (AddFloatingActionButton)famHome.findViewById(R.id.fab_expand_menu_button);
            }
            //隐藏animation
            hideAnimation = AnimationUtil.createScaleOutAnimation(context, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    famHome.setVisibility(View.GONE);
                }
            });
            //显示animation
            showAnimation = AnimationUtil.createScaleInAnimation(context);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initListeners() {
        try{

            famHome.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                    // The cover fades in 100 ms after expansion. It is also made clickable and
                    // enabled so a tap outside the menu can collapse it.
                    famHome.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cover.startAnimation(AnimationUtil.createFadeInAnimation(context));
                            cover.setVisibility(View.VISIBLE);
                            cover.setClickable(true);
                            cover.setEnabled(true);
                        }
                    },100);

                }

                @Override
                public void onMenuCollapsed() {
                    // Collapse hides and disables the cover at once, then plays the fade-out.
                    cover.setVisibility(View.GONE);
                    cover.setEnabled(false);
                    cover.setClickable(false);
                    cover.startAnimation(AnimationUtil.createFadeOutAnimation(context));

                }
            });

            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    famHome.collapse();
                }
            });

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Ad views are destroyed before the reload, because the page 1 success path
                    // clears the adapter's items and would drop them.
                    HomeMainFragment.this.releaseAdapter(adapter);
                    resetPaging();
                    loadModuleData();
                }
            });

            //监听向下滑动操作
            home_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Load more fires when scrolling stops with the final item visible. For
                    // example, with 20 items the last visible position must be 19. The adapter
                    // must report isLoadingMore and no local load may be pending; page is then
                    // incremented and the footer set to 1103.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        if (adapter.isLoadingMore()) {
                            if (!loadingMore) {
                                loadingMore = true;
                                page ++;
                                adapter.setFooterState(1103);
                                loadModuleData();
                            }
                        }
                    }

                    // Only in float menu mode 1: once scrolling stops with the button hidden, the
                    // button and menu are shown again with the scale-in animation.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && expandMenuButton.getVisibility() != View.VISIBLE
                            && SettingManager.getInstance().getFloatMenuMode() == 1) {
                        if (famHome != null) {
                            expandMenuButton.setVisibility(View.VISIBLE);
                            expandMenuButton.startAnimation(showAnimation);
                            famHome.setVisibility(View.VISIBLE);
                        }

                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A hide needs a per-event scroll of more than 10 pixels in either direction,
                    // so small jitters do not toggle the button.
                    if ((dy > 10 || dy < -10) && famHome != null
                            && expandMenuButton.getVisibility() == View.VISIBLE
                            && SettingManager.getInstance().getFloatMenuMode() == 1) {
                        expandMenuButton.setVisibility(View.GONE);
                        expandMenuButton.startAnimation(hideAnimation);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            adapter.setFooterListener(new AdapterCallbacks.AdapterEventListener() {
                @Override
                public void onFooterClick(int state) {
                    // Only footer state 1106 reloads. The error path and later-page non-zero
                    // responses set that state. The retry reuses the current page and cursor, so
                    // an already incremented page is requested again.
                    if (state == 1106) {
                        loadModuleData();
                    }
                }
            });

            fabForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DensityUtil.openForumPublish(context);
                    //关闭悬浮按钮列表
                    famHome.collapse();
                }
            });
            fabPai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        // Publishing needs a login, and checkCanPublish with 2 must pass.
                        // Logged-out users are sent to LoginActivity instead, and the menu
                        // collapses in every case except a failed publish check.
                        if (!DensityUtil.checkCanPublish(context, 2)) {
                            return;
                        }
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("show_take_photo", false);
                        NavigationUtils.openCameraOrLogin(
                                HomeMainFragment.this.getActivity(),mBundle);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    //关闭悬浮按钮列表
                    famHome.collapse();
                }
            });
            fabVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        if (!DensityUtil.checkCanPublish(context, 2)) {
                            return;
                        }
                        openCamera();
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                    //关闭悬浮按钮列表
                    famHome.collapse();
                }
            });

            // Retry from the failed or empty state shows loading and reloads with the current page
            // and cursor.
            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateLayout.showLoading(false);
                    loadModuleData();
                }
            });
            stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateLayout.showLoading(false);
                    loadModuleData();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The first top item's data is parsed as a weather entity. Content is the located city when no
     * city is selected, otherwise the selected one. The CheckedText is posted only when a city is
     * selected; with no selection, posts come from the location and weather callbacks instead.
     */
    private void handleTopItems(List<ModuleItemEntity> items) {
        CheckedText checkedText = new CheckedText();
        if (items != null && items.size() > 0) {
            hasWeather = true;
            InfoFlowWeatherEntity weatherItem = parseJson(items.get(0).getData(), InfoFlowWeatherEntity.class);
            if (StringUtils.isEmpty(city)) {
                weatherIcon = weatherItem.getIcon();
                checkedText.setContent(locatedCity);
            } else {
                checkedText.setContent(city);
            }
            checkedText.setTitle(weatherItem.getIcon());


        } else {
            hasWeather = false;
        }
        checkedText.setChecked(hasWeather);

        if (!StringUtils.isEmpty(city)) {
            MyApplication.getBus().post(checkedText);
        }

    }

    //定位当前城市
    private void locateCity() {
        // Runs only when no city is selected. It first shows weather type -2 as a placeholder. If
        // the permission check returns false, the failure message goes to the handler at once.
        if (StringUtils.isEmpty(city)) {
            final HomeWeatherEntity weatherEntity = new HomeWeatherEntity();
            weatherEntity.setWeather_type(-2);
            weatherEntity.setWeather("\u83b7\u53d6\u5929\u6c14\u4e2d\u2026");
            adapter.updateWeather(weatherEntity);

            if (PermissionChecker.checkLocationPermissionGated(context, this)) {
                //定位接口
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        // Error codes 61 and 161 are taken as a usable fix and sent as message 2.
                        // Any other code sends message 1 and shows the GPS dialog if it is not
                        // already showing.
                        if (baiduEntity.getErrorCode() == 61 ||
                                baiduEntity.getErrorCode() == 161) {
                            LogUtils.logObject("\u5b9a\u4f4d\u57ce\u5e02\uff1a" + baiduEntity.getCity());
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            if (StringUtils.isEmpty(baiduEntity.getDistrict())) {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity());
                            } else {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity()
                                        +"-"+baiduEntity.getDistrict());
                            }

                            message.setData(bundle);
                            message.what = 2;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(1);

                            if (gpsDialog != null && !gpsDialog.isShowing()) {
                                gpsDialog.showMessage("\u8bf7\u68c0\u67e5\u662f\u5426\u5f00\u542fGPS\u6216Wifi\u53ca\u5730\u7406\u4f4d\u7f6e\u6743\u9650",
                                        "\u53bb\u8bbe\u7f6e", "\u53d6\u6d88");
                            }
                        }
                    }
                });
            } else {
                handler.sendEmptyMessage(1);
            }
        }

    }

    private void loadModuleData() {
        // The city is re-read on each call, so a change of selection applies to the next page or
        // refresh.
        city = AppPrefs.getInstance().getSelectName();
        moduleRequest.loadHomeModules(page, cursor, city, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try{
                    // Footer 1106 makes a later footer click retry. Only page 1 falls back to
                    // cached data or the failed state; later pages keep the list they already
                    // show.
                    adapter.setFooterState(1106);
                    //显示首页缓存数据
                    adapter.setRecyclerViewHeight(home_recyclerview.getHeight());
                    if (page == 1) {
                        cachedData = (ModuleDataEntity.DataEntity)cache.getAsObject(CACHE_KEY);
                        if (cachedData != null) {
                            stateLayout.dismissLoadingView();
                            adapter.clearItems();
                            showCachedData(cachedData);
                            LogUtils.logFormattedWithTag("HomeFragment", "onError===>ACache get ASObjet");
                        } else {
                            stateLayout.showFailed(errorCode);
                            // This replaces the failed-click listener set in initListeners with
                            // one that reloads without showing the loading view.
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadModuleData();
                                }
                            });
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                // Runs after the request to stop any refresh spinner and clear loadingMore. This
                // unblocks the next scroll-to-end load.
                super.onAfter();

                try{
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    loadingMore = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Called from onSuccess rather than overriding it. It still calls the parent onSuccess
            // first.
            public void handleSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try{

                    adapter.setRecyclerViewHeight(home_recyclerview.getHeight());
                    if (response.getRet() == 0) {
                        if (stateLayout.isLoadingViewShowing()) {
                            stateLayout.dismissLoadingView();
                        }
                        // Footer 1104 when any of top, head or feed has items, otherwise 1105. For
                        // example, a page with all three lists empty gets 1105.
                        if (response.getData().getTop() != null && response.getData().getTop().size()> 0
                                || response.getData().getHead() != null && response.getData().getHead().size()> 0
                                || response.getData().getFeed() != null && response.getData().getFeed().size()> 0) {
                            adapter.setFooterState(1104);
                        }else {
                            adapter.setFooterState(1105);
                        }

                        // Page 1 replaces the list, stores the new data under CACHE_KEY and sets
                        // menu visibility from the float menu mode (0 hides it). It then handles
                        // top items and locates the city only when ext.weather is 1.
                        if(page == 1) {

                            adapter.clearItems();
                            //显示请求对象数据
                            showCachedData(response.getData());
                            //保存数据
                            cache.put(CACHE_KEY, response.getData());
                            if (SettingManager.getInstance().getFloatMenuMode() == 0) {
                                famHome.setVisibility(View.GONE);
                            }else {
                                famHome.setVisibility(View.VISIBLE);
                            }
                            handleTopItems(response.getData().getTop());
                            ModuleDataEntity.DataEntity.ExtEntity extEntity = response.getData().getExt();
                            if (extEntity != null && extEntity.getWeather() == 1) {
                                //需要显示天气时定位城市
                                locateCity();
                            }
                        }else {
                            showCachedData(response.getData());
                        }

                        // The cursor from this response is sent with the next page request.
                        cursor = response.getData().getCursor();
                    } else {
                        // On a non-zero ret, page 1 shows cached data if present, otherwise an
                        // error state with the ret code. On later pages footer state 3 is replaced
                        // by 1106 so the footer can retry.
                        adapter.setFooterState(3);
                        //显示本地缓存数据
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity)cache.getAsObject(CACHE_KEY);
                            if (cachedData != null) {
                                showCachedData(cachedData);
                                LogUtils.logFormattedWithTag("HomeFragment", "onResponse===>ACache get ASObjet");
                            } else {
                                stateLayout.showError(false, response.getRet());
                            }
                        }else {
                            adapter.setFooterState(1106);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Used for both network and cached data. After loading, any old parallax listener is removed.
     * A new one is attached only when the AdCardAdapter index is not 0 and the item at that index
     * really is an AdCardAdapter.
     */
    private void showCachedData(ModuleDataEntity.DataEntity cachedData) {
        adapter.loadModule(cachedData);
        if (parallaxListener != null) {
            home_recyclerview.removeOnScrollListener(parallaxListener);
        }
        int adIndex = adapter.indexOfType(AdCardAdapter.class);
        if (adIndex != 0 && adapter.getItems().get(adIndex) instanceof AdCardAdapter) {
             parallaxListener = new ParallaxScrollListener(layoutManager, R.id.simpleDraweeView, adIndex);
            home_recyclerview.addOnScrollListener(parallaxListener);
        }
    }


    /**
     * Moves the focus point of a SimpleDraweeView inside the item at itemPosition as that item
     * scrolls through the RecyclerView. Positions are resolved through the given layout manager.
     */
    class ParallaxScrollListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager layoutManager;
        private int imageId;
        private int itemPosition;

        public ParallaxScrollListener(LinearLayoutManager layoutManager, int imageId, int itemPosition) {
            this.layoutManager = layoutManager;
            this.imageId = imageId;
            this.itemPosition = itemPosition;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View targetView = layoutManager.findViewByPosition(itemPosition);
            if (targetView != null) {
                float fromTop = targetView.getTop();
                //拿到我们的ImageView
                SimpleDraweeView imageView = (SimpleDraweeView) targetView.findViewById(imageId);
                if(imageView !=null){
                    //如果不在中间返回负值,变化范围为负的图片高度到外层容器高度
                    float fromEnd = fromTop + imageView.getTop();
                    int imgH = imageView.getHeight();
                    int layoutH = recyclerView.getHeight();
                    // Example with layoutH 1000 and imgH 400: fromEnd 800 is above 600 and gives
                    // (1, 1.8); fromEnd -200 gives (0, -0.2); fromEnd 300 gives ratio 0.5, so
                    // (0.5, 0.5).
                    if(fromEnd > layoutH - imgH){
                        PointF pointF = new PointF(1.0f, fromEnd / layoutH + 1.0f);
                        //pointF:x——>y ： 1——>0
                        imageView.getHierarchy().setActualImageFocusPoint(pointF);
                    }else if(fromEnd < 0){
                        PointF pointF = new PointF(0, fromEnd / layoutH);
                        //pointF:x——>y ： 0——>-1
                        imageView.getHierarchy().setActualImageFocusPoint(pointF);
                    }else{
                        //经过简单计算后：x:0——>1; y:0——>1;
                        float ratio = fromEnd/(layoutH - imgH);
                        PointF pointF = new PointF(ratio, ratio);
                        imageView.getHierarchy().setActualImageFocusPoint(pointF);
                    }
                }
            }
        }
    }


    /**
     * Bus handler. refresh_data reloads page 1 without a spinner. refresh_action calls
     * smoothScrollToTop, which starts the spinner and schedules a reload after 1000 ms; message 3
     * then stops the spinner after 2000 ms if it is still running.
     */
    public void onEvent(LabelValue labelValue) {
        if ("refresh_data".equals(labelValue.getLabel())) {
            LogUtils.logFormattedWithTag(TAG, "SelectCityEvent");
            resetPaging();
            loadModuleData();
        } else if ("refresh_action".equals(labelValue.getLabel())) {
            if (!swipeRefreshLayout.isRefreshing()) {
                smoothScrollToTop();
                swipeRefreshLayout.setRefreshing(true);
                handler.sendEmptyMessageDelayed(3, 2000);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop whenever the fragment pauses.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 释放列表里的广告视图（广点通模板广告用完要destroy）
     */
    private void releaseAdapter(CollectionAdapter adapter) {
        // A null adapter can occur if initViews failed before creating it.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i) instanceof GdtAdAdapter) {
                GdtAdAdapter adAdapter = (GdtAdAdapter) adapter.getItems().get(i);
                // The view is destroyed and its reference cleared, so a second call (refresh, then
                // onDestroyView) skips views already destroyed.
                if (adAdapter.getEntity() != null && adAdapter.getEntity().getViewGroup() instanceof NativeExpressADView) {
                    ((NativeExpressADView) adAdapter.getEntity().getViewGroup()).destroy();
                    adAdapter.getEntity().setViewGroup(null);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ad views are released, the bus is unregistered and the location client is stopped and
        // nulled. Later null checks on the client then skip it.
        releaseAdapter(adapter);

        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }

        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }


    }

    @Override
    public void onDestroy() {
        // Repeats the onDestroyView cleanup. The isRegistered and null guards turn it into a no-op
        // for parts already released.
        try{
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }
            if (locationClient != null) {
                locationClient.stop();
                locationClient = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void smoothScrollToTop() {
        if (home_recyclerview != null) {
            // When far down, the list jumps to position 20 first so the smooth scroll covers at
            // most 20 items. For example, first visible 150 jumps to 20, then scrolls smoothly to
            // 0.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // The reload is delayed 1000 ms on a new Handler for the calling thread's looper,
                // with paging reset to page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadModuleData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Same flow as smoothScrollToTop, but the final move to position 0 is instant.
        if (home_recyclerview != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadModuleData();
                    }
                }, 1000);
            }
        }
    }

    private void requestWeather(String city) {
        // Network errors and non-zero or unparsable responses all set weather type -3 with the
        // same message. A good response sets type 1 and posts the weather picture and city name on
        // the bus.
        weatherRequest.loadWeather(city, new ResponseCallback<WeatherEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(WeatherEntity response) {
                handleWeather(response);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                HomeWeatherEntity weatherEntity = new HomeWeatherEntity();
                weatherEntity.setWeather_type(-3);
                weatherEntity.setWeather("\u83b7\u53d6\u5929\u6c14\u4fe1\u606f\u5931\u8d25\uff0c\u7a0d\u540e\u4f1a\u81ea\u52a8\u91cd\u8bd5");
                adapter.updateWeather(weatherEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            public void handleWeather(WeatherEntity weatherEntity) {
                super.onSuccess(weatherEntity);
                try{
                    if (weatherEntity != null && weatherEntity.getRet() == 0) {
                        // The weather object from the response is reused as the adapter's entity
                        // after its type is set to 1.
                        HomeWeatherEntity weatherDataEntity = weatherEntity.getData().getWeather();
                        weatherDataEntity.setWeather_type(1);
                        adapter.updateWeather(weatherDataEntity);
                        CheckedText checkedText = new CheckedText();
                        checkedText.setTitle(weatherDataEntity.getWeather_pic());
                        checkedText.setContent(weatherDataEntity.getCity_name());
                        checkedText.setChecked(hasWeather);
                        MyApplication.getBus().post(checkedText);
                    }else  {

                        HomeWeatherEntity failedWeather = new HomeWeatherEntity();
                        failedWeather.setWeather_type(-3);
                        failedWeather.setWeather("\u83b7\u53d6\u5929\u6c14\u4fe1\u606f\u5931\u8d25\uff0c\u7a0d\u540e\u4f1a\u81ea\u52a8\u91cd\u8bd5");
                        adapter.updateWeather(failedWeather);
                    }
                }catch (Exception e){

                    HomeWeatherEntity failedWeather = new HomeWeatherEntity();
                    failedWeather.setWeather_type(-3);
                    failedWeather.setWeather("\u83b7\u53d6\u5929\u6c14\u4fe1\u606f\u5931\u8d25\uff0c\u7a0d\u540e\u4f1a\u81ea\u52a8\u91cd\u8bd5");
                    adapter.updateWeather(failedWeather);
                }

            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 124 is handled here; other codes go to the parent. A grant runs the
        // same location flow as locateCity. A denial sends the failure message and stores false
        // for the home GPS permission request flag.
        if (requestCode == 124) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getErrorCode() == 61 ||
                                baiduEntity.getErrorCode() == 161) {
                            LogUtils.logObject("\u5b9a\u4f4d\u57ce\u5e02\uff1a" + baiduEntity.getCity());
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            if (StringUtils.isEmpty(baiduEntity.getDistrict())) {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity());
                            } else {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity()
                                        +"-"+baiduEntity.getDistrict());
                            }

                            message.setData(bundle);
                            message.what = 2;
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(1);

                            if (gpsDialog != null && !gpsDialog.isShowing()) {
                                gpsDialog.showMessage("\u8bf7\u68c0\u67e5\u662f\u5426\u5f00\u542fGPS\u6216Wifi\u53ca\u5730\u7406\u4f4d\u7f6e\u6743\u9650",
                                        "\u53bb\u8bbe\u7f6e", "\u53d6\u6d88");
                            }
                        }
                    }
                });

            } else {
                handler.sendEmptyMessage(1);
                AppPrefs.getInstance().setShouldRequestHomeGpsPermission(false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    private void openCamera(){
        // getActivity is null when the fragment is detached, so the camera is opened only while
        // attached.
        if (getActivity() != null) {
            NavigationUtils.openCamera(getActivity(), CameraConfig.CAMERA_USE_MODE.PAI);
        }
    }

    private void resetPaging() {
        page = 1;
        cursor = 0;
    }

    /**
     * Converts a fastjson JSONObject to a string and parses it into cls. Input that is not a
     * JSONObject raises ClassCastException and yields null.
     */
    private <T> T parseJson(Object object, Class cls) {
        T entity;
        try {
            entity = (T)JSON.parseObject(((JSONObject)object).toJSONString(), cls);
            return entity;
        } catch (ClassCastException e) {
            return null;
        }

    }

    private TwoButtonDialog createGpsDialog() {

        // Built once in initViews and reused. The location callbacks show it only when it is not
        // already showing.
        final TwoButtonDialog token = new TwoButtonDialog(context, R.style.DialogTheme);

        token.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                token.dismiss();
            }
        });

        token.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                token.dismiss();
                // The confirm button dismisses the dialog and opens the system settings screen.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return token;
    }

}
