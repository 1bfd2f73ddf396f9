/*
 * Shows one tab's feed of info-flow items in a vertical RecyclerView that pages forward as the
 * user scrolls to the end. Nothing is built until the fragment is first visible. At that point the
 * list is filled from state saved before the fragment was destroyed, from a network request, or
 * from the list the parent cached under the same key. The parent can also push a page-1 list in at
 * any time through setListData. The shared fields page, lastTime, loading and cachedData tie these
 * paths to the request/response cycle: loadData sends page and lastTime, and responseCallback
 * updates them and the adapter's footer.
 */
package com.talrotor.forum.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrotor.forum.R;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.home.HomeSpecialTopicEntity;
import com.talrotor.forum.entity.home.InfoFlowEntity;
import com.talrotor.forum.fragment.adapter.InfoFlowAdapter;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.CacheManager;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.wedgit.scrollablelayoutlib.ScrollableHelper.ScrollableChild;

import java.util.List;

public class HomeSpecialTopicChildFragment extends LazyListFragment implements ScrollableChild {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private InfoFlowAdapter adapter;

    /**
     * Cleared only when a non-empty list arrives, so an empty page leaves it set and the scroll
     * listener stops asking for more.
     */
    private boolean loading = true; // 是否正在加载，是的话滑动到底部不再重新进行请求,true表示正在加载

    private int homeId;
    private int specialId;

    private int topicId;
    /**
     * Starts at 1 and grows by one per scroll-triggered request; every path that shows a fresh
     * list resets it to 1.
     */
    private int page = 1;
    /**
     * Taken from each response or pushed list and sent back with the next request.
     */
    private int lastTime;
    /**
     * True makes the first visible call fetch page 1 itself; false makes it read the parent's
     * cached list instead.
     */
    private boolean needGetFirstData = false;

    private DataLoader<HomeSpecialTopicEntity> request;
    /**
     * Set only from the saved-state bundle, so it is true only when the fragment is being rebuilt
     * after destruction.
     */
    private boolean reopen = false;
    /**
     * Holds the latest page-1 data, whether from the network or from setListData, so
     * onSaveInstanceState can write it out.
     */
    private HomeSpecialTopicEntity.HomeSpecialTopicData cachedData;
    private CacheManager cache;
    private String cacheKey = null;

    /**
     * The keys written here are read back in onInit; hid and sid choose which request loadData
     * makes.
     */
    public static HomeSpecialTopicChildFragment newInstance(int hid, int sid, int tid, boolean needGetFirstData) {
        Bundle args = new Bundle();
        args.putInt("hid", hid);
        args.putInt("sid", sid);
        args.putInt("tid", tid);
        args.putBoolean("needGetFirstData", needGetFirstData);
        HomeSpecialTopicChildFragment fragment = new HomeSpecialTopicChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 从异常销毁中恢复并重建
            reopen = savedInstanceState.getBoolean("reopen", false);
            // Only a non-null saved value replaces cachedData, so data already held in memory is
            // kept when the bundle has none.
            if (savedInstanceState.getSerializable("data") != null) {
                cachedData = (HomeSpecialTopicEntity.HomeSpecialTopicData) savedInstanceState.getSerializable("data");
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // reopen is always written as true, so any rebuilt instance takes the restore branch on
        // its first visible call. putSerializable needs the data type to be Serializable.
        super.onSaveInstanceState(outState);
        // 保存缓存数据
        outState.putBoolean("reopen", true);
        outState.putSerializable("data", cachedData);
    }

    @Override
    protected void onInit() {

        // With no arguments the ids stay 0, and loadData then falls through to requestBySpecialId.
        if (getArguments() != null) {
            homeId = getArguments().getInt("hid");
            specialId = getArguments().getInt("sid");
            topicId = getArguments().getInt("tid");
            needGetFirstData = getArguments().getBoolean("needGetFirstData");
        }

        LogUtils.logFormattedWithTag("HomeSpecialTopicChildFragment", "init" + topicId);
    }

    @Override
    public void onFirstUserVisible() {
        LogUtils.logFormattedWithTag("HomeSpecialTopicChildFragment", "onFirstUserVisible" + topicId);
        // init views
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll so the idle-state check below sees the last row shown when
            // scrolling stopped.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 最后一个可见位置
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                super.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {

                    // For example, with 12 items and last visible index 11, 11 + 1 == 12, so page
                    // 2 is requested; loading is set first so further idle events wait for the
                    // response.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && !loading) {
                        // 到底了,加载下一页，页码+1
                        loading = true;
                        page++;
                        loadData();
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                    }
                }
            }

        });
        adapter = new InfoFlowAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Three sources are tried in turn: saved data after a rebuild, a network fetch for
        // non-first tabs, or the parent's cache for the first tab.
        if (reopen) {
            // 异常销毁恢复缓存数据
            reopen = false;
            if (cachedData != null) {
                page = 1;
                lastTime = cachedData.getLast_time();
                if (cachedData.getList() != null) {
                    loading = false;
                    adapter.setItems(cachedData.getList());

                    // Fewer than 5 items is taken as the last page, so the footer gets state 2;
                    // otherwise it gets state 1.
                    if (cachedData.getList().size() < 5) {
                        adapter.setFooterState(2);
                    } else {
                        adapter.setFooterState(1);
                    }
                } else {
                    // A saved entry without a list shows the end footer and keeps loading set, so
                    // scrolling never triggers a request.
                    adapter.setFooterState(2);
                    loading = true;
                }
            } else {
                page = 1;
                lastTime = 0;
                loadData();
            }
        } else {
            if (needGetFirstData) {
                needGetFirstData = false;
                page = 1;
                lastTime = 0;
                adapter.setFooterState(1);
                // 第一次显示fragment则去请求数据
                loadData();
            } else {
                // 否则取缓存数据即可
                cache = CacheManager.get(context);
                cacheKey = "special_topic_cache_key" + homeId;
                HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getAsObject(cacheKey);
                if (data != null) {
                    LogUtils.logFormattedWithTag("HomeSpecialTopicChildFragment", "onFirstUserVisible setQfAdapters" + topicId);
                    setListData(data.getLast_time(), data.getList());
                }
            }
        }

        // A retry repeats the request with the current page and lastTime.
        adapter.setListener(new InfoFlowAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        LogUtils.logFormattedWithTag("HomeSpecialTopicChildFragment", "onFirstUserVisible end" + topicId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_topic_child;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            // Jumps to row 20 first so the animation never spans more than 20 rows; from row 150
            // it snaps to 20, then smooth-scrolls 20 rows to the top.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View getScrollView() {
        return recyclerView;
    }

    /**
     * The loader is created once and reused. A positive homeId selects the home-id request;
     * otherwise the special id is used. Both send topicId, page and lastTime.
     */
    private void loadData() {
        if (request == null) {
            request = new DataLoader<HomeSpecialTopicEntity>();
        }
        if (homeId > 0) {
            request.requestByHomeId(homeId, topicId, page, lastTime, responseCallback);
        } else {
            request.requestBySpecialId(specialId, topicId, page, lastTime, responseCallback);
        }
    }

    private ResponseCallback<HomeSpecialTopicEntity> responseCallback = new ResponseCallback<HomeSpecialTopicEntity>() {

        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            handleResponse(response);
        }

        // A non-zero ret shows footer state 3. A null data body shows state 2. Otherwise the list
        // replaces items on page 1 and is appended on later pages.
        public void handleResponse(HomeSpecialTopicEntity response) {
            super.onSuccess(response);

            if (response.getRet() != 0) {
                // 接口访问失败
                adapter.setFooterState(3);
            } else if (response.getData() != null) {
                // Only page 1 is kept for saved state, so a rebuild restores just the first page.
                if (page == 1) {
                    // 缓存数据
                    cachedData = response.getData();
                }
                // Taken even when the list is empty, so the next request sends the server's latest
                // value.
                lastTime = response.getData().getLast_time();

                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    List<InfoFlowEntity> list = response.getData().getList();

                    if (page == 1) {
                        adapter.setItems(list);
                    } else {
                        adapter.appendItems(list);
                    }

                    loading = false;
                    if (list.size() < 5) {
                        adapter.setFooterState(2);
                    } else {
                        adapter.setFooterState(1);
                    }
                } else {
                    loading = true;
                    adapter.setFooterState(2);
                }
            } else {
                adapter.setFooterState(2);
            }
        }
    };

    /**
     * Called by the parent after each successful page-1 response and by this fragment's cache
     * path. It resets paging to page 1 and records the data for saved state. Before
     * onFirstUserVisible the adapter is null, so only the fields change and the list is shown
     * later from the cache or a fetch.
     */
    public void setListData(int lastId, List<InfoFlowEntity> result) {
        LogUtils.logFormattedWithTag("HomeSpecialTopicChildFragment", "setQfAdapters" + topicId);
        page = 1;
        lastTime = lastId;
        if (cachedData == null) {
            cachedData = new HomeSpecialTopicEntity.HomeSpecialTopicData();
        }
        cachedData.setLast_time(lastId);
        cachedData.setList(result);
        if (adapter != null) {
            // A null list shows the end footer and keeps loading set, which blocks scroll paging
            // the same way an empty network page does.
            if (result == null) {
                adapter.setFooterState(2);
                loading = true;
            } else {
                loading = false;
                adapter.setItems(result);
                if (result.size() < 5) {
                    adapter.setFooterState(2);
                } else {
                    adapter.setFooterState(1);
                }
            }
        }
    }

}
