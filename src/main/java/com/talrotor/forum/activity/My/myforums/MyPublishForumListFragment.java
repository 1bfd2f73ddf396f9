/*
 * Lists the user's published posts, fetched by page number through getFeedPage and shown by
 * CollectionAdapter on a VirtualLayoutManager. initView wires up the loading view's retry and
 * empty clicks, pull-to-refresh (reset to page 1) and an idle scroll to the last item, then starts
 * the first load. The loading flag stops overlapping scroll loads. The loadData callback sets
 * footer states, clears the list on page 1 and shows the failure or error view only for page 1.
 */
package com.talrotor.forum.activity.My.myforums;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow2.CollectionAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

/**
 * 发布贴子
 */
public class MyPublishForumListFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CollectionAdapter adapter;
    private ForumRequest<ModuleDataEntity> dataRequest;
    private VirtualLayoutManager layoutManager;

    /**
     * Set when a load starts and cleared in onAfter; the scroll listener checks it before asking
     * for another page.
     */
    private boolean loading = false;
    /**
     * A page number starting at 1, not an item offset; page 1 also means the list is replaced.
     */
    private int page = 1;
    Context context;

    @Override
    protected void initView() {
        context = this.getContext();
        dataRequest = new ForumRequest<>();
        // Retrying after a failure shows the loading view and reloads the current page.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.startLoading(false);
                loadData();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        layoutManager = new VirtualLayoutManager(mContext);
        // The layout manager is passed to the adapter, and the adapter shares the RecyclerView's
        // recycled view pool.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CollectionAdapter(mContext, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More data is requested only when scrolling stops on the final item, the adapter
                // reports isLoadingMore, and no load is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition == adapter.getItemCount() - 1) {
                        if (adapter.isLoadingMore() && !loading) {
                            loading = true;
                            page++;
                            // Footer 1103 is set before the request; the callback replaces it with
                            // 1104, 1105 or 1106.
                            adapter.setFooterState(1103);
                            loadData();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.startLoading(false);
                loadData();
            }
        });
        // The first load shows the full-screen loading view, then fetches page 1.
        loadingView.startLoading(false);
        loadData();
    }




    /**
     * 获取数据
     */
    public void loadData() {
        // Also set by the scroll listener; setting it here covers refresh and retry loads too.
        loading = true;
        dataRequest.getFeedPage(page, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleSuccess(response);
            }

            // The whole body is wrapped in try/catch, so any exception while handling the data is
            // only printed.
            public void handleSuccess(final ModuleDataEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        // Dismissed only if it is showing, since later pages load behind the
                        // footer instead.
                        if (loadingView.isLoadingShowing()) {
                            loadingView.dismissLoading();
                        }
                        // Footer 1104 if any of top, head or feed has entries, else 1105. For
                        // example, a page with only two head items still counts as having data.
                        if ((result.getData().getTop() != null && result.getData().getTop().size() > 0) ||
                                (result.getData().getHead() != null && result.getData().getHead().size() > 0) ||
                                (result.getData().getFeed() != null && result.getData().getFeed().size() > 0)) {
                            //如果有数据
                            adapter.setFooterState(1104);
                        } else {
                            //如果没数据
                            adapter.setFooterState(1105);
                        }
                        // Page 1 clears the old items before loadModule; later pages append.
                        if (page == 1) {
                            adapter.clearItems();
                            adapter.loadModule(result.getData());

                        } else {
                            adapter.loadModule(result.getData());
                        }

                    } else {
                        // On a non-zero ret, footer 3 is set, then page 1 shows the failure view
                        // and later pages change the footer to 1106.
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(false, result.getRet());
                        } else {
                            adapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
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
                try {
                    // Null-checked so the callback still finishes if the views have been unbound,
                    // and loading is cleared either way.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // A request error always sets footer 1106, and only page 1 also shows the full
                    // error view.
                    adapter.setFooterState(1106);
                    if (page == 1) {
                        loadingView.showError(errorCode);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publis_forum_list;
    }
}
