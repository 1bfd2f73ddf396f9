/*
 * Shows a paged list of 24-hour active entries in a RecyclerView, with pull-to-refresh, load-more
 * at the bottom and a scroll-to-top refresh. init creates the loader, registers with the bus,
 * wires the views and starts the first fetch. Every fetch goes through loadData, whose success
 * callback hands the response to showEntity. The page counter, the firstLoad flag and the
 * canLoadMore gate are shared by all these paths, so a refresh must set page to 1 before calling
 * loadData. Until a first successful response arrives, failures use the full-screen loading view;
 * after it they only change the adapter footer.
 */
package com.talrotor.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.event.ListState;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.entity.pai.Pai24hActiveEntity;
import com.talrotor.forum.fragment.pai.adapter.Pai24hActiveAdapter;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * <p>24小时活跃fragment</p>
 */
public class Pai24hActiveFragment extends LazyListFragment{
    private String tag;
    private ForumApi<Pai24hActiveEntity> entityLoader;
    private int pageSize = 1;
    /**
     * Stays true until a response with ret 0 arrives; while it is true, failures show the
     * full-screen failure view with a retry click instead of changing the footer.
     */
    private boolean firstLoad = true;
    /**
     * Next page to request. Pull-to-refresh and scrollToTopAndRefresh reset it to 1, and it rises
     * by one after each response with ret 0, even an empty one.
     */
    private int page = 1;
    private Pai24hActiveAdapter adapter;
    private List<Pai24hActiveEntity.DataEntity> dataList;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * This handler is passed to the adapter in initListViews. A message whose what is 1204 fetches
     * the next page and sets footer state 5. onDestroy removes pending 1204 messages before it
     * nulls this field.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1204) {
                loadData();
                adapter.setFooterState(5);
            }
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai24hactive;
    }

    /**
     * Left empty because all setup and the first fetch run in init.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void init() {
        entityLoader=new ForumApi<>();
        tag=getClass().getName();
        // Paired with the unregister in onDestroy, so that onEventMainThread receives ListState
        // events while the fragment lives.
        MyApplication.getBus().register(this);
        // Must run before loadData, because the fetch callbacks call into the adapter that this
        // creates.
        initListViews();
        loadData();
    }

    private void initListViews() {
        //设置下拉刷新的按钮的颜色
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Kept in a field because the scroll listener and scrollToTopAndRefresh read visible
        // positions from it.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);//设置平滑滑动
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new Pai24hActiveAdapter(getContext(),handler);
        recyclerView.setAdapter(adapter);

        initListeners();
    }

    /**
     * 初始化所有的监听事件--下拉刷新，上拉加载更多
     */
    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFooterState(5);//设置adapter允许加载更多
                // Reset before loadData so that showEntity sees page 1 and clears the old rows
                // before it adds the new ones.
                page = 1;
                loadData();
            }
        });
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当停止动时，且显示的最后的数据等于数据中的最后一个且最后一个数据显示全的时候-->加载更多
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()&& newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                    adapter.setFooterState(5);//设置adapter允许加载更多
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Closed in onBefore and reopened in onAfter of each fetch, so the scroll listener doesn't
     * start a load-more while a request is pending.
     */
    private boolean canLoadMore = true;
    /**
     * 加载网络数据
     */
    private void loadData() {
        // The fetch sends page as the page number and pageSize as the list type: 1 is the last
        // 24 hours (the all-time list sends 0); the server sets how many rows a page holds.
        entityLoader.fetchPageByType(page, pageSize, new ResponseCallback<Pai24hActiveEntity>() {
            @Override
            public void onSuccess(Pai24hActiveEntity response) {
                super.onSuccess(response);
                showEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore=false;
                // Only the first load shows the full-screen loading view; later loads rely on the
                // refresh spinner or the footer.
                if(firstLoad)
                loadingView.showLoading(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A failed first load leaves the list empty, so the whole-screen failure view with
                // a retry is shown. A later failure keeps the loaded rows and only sets footer
                // state 8.
                try {
                    if (firstLoad) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Reopens the load-more gate closed in onBefore and stops the pull-to-refresh
                    // spinner if it is showing.
                    canLoadMore=true;
                    if(swiperefreshlayout!=null) {
                        if (swiperefreshlayout.isRefreshing())
                            swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示数据
     */
    private void showEntity(Pai24hActiveEntity entity) {
        // A nonzero ret is handled like a network error, and ret is passed on as the failure code.
        if (entity.getRet() != 0) {
            if (firstLoad) {
                loadingView.showFailed(entity.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
        } else {
            // Only the first ret-0 response dismisses the loading view; after that, failures go to
            // the footer.
            if (firstLoad) {
                loadingView.dismissLoadingView();
                firstLoad = false;
            }
            if (entity.getData().size() != 0) {
                if (adapter == null) {
                    adapter = new Pai24hActiveAdapter(context,handler);
                }
                // Page 1 replaces the rows and later pages append. For example, a refresh sets
                // page to 1, a 20-row reply clears and refills the list, and page becomes 2, so
                // the next load-more asks for page 2.
                if (page == 1) {
                    adapter.clear();
                    adapter.addData(entity.getData());
                    page++;
                } else {
                    adapter.addData(entity.getData());
                    page++;
                }
                adapter.setFooterState(6);
            } else {
                adapter.setFooterState(7);//不允许加载更多
                page++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending 1204 messages are removed while handler is still non-null. The postDelayed
        // runnable in scrollToTopAndRefresh returns early once adapter has been nulled below.
        handler.removeMessages(1204);
        handler=null;
        entityLoader=null;
        adapter=null;
        dataList=null;
        layoutManager=null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        // Matches the register call in init.
        MyApplication.getBus().unregister(this);
    }

    /**
     * 接收列表状态事件并同步到adapter
     */
    public void onEventMainThread(ListState ls) {
        // Receives ListState events through the bus registered in init; the loading flag is only
        // logged.
        LogUtils.logFormattedWithTag("onEventMainThread","24 active: "+ls.isLoading());
        if (ls.isFrom24Active()){
            // Only events from a person page opened from this list change the row's follow
            // state; other events are logged and ignored.
            adapter.setPageInfo(ls.getPosition(),ls.getFollowState());
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            // Past row 20 the list first jumps to row 20, so the smooth scroll animates over at
            // most 20 rows. For example, from row 150 it jumps to 20 and then glides to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // If the spinner is already showing, no second refresh is scheduled.
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // After 1000 ms page is reset to 1 and the list reloads. The adapter null check
                // skips this when onDestroy ran in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            return;
                        }
                        adapter.setFooterState(5);//设置adapter允许加载更多
                        page = 1;
                        loadData();

                    }
                }, 1000);
            }
        }
    }
}
