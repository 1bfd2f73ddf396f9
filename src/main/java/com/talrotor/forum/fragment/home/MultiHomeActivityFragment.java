/*
 * Shows one tab's list of home activities in a vertical RecyclerView, filled page by page from
 * DataLoader and backed by a CacheManager entry. On first visibility the fragment reads its
 * arguments and wires the views in initViews, shows any cached list at once, then requests the
 * first page. Pull-to-refresh, both scroll-to-top methods, the retry views and handler messages
 * all funnel into requestData. Its callback either replaces the list (first page) or appends to
 * it, sets the adapter footer state and the reachedEnd flag that gates scroll loading, and falls
 * back to the cache when the first page fails. When the fragment is destroyed, the adapter's
 * current items are written back to the cache under the same key.
 */
package com.talrotor.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.R;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.home.HomeActivitysEntity;
import com.talrotor.forum.fragment.adapter.ActivityAdapter;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动列表
 */
public class MultiHomeActivityFragment extends LazyLoadFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private ActivityAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent to the loader; initViews overwrites it from the "page" argument (0 when the
     * argument is missing), and only the scroll listener increments it.
     */
    private int page = 1;
    /**
     * Passed through unchanged with every request; after initViews only resetPaging changes it,
     * setting it to 0.
     */
    private int lastTime;

    private int tabId;
    private List<HomeActivitysEntity.DataEntity> entities = new ArrayList<>();
    private DataLoader<HomeActivitysEntity> dataLoader ;
    /**
     * Starts true, so scrolling cannot request more pages until a successful response with at
     * least 10 items clears it; the scroll listener sets it back to true before requesting, so
     * repeated idle events do not start a second page request while one is pending.
     */
    private boolean reachedEnd = true;
    private CacheManager cache ;
    /**
     * Built in initViews as "homeActivity" plus the tab id, so each tab reads and writes its own
     * cache entry, e.g. tab 3 uses "homeActivity3".
     */
    private String cacheKey;

    /**
     * Given to the adapter in initViews; a message with what 1 re-requests the current page with
     * the current lastTime, and other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestData(tabId, "", page,lastTime);
            }
        }
    };

    public static MultiHomeActivityFragment newInstance(Bundle args) {
        MultiHomeActivityFragment fragment = new MultiHomeActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the values under the keys that initViews reads back; city is stored, but every request
     * in this class passes an empty city.
     */
    public static MultiHomeActivityFragment createInstance(int tabid, String city, int page,int lastTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id",tabid);
        bundle.putString("city",city);
        bundle.putInt("page",page);
        bundle.putInt("last_time",lastTime);
        return newInstance(bundle);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_homeactivity;
    }

    @Override
    protected void init() {
        LogUtils.logFormattedWithTag("MultiHomeActivityFragment","init");
    }

    @Override
    public void onFirstUserVisible() {
        LogUtils.logFormattedWithTag("MultiHomeActivityFragment","onFirstUserVisible");
        stateLayout.setLoading(false);
        cache = CacheManager.getInstance(context);
        initViews();
        // Must run after initViews, which is where cacheKey is built; the entry read here is the
        // one onDestroy wrote.
        HomeActivitysEntity cachedActivitysEntity = (HomeActivitysEntity) cache.get(cacheKey);
        // 有缓存时先展示缓存，再请求网络数据
        if (cachedActivitysEntity != null && cachedActivitysEntity.getData() != null && cachedActivitysEntity.getData().size() > 0) {
            LogUtils.logObject("dev===>使用本地缓存");
            // Cached items are put into the adapter first, and the request below replaces the
            // list.
            showCachedEntity(cachedActivitysEntity,true);
            swiperefreshlayout.setRefreshing(true);
            // The cached list is shown from its start, so paging restarts at page 1 with lastTime
            // 0 before the fresh request.
            resetPaging();
            requestData(tabId, "", page,lastTime);
        } else {
            LogUtils.logObject("dev===>请求网络数据");
            // Without a usable cache, the request uses the page and lastTime read from the
            // arguments as they are.
            requestData(tabId, "", page,lastTime);
        }
    }

    /**
     * The callback reads the page parameter, not the field, so its page-1 checks refer to the page
     * this request was sent for, even if the field changes before the response arrives.
     */
    private void requestData(int tabid, String city, int page,int lastTime) {
        dataLoader.load(tabid, city, page,lastTime, new ResponseCallback<HomeActivitysEntity>() {
            @Override
            public void onSuccess(HomeActivitysEntity data) {
                handleSuccess(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // On a failed first page the cache, if present, is shown without scrolling; on
                // later pages the list keeps what it has and only the footer changes to state 3.
                HomeActivitysEntity cachedActivitysEntity = (HomeActivitysEntity) cache.get(cacheKey);
                //加载失败
                if (page == 1) {
                    if (cachedActivitysEntity == null) {
                        stateLayout.showError(false, code);
                    } else {
                        showCachedEntity(cachedActivitysEntity,false);
                    }
                }
                adapter.setFooterState(3);
                // The spinner is stopped after 500 ms rather than at once.
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 500);
                }
            }

            // Called from onSuccess above; any exception thrown while handling, such as from a
            // response without a data list, is caught and printed, which also skips the steps
            // after the throw.
            public void handleSuccess(final HomeActivitysEntity homeActivitysEntity) {
                super.onSuccess(homeActivitysEntity);
                try {
                    stateLayout.hideStatus();
                    // A nonzero ret is treated like a network failure; with no cache it shows the
                    // error view.
                    if (homeActivitysEntity.getRet() == 0) {
                        int size = homeActivitysEntity.getData().size();
                        // A first page replaces the list: the adapter is cleared before the items
                        // are inserted, and an empty first page shows the empty view.
                        if (page == 1) {
                            adapter.clearItems();
                            if(size == 0){
                                stateLayout.showEmpty(R.mipmap.icon_empty,"这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        // Inserting at the adapter's current item count appends the items after
                        // whatever the list already holds.
                        adapter.insertItems(homeActivitysEntity.getData(), adapter.getItemCount());
                        updateLoadState(homeActivitysEntity.getData().size());
                        // A page with fewer than 10 items is taken as the last one: 7 items sets
                        // reachedEnd true and footer state 2, while 10 items clears it and sets
                        // footer state 1, letting the next idle scroll at the bottom load page+1.
                        if (size < 10)
                            reachedEnd = true;
                        else
                            reachedEnd = false;
                    } else {
                        HomeActivitysEntity cachedActivitysEntity = (HomeActivitysEntity) cache.get(cacheKey);
                        if (page == 1) {
                            if (cachedActivitysEntity == null) {
                                stateLayout.showError(false, homeActivitysEntity.getRet());
                            } else {
                                showCachedEntity(cachedActivitysEntity,false);
                            }
                        }
                        adapter.setFooterState(3);
                    }

                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 更新状态
     */
    private void updateLoadState(int size) {
        // Maps an item count to a footer state: 10 or more gives 1, 0 to 9 gives 2, and a negative
        // count leaves the footer as it is.
        try {
            if (size >= 10) {
                adapter.setFooterState(1);
            } else if (size >= 0 && size < 10) {
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the arguments, builds the cache key and loader, and wires refresh, paging, adapter and
     * retry listeners; onFirstUserVisible calls it before anything touches the adapter or
     * cacheKey.
     */
    private void initViews() {
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id", 0);
            page = getArguments().getInt("page", 0);
            lastTime = getArguments().getInt("last_time",0);
        }
        cacheKey = "homeActivity"+tabId;
        dataLoader = new DataLoader<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets only the page; lastTime keeps its current value.
                page = 1;
                requestData(tabId, "", page,lastTime);
            }
        });
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Loads more only when scrolling has stopped and the last adapter position is
                // visible, e.g. with 11 items that means position 10 is on screen.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition+1==adapter.getItemCount())){
                    if(!reachedEnd){
                        // Set before the request so further idle events cannot start another one;
                        // a successful page of 10 or more items sets it false again.
                        reachedEnd = true;
                        page++;
                        requestData(tabId, "", page,lastTime);
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》","到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter gets the handler so it can post the what-1 message that re-requests the
        // current page.
        adapter = new ActivityAdapter(getActivity(),entities,handler);
        recyclerView.setAdapter(adapter);
        /***网络错误重新加载相应的页码数据*/
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the failure view and the empty view retry the page that was last requested.
                stateLayout.setLoading(false);
                requestData(tabId, "", page,lastTime);
            }
        });
        stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.setLoading(false);
                requestData(tabId, "", page,lastTime);
            }
        });
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        if(recyclerView!=null && layoutManager!=null) {
            // Jumping to position 20 first keeps the smooth scroll to the top short, at most 20
            // items, however far down the list is.
            if(layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if(!swiperefreshlayout.isRefreshing()){
                // A refresh starts only if none is showing; after 1000 ms paging is reset and page
                // 1 is requested, so repeated taps during that delay add no requests.
                swiperefreshlayout.setRefreshing(true);
                // 设置lastTime为0 page为1
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData(tabId, "", page, lastTime);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 重置分页参数
     */
    private void resetPaging(){
        this.page = 1;
        this.lastTime = 0;
    }

    /**
     * 展示 Entity
     * @param entity
     */
    private void showCachedEntity(HomeActivitysEntity entity,boolean needScrollToTop) {
        // Replaces the adapter's items with the entity's data; reachedEnd is not touched, so
        // whether scrolling can load more stays as it was.
        adapter.clearItems();
        adapter.insertItems(entity.getData(), adapter.getItemCount());
        updateLoadState(entity.getData().size());
        if(needScrollToTop){
            // 滚动到头部
            layoutManager.scrollToPositionWithOffset(0,0);
        }
        if(stateLayout.isShowingStatus()){
            stateLayout.hideStatus();
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        // Does the same as smoothScrollToTopAndRefresh, including the smooth scroll, but checks
        // only that recyclerView exists.
        if(recyclerView!=null) {
            if(layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if(!swiperefreshlayout.isRefreshing()){
                swiperefreshlayout.setRefreshing(true);
                // 设置lastTime为0 page为1
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData(tabId, "", page, lastTime);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void removeCache() {
        // cache is set only on first visibility, so before that there is nothing to remove.
        if(cache!=null){
           cache.remove(cacheKey);
        }
    }

    @Override
    public void onDestroy() {
        // adapter is set only once the fragment has been shown, so a fragment never made visible
        // writes nothing; otherwise the items on screen become the cache that the next
        // onFirstUserVisible shows first.
        if(adapter != null){
            HomeActivitysEntity homeActivitysEntity = new HomeActivitysEntity();
            //更新缓存
            homeActivitysEntity.setData(adapter.getItems());
            cache.put(cacheKey, homeActivitysEntity);
        }
        super.onDestroy();
    }
}
