/*
 * Shows a column's short videos in a two-column staggered grid, loaded page by page through
 * DataLoader, with the first page kept in a CacheManager entry. On first visibility the fragment
 * registers with the application bus and sets up its views, scroll-based paging and an immediate
 * refresh. Refresh, scrolling, retry, bus events and handler messages all go through loadPage. The
 * loader callback tracks an in-flight flag, converts each feed item into a ShortVideoEntity,
 * advances page only when items arrive, and sets reachedEnd to stop further loads. A failed first
 * page falls back to the cached feed or the error view.
 */
package com.talrotor.forum.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.LazyLoadFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.infoflowmodule.ShortVideoEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.ParamsEvent;
import com.talrotor.forum.fragment.adapter.PaiAdapter;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.DensityUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiFragment extends LazyLoadFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private PaiAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private DataLoader<ModuleDataEntity> dataLoader;
    private int colId;// 栏目id


    private CacheManager cache;

    /**
     * Next page to request: every refresh path resets it to 1, and it is incremented only after a
     * response that brought items, so after a first page of videos it holds 2.
     */
    private int page = 1;
    /**
     * True between the callback's onBefore and onAfter; both scroll checks skip loading while it
     * is set.
     */
    private boolean loading = false;
    /**
     * Set true by an empty page, a missing data object or any failure, and false after a page with
     * items; while true, scrolling requests nothing, but the refresh paths still call loadPage.
     */
    private boolean reachedEnd = false;
    /**
     * Set in initViews to "pai_cache_key" plus colId, so each column has its own entry.
     */
    private String cacheKey = null;

    /**
     * A message with what 1 loads the current page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadPage();
            }
        }
    };

    public static PaiFragment newInstance(int colId) {
        Bundle args = new Bundle();
        args.putInt("col_id", colId);

        PaiFragment fragment = new PaiFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void init() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_pai;
    }

    @Override
    public void onFirstUserVisible() {
        stateLayout.setLoading(false);
        // The two onEvent methods receive bus events from here until onDestroyView unregisters the
        // fragment.
        MyApplication.getBus().register(this);

        initViews();
    }

    private void initViews() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id");
        }
        // Views are looked up by id from the root view rather than bound by annotation.
        swipeRefreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout_topic);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview_topic);


        adapter = new PaiAdapter(context);
        adapter.setShowLoadMore(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // 瀑布流布局
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Prefetches while scrolling down. The array holds one last-visible position per
                // column and only the first column's is used, so with 40 items and lasts[0] at 31
                // the gap is 9, below 10, and the next page is requested.
                if (!loading && !reachedEnd && dy > 0) {
                    int[] lasts = layoutManager.findLastVisibleItemPositions(null);
                    if (adapter.getItemCount() - lasts[0] < 10) {
                        loadPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are recalculated on every scroll state change.
                layoutManager.invalidateSpanAssignments();
                int[] lasts = layoutManager.findLastVisibleItemPositions(null);
                // When scrolling stops and the first column's last visible position is the
                // adapter's last one, the next page is also requested if none is loading and the
                // end is not reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lasts[0] + 1) == adapter.getItemCount())) {
                    if (!reachedEnd && !loading) {
                        loadPage();
                    }
                }

            }
        });
        // 初始化缓存
        cache = CacheManager.getInstance(context);
        cacheKey = "pai_cache_key" + colId;
        // The first refresh is posted to the view's queue, so it runs after initViews returns,
        // with cache and cacheKey already set.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only the page resets here; the adapter is cleared later, when the first page's
        // successful response arrives, so the old items stay visible until then.
        page = 1;
        loadPage();
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        try {
            if (recyclerView != null) {
                // The array is sized for the two columns; only the first column's position is
                // compared with 20.
                int[] iVisible = layoutManager.findFirstVisibleItemPositions(new int[2]);
                if (iVisible[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                recyclerView.smoothScrollToPosition(0);
                // No new refresh starts while one is showing; otherwise the page resets to 1 and
                // loads after 1000 ms.
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            loadPage();
                        }
                    }, 1000);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        try {
            if (recyclerView != null) {
                int[] iVisible = layoutManager.findFirstVisibleItemPositions(new int[2]);
                if (iVisible[0] > 20) {
                    recyclerView.scrollToPosition(20);
                }
                // Unlike smoothScrollToTopAndRefresh, this jumps straight to the top without
                // animation.
                recyclerView.scrollToPosition(0);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            loadPage();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeCache() {
        if (cache != null) {
            cache.remove(cacheKey);
        }

    }

    /**
     * Creates the loader on first use, then requests the current page for colId; the callback
     * below handles success and error.
     */
    public void loadPage() {
        if (dataLoader == null) {
            dataLoader = new DataLoader<>();
        }
        dataLoader.load(colId, page, new ResponseCallback<ModuleDataEntity>() {

            @Override
            public void onSuccess(ModuleDataEntity data) {
                handleSuccess(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // loading is set when the request starts and cleared in onAfter, which is what the
                // scroll listener checks to avoid overlapping requests.
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A failure stops the spinner, shows the cache or the error view through
                // handleLoadError, and stops scroll loading until the next success.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                handleLoadError(code);
                reachedEnd = true;
            }

            public void handleSuccess(ModuleDataEntity dataEntity) {
                super.onSuccess(dataEntity);

                stateLayout.hideStatus();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (dataEntity.getRet() == 0) {
                    // The first page clears the adapter's video list before converting, so none of
                    // the new items is skipped as a duplicate of old ones.
                    if (page == 1) {
                        adapter.getVideos().clear();
                        if (dataEntity.getData() == null) {
                            stateLayout.showEmpty(false);
                            reachedEnd = true;
                        } else if ((dataEntity.getData() != null) && (dataEntity.getData().getFeed().size() == 0)) {
                            stateLayout.showEmpty(false);
                            reachedEnd = true;
                        } else {
                            page++;
                            // Only the first page's data is cached, and only when it has items;
                            // handleLoadError reads this entry back.
                            cache.put(cacheKey, dataEntity.getData());// 加入缓存
                            List<ShortVideoEntity> list = toShortVideos(dataEntity.getData());
                            adapter.setVideos(list);
                            reachedEnd = false;
                        }
                    } else {
                        // Later pages append only items not already shown; a page that converts to
                        // nothing ends paging without advancing page.
                        if (dataEntity.getData() != null) {
                            List<ShortVideoEntity> list = toShortVideos(dataEntity.getData());
                            if (list != null && list.size() > 0) {
                                page++;
                                adapter.appendVideos(list);
                                reachedEnd = false;
                            } else {
                                reachedEnd = true;
                            }
                        } else {
                            reachedEnd = true;
                        }
                    }
                    // The footer depends on the raw feed, not on the converted list, so a later
                    // page whose items were all duplicates still gets 1104 while reachedEnd is
                    // true.
                    if (dataEntity.getData() == null) {
                        adapter.setFooterState(1105);
                    } else {
                        if ((dataEntity.getData() != null) && (dataEntity.getData().getFeed().size() == 0)) {
                            adapter.setFooterState(1105);
                        } else {
                            adapter.setFooterState(1104);
                        }
                    }
                } else {
                    // A nonzero ret is handled like a network failure, with ret passed as the
                    // error code.
                    handleLoadError(dataEntity.getRet());
                    reachedEnd = true;
                }
            }
        });
    }

    //加载失败
    private void handleLoadError(int errorCode) {
        // page is still the value that failed, since it advances only on success, so 1 here means
        // the first page failed.
        if (page == 1) {
            List<ShortVideoEntity> shortVideoList = null;
            // The cached DataEntity goes through toShortVideos like fresh data, so cached items
            // already in the adapter are skipped; only a non-empty remainder replaces the list,
            // otherwise the error view appears.
            if (cache.get(cacheKey) != null) {
                ModuleDataEntity.DataEntity dataEntity = (ModuleDataEntity.DataEntity) cache.get(cacheKey);
                if (dataEntity != null) {
                    shortVideoList = toShortVideos(dataEntity);
                }
            }
            if (shortVideoList != null && shortVideoList.size() > 0) {
                adapter.setVideos(shortVideoList);
            } else {
                //显示错误信息
                stateLayout.showError(false, errorCode);
                // The retry listener is installed each time the error view is shown and reloads
                // the same page.
                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stateLayout.setLoading(false);
                        loadPage();
                    }
                });
            }
        } else {
            // A failed later page keeps the list and sets footer state 1104.
            adapter.setFooterState(1104);
        }
    }

    /**
     * An OffsetHolder bus event triggers the same spinner-plus-refresh as the initial load.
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
     * Forwards a like change to the adapter by item id; an event arriving before initViews creates
     * the adapter is ignored.
     */
    public void onEvent(ParamsEvent.ItemUpdateEvent updateEvent) {
        if (adapter != null) {
            adapter.updateLikeState(updateEvent.getId(), updateEvent.isLiked());
        }
    }

    /**
     * Converts each feed item's data to a ShortVideoEntity and drops any that the adapter's list
     * already contains, by equals; a null or feed-less DataEntity gives an empty list, never null.
     */
    private List<ShortVideoEntity> toShortVideos(ModuleDataEntity.DataEntity data) {
        List<ShortVideoEntity> list = new ArrayList<>();
        if (data != null) {
            if (data.getFeed() != null) {
                for (ModuleItemEntity item : data.getFeed()) {
                    ShortVideoEntity shortVideo = parseObject(item.getData(), ShortVideoEntity.class);
                    if (adapter.getVideos().contains(shortVideo)) {
                        continue;
                    }
                    list.add(shortVideo);
                }
            }
        }
        return list;
    }

    /**
     * Round-trips a fastjson JSONObject through its JSON text into clazz; data that is not a
     * JSONObject yields null instead of throwing.
     */
    private <T> T parseObject(Object object, Class clazz) {
        try {
            JSONObject jsonObject = (JSONObject) object;
            return (T) JSON.parseObject(jsonObject.toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onFirstUserVisible.
        MyApplication.getBus().unregister(this);
    }

    class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemPosition = parent.getChildAdapterPosition(view);
            // Positions 0 and 1 form the first row of the two columns and get 7 dp on top; every
            // item gets 4 dp on each side and 7 dp below, so neighbouring columns end up 8 dp
            // apart.
            if (itemPosition == 0 || itemPosition == 1) {
                outRect.top = DensityUtil.dp2px(context, 7.0F);
            }
            outRect.left = DensityUtil.dp2px(context, 4.0F);
            outRect.right = DensityUtil.dp2px(context, 4.0F);
            outRect.bottom = DensityUtil.dp2px(context, 7.0F);
        }
    }


}
