/*
 * Shows a paged list of meet entries for the type given in the arguments. initView registers on
 * the bus, shows the loading view, builds the list and loads page 1. canRefresh blocks overlapping
 * requests, and hasMoreData allows scroll paging only after a non-empty page. Page 1 either
 * replaces the list or shows the empty view, and later pages are appended. A MeetFilterEvent with
 * a matching type reloads from page 1.
 */
package com.talrotor.forum.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.my.MyMeetEntity;
import com.talrotor.forum.event.UpdatePageEvent.MeetFilterEvent;
import com.talrotor.forum.fragment.adapter.MeetAdapter;
import com.talrotor.forum.loader.DataLoader;
import com.squareup.okhttp.Request;

public class MyMeetFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MeetAdapter adapter;
    private DataLoader<MyMeetEntity> loader;
    /**
     * False while a request is running (from onBefore) or a pull-to-refresh has started. It goes
     * back to true in onAfter and at the end of handleSuccess.
     */
    private boolean canRefresh = true;
    /**
     * Read from the "type" argument with a default of 0. It picks the list to request and which
     * filter events this fragment reacts to.
     */
    private int type;
    /**
     * Starts false, so scrolling cannot page until one successful non-empty page has arrived.
     */
    private boolean hasMoreData = false;
    private int page = 1;

    /**
     * Any message stops the refresh spinner, and message code 1103 also reloads the current page.
     * The handler is passed to the adapter in setupList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshLayout.setRefreshing(false);
            if (msg.what == 1103) {
                loadData();
            }
        }
    };

    public static MyMeetFragment newInstance(Bundle args) {
        MyMeetFragment fragment = new MyMeetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        MyApplication.getBus().register(this);
        if (stateView != null) {
            stateView.showLoading(false);
        }
        findViews();
        setupList();
        loadData();
    }

    private void findViews() {
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
    }

    private void setupList() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        layoutManager = new LinearLayoutManager(context);
        adapter = new MeetAdapter(context, handler, type);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes handleSuccess replace the list instead of appending.
                canRefresh = false;
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;
            private int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when scrolling has stopped, the last position is
                // visible, no request is running, the last page was non-empty and the last scroll
                // was downward. Example: with 20 items, last visible position 19 and dy 12, page
                // goes from 2 to 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && canRefresh && hasMoreData && lastDy > 0) {
                    canRefresh = false;
                    adapter.setFooterState(1103);
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Remembers the direction of the last scroll so that an upward fling ending at the
                // bottom does not trigger paging.
                lastDy = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void loadData() {
        if (loader == null) {
            loader = new DataLoader<>();
        }
        loader.getMyMeetList(type, page, new ResponseCallback<MyMeetEntity>() {
            @Override
            public void onSuccess(MyMeetEntity entity) {
                handleSuccess(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks pull-to-refresh and scroll paging from starting another request while
                // this one is running.
                canRefresh = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canRefresh = true;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A page-level failure view with a retry click is used when a state view exists.
                // Otherwise the footer is set to state 1106.
                if (stateView != null) {
                    stateView.showFailed(code);
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleSuccess(MyMeetEntity entity) {
                super.onSuccess(entity);
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (entity.getRet() == 0) {
                    if (stateView != null) {
                        stateView.dismissLoadingView();
                    }
                    // On page 1, non-empty data replaces the list and empty data shows the empty
                    // view.
                    if (page == 1) {
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            adapter.setMeets(entity.getData());
                        } else if (stateView != null){
                            stateView.showEmpty();
                        }
                    } else {
                        adapter.appendMeets(entity.getData());
                    }
                    // A non-empty page sets footer state 1104 and allows more paging. An empty one
                    // sets 1105 and stops it. Example: if page 3 returns 0 items, hasMoreData
                    // becomes false.
                    if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        hasMoreData = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasMoreData = false;
                    }

                } else if (stateView != null) {
                    stateView.showFailed(entity.getRet());
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
                // Re-enables requests after handling. onAfter does the same.
                canRefresh = true;
            }
        });
    }

    public void onEvent(MeetFilterEvent event) {
        if (event != null) {
            // Only the fragment whose type matches the event reloads, and it restarts from page 1.
            if (this.type == event.getType()) {
                page = 1;
                // Skips the load if the event arrives before setupList has created the views and
                // the adapter.
                if (refreshLayout == null || adapter == null) {
                    return;
                }
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        MyApplication.getBus().unregister(this);
    }
}
