/*
 * Shows a paged, pull-to-refresh list of red packet history entries from
 * ForumRequest.getHistoryPage in RedPacketActivitiesAdapter, and updates single entries from
 * application bus events. initView registers on the bus, sets up the list and listeners, then
 * loads page 1. Refresh, scroll-to-end, the retry click, handler message 1103 and the OffsetHolder
 * event all reach loadData. The scroll listener increments page before the request. The adapter's
 * footer state decides whether another page may be requested: only 1104 allows it, and the result
 * handler sets 1104 or 1105.
 */
package com.talrotor.forum.fragment.packet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.RedPacketActivitiesAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.my.OpenRedPacketEntity;
import com.talrotor.forum.entity.my.RedPacketListEntity;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.RedPacketResult;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

public class RedPacketActivitiesFragment extends BaseFragment {
    /**
     * Assigned, like swipeRefreshLayout, by the RedPacketActivitiesFragment_ViewBinding
     * constructor and cleared by its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private RedPacketActivitiesAdapter adapter;
    private int page = 1;
    /**
     * True between onBefore and onAfter of a request; the scroll trigger is ignored while it is
     * set.
     */
    private boolean loading = false;
    private ForumRequest<RedPacketListEntity> loader;
    /**
     * Passed to the adapter; message 1103 reloads the page number currently held.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1103:
                    loadData();
                    break;
            }
        }
    };

    public static RedPacketActivitiesFragment newInstance() {
        Bundle args = new Bundle();
        RedPacketActivitiesFragment fragment = new RedPacketActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Lets the two onEvent methods receive bus events; onDestroy unregisters.
        MyApplication.getBus().register(this);
        if (statusView != null) {
            statusView.showLoading(false);
        }
        initRecyclerView();
        bindListeners();
        loadData();
    }

    private void initRecyclerView() {
        adapter = new RedPacketActivitiesAdapter(context, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void bindListeners() {
        // Retry reloads the page number currently held, which after a failed scroll load is the
        // page that failed.
        statusView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        // Returning false leaves every touch event to the RecyclerView's own handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !loading) {
                    // Only footer state 1104, set after a non-empty page, permits another page;
                    // 1105, set on a short or empty page, stops further requests.
                    boolean canLoadMore = adapter.getFooterState() == 1104;// load more
                    if (canLoadMore) {
                        adapter.setFooterState(1103);
                        // page is advanced before the request, so the callback sees page > 1 and
                        // appends.
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void loadData() {
        if (loader == null) {
            loader = new ForumRequest<>();
        }
        loader.getHistoryPage(page, new ResponseCallback<RedPacketListEntity>() {
            @Override
            public void onSuccess(RedPacketListEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Set here and cleared in onAfter, so at most one scroll-triggered request runs at
                // a time.
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                // Stops the refresh spinner on success and failure alike.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception error, int errorCode) {
                super.onError(request, error, errorCode);
                // page keeps its value on failure, so the retry click set in bindListeners
                // requests the same page.
                statusView.showFailed(false, errorCode);
            }

            public void handleResult(RedPacketListEntity response) {
                super.onSuccess(response);
                // A null response or null data goes to the else branch below, apart from the
                // empty-list case.
                if (response != null && response.getData() != null) {
                    if (response.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        statusView.dismissLoadingView();
                        if (page == 1) {
                            adapter.setData(response.getData());
                            // A first page with fewer than 5 entries is taken as the whole list:
                            // with 3 entries the footer becomes 1105 and the scroll trigger stays
                            // off.
                            if (response.getData().size() < 5) {
                                adapter.setFooterState(1105);
                            }
                        } else {
                            // Later pages keep footer 1104 from above, so scrolling can request
                            // the next page.
                            adapter.addData(response.getData());
                        }
                    } else {
                        // An empty first page shows the empty view; an empty later page sets
                        // footer 1105 so scrolling stops.
                        if (page == 1) {
                            statusView.showEmpty(false);
                        } else {
                            adapter.setFooterState(1105);
                        }
                    }
                } else {
                    if (page == 1) {
                        statusView.showFailed(false, 0);
                    } else {
                        // For a later page the footer returns to 1103 and page stays advanced.
                        adapter.setFooterState(1103);
                    }
                }
            }
        });
    }


    /**红包返回结果**/
    public void onEvent(RedPacketResult result) {
        // A result without content carries only a code and count for the adapter's state update;
        // with content, the adapter updates that entry's contents instead.
        if (result.getContent() == null) {
            adapter.updateRedPacketState(result.getCode(), result.getCount());
        } else {
            OpenRedPacketEntity.RedPacketContentEntity content = result.getContent();
            adapter.updateRedPacketContent(content);
        }
    }

    //刷新红包列表
    public void onEvent(OffsetHolder event) {
        if (statusView != null) {
            statusView.showLoading(false);
        }
        // Restarts paging from page 1, with the loading view shown while it runs.
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

}
