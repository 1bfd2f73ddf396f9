/*
 * Shows reward-balance records from feed type 1 as a pull-to-refresh list laid out by
 * fragment_my_asset_balance. initView builds the adapter and starts the first load, and
 * bindListeners adds the refresh and scroll-to-bottom triggers. Every load goes through loadData
 * with the shared page counter. Each request captures a sequence number, and any callback whose
 * number is no longer the latest is ignored, so only the newest request can change the list, the
 * spinner or the status view. handleResult turns a ret-0 reply into a replace or an append, and
 * RefreshHandler lets the adapter's footer ask for another load.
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
import com.talrotor.forum.entity.my.MyRewardBalanceEntity;
import com.talrotor.forum.fragment.adapter.RewardBalanceAdapter;
import com.talrotor.forum.loader.ForumApi2;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * List of reward-balance records for feed type 1, paged through ForumApi2.fetchFeed.
 */
public class MyRewardBalanceFragment extends BaseFragment {

    private static final String TAG="e";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private RewardBalanceAdapter adapter;
    /**
     * Created during field initialisation, so it exists before initView passes it to the adapter.
     */
    private RefreshHandler handler = new RefreshHandler(this);
    /**
     * Package-private and created only when loadData finds it null, so code in the same package
     * can assign a different loader before the first load.
     */
    ForumApi2<MyRewardBalanceEntity> loader;
    /**
     * 1-based page sent with the next request. Pull-to-refresh resets it to 1.
     */
    private int page = 1;
    private boolean canLoadMore = true;
    /**
     * Incremented for every request, and each callback compares its captured seq against it. If a
     * refresh starts request 3 while request 2 is still out, request 2's reply is dropped.
     */
    private int requestSeq = 0;

    @Override
    protected void initView() {
        // The layout from getLayoutId must supply both ids, because the calls below use the
        // results directly.
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        // The adapter gets the handler so its footer can post message 1103 back here to retry a
        // load.
        adapter = new RewardBalanceAdapter(context,handler,2);
        recyclerView.setNestedScrollingEnabled(false);
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The request starts before the loading view is shown; a fast cached reply could be
        // overwritten by showLoading.
        loadData();
        if (statusView != null) {
            statusView.showLoading(false);
        }
        bindListeners();
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 so handleResult replaces the list rather than
                // appending to it.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling stops on the last adapter position,
                // which is the footer row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && canLoadMore) {
                    adapter.setFooterState(1103);// load more
                    // This call raises requestSeq, so an earlier request still in flight is
                    // ignored when it returns.
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll so the idle check can compare it with the adapter's item
                // count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    private void loadData() {
        if (loader == null)
            loader = new ForumApi2<>();
        // The incremented value is captured in a final local so each callback can tell whether it
        // still belongs to the newest request.
        final int seq = ++requestSeq;
        // The second argument selects the feed type; this screen asks for type 1 and uses the
        // shared page counter.
        loader.fetchFeed(page, 1, new ResponseCallback<MyRewardBalanceEntity>() {
            @Override
            public void onSuccess(MyRewardBalanceEntity response) {
                // Stale replies are dropped before handleResult, so they cannot replace or append
                // rows or advance page.
                if (seq != requestSeq)
                    return;
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // A stale request leaves the spinner alone, because the newer request's own
                // onAfter will handle it.
                if (seq != requestSeq)
                    return;
                // Stops the refresh spinner whether the request succeeded or failed.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (seq != requestSeq)
                    return;
                // With a status view the whole screen shows the failure and tapping it retries the
                // same page; without one, only the footer shows the error.
                if (statusView != null) {
                    statusView.showFailed(false,code);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                }
                else {
                    // adapter is non-null here because initView creates it before starting the
                    // first load.
                    adapter.setFooterState(1106);
                }
            }

            // Called only from onSuccess after the staleness check. It calls the base onSuccess
            // itself because the override above does not.
            public void handleResult(MyRewardBalanceEntity response) {
                super.onSuccess(response);
                // A non-zero ret is a server-side failure and is handled like a network error.
                if(response.getRet() != 0){
                    if(statusView!=null){
                        // The server's ret value takes the place of a network error code in the
                        // failure view.
                        statusView.showFailed(false,response.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }else{
                        adapter.setFooterState(1106);
                    }
                }else{
                    if(statusView!=null){
                        statusView.dismissLoadingView();
                    }
                    if(response.getData()!=null && response.getData().size()>0){
                        // page is read before the increment below. Page 1 replaces the rows, later
                        // pages append, and after pages 1 and 2 succeed, page is 3.
                        if(page == 1){
                            adapter.setRewards(response.getData());
                        }else{
                            adapter.appendRewards(response.getData());
                        }
                        adapter.setFooterState(1104);
                        // page moves forward only after a non-empty page arrives, so a failed or
                        // empty load retries the same page number.
                        page++;
                    }else{
                        adapter.setFooterState(1105);
                        // statusView is used here without a null check, unlike the other branches.
                        if (adapter.getItemCount()==1&&adapter.getItemViewType(0) == 1203) { // only the placeholder item is left
                            // Runs only when exactly one adapter item remains and its view type is
                            // 1203. An empty later page after real rows therefore leaves those
                            // rows in place.
                            statusView.showEmptyTip(R.mipmap.draft_empty, "还没有任何记录哦～",false);
                        }
                    }
                }
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment's own reference; the adapter may still hold the handler it was given.
        handler = null;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the recyclerView and swiperefreshlayout ids that initView looks
        // up.
        return R.layout.fragment_my_asset_balance;
    }

    /**
     * Forwards footer retry requests (what 1103) to loadData; other messages are ignored.
     */
    public class RefreshHandler extends Handler {

        private WeakReference<MyRewardBalanceFragment> fragmentRef;

        RefreshHandler(MyRewardBalanceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only checks the WeakReference field, not whether the fragment it points to has been
            // collected.
            if (fragmentRef != null) {
                switch (msg.what) {
                    case 1103:
                        // Calls the enclosing fragment's loadData with the current page, so the
                        // retry repeats the page that last failed or came back empty.
                        loadData();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
