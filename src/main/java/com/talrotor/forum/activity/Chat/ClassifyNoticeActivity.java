/*
 * Shows the classified-notification list. initData shows the loading view, binds the toolbar,
 * refresh layout and list, and then requests data with getData. Pull-to-refresh calls getData
 * again. A scroll listener also calls it when the list comes to rest on its last item while
 * hasMore is true, after setting the adapter footer to state 1103. A nested Handler that holds the
 * activity weakly calls getData too when it receives a message whose what is 1103.
 */
package com.talrotor.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.adapter.NoticeAdapter;
import com.talrotor.forum.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 分类通知
 */
public class ClassifyNoticeActivity extends BaseActivity {


    private Toolbar toolbar;
    private TextView cleanView;//清空消息


    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NoticeAdapter adapter;
    /**
     * Gates scroll-triggered loading. It starts true so the first time the list reaches its end,
     * more can be requested.
     */
    private boolean hasMore = true;
    /**
     * Built together with the activity during field initialization, and it refers back to it only
     * through a WeakReference.
     */
    private RefreshHandler handler = new RefreshHandler(this);

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_notice);
        setSlidrCanBack();
        // loadingView can be null here, so it is checked before the loading state is shown.
        if (null != loadingView) loadingView.showLoading();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        cleanView = (TextView) findViewById(R.id.tv_clean);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupToolbar(toolbar, "分类通知");
        setupRecyclerView();
        getData();
    }

    private void setupRecyclerView() {
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll so the idle check sees where
            // the list stopped.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with an adapter count of 20, loading runs only if position 19 was
                    // the last one visible when scrolling stopped. The null check covers the case
                    // where no adapter is set.
                    if (adapter != null && lastVisiblePosition + 1 == adapter.getItemCount() && hasMore) {
                        adapter.setFooterState(1103);
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // findLastVisibleItemPosition returns -1 when nothing is laid out. Then -1 + 1 is
                // 0, which equals the count of an empty adapter.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    public void getData() {
    }

    public class RefreshHandler extends Handler {


        private WeakReference<ClassifyNoticeActivity> activityRef;

        /**
         * Keeping only a weak reference means a queued message does not keep a finished activity
         * reachable.
         */
        RefreshHandler(ClassifyNoticeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what 1103 reloads data on the enclosing activity. Any other value
            // passes through with no action.
            if (activityRef != null) {
                if (msg.what == 1103) {
                    getData();
                    return;
                }
            }
        }

    }
}
