/*
 * Shows a paged list fetched by type 0 in a vertical RecyclerView, with pull-to-refresh, loading
 * more at the bottom, scroll-to-top-and-refresh, and bus events. Setup runs in initData, not init:
 * it registers on the bus, creates the API, builds the views and loads. Each request turns
 * canLoadMore off in onBefore and back on in onAfter, so scrolling cannot overlap requests.
 * handleResult moves page forward after every successful response. firstLoad decides whether
 * failures use the full-page failed view or only a footer state. onDestroy nulls references, and
 * the callbacks check adapter for null.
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
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.entity.pai.PaiTotalActiveEntity;
import com.talrotor.forum.event.ListState;
import com.talrotor.forum.fragment.pai.adapter.PaiTotalActiveAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiTotalActiveFragment extends LazyListFragment {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Stays true until the first response with ret 0; it selects the full-page loading and failure
     * views.
     */
    private boolean firstLoad=true;
    private int page=1;
    /**
     * Changed only by the request callbacks: false in onBefore, true in onAfter.
     */
    private boolean canLoadMore=true;
    private List<PaiTotalActiveEntity.DataEntity> topics;
    private PaiTotalActiveAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String className;
    private ForumApi<PaiTotalActiveEntity> request;

    /**
     * Left empty; this fragment's setup happens in initData.
     */
    @Override
    protected void init() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paitotalhactive;

    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; ListState events then reach onEventMainThread.
        MyApplication.getBus().register(this);
        request=new ForumApi<>();
        className=this.getClass().getName();

        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        adapter=new PaiTotalActiveAdapter(getContext(),handler);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Footer state 5 is set wherever a load starts: refresh, load-more, the retry
                // message and scroll-to-top.
                adapter.setFooterState(5);
                page=1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Adding 1 turns a position into a count, e.g. last visible 29 with 30 items gives
                // 30 == 30.
                int lastItem=layoutManager.findLastVisibleItemPosition()+1;
                if (lastItem==adapter.getItemCount()&&newState== RecyclerView.SCROLL_STATE_IDLE&&canLoadMore){
                    adapter.setFooterState(5);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void loadData() {
        request.fetchPageByType(page, 0, new ResponseCallback<PaiTotalActiveEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The in-flight guard is set here rather than in the scroll listener, so retries
                // and refreshes also block load-more.
                canLoadMore=false;
                if (firstLoad){
                    loadingView.showLoading(false);
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore=true;
                if (swiperefreshlayout.isRefreshing()){
                    swiperefreshlayout.setRefreshing(false);
                }

            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    // Before the first success the whole page shows the failure with a retry;
                    // afterwards only the footer goes to state 8.
                    if (firstLoad) {
                        loadingView.showFailed(id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else if (adapter!=null){
                        adapter.setFooterState(8);
                    }

                }catch (Exception exception){
                    exception.printStackTrace();
                }

            }

            @Override
            public void onSuccess(PaiTotalActiveEntity response) {
                super.onSuccess(response);
                // adapter is null after onDestroy, so a response that arrives late is dropped.
                if (adapter!=null){
                    handleResult(response);
                }
            }
        });

    }

    private void handleResult(PaiTotalActiveEntity response) {
        if (response.getRet()!=0){
            if (firstLoad){
                loadingView.showFailed(response.getRet());
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }else {
                adapter.setFooterState(8);
            }
        }else {
            if (firstLoad){
                loadingView.dismissLoading();
                firstLoad=false;
            }
            // An empty page sets footer 7 but still moves page forward, e.g. an empty page 3 makes
            // the next load ask for page 4.
            if (response.getData().size()==0){
                adapter.setFooterState(7);
                page++;
            }else {
                // Page 1 clears the old rows first, so a refresh replaces the list instead of
                // appending to it.
                if (page==1){
                    adapter.clear();
                    adapter.addData(response.getData());
                    page++;
                }else {
                    adapter.addData(response.getData());
                    page++;
                }
                adapter.setFooterState(6);
            }
        }
    }

    /**
     * Message 1204 from the adapter reloads the current page; pending ones are removed in
     * onDestroy.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1204){
                loadData();
                adapter.setFooterState(5);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending 1204 messages are dropped before the handler reference is cleared.
        handler.removeMessages(1204);
        handler=null;
        request=null;
        adapter=null;
        topics=null;
        layoutManager=null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives ListState events after the bus registration in initData; the log line records every
     * event, even ones that are ignored.
     */
    public void onEventMainThread(ListState state){
        LogUtils.logFormattedWithTag("onEventMainThread","total active: "+state.isRefreshing());
        if (state.isFromTotalActive()){
            // Only events from a person page opened from this list reach the adapter, with the
            // row position and follow state they carry.
            adapter.refreshPage(state.getPosition(),state.getFollowState());
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            // When far down, the list jumps to row 20 first so the smooth scroll covers at most 20
            // rows, e.g. first visible 150 jumps to 20 and then animates to 0.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            // Reloads only if no refresh is running; the 1 s delay lets the scroll run first, and
            // the adapter check covers a fragment destroyed during the wait.
            if (!swiperefreshlayout.isRefreshing()){
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null) {
                            return;
                        }
                        adapter.setFooterState(5);
                        page = 1;
                        loadData();
                    }
                },1000);
            }
        }
    }
}
