/*
 * Shows the nearby feed. It first gets a location fix, then pages through fetchNearby with those
 * coordinates. init and refresh both go through locate, whose callback stores latitude and
 * longitude and then calls loadData. loadData also runs when scrolling stops at the end of the
 * list and when the handler receives TRYAGAIN. The first page replaces the list and drives the
 * full-screen loading view, while later pages only change the adapter footer.
 */
package com.talrotor.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.LocationClient;
import com.squareup.okhttp.Request;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.InfoFlowPaiAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaiduEntity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.pai.Pai_NearDynamicEntity;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 拍-附近-附近动态：先定位，再按位置分页加载附近的动态（不限定某条动态，side_id 为 0）
 */
public class PaiNearDynamicFragment extends BaseFragment {

    /**
     * Message what that makes the handler call loadData again with the current page and
     * coordinates.
     */
    private static final int TRYAGAIN = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private LinearLayoutManager layoutManager;
    private InfoFlowPaiAdapter adapter;
    private List<InfoFlowPaiEntity> pais = new ArrayList<>();
    private ForumApi<Pai_NearDynamicEntity> dataLoader;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Empty until the first accepted fix. After that they hold the fix's numeric values turned
     * into text.
     */
    private String latitude = "";
    private String longitude = "";
    private int page = 1;
    /**
     * True until the first successful response after init or refresh. It decides whether results
     * replace the list and whether errors go to the full-screen view or to the footer.
     */
    private boolean isFirstPage = true;
    /**
     * Set by the scroll listener before a load and cleared only when a page returns rows. After an
     * empty or failed page, scrolling does not trigger another load until a later load returns
     * rows.
     */
    private boolean isLoading = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadData();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitotalhactive;
    }

    @Override
    protected void init() {
        dataLoader = new ForumApi<>();
        locationHelper = new LocationHelper();
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads when scrolling has stopped, no load is marked running and the last visible
                // position is the adapter's last item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    isLoading = true;
                    loadData();
                }
            }
        });
        adapter = new InfoFlowPaiAdapter(getContext(), pais, handler, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        if (loadingView != null) {
            loadingView.showLoading();
        }
        // Data is not requested here; the location callback calls loadData once a fix arrives.
        locate();
    }

    /**
     * 重新定位后从第一页加载
     */
    @Override
    public void refresh() {
        // Resetting page and isFirstPage makes the next successful response clear the list and
        // start again from page 1.
        page = 1;
        isFirstPage = true;
        locate();
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void locate() {
        // Any earlier client is stopped before a new one is created, so only the newest request is
        // active; onDestroy stops the last one.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getContext());
        locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                // Stopped on the first result, so each locate call yields one fix.
                locationClient.stop();
                // Only codes 61 and 161 are accepted as usable; any other code goes to the failure
                // view along with the code.
                if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                    latitude = entity.getLatitude() + "";
                    longitude = entity.getLongitude() + "";
                    loadData();
                } else {
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    if (loadingView != null) {
                        loadingView.showFailed(entity.getErrorCode());
                        // Retrying from a location failure calls refresh, which locates again
                        // instead of reusing earlier coordinates.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                refresh();
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadData() {
        dataLoader.fetchNearby(0, page, latitude, longitude, new ResponseCallback<Pai_NearDynamicEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // On the first page the failure goes to the full-screen view, and its retry calls
                // loadData directly with the coordinates already known; later pages only set
                // footer state 3.
                if (isFirstPage) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onSuccess(Pai_NearDynamicEntity response) {
                super.onSuccess(response);
                // Dismissed on every successful response, including one with a non-zero ret.
                loadingView.dismissLoadingView();
                if (response.getRet() != 0) {
                    adapter.setFooterState(3);
                    return;
                }
                // Null data counts as zero rows.
                int size = response.getData() == null ? 0 : response.getData().size();
                if (isFirstPage) {
                    // Clearing before the insert makes a refresh replace the old feed; with no
                    // rows the empty view is shown instead.
                    adapter.clearItems();
                    if (size == 0) {
                        loadingView.showEmpty();
                    }
                }
                if (size > 0) {
                    isLoading = false;
                    // New rows go in at the current item count, after everything already in the
                    // adapter, and page advances only on a non-empty page.
                    adapter.insertItems(response.getData(), adapter.getItemCount());
                    page++;
                }
                // 不足一页（5条）即认为没有更多
                adapter.setFooterState(size < 5 ? 2 : 1);
                // Cleared only by a successful response, so errors before the first success keep
                // using the full-screen view.
                isFirstPage = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the client that locate left running before the fragment goes away.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
