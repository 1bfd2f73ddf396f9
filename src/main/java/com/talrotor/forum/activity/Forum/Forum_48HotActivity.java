/*
 * Shows a paged, pull-to-refresh list of hot posts fetched through FeedLoader.requestHotList with
 * the sort key "hits". initData inflates and binds the views, wires the refresh and scroll
 * listeners, then requests page 1 behind the full-screen loading view. A swipe refresh goes back
 * to page 1, and stopping the scroll on the last item requests the next page. The loadData
 * callback clears and refills the adapter for page 1 or appends for later pages. It also sets
 * isLoading and the adapter footer state, which decide whether more pages may be requested. The
 * adapter can ask for a retry by sending TRYAGAIN to messageHandler.
 */
package com.talrotor.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.adapter.HotPostAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.forum.Forum_48HotActivityEntity;
import com.talrotor.forum.loader.FeedLoader;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 48小时热帖的activity
 */

public class Forum_48HotActivity extends BaseActivity {

    /**
     * Starts true so no scroll-triggered load can run before the first response. The scroll
     * listener sets it before requesting a page, so one idle event cannot send two requests.
     * onSuccess clears it only when a page brought at least one item.
     */
    private boolean isLoading = true;
    /**
     * 1-based page number. A refresh resets it to 1 and each bottom-of-list load increments it.
     * TRYAGAIN and the failure view's retry both reload whatever value it holds.
     */
    private int pageIndex = 1;
    private String sortKey = "hits";
    /**
     * Message code sent by the adapter through messageHandler to reload the current pageIndex.
     */
    public static final int TRYAGAIN = 0x01;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.imv_publish)
    ImageButton imv_publish;

    private FeedLoader<Forum_48HotActivityEntity> forumRequest;
    /**
     * Handed to the HotPostAdapter constructor in initViews.
     */
    private List<Forum_48HotActivityEntity.DataEntity> forumList = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private HotPostAdapter adapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_48hot);
        // Must follow setContentView so the @BindView fields can find their views. initViews and
        // initListeners use those fields, so they must come after it.
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        initListeners();

        // The loading state stays up until onSuccess dismisses it or onError replaces it with the
        // failure view.
        loadingView.showLoading();
        loadData(pageIndex, sortKey);
    }

    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);//解决toolbar左侧有边距的问题

        forumRequest = new FeedLoader<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);  //加载动画的颜色
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes onSuccess clear the adapter before appending, so a refresh
                // replaces the list instead of extending it. onAfter then stops the spinner.
                pageIndex = 1;
                loadData(pageIndex, sortKey);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Cached on every scroll so the idle check below uses the last position seen while
            // moving.
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when the final adapter position is visible and no request is
                    // pending. For example, with getItemCount() of 10, a last visible position of
                    // 9 gives 9 + 1 == 10 and loads the next page.
                    if (lastVisibleItem + 1 == adapter.getItemCount() && !isLoading) {
                        isLoading = true;
                        pageIndex++;
                        loadData(pageIndex, sortKey);
                        LogUtils.logWithTag("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // messageHandler is a field initialised at construction, so it is already set when the
        // adapter receives it for TRYAGAIN messages.
        adapter = new HotPostAdapter(this, forumList, messageHandler);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "点击了发布", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * page and sort are captured as finals, so each callback knows which page its response belongs
     * to even if pageIndex changes later.
     */
    private void loadData(final int page, final String sort) {
        forumRequest.requestHotList(page, sort, new ResponseCallback<Forum_48HotActivityEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner, if it is showing, once the request finishes.
                // Any exception here is printed and ignored.
                try {
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A page-1 failure replaces the screen with the failure view, whose click shows
                // loading and reloads pageIndex. A later page only sets footer state 3 and keeps
                // the items already shown.
                if (page == 1) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading();
                            loadData(pageIndex, sort);
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onSuccess(Forum_48HotActivityEntity entity) {
                super.onSuccess(entity);
                // Any exception while handling the response is printed and otherwise ignored.
                try {
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        int dataCount = entity.getData().size();
                        // On page 1 the old items are cleared so a refresh starts over. An empty
                        // first page shows the empty view.
                        if (page == 1) {
                            adapter.clearItems();
                            if (dataCount == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // Inserts at the current item count, which places the new items after the
                        // existing ones.
                        adapter.appendItems(entity.getData(), adapter.getItemCount());
                        // A non-empty page re-enables paging with footer state 1. An empty page
                        // leaves isLoading true so further scrolling requests nothing, and sets
                        // footer state 2.
                        if (dataCount > 0) {
                            isLoading = false;
                            adapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            adapter.setFooterState(2);
                        }
                    } else {
                        // A nonzero ret is treated as a failure: footer state 3 and, for page 1,
                        // the failure view keyed by ret with the same retry.
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingView.showLoading();
                                    loadData(pageIndex, sort);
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

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadData(pageIndex, sortKey);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }

}
