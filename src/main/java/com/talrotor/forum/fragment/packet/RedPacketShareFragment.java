/*
 * Shows a paged, pull-to-refresh list of red packet share messages from ForumApi2.fetchMessages in
 * RedPacketShareAdapter, for one of two list types held in tabType. The handler passed to the
 * adapter switches the type on message 1 and reloads from page 1. Pull-to-refresh, scroll-to-end,
 * retry clicks, message 1103 and the OffsetHolder bus event also lead to loadData. idle and
 * hasMore, set by the request callback, gate the scroll trigger, which advances page before
 * requesting.
 */
package com.talrotor.forum.fragment.packet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.packet.RedPacketShareEntity;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.fragment.adapter.RedPacketShareAdapter;
import com.talrotor.forum.loader.ForumApi2;
import com.squareup.okhttp.Request;

public class RedPacketShareFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RedPacketShareAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int page = 1;
    /**
     * idle starts false by default, so scrolling cannot load more until the first request's
     * onAfter; hasMore is set by each successful result.
     */
    private boolean idle, hasMore = false;
    private ForumApi2<RedPacketShareEntity> loader;
    /**
     * Sent to fetchMessages and to the adapter's setData; it flips between 1 and 2 on handler
     * message 1.
     */
    private int tabType = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // switch between the two list types and reload from the first page
                    if (tabType == 1) {
                        tabType = 2;
                    } else {
                        tabType = 1;
                    }
                    // Switching type restarts paging, so the result replaces the list with the new
                    // type's data.
                    page = 1;
                    loadData();
                    break;
                case 1103:
                    loadData();
                    break;
            }
        }
    };

    public static RedPacketShareFragment newInstance() {
        Bundle args = new Bundle();
        RedPacketShareFragment fragment = new RedPacketShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        initAdapter();
        bindListeners();
        if (statusView != null) {
            statusView.showLoading(false);
        }
        // Lets onEvent receive OffsetHolder; onDestroy unregisters.
        MyApplication.getBus().register(this);
        loadData();
    }

    private void initAdapter() {
        adapter = new RedPacketShareAdapter(context, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            // Vertical delta of the most recent onScrolled call; a positive value means the last
            // movement was downward.
            private int lastDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped, the last item is visible, no request is
                // running, more pages were reported and the last scroll went downward.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && idle) {
                    if (hasMore && lastDy > 0) { //列表有更多
                        adapter.setFooterState(1103);// load more
                        // Advanced before the request, so the result is appended rather than
                        // replacing the list.
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                lastDy = dy;// remember the last vertical scroll direction
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        if (loader == null)
            loader = new ForumApi2<>();
        loader.fetchMessages(tabType, page, new ResponseCallback<RedPacketShareEntity>() {
            @Override
            public void onSuccess(RedPacketShareEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // idle stays false until onAfter, so no second scroll-triggered request can start
                // meanwhile.
                idle = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                idle = true;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // The refresh spinner is stopped here and in handleResult, not in onAfter.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (statusView != null) {
                    // With a status view, the failure code is shown there with a retry click that
                    // reloads the same page; without one, the footer is set to 1106.
                    statusView.showFailedCode(code);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleResult(RedPacketShareEntity response) {
                super.onSuccess(response);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (response.getRet() == 0) {
                    if (statusView != null) {
                        statusView.dismissLoadingView();
                    }
                    if (page == 1) {
                        // Page 1 hands the whole data object, even when null, to the adapter
                        // together with the list type.
                        adapter.setData(tabType, response.getData());
                    } else if (response.getData() != null) {
                        // Later pages append only the inner list, and only when data is present.
                        adapter.appendItems(response.getData().getList());
                    }
                    //是否有更多
                    if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 5) {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasMore = false;
                    }
                } else {
                    if (statusView != null) {
                        // A nonzero ret is shown as the failure code, with the same retry click as
                        // a request error.
                        statusView.showFailedCode(response.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
            }

        });

    }

    //刷新红包列表
    public void onEvent(OffsetHolder event) {
        if (statusView != null) {
            statusView.showLoading(false);
        }
        // Reloads page 1 of the current tabType, with the loading view shown.
        page = 1;
        loadData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

}
