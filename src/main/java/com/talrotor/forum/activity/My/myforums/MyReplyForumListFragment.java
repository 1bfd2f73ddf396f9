/*
 * Shows a paged feed of module data in a swipe-to-refresh RecyclerView laid out by a
 * VirtualLayoutManager and filled by a CollectionAdapter. initView wires the views and listeners
 * and starts the first request. loadData asks ForumRequest.getTabPage for the current page, and
 * its callback fills the adapter, sets the footer state and drives the state view. The refresh
 * listener, the scroll listener and the callback share the page counter and the loading flag.
 * Refresh resets page to 1, reaching the last item at idle increments it, page 1 replaces the
 * items and later pages append to them.
 */
package com.talrotor.forum.activity.My.myforums;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.infoflow2.CollectionAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

public class MyReplyForumListFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Context context;
    private ForumRequest<ModuleDataEntity> dataLoader;
    /**
     * True while a request is outstanding. loadData sets it and onAfter clears it, and it keeps
     * the scroll listener from starting a second page load.
     */
    private boolean loading = false;
    private CollectionAdapter adapter;
    /**
     * One-based page number sent to getTabPage. A value of 1 makes the success handler clear the
     * adapter before loading.
     */
    private int page = 1;
    private VirtualLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_forum_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(getActivity());
        dataLoader = new ForumRequest<>();

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before loading makes handleSuccess clear the old items instead of
                // appending to them.
                page = 1;
                loadData();
            }
        });

        context = getContext();
        // The adapter gets this same layout manager, and the scroll listener reads it to find the
        // last visible position.
        layoutManager = new VirtualLayoutManager(hostContext);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CollectionAdapter(hostContext, recyclerView.getRecycledViewPool(), layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // load the next page once the list stops at its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && adapter.isLoadingMore() && !loading) {
                    // Setting the flag before the request stops further idle events at the bottom
                    // from requesting the same page again. For example, with 20 items and position
                    // 19 visible, 19 + 1 == 20, so one load of the next page starts.
                    loading = true;
                    page++;
                    // Footer state 1103 is set while the next page is requested.
                    adapter.setFooterState(1103);
                    loadData();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Both the failed view and the empty view retry by showing the loading view and reloading
        // the current page.
        stateView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.showLoading(false);
                loadData();
            }
        });

        stateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.showLoading(false);
                loadData();
            }
        });
        stateView.showLoading(false);
        loadData();
    }

    public void loadData() {
        // Setting the flag here as well as in the scroll listener means refresh and retry loads
        // also block the scroll-triggered load until onAfter.
        loading = true;
        dataLoader.getTabPage(page, new ResponseCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity moduleDataEntity) {
                handleSuccess(moduleDataEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Runs after both success and failure, so the pull-to-refresh spinner always
                    // stops and the loading flag is released. The null check covers fields cleared
                    // by the view binding's unbind.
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
                    adapter.setFooterState(1106);
                    // Only a failed first page replaces the screen with the failed view. Later
                    // pages keep the list and change only the footer.
                    if (page == 1) {
                        stateView.showFailed(errorCode);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                try {
                    // A ret of 0 takes the success branch, and any other value goes to the failure
                    // branch.
                    if (moduleDataEntity.getRet() == 0) {
                        if (stateView.isShowing())
                            stateView.dismissLoadingView();

                        // Footer state 1104 is chosen when top, head or feed holds at least one
                        // entry. If all three are null or empty, the footer gets 1105.
                        if ((moduleDataEntity.getData().getTop() != null && moduleDataEntity.getData().getTop().size() > 0)
                                || (moduleDataEntity.getData().getHead() != null && moduleDataEntity.getData().getHead().size() > 0)
                                || (moduleDataEntity.getData().getFeed() != null && moduleDataEntity.getData().getFeed().size() > 0))
                            adapter.setFooterState(1104);
                        else
                            adapter.setFooterState(1105);

                        // Page 1 replaces the existing items, and later pages append to them.
                        if (page == 1) {
                            adapter.clearItems();
                            adapter.loadModule(moduleDataEntity.getData());
                        } else {
                            adapter.loadModule(moduleDataEntity.getData());
                        }
                    } else {
                        // The footer is first set to 3. For pages after the first it is then
                        // overwritten with 1106, while page 1 shows the failed view instead.
                        adapter.setFooterState(3);
                        if (page == 1)
                            stateView.showFailed(false, moduleDataEntity.getRet());
                        else
                            adapter.setFooterState(1106);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
