/*
 * Shows a paged list of asset-balance records with pull-to-refresh and load-more when the list is
 * scrolled to its end. initView builds the list, sends the first request and shows the loading
 * state, then setListeners wires refresh and scroll paging. loadData asks ForumApi2 for the
 * current page. A successful non-empty page replaces the adapter data (page 1) or appends to it,
 * then advances page; an empty page sets the footer and may show the empty view. RefreshHandler is
 * passed to the adapter, and message code 1103 reruns loadData.
 */
package com.talrotor.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.my.MyAssetBalanceEntity;
import com.talrotor.forum.fragment.adapter.AssetBalanceAdapter;
import com.talrotor.forum.fragment.pai.PaiFriendRecommendFragment;
import com.talrotor.forum.loader.ForumApi2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyAssetBalanceFragment extends BaseFragment {
    private static final String TAG = PaiFriendRecommendFragment.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AssetBalanceAdapter adapter;
    /**
     * Created while the fragment is being constructed and handed to the adapter in initView, so
     * the adapter can post message codes back to this fragment.
     */
    private RefreshHandler handler = new RefreshHandler(this);
    /**
     * Next page to request. It starts at 1, goes up only after a successful non-empty page and
     * goes back to 1 on pull-to-refresh. Example: after pages 1 and 2 load, page is 3.
     */
    private int page = 1;
    private boolean hasMore = true;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        adapter = new AssetBalanceAdapter(context, handler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The request is started before the loading view is shown. The result only reaches the
        // list through the callbacks in loadData.
        loadData();
        if (stateView != null) {
            stateView.showLoading(false);
        }
        setListeners();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes handleSuccess take its setData branch, so the list is
                // replaced rather than appended to.
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling has stopped with the last adapter position
                // visible. Example: with 10 items, lastVisiblePosition must be 9. The footer is
                // set to state 1103 before the request goes out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && hasMore) {
                    adapter.setFooterState(1103);
                    loadData();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The position is cached here because onScrollStateChanged is not given it.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    ForumApi2<MyAssetBalanceEntity> loader;

    private void loadData() {
        // The loader is created once and reused by every later call, including retries from the
        // failure view and the handler.
        if (loader == null) {
            loader = new ForumApi2<>();
        }
        loader.getAssetBalanceList(page, 1, new ResponseCallback<MyAssetBalanceEntity>() {
            @Override
            public void onSuccess(MyAssetBalanceEntity entity) {
                handleSuccess(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the spinner only if a pull-to-refresh is showing it, so paging requests
                // leave the refresh UI untouched.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A page-level failure view with a retry click is used when a state view exists.
                // Otherwise the footer is set to state 1106.
                if (stateView != null) {
                    stateView.showFailed(false, code);
                    stateView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }

            }

            public void handleSuccess(MyAssetBalanceEntity entity) {
                // Called from onSuccess. It still runs the base success handling before it checks
                // ret.
                super.onSuccess(entity);
                // ret 0 is treated as success. Any other ret is shown through the failure view,
                // with ret as the code.
                if (entity.getRet() == 0) {
                    if (stateView != null) {
                        stateView.dismissLoadingView();
                    }
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        if (page == 1) {
                            adapter.setData(entity.getData());
                        } else {
                            adapter.addData(entity.getData());
                        }
                        adapter.setFooterState(1104);
                        // page moves on only when data arrived, so after an empty response the
                        // next request asks for the same page again.
                        page++;
                    } else {
                        adapter.setFooterState(1105);
                        // The empty view is shown only when the adapter holds exactly one item and
                        // position 0 has view type 1203.
                        if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            stateView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                        }
                    }

                } else {
                    if (stateView != null) {
                        stateView.showFailed(false, entity.getRet());
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the Looper of the
     * thread that constructs the fragment.
     */
    public class RefreshHandler extends Handler {
        private WeakReference<MyAssetBalanceFragment> fragmentRef;

        RefreshHandler(MyAssetBalanceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    // Message code 1103 reloads the current value of page.
                    case 1103:
                        loadData();
                        break;
                }
            }
        }
    }
}
