/*
 * Shows the user's block list in a RecyclerView with paged loading. Pull-to-refresh restarts at
 * page 1, stopping the scroll at the bottom loads the next page, and the adapter can ask for a
 * reload through the handler. All three paths call loadData, whose callback drives the full-screen
 * loadingView while firstLoad is true and the adapter's footer state after that. page holds the
 * next page to request. canLoadMore blocks scroll-triggered loads while a request is in flight.
 */
package com.talrotor.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.BlackListAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.my.BlackListEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

/**
 * ClassName:com.talrotor.forum.activity.My.BlackListActivity
 *
 * Descript:黑名单界面
 */


public class BlackListActivity extends BaseActivity {
    /**
     * The adapter, which receives the handler in initData, sends this in msg.what to ask for
     * another load.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;        //二次加载事件

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;    //返回按钮
    @BindView(R.id.toolbar)
    Toolbar toolbar;    //标题
    /**
     * Created in initViews; the scroll listener uses it to find the last fully visible row.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;    //列表
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;    //下拉刷新视图

    BlackListAdapter adapter;
    ForumRequest<BlackListEntity> loader;

    /**
     * Cleared after the first reply with ret 0, and set again when page 1 comes back empty.
     */
    private boolean firstLoad = true;
    /**
     * Advances only in showEntity, after a reply with ret 0 that has data or is a later empty
     * page.
     */
    private int page = 1;                   //分页请求
    /**
     * Only the scroll listener checks this; refresh and handler reloads ignore it.
     */
    private boolean canLoadMore = true;     //标志：滑动一次只能请求一次

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        setSlidrCanBack();

        loader = new ForumRequest<>();

        // Must exist before initViews, which attaches it to the RecyclerView.
        adapter = new BlackListAdapter(this,handler);

        initViews();
        // firstLoad is still true here, so this request uses the full-screen loading view.
        loadData();
    }

    @Override
    protected void initView() {

    }

    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        initListeners();
    }


    private void initListeners() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the back key, which finishes the activity.
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //拿到最后可见的子view索引
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                //只需要在滚动到底部的时候才刷新
                if (lastVisibleItem + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    // Also skips loading while the full-screen loading view is up.
                    if (canLoadMore && !loadingView.isShowing()) {
                        // Footer state 5 is set before every load from scroll, refresh and the
                        // handler; replies later set 6, 7 or 8.
                        adapter.setFooterState(5);
                        loadData();
                    }
                }
            }
        });

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFooterState(5);
                // Back to page 1 so showEntity replaces the list instead of appending.
                page = 1;
                loadData();
            }
        });
    }

    /**
     * 二次加载
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same footer state and load as a scroll-triggered load, for the page still held in
            // page.
            if (msg.what == FootView_GET_DATA_AGAIN) {
                adapter.setFooterState(5);
                // 加载数据
                loadData();
            }
        }
    };


    /**
     * 获取数据并刷新UI
     */
    private void loadData() {
        // page is read when the request is made; a failed request leaves it unchanged, so a retry
        // asks for the same page.
        loader.getListPage(page,new ResponseCallback<BlackListEntity>() {
            @Override
            public void onSuccess(BlackListEntity response) {
                // Replies go through showEntity, which also calls the base onSuccess.
                showEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks further scroll loads until showEntity or onError sets this back to true.
                canLoadMore = false;
                if (firstLoad) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e,int errorno) {
                try {
                    if (firstLoad){
                        loadingView.showFailed(errorno);
                        // The retry button shows loading again and requests the same page.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadData();
                            }
                        });
                    } else {
                        // After the first successful load, failures leave the list as it is and
                        // only change the footer.
                        adapter.setFooterState(8);
                    }
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    canLoadMore = true;
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }

            public void showEntity(BlackListEntity response) {
                super.onSuccess(response);

                // A nonzero ret is handled like a failure, with ret passed on as the error code.
                if (response.getRet()!=0){
                    if (firstLoad){
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadData();
                            }
                        });
                    }else {
                        adapter.setFooterState(8);
                    }
                }else {
                    // From here on, failures and loading use the footer instead of the full-screen
                    // view.
                    if (firstLoad){
                        loadingView.dismissLoadingView();
                        firstLoad = false;
                    }
                    if (response.getData().size()>0){
                        // Page 1, from the first load or a refresh, replaces the list; later pages
                        // append. For example, a refresh clears and refills the list and sets page
                        // to 2 for the next scroll.
                        if (page == 1){
                            //清理数据
                            adapter.clear();
                            //重新设置数据
                            adapter.addData(response.getData());
                            page++;
                        }else {
                            //加载更多
                            adapter.addData(response.getData());
                            page++;
                        }
                        adapter.setFooterState(6);
                    }else {
                        // An empty first page shows the empty screen and sets firstLoad again, so
                        // the next load uses the full-screen view; page stays 1.
                        if (page == 1){
                            loadingView.showEmpty(R.mipmap.icon_empty, "还没有被您拉黑的用户", true);
                            firstLoad = true;
                        }else {
                            // An empty later page sets footer state 7 and still advances page,
                            // e.g. from 3 to 4.
                            adapter.setFooterState(7);
                            page++;
                        }
                    }
                }

                // Reached after either a failure code or success, so scroll loading is re-enabled
                // in both cases.
                canLoadMore = true;
                // Stops the pull-to-refresh spinner if a refresh started this load.
                if(swiperefreshlayout!=null && swiperefreshlayout.isRefreshing()){
                    swiperefreshlayout.setRefreshing(false);
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }
}
