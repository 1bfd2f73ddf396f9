/*
 * Shows the user's gift-detail records as a paged list, with each page fetched through
 * ForumApi2.fetchRecords. initData builds the views and the list, then requests the first page.
 * Two things request again: scrolling to the last item until the list is idle, or a
 * pull-to-refresh. The response callback replaces the list for page 1 or appends for later pages,
 * then advances the page counter. The fields page, hasMore and isLoadingMore are shared by the
 * scroll listener, the refresh listener and the callback, and they decide when the next request
 * may start. A Handler that holds the activity weakly is given to the adapter and reloads when it
 * receives message 1103.
 */
package com.talrotor.forum.activity.My.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.GiftDetailAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.wallet.MyGiftDetailEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyGiftDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private GiftDetailAdapter giftAdapter;
    private ForumApi2<MyGiftDetailEntity> giftRequest;
    private GiftDetailHandler handler = new GiftDetailHandler(this);

    /**
     * Next page to request. It only advances after a successful, non-empty page, so a failed or
     * empty page is requested again with the same number.
     */
    private int page = 1;
    /**
     * Must be true for scroll-triggered loading; nothing in this class sets it to false.
     */
    private boolean hasMore = true;
    /**
     * Set only by the scroll listener and cleared in onAfter, so at most one scroll-triggered
     * request is in flight; pull-to-refresh does not check it.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before findViews, or every findViewById returns null.
        setContentView(R.layout.activity_my_gift_detail);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setupList();

        // The request is asynchronous, so the loading view is shown before any callback can
        // dismiss or replace it.
        loadGifts();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
    }

    private void setupList() {

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The layout manager is kept in a field because the scroll listener reads the last visible
        // position from it.
        layoutManager = new LinearLayoutManager(context);
        giftAdapter = new GiftDetailAdapter(this, handler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(giftAdapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Cached on every scroll event, because the idle-state callback does not supply
            // positions itself.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滑到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1
                        == giftAdapter.getItemCount() && hasMore && !isLoadingMore) {
                    // Reached when scrolling has stopped on the last adapter item, e.g.
                    // getItemCount 21 and lastVisible 20 gives 20 + 1 == 21; footer state 1103 is
                    // set before the request starts.
                    giftAdapter.setFooterState(1103);
                    // Set before loadGifts so further idle events at the bottom do not start a
                    // second request.
                    isLoadingMore = true;
                    loadGifts();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting to 1 makes the callback replace the list instead of appending to it.
                page = 1;
                loadGifts();
            }
        });
    }

    private void loadGifts() {
        // Created once and reused for every page, retry and refresh.
        if (giftRequest == null) {
            giftRequest = new ForumApi2<>();
        }

        giftRequest.fetchRecords(page, new ResponseCallback<MyGiftDetailEntity>() {

            @Override
            public void onSuccess(MyGiftDetailEntity entity) {
                super.onSuccess(entity);
                // A nonzero ret is treated as failure: with a loading view it shows the failed
                // page and a retry that calls loadGifts, otherwise the footer is set to 1106.
                if (entity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGifts();
                            }
                        });
                    } else {
                        giftAdapter.setFooterState(1106);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // 如果有数据则初始化
                    if (null != entity.getData() && entity.getData().size() > 0) {
                        // Page 1 (first load or refresh) replaces the adapter data and later pages
                        // append; either way the page then advances, e.g. from 2 to 3.
                        if (page == 1) {
                            giftAdapter.setData(entity.getData());
                        } else {
                            giftAdapter.appendData(entity.getData());
                        }
                        giftAdapter.setFooterState(1104);
                        page++;
                    } else {
                        // An empty page sets footer 1105. If the adapter then holds a single item
                        // of view type 1203, the empty page is shown instead of the list.
                        giftAdapter.setFooterState(1105);
                        // 只剩一个空数据项时显示空页面
                        if (giftAdapter.getItemCount() == 1 && giftAdapter.getItemViewType(0)
                                == 1203) {
                            loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                        }
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs when the request finishes, clearing the flag so the next bottom-of-list
                // scroll can load, and stopping the refresh spinner if it is showing.
                isLoadingMore = false;
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGifts();
                        }
                    });
                } else {
                    giftAdapter.setFooterState(1106);
                }
            }
        });
    }

    // 返回键点击事件
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the handler and detaches the adapter from the list
        // when the screen is destroyed.
        handler = null;
        recyclerView.setAdapter(null);
    }

    /**
     * Holds the activity through a WeakReference. Once the activity is gone or finishing, it
     * removes every pending message and callback instead of handling the message.
     */
    public class GiftDetailHandler extends Handler {

        private WeakReference<MyGiftDetailActivity> activityRef;

        GiftDetailHandler(MyGiftDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyGiftDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            // Only message 1103 triggers a reload; other message codes are ignored.
            if (activityRef != null && msg.what == 1103) {
                loadGifts();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }

}
