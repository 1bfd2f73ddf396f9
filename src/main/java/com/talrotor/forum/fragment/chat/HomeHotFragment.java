/*
 * Shows a paged list of hot entries that reloads on pull-to-refresh and appends the next page when
 * scrolling stops at the end of the list. init builds the views and requests page 1, and every
 * request goes through loadPage, whose callback either replaces the adapter's entries (page 1) or
 * appends to them (later pages). The page and loadBlocked fields are shared by the refresh
 * listener, the scroll listener, the retry handler and the callback. Scrolling can only request
 * another page after a result of at least five entries has unblocked loading. A failed first page
 * is shown on the status view, with a retry that reloads the current page.
 */
package com.talrotor.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.home.HomeHotEntity;
import com.talrotor.forum.fragment.adapter.HomeHotAdapter;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class HomeHotFragment extends BaseFragment{

    SwipeRefreshLayout refreshLayout;


    RecyclerView recyclerView;


    /**
     * Page number of the latest request: refresh resets it to 1 and each end-of-list load
     * increments it first. loadBlocked below starts as true, so no scroll-triggered request can
     * start before the first result has been handled.
     */
    private  int page = 1 ;
    //是否加载中？
    private boolean loadBlocked = true;
    //recyclerview的布局管理类
    private LinearLayoutManager layoutManager;

    private DataLoader<HomeHotEntity> hotApi ;

    private HomeHotAdapter adapter;
    /**
     * Backing list handed to the adapter; this fragment only changes it through the adapter's
     * clear and insert calls.
     */
    private List<HomeHotEntity.DataEntity> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_homehot;
    }
    public static HomeHotFragment newInstance() {
        Bundle args = new Bundle();
        HomeHotFragment fragment = new HomeHotFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void init() {
        initViews();
        // Page 1 is requested at once; loadBlocked keeps its initial true until that result
        // arrives, so scrolling cannot request a second page early.
        loadPage(page);
    }

    private  void initViews(){
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        hotApi = new DataLoader<>();
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

         /*刷新*/
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes the result handler clear the adapter
                // before inserting.
                page = 1;
                loadPage(page);
            }
        });

        /*recyclerview*/
        layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // A one-element array lets the anonymous listener update a value captured from this
        // method, since captured locals must be effectively final.
        final int[] lastVisiblePosition = new int[1];
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition[0] = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading starts only when scrolling has settled and the last visible position is
                // the adapter's final item, e.g. position 19 with 20 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition[0] + 1 == adapter.getItemCount()) {
                    if( !loadBlocked ){
                        // Blocking before the request stops further idle events from asking for
                        // the same page again; the result handler decides whether to unblock.
                        loadBlocked = true;
                        page++;
                        loadPage(page);
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》","到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The retry handler is passed to the adapter so that sending message 1 reloads the current
        // page.
        adapter = new HomeHotAdapter(getContext(),dataList,retryHandler);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(final int pageNo){
        hotApi.getHomeHotList(pageNo, new ResponseCallback<HomeHotEntity>() {
            @Override
            public void onSuccess(HomeHotEntity homeHotEntity) {
                handleResult(homeHotEntity);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter stops the refresh spinner for each request, whatever its outcome.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request call, Exception e, int stateCode) {
                // Only a failed first page replaces the content with the failure view; an error on
                // a later page leaves the shown list as it is.
                if ( pageNo == 1) {
                    statusView.showFailed(stateCode);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(page);
                        }
                    });
                }
            }

            public void handleResult(HomeHotEntity homeHotEntity) {
                super.onSuccess(homeHotEntity);
                // An exception while updating the views, such as from a null data list, is printed
                // here instead of leaving the callback.
                try {
                    statusView.dismissLoadingView();
                    // A ret of 0 is handled as success; any other value is passed to showFailed as
                    // the failure code.
                    if (homeHotEntity.getRet() == 0) {
                        int count = homeHotEntity.getData().size();
                        if (pageNo == 1) {
                            adapter.clearEntities();
                            if (count == 0) {
                                statusView.showEmpty();
                            }
                        }
                        // Inserting at the current item count appends after the existing entries;
                        // on page 1 the count is whatever remains after clearing.
                        adapter.insertEntities(homeHotEntity.getData(), adapter.getItemCount());
                        updateLoadState(homeHotEntity.getData().size());
                        // Fewer than five entries is taken as the last page: a page of 3 keeps
                        // loading blocked until a refresh, while a page of 10 allows the next page
                        // on scroll.
                        if (count < 5 ) {
                            loadBlocked = true;
                        } else {
                            loadBlocked = false;
                        }
                    } else {
                        adapter.setFooterState(3);
                        statusView.showFailed(homeHotEntity.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage(page);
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
     * 设置footer的加载状态
     */
    private void updateLoadState(int size) {
        // Uses the same threshold of five as the load block: 10 entries set footer state 1, 0 to 4
        // set state 2, and a negative size sets nothing.
        if (size >= 5) {
            adapter.setFooterState(1);
        } else if (size >= 0 && size < 5) {
            adapter.setFooterState(2);
        }
    }
    private Handler retryHandler = new Handler() {
        // Only message 1 is handled; it reloads the stored page number without changing it.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadPage(page);
                    break;
            }
        }
    };

}
