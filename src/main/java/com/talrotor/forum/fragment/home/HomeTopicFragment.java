/*
 * Shows a two-column staggered list of topics for one column id, headed by a topic card that opens
 * a tag screen. On view creation, any cached first page is drawn at once, and then a network
 * refresh always starts. loadTopics requests whatever page number is current, and its callback
 * either appends results through bindTopic or handles the failure, rolling the page number back
 * when a later page fails. The scroll listener, the adapter's retry handler and the request
 * callback coordinate through the shared fields page, canLoad, hasData, nextPageFailed and
 * totalCount, so no two page loads overlap. Event-bus registration in onViewReady is paired with
 * unregistration in onDestroyView.
 */
package com.talrotor.forum.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.home.HomeTopicEntity;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.fragment.adapter.HomeTopicAdapter;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.behavior.CommonBehavior;
import com.talrotor.forum.wedgit.TopTwoItemsDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

public class HomeTopicFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout topLayout;
    SimpleDraweeView topicIcon;
    TextView topicName, topicContent, topicGo;
    private HomeTopicAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private CacheManager cacheManager;
    private DataLoader<HomeTopicEntity> request;
    /**
     * Read from the "col_id" argument, then used both as the request parameter and as the suffix
     * of cacheKey.
     */
    private int colId;
    private CommonBehavior behavior;
    private String cacheKey = null;
    /**
     * One-based; callers set or increment it before calling loadTopics, and onError decrements it
     * when a later page fails.
     */
    private int page = 1;
    private int offset = 0;
    /**
     * Preload margin: how many items before the end the next page is requested; bindTopic sets it
     * to the size of the last page received.
     */
    private int totalCount;
    /**
     * Cleared while a request is pending so scroll events cannot start a second load.
     */
    private boolean canLoad = true;
    /**
     * False after an empty page, which stops scroll-triggered loading until a refresh returns
     * items.
     */
    private boolean hasData = false;
    /**
     * Set when a page after the first fails, so the handler retry knows page was rolled back.
     */
    private boolean nextPageFailed = false;

    /**
     * Stores colId under "col_id", the key initViews reads back.
     */
    public static HomeTopicFragment newInstance(int colId) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", colId);
        HomeTopicFragment fragment = new HomeTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A far scroll first jumps to position 20, so the smooth animation covers at most 20 items. It
     * then shows the header and, unless a refresh is already running, reloads page 1 after 500 ms.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void smoothScrollToTop() {
        try {
            if (recyclerView != null) {
                int[] firstItems = layoutManager.findFirstVisibleItemPositions(new int[2]);
                if (firstItems[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                if (behavior != null) {
                    behavior.show();
                }
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            page = 1;
                            offset = 0;
                            loadTopics();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as smoothScrollToTop, but the list jumps to the top without animation.
     */
    @Override
    public void scrollToTop() {
        try {
            if (recyclerView != null) {
                int[] firstItems = layoutManager.findFirstVisibleItemPositions(new int[2]);
                if (firstItems[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.scrollToPosition(0);
                if (behavior != null) {
                    behavior.show();
                }
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            page = 1;
                            offset = 0;
                            loadTopics();
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only this column's cached first page. A later page-1 failure then shows the failed
     * screen instead of keeping the old list.
     */
    @Override
    public void clearCache() {
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }

    /**
     * Registers on the bus so onEvent can receive OffsetHolder events.
     */
    @Override
    public void onViewReady() {
        stateView.showLoading(false);
        MyApplication.getBus().register(this);
        initViews();
    }

    // The adapter sends what == 1 to ask for a reload
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==1){
                // onError rolled page back after the failure, so increment it again to re-request
                // the page that failed.
                if (nextPageFailed) {
                    page++;
                }
                loadTopics();
            }
        }
    };
    private void initViews() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout_topic);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview_topic);
        topLayout  = (LinearLayout) getRootView().findViewById(R.id.ll_topic_top);
        topicIcon  = (SimpleDraweeView) getRootView().findViewById(R.id.smv_topic);
        topicName = (TextView) getRootView().findViewById(R.id.tv_topic_name);
        topicContent = (TextView) getRootView().findViewById(R.id.tv_topic_content);
        topicGo = (TextView) getRootView().findViewById(R.id.tv_topic_go);
        // The adapter receives the handler so it can post the what == 1 retry message.
        adapter = new HomeTopicAdapter(getContext(),handler);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans on its own;
        // onScrollStateChanged reassigns spans instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new TopTwoItemsDecoration(appContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;
                int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
                // Each span reports its own last visible position; the larger of the two is the
                // furthest item shown.
                lastVisibleItem = Math.max(lastVisibleItems[0], lastVisibleItems[1]);
                int[] firstPositions = layoutManager.findFirstCompletelyVisibleItemPositions(null);
                // Pull-to-refresh is enabled only while the first span's first fully visible item
                // is position 0, so the pull gesture does not interfere with scrolling inside the
                // list.
                boolean isTop = firstPositions[0] == 0;
                swipeRefreshLayout.setEnabled(isTop);
                // Fallback when no page has set totalCount yet: once there are more than two
                // items, use the item count capped at 10.
                if (totalCount == 0 && adapter.getItemCount() > 2) {
                    totalCount = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                }
                // Preload the next page shortly before the end of the list
                if (lastVisibleItem + 1 >= adapter.getItemCount() - totalCount &&
                        adapter.getItemCount() - lastVisibleItem <= 10 && canLoad && hasData && dy > 0) {
                    LogUtils.logWithTag("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    // Example: with 40 items and totalCount 20, the first condition needs
                    // lastVisibleItem >= 19 and the second needs lastVisibleItem >= 30, so the
                    // load starts at item 30 while scrolling down. canLoad is cleared first so the
                    // very next onScrolled does not load again.
                    canLoad = false;
                    page++;
                    loadTopics();
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Backup trigger for when scrolling stops exactly on the last adapter position
                // after a downward movement, which onScrolled may not catch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && canLoad && hasData && lastDy > 0) {
                    LogUtils.logWithTag("onScrollStateChanged==》", "lastVisibleItem2=" + lastVisibleItem);
                    canLoad = false;
                    page++;
                    loadTopics();
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Makes the staggered layout recompute span assignments after each scroll state
                // change.
                layoutManager.invalidateSpanAssignments();
            }
        });
        cacheManager = CacheManager.get(appContext);
        cacheKey = "topic_cache_key" + colId;
        // A cached page is bound as page 1, so the adapter is cleared and the header filled.
        // isCache is false, so the cache is not rewritten.
        HomeTopicEntity.DataEntity dataEntity = (HomeTopicEntity.DataEntity) cacheManager.getAsObject(cacheKey);
        if (dataEntity != null) {
            page = 1;
            bindTopic(dataEntity, false);
            stateView.hideLoading();
        }
        // Posted so the refresh runs after the layout pass, and it always follows the cached
        // display.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        behavior = CommonBehavior.from(topLayout).setMinOffset(80).setScrollDistance(100).setDuration(400).setInterpolator(new LinearOutSlowInInterpolator());
    }

    @Override
    protected void onLazyLoad() {

    }



    /**
     * Requests whatever page is current, reusing one DataLoader that is created on first use.
     */
    public void loadTopics() {
        nextPageFailed = false;
        if (request == null) {
            request = new DataLoader<>();
        }
        request.loadHomeTopic(colId, page, new ResponseCallback<HomeTopicEntity>() {
            @Override
            public void onSuccess(HomeTopicEntity entity) {
                onTopicLoaded(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // Blocks scroll-triggered loads for as long as the request is in flight.
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables scroll loading after the request finishes.
                canLoad = true;
            }

            @Override
            public void onError(com.squareup.okhttp.Request call, Exception e, int errorCode) {
                super.onError(call, e, errorCode);
                canLoad = true;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A failed first page keeps any cached list on screen and only changes the footer.
                // Without a cache, it shows the failed screen with a click-to-retry action.
                if (page == 1) {
                    HomeTopicEntity.DataEntity entity = (HomeTopicEntity.DataEntity)
                            cacheManager.getAsObject(cacheKey);
                    if (entity != null) {
                        adapter.setFooterState(3);
                    } else {
                        stateView.showFailed(false, errorCode);
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                stateView.showLoading(false);
                                loadTopics();
                            }
                        });
                    }
                } else {
                    // Rolls back the increment made by the scroll trigger, so the next attempt
                    // asks for the same page again.
                    page--;
                    nextPageFailed = true;
                    adapter.setFooterState(3);
                }
            }

            // A nonzero ret is treated as a failure. On page 1 with no cache it shows the failed
            // screen, using the ret value as the error code.
            public void onTopicLoaded(HomeTopicEntity entity) {
                super.onSuccess(entity);
                stateView.hideLoading();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (entity.getRet() != 0) {
                    adapter.setFooterState(3);
                    if (page == 1) {
                        HomeTopicEntity.DataEntity dataEntity = (HomeTopicEntity.DataEntity)
                                cacheManager.getAsObject(cacheKey);
                        if (dataEntity == null) {
                            stateView.showFailed(false, entity.getRet());
                            stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    stateView.showLoading(false);
                                    loadTopics();
                                }
                            });
                        }
                    }
                } else {
                    if (entity.getData() != null) {
                        final HomeTopicEntity.DataEntity dataEntity = entity.getData();
                        // isCache true means this network result should be stored as the cached
                        // first page.
                        bindTopic(dataEntity, true);
                    }
                }
            }
        });
    }

    /**
     * Page 1 clears the list and fills the header. The cache is written only when a topic is
     * present and the data came from the network. With no topic and an empty list, the empty state
     * is shown. Example: a page of 2 items gives totalCount 2, hasData true and footer state 2; a
     * page of 0 items sets hasData false, which stops further scroll loading.
     */
    private void bindTopic(final HomeTopicEntity.DataEntity dataEntity, boolean isCache) {
        if (page == 1) {
            adapter.clear();
            if (null != dataEntity.getTopic()) {
                final HomeTopicEntity.DataEntity.HomeTopicData topic = dataEntity.getTopic();
                topicIcon.setImageURI(Uri.parse(topic.getIcon()));
                topicName.setText(topic.getName());
                topicContent.setText(topic.getJoin_img_numStr());
                topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), PaiTagActivity.class);
                        // The id is sent as a String extra under "tag_id".
                        intent.putExtra("tag_id", ""+topic.getId());
                        startActivity(intent);
                    }
                });
                if (isCache) {
                    cacheManager.put(cacheKey, dataEntity);
                }
            }else {
                if (dataEntity.getList().size()==0){
                    stateView.showEmpty(false);
                }
            }
        }
        adapter.addData(dataEntity.getList());
        totalCount = dataEntity.getList().size();
        if (dataEntity.getList().size() > 0) {
            hasData = true;
        } else {
            hasData = false;
        }
        if (dataEntity.getList().size() < 3) {
            adapter.setFooterState(2);
        } else {
            adapter.setFooterState(1);
        }
    }

    /**
     * Any OffsetHolder event from the bus triggers a full page-1 refresh, posted to the view's
     * message queue.
     */
    public void onEvent(OffsetHolder offsetHolder) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Called by the swipe gesture and directly by initViews and onEvent. canLoad is cleared so
     * scroll loads stay off while page 1 reloads.
     */
    @Override
    public void onRefresh() {
        canLoad = false;
        page = 1;
        loadTopics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewReady, so a destroyed view no longer receives bus
        // events.
        MyApplication.getBus().unregister(this);
    }

}
