/*
 * Lets the user search for places near their current position. It first gets a position through
 * LocationHelper, then runs keyword nearby searches with Baidu PoiSearch and shows the results in
 * a RecyclerView through PoiAdapter. Typing is debounced through SearchHandler, which restarts the
 * query at page 0, while scrolling to the end of the list asks for the next page of the same text.
 * The fields page and currentLatLng are read by every search, and no search is sent until a
 * position has been stored. When locating fails, a dialog sends the user either to system settings
 * or to this app's permission settings.
 */
package com.talrotor.forum.activity.Chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.PoiAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LocationHelper;
import com.talrotor.forum.util.PermissionChecker;
import com.talrotor.forum.wedgit.SearchForumBar;
import com.talrotor.forum.wedgit.TwoButtonDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class PickAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private SearchForumBar searchBar;
    private RecyclerView recyclerView;
    private PoiSearch poiSearch;
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    private LatLng currentLatLng;
    private PoiAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Debounce delay in milliseconds for the what=1 message that is posted on each text change.
     */
    private final int searchDelay = 500;
    /**
     * Page index passed to the nearby search: 0 for a new query, and raised by one each time the
     * list is scrolled to its end.
     */
    private int page = 0;
    /**
     * Built during field initialisation, before initData runs, so the adapter and the text
     * listener can post to it; it holds the activity only through a weak reference.
     */
    private SearchHandler handler = new SearchHandler(this);
    /**
     * Must be true for the scroll listener to ask for another page; it starts true.
     */
    private boolean loadMore = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_address);

        setSlidrCanBack();

        findViews();

        setupViews();

        // Below API 23, permissions are granted at install, so locating can start at once; from
        // 23 on it starts once the location permission is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkLocationPermission(this)) locate();

    }

    @Override
    protected void initView() {

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchBar = (SearchForumBar) findViewById(R.id.search_forum_Bar);

    }

    private void setupViews() {

        setupToolbar(toolbar, "");

        // The adapter is given the same handler that the text listener posts to.
        adapter = new PoiAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the last position is fully visible: with an item count of 11,
                // position 10 must be completely on screen.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // page is raised before searching because searchPoi reads that field, and the
                    // text is read from the search bar so the next page continues the current
                    // query.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMore) {
                        adapter.setFooterState(1103);
                        page++;
                        searchPoi(searchBar.getSearchText());
                    }
                }
            }
        });
        searchBar.setOnSearchListener(new SearchForumBar.SearchListener() {
            @Override
            public void onSearch(String content) {
                hideKeyboard(recyclerView);
                // Text made only of spaces shows a hint toast instead of searching; a real query
                // clears the old results and restarts at page 0.
                if (!content.trim().isEmpty()) {
                    adapter.clear();
                    page = 0;
                    searchPoi(content);
                } else {
                    Toast.makeText(PickAddressActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClear() {
                // Clearing hides the list, empties it and resets paging, so the next query starts
                // from page 0.
                recyclerView.setVisibility(View.INVISIBLE);
                adapter.clear();
                page = 0;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTextChanged(String content) {
                if (!TextUtils.isEmpty(content)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Removing any pending what=1 message before posting a new one debounces
                    // typing: keystrokes at 0, 200 and 400 ms leave a single search at 900 ms.
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, searchDelay);
                } else {
                    // Empty text only hides the list; a message that was already posted still
                    // runs, and searchPoi then skips the request.
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        });


    }

    /**
     * Turns delayed messages into searches: what 1 starts a new query and what 1103 fetches the
     * current page again, both reading the text from the search bar.
     */
    private class SearchHandler extends Handler {

        private WeakReference<Activity> activityRef;

        SearchHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) return;
            // 1：输入变化后重新搜索；1103：加载下一页
            switch (msg.what) {
                case 1:
                    // A text change is a new query, so page and the old results are reset before
                    // searching.
                    page = 0;
                    adapter.clear();
                    searchPoi(searchBar.getSearchText());
                    break;
                case 1103:
                    // Repeats the search for the current page without resetting page or the
                    // adapter.
                    searchPoi(searchBar.getSearchText());
                    break;
            }
        }
    }

    private void locate() {

        // The search client, the helper and the location client are created together only once;
        // later calls, such as after a permission grant, reuse them.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(this.poiListener);
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(this);
        }
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                //定位失败
                if (entity.getLongitude() == null || entity.getLongitude() == Double.MIN_VALUE) {
                    // With GPS off and no Wi-Fi connection the GPS dialog is shown; in any other
                    // failure case the problem is treated as a missing permission.
                    if (!isGpsEnabled() && !isWifiConnected(PickAddressActivity.this)) {
                        showGpsDialog();
                    } else {
                        showLocationPermissionDialog();
                    }
                } else {
                    // Storing the position unblocks searchPoi, so text typed while locating, whose
                    // searches were skipped, is searched now.
                    currentLatLng = new LatLng(entity.getLatitude(), entity.getLongitude());
                    if (TextUtils.isEmpty(searchBar.getSearchText())) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        searchPoi(searchBar.getSearchText());
                    }
                }

            }
        });
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Each result is handed to the adapter whatever its page; an item count of 0 or 1
            // afterwards selects footer state 1105, and a larger count selects 1104.
            List<PoiInfo> infos = poiResult.getAllPoi();
            adapter.setData(infos);
            if (adapter.getItemCount() <= 1) {
                adapter.setFooterState(1105);
            } else {
                adapter.setFooterState(1104);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    private void searchPoi(String content) {
        // Does nothing for empty text or before a position is known; otherwise it asks for 10
        // results of page page within radius 100000 of currentLatLng, nearest first, and the
        // answer arrives in poiListener.
        if (!TextUtils.isEmpty(content) && currentLatLng != null) {
            poiSearch.searchNearby(new PoiNearbySearchOption()
                    .keyword(content).sortType(PoiSortType.distance_from_near_to_far)
                    .location(currentLatLng)
                    .pageNum(page).radius(100000).pageCapacity(10));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Locating starts only for the location request code with the first permission granted;
        // after a denial no position is stored, so searches send nothing.
        if (requestCode == PermissionChecker.REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // poiSearch exists only if locate() has run, hence the null check.
        if (poiSearch != null) poiSearch.destroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 当前网络状况是否为wifi连接
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
        // No active network counts as not on Wi-Fi, and so does an active mobile connection.
        return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断gps是否打开
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 显示定位权限dialog
     */
    private void showLocationPermissionDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens this app's details page in system settings, found by the package name
                // stored in resources, where the location permission can be turned on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + DensityUtil.getString(R.string.package_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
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

    /**
     * 显示gps选项的dialog
     */
    private void showGpsDialog() {
        // A new dialog is built on each call.
        createGpsDialog().showWithTwoButtons("请检查是否开启GPS或Wifi", "去设置", "取消");
    }

    private TwoButtonDialog createGpsDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(PickAddressActivity.this, R.style.DialogTheme);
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
                // Opens the top-level settings screen rather than a page for location only.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    /**
     * 关闭键盘事件
     */
    private void hideKeyboard(View view) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
