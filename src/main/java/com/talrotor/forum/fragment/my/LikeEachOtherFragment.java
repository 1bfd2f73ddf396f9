/*
 * Shows a paged list of MyLikeData items, with pull-to-refresh and load-more when scrolling stops
 * at the last item. The refresh listener, the scroll listener and the reply handler share
 * pageIndex, resetOnLoad, hasMore and dataList. A refresh sets page 1 and resetOnLoad, so the next
 * non-empty reply clears the list before adding to it. Each non-empty page is appended and
 * advances pageIndex. requestSeq numbers every request so that only the newest one's success or
 * error is handled. The adapter can also ask for the next page through WeakFragmentHandler with
 * message 1103.
 */
package com.talrotor.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.LikeEachOtherAdapter;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.my.MyLikeEntity;
import com.talrotor.forum.loader.DataLoader;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LikeEachOtherFragment extends LazyListFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LikeEachOtherAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to the adapter so that it can post message 1103 to ask for the next page.
     */
    private WeakFragmentHandler refreshHandler;

    private int pageIndex;              // 页数索引;
    private boolean resetOnLoad;        // 是否刷新加载;
    private boolean hasMore = true;      // 默认还有下一页;
    /**
     * Passed to the adapter constructor; each non-empty page is added here before
     * notifyDataSetChanged.
     */
    private List<MyLikeEntity.MyLikeData> dataList;
    private DataLoader<MyLikeEntity> dataLoader; // 加载器;
    private int requestSeq = 0;         // 最新请求的序号，旧请求的回复不再处理;

    public LikeEachOtherFragment() {
        // The handler is made in the constructor, before initViews, so it already exists when the
        // adapter is built.
        refreshHandler = new WeakFragmentHandler(this);
        pageIndex = 1;
        resetOnLoad = false;
    }
    @Override
    protected void onFirstShow() {

    }

    @Override
    public void initViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The list must be created before the adapter, which receives it in its constructor.
        dataList = new ArrayList<>();
        adapter = new LikeEachOtherAdapter(context, dataList, refreshHandler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        initListeners();
        loadData();
        if (stateView != null) {
            stateView.showLoading(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_each_other;
    }

    /* 初始化监听 */

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1. Clearing is deferred through resetOnLoad until a
                // non-empty reply arrives, so the old rows stay visible while loading. An empty
                // reply leaves both the rows and the flag unchanged.
                resetOnLoad = true;
                pageIndex = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops with the adapter's last position
                // visible and hasMore set. For example, with getItemCount 11 the check passes only
                // when position 10 was the last visible one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    if(lastVisiblePosition + 1 == adapter.getItemCount() && hasMore){
                        // 底部状态：加载中
                        adapter.setFooterState(1103);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll event, so the idle check above sees the last position
                // that was reached.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /* 加载数据 */

    private void loadData() {
        // Created on the first request and reused for later pages and refreshes.
        if (dataLoader == null) {
            dataLoader = new DataLoader<>();
        }
        // Each call takes a new number, and a reply whose seq no longer equals requestSeq is
        // dropped. For example, if a refresh sends seq 3 while request 2 is pending, the answer to
        // 2 finds 2 != 3 and is ignored.
        final int seq = ++requestSeq;
        dataLoader.loadPage(2, pageIndex, new ResponseCallback<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity o) {
                if (seq != requestSeq) return;
                handleLikeEntity(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // The refresh spinner is stopped for every reply, stale ones included, because
                // onAfter does not compare seq.
                super.onAfter();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (seq != requestSeq) return;
                // While stateView exists the whole page shows the error with a retry; otherwise
                // only the footer reports the failure.
                if (stateView != null) {
                    stateView.showError(false, errorCode);
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    // 底部状态：加载出错
                    adapter.setFooterState(1106);
                }
            }

            public void handleLikeEntity(MyLikeEntity likeEntity) {
                super.onSuccess(likeEntity);
                // ret 0 is success and ret 1 shows the error state; any other ret is ignored and
                // the view is not changed.
                switch (likeEntity.getRet()) {
                    case 0:
                        if (stateView != null && stateView.isShown()) {
                            stateView.hideLoading();
                        }
                        if (likeEntity.getData() != null && likeEntity.getData().size() > 0) {
                            // The list is cleared only here, once new rows are in hand, and the
                            // flag is reset so later pages append.
                            if (resetOnLoad) {
                                dataList.clear();
                                resetOnLoad = false;
                            }
                            dataList.addAll(likeEntity.getData());
                            adapter.notifyDataSetChanged();
                            // pageIndex advances only after a non-empty page, so after a failed or
                            // empty reply the next request asks for the same page again.
                            pageIndex ++ ;
                            adapter.setFooterState(1104);
                        } else {
                            // 底部状态：已全部加载
                            adapter.setFooterState(1105);
                            //没有数据的显示
                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                                // This branch covers both an empty first page and the end of the
                                // pages. The empty page is shown only when the adapter holds a
                                // single item of view type 1203.
                                stateView.showEmpty(R.mipmap.draft_empty, "空空如也～", false);
                            }
                        }
                        break;
                    case 1:
                        if (stateView != null) {
                            stateView.showError(false, likeEntity.getRet());
                            stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter lets the RecyclerView let go of it when the fragment is destroyed.
        recyclerView.setAdapter(null);
    }

    /**
     * Lets the adapter request the next page by posting message 1103; messages with any other what
     * value are ignored.
     */
    public class WeakFragmentHandler extends Handler {
        private WeakReference<LikeEachOtherFragment> fragmentRef;
        WeakFragmentHandler(LikeEachOtherFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1103：请求加载下一页
            if (fragmentRef != null && msg.what == 1103) {
                loadData();
            }
        }
    }

}
