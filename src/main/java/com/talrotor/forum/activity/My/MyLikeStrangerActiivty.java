/*
 * Lists, page by page, the users who like the person whose uid arrives in the intent, using a
 * DataLoader, a RecyclerView and an adapter that shows a footer state. loadLikers fetches the
 * current page and, if its reply is still the latest, does one of three things: shows an error,
 * appends the data and advances page, or marks the end of the list. Pull-to-refresh resets page to
 * 1 and sets refreshing, so the next non-empty reply replaces the list. Scrolling onto the last
 * item requests the next page, as does message 1103 arriving at MessageHandler, which the adapter
 * is given.
 */
package com.talrotor.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.LikeEachOtherAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.my.MyLikeEntity;
import com.talrotor.forum.loader.DataLoader;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyLikeStrangerActiivty extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout finishLayout;

    private LikeEachOtherAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter; it is cleared only when a refresh brings back a
     * non-empty page, and is otherwise only appended to.
     */
    private List<MyLikeEntity.MyLikeData> dataList;
    private boolean hasMore = true;
    private DataLoader<MyLikeEntity> requestApi;
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Next page to request, 1-based; a non-empty reply increments it, so after page 1 loads with
     * data the next call asks for page 2, while a refresh sets it back to 1.
     */
    private int page = 1;
    private int uid = 0;
    /**
     * Set by pull-to-refresh; the next non-empty reply clears dataList before appending and resets
     * this flag, whereas an empty reply leaves both the list and the flag unchanged.
     */
    private boolean refreshing = false;
    /**
     * Number of the latest request; replies to earlier requests are ignored.
     */
    private int requestSeq = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like_stranger);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishLayout = (LinearLayout) findViewById(R.id.rl_finish);

        if(getIntent()!=null){
            uid = getIntent().getIntExtra("uid",0);
        }

        // uid defaults to 0 when the extra is absent, and 0 is treated as no user: a toast is
        // shown and finish() is called.
        if(uid==0){
            Toast.makeText(context,"uid不能为空",Toast.LENGTH_SHORT).show();
            finish();
        }
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        dataList = new ArrayList<>();
        // The adapter receives the list instance itself, so changes to dataList appear after
        // notifyDataSetChanged; it also receives the handler whose message 1103 triggers
        // loadLikers.
        adapter = new LikeEachOtherAdapter(this, dataList, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        initListeners();
        loadLikers();

        // The first request is already sent at this point; its reply either hides this loading
        // view or turns it into an error or empty state.
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * Attaches refresh, scroll-paging and close listeners.
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Makes the next non-empty reply replace the list instead of appending to it; page
                // goes back to 1 to restart from the top.
                refreshing = true;
                page = 1;
                loadLikers();

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored on every scroll so the idle check below can tell whether the last adapter
                // position is on screen.
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the footer item
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastVisible is 0-based, so with 21 items the condition holds when position
                    // 20 is visible; the footer is set to state 1103 before the request goes out.
                    if (lastVisible + 1 == adapter.getItemCount() &&
                            hasMore) {
                        adapter.setFooterState(1103);
                        loadLikers();
                    }
                }

            }
        });

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Loads the current page for uid and merges it into dataList; only the reply to the latest
     * call is used.
     */
    private void loadLikers() {
        if (requestApi == null) {
            requestApi = new DataLoader<MyLikeEntity>();
        }
        // Each call takes a new number. A reply whose seq no longer matches requestSeq belongs to
        // a superseded request, for example one for page 3 that was still loading when a refresh
        // started, and its success or error is dropped.
        final int seq = ++requestSeq;
        requestApi.loadStrangerLikers(uid,page, new ResponseCallback<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity response) {
                if (seq != requestSeq) return;
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Does not check seq, so the refresh spinner stops when any request finishes,
                // including a superseded one.
                super.onAfter();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (seq != requestSeq) return;
                // When a loading view exists, the error replaces the page and its retry button
                // calls loadLikers again with the same page; otherwise only the footer switches to
                // state 1106.
                if (loadingView != null) {
                    loadingView.showError(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadLikers();
                        }
                    });

                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void handleEntity(MyLikeEntity response) {
                super.onSuccess(response);
                // A non-zero ret is handled like a request error and leaves dataList and page
                // untouched.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showError(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadLikers();
                            }
                        });

                    } else {
                        adapter.setFooterState(1106);
                    }
                    return;
                }

                if (loadingView != null && loadingView.isShown()) {
                    loadingView.hide();
                }
                if (response.getData() != null && response.getData().size() > 0) {
                    if (refreshing) {
                        dataList.clear();
                        refreshing = false;
                    }
                    dataList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    // page advances only after data is appended, so a failed or empty reply makes
                    // the next call ask for the same page again.
                    page++;
                    adapter.setFooterState(1104);

                } else {
                    // An empty page sets footer state 1105; if the adapter then holds just one
                    // item, and that item has view type 1203, the loading view switches to its
                    // empty state with a prompt.
                    adapter.setFooterState(1105);
                    if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                        loadingView.showEmpty(R.mipmap.draft_empty, "成为第一次喜欢TA的人吧～", true);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter drops the RecyclerView's reference to it and recycles its rows as
        // the activity goes away.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Receives messages from the adapter: what == 1103 starts loadLikers, and every other code is
     * ignored.
     */
    public class MessageHandler extends Handler {
        private WeakReference<MyLikeStrangerActiivty> activityRef;

        MessageHandler(MyLikeStrangerActiivty store) {
            activityRef = new WeakReference<>(store);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef == null) return;

            // the adapter asks for the next page
            switch (msg.what) {
                case 1103:
                    loadLikers();
                    break;
                default:
                    break;

            }
        }
    }
}
