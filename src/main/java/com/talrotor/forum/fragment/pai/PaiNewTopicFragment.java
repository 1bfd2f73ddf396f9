/*
 * Shows a paged list of the newest topics, with pull-to-refresh and load-more on scroll. The first
 * request waits until setUserVisibleHint reports the fragment visible, and needsLoad limits that
 * to one time. loadTopics requests the current page; onSuccess clears the list on page 1, appends
 * the new items, and sets loading and the footer according to how many items came back. While
 * loading is false, the scroll listener increments page and requests again. The adapter receives
 * the handler, which reloads the current page on message 1.
 */
package com.talrotor.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.PaiNewTopicEntity;
import com.talrotor.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiNewTopicFragment extends BaseFragment{

    @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.pai_newtopic_toolbar) Toolbar toolbar;

    /**
     * Read only in setupViews, so hideToolbar takes effect only when called before initData.
     */
    private boolean showToolbar = true;

    /**
     * Refresh resets it to 1, and the scroll listener increments it before each load-more.
     */
    private int page = 1;

    /**
     * Ensures the visibility-triggered first load runs only once.
     */
    private boolean needsLoad = true;

    private LinearLayoutManager layoutManager;

    /**
     * Starts true, so scrolling cannot load before the first reply; only a reply with items clears
     * it.
     */
    private boolean loading = true;//判断能否加载更多 true不加载 false加载

    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();
    private PaiNewTopicAdapter adapter;

    private ForumApi<PaiNewTopicEntity> paiNewTopicApi;

    /**
     * Messages with what 1, sent through the adapter, reload the current page.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadTopics(page);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the first time the fragment becomes visible triggers a load; later visibility
        // changes do not reload.
        if (isVisibleToUser && needsLoad){
            needsLoad = false;
            loadTopics(page);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pai_newtopic;
    }

    @Override
    protected void initData() {
        setupViews();
    }

    private void setupViews(){
        if (!showToolbar){
            toolbar.setVisibility(View.GONE);
        }
        paiNewTopicApi = new ForumApi<>();// 发现模块的问题新话题

        // 设置刷新时动画的颜色，可以设置4个
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page 1, onSuccess clears the adapter before adding the new items.
                page = 1;
                loadTopics(page);
            }
        });

        // recyclerView
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position on each scroll so onScrollStateChanged can
                // compare it with the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops on the last position and no request is pending, the page is
                // incremented before the load, for example 2 → 3, and loading blocks repeat
                // requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!loading){
                        loading = true;
                        page++;
                        loadTopics(page);
                        LogUtils.logFormattedWithTag("onScrollStateChanged==\u300b", "\u5230\u5e95\u5566");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new PaiNewTopicAdapter(getActivity(),topics,handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 请求发现模块的最新话题
     *
     * @param page     page
     */
    private void loadTopics(final int page) {
        // Recreated if it is ever cleared.
        if (paiNewTopicApi == null) {
            paiNewTopicApi = new ForumApi<>();
        }
        // The request sends the field this.page; the parameter only chooses the page-1 branches,
        // and every caller passes the same value.
        paiNewTopicApi.fetchPage(this.page, new ResponseCallback<PaiNewTopicEntity>() {
            @Override
            public void onSuccess(PaiNewTopicEntity paiNewTopicEntity) {
                super.onSuccess(paiNewTopicEntity);
                try {
                    loadingView.dismissLoadingView();
                    if (paiNewTopicEntity.getRet() == 0) {
                        int added = paiNewTopicEntity.getData().size();
                        // Page 1 clears the old rows before appending; an empty page 1 also shows
                        // the empty view.
                        if (page == 1){
                            adapter.clear();
                            if (added == 0){
                                loadingView.showEmpty();
                            }
                        }
                        // Any items re-enable scroll loading with footer state 1. None leaves
                        // loading true with footer state 2, so no further scroll load starts until
                        // a later reply returns items.
                        if (added > 0) {
                            loading = false;
                            adapter.setFooterState(1);
                        } else {
                            loading = true;
                            adapter.setFooterState(2);
                        }
                        // New items are inserted at the current item count, which is the end of
                        // the list.
                        adapter.addData(paiNewTopicEntity.getData(),adapter.getItemCount());
                        // Fewer than 5 items forces footer state 2 while loading stays false, for
                        // example 3 items: footer 1, then 2, and a further scroll can still
                        // request the next page.
                        if (added < 5){
                            adapter.setFooterState(2);
                        }
                    } else {
                        // A non-zero ret shows footer state 3; page 1 also gets a full-screen
                        // failed view whose retry reloads the current page.
                        adapter.setFooterState(3);
                        if (page == 1){
                            loadingView.showFailed(paiNewTopicEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadTopics(PaiNewTopicFragment.this.page);
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    // Exceptions raised while handling the reply are printed instead of
                    // propagating from the callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and error, so the refresh spinner always stops.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errno) {
                // On an error, the footer shows the error and its retry reloads the current page.
                // Page 1 also gets a full-screen retry.
                adapter.setFooterState(3);
                if(page == 1){
                    loadingView.showFailed(errno);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTopics(PaiNewTopicFragment.this.page);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only sets the flag; setupViews reads it, so this must be called before initData.
     */
    public void hideToolbar(){
        showToolbar = false;
    }

}
