/*
 * Loads posts one page at a time for the sort passed in SELECT_ORDER, defaulting to hits. A first
 * page comes from initial load, pull-to-refresh or a matching ForumSortRefreshEvent, and it
 * replaces the list. Later pages come from scrolling to the end or from the footer retry, and they
 * are appended. page is advanced before each request and moved back on failure, and isLoading
 * blocks scroll-triggered loads while a request is running. The HotPostAdapter gets this
 * fragment's handler, through which its retry footer sends TRYAGAIN.
 */
package com.talrotor.forum.fragment.forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.adapter.HotPostAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.forum.Forum_48HotActivityEntity;
import com.talrotor.forum.event.forum.ForumSortRefreshEvent;
import com.talrotor.forum.loader.FeedLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页的帖子列表，按参数 SELECT_ORDER 排序（hits 热门，postdate 最新发布，lastpost 最新回复）
 */
public class Forum24HotFragment extends BaseFragment {

    /**
     * Message code that the adapter's footer sends to request a retry of the next page.
     */
    private static final int TRYAGAIN = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HotPostAdapter adapter;
    private List<Forum_48HotActivityEntity.DataEntity> posts = new ArrayList<>();
    private FeedLoader<Forum_48HotActivityEntity> request;
    private String order = "hits";
    /**
     * Page numbers start at 1; page 1 always replaces the list and any later page appends to it.
     */
    private int page = 1;
    /**
     * Guards only the scroll trigger; refresh, retry and sort events load even while a request is
     * running.
     */
    private boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        if (args != null && args.getString("SELECT_ORDER") != null) {
            order = args.getString("SELECT_ORDER");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotPostAdapter(context, posts, handler);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page, so a successful response clears the list before adding
                // results.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once scrolling stops with the last adapter item visible. For example, with
                // 21 items the last visible index must be 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount() && !isLoading) {
                    // Incremented before the request; a failed response moves it back so the retry
                    // asks for the same page.
                    page++;
                    loadData();
                }
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadData();
            }
        });
        MyApplication.getBus().register(this);
    }

    @Override
    protected void initData() {
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        if (request == null) {
            request = new FeedLoader<>();
        }
        isLoading = true;
        // The page is captured so the callbacks act on the page this request asked for, even if
        // page changes before they run.
        final int currentPage = page;
        request.requestHotList(currentPage, order, new ResponseCallback<Forum_48HotActivityEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                isLoading = false;
                // A failure on the first page replaces the screen with the error view, while a
                // later page only shows the retry footer.
                if (currentPage == 1) {
                    loadingView.showFailed(code);
                } else {
                    page--;
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onSuccess(Forum_48HotActivityEntity entity) {
                super.onSuccess(entity);
                // A response with a non-zero ret is treated like a network failure, and that code
                // is shown for the first page.
                if (entity.getRet() != 0) {
                    isLoading = false;
                    if (currentPage == 1) {
                        loadingView.showFailed(entity.getRet());
                    } else {
                        page--;
                        adapter.setFooterState(3);
                    }
                    return;
                }
                loadingView.dismissLoadingView();
                // Missing data counts as zero posts.
                int count = entity.getData() == null ? 0 : entity.getData().size();
                // The first page clears old posts even when it returns nothing, and then shows the
                // empty view.
                if (currentPage == 1) {
                    adapter.clearItems();
                    if (count == 0) {
                        loadingView.showEmpty();
                    }
                }
                if (count > 0) {
                    // New posts are inserted starting at the adapter's current item count.
                    adapter.appendItems(entity.getData(), adapter.getItemCount());
                    adapter.setFooterState(1);
                    isLoading = false;
                } else {
                    // 没有更多：不再自动翻页，直到下拉刷新
                    adapter.setFooterState(2);
                }
            }
        });
    }

    /**
     * 列表是否已离开顶部（外层滚动布局据此决定是否把下拉交给列表）
     */
    public boolean isReady() {
        // canScrollVertically(-1) is true when the list can still move up, meaning it is not at
        // the top.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    /**
     * 论坛首页下拉刷新时，当前排序的列表一起刷新
     */
    public void onEvent(ForumSortRefreshEvent event) {
        // Only the fragment whose sort matches the event reloads; the others ignore it.
        if (order.equals(event.getSort())) {
            page = 1;
            loadData();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                adapter.setFooterState(1);
                // page was moved back after the failure, so incrementing it asks again for the
                // page that failed.
                page++;
                loadData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, so onDestroy does not fail when initView never ran.
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }
}
