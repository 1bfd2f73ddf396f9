/*
 * Shows a two-column staggered feed of weekly or monthly hot posts, chosen by the TYPE extra, and
 * loads it one page at a time through ForumApi. initData wires up the list, the listeners and the
 * event bus, then requests page 1. A pull-to-refresh starts again from page 1, and scrolling to
 * the last item asks for the next page. The `page` and `loading` fields are shared by the scroll
 * listener, the retry handler and the response callback, so only one follow-up load starts at a
 * time. Bus events update the like state of a range of items.
 */
package com.talrotor.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.Pai.adapter.PaiAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.talrotor.forum.event.RangeHolder;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周热门 本月热门页面
 */

public class Pai_WeekorMonthHotActivity extends BaseActivity {

    /**
     * Intent extra key for the list type: 1 shows the weekly list, and any other value shows the
     * monthly list.
     */
    public static final String TYPE = "type";

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    private ForumApi<Pai_WeekorMonthHotEntity> hotLoader;
    private PaiAdapter adapter;
    /**
     * `page` is the last page requested. `pageType` is sent with every request and also picks the
     * title.
     */
    private int page = 1, pageType;
    /**
     * Starts as true, so scrolling cannot start a second load until the first response's onAfter
     * clears it.
     */
    private boolean loading = true;
    private List<Pai_WeekorMonthHotEntity.DataEntity> dataList = new ArrayList<>();
    private StaggeredGridLayoutManager layoutManager;

    public static final int TRYAGAIN = 1;
    /**
     * Passed to PaiAdapter, so the adapter can post TRYAGAIN to reload the page held in the `page`
     * field.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == TRYAGAIN){
                loadPage(page, pageType);
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_weekhot);
        MyApplication.getBus().register(this);
        ButterKnife.bind(this);
        setSlidrCanBack();
        try{
            // If there are no extras, getExtras() returns null and the call throws, so the catch
            // falls back to the weekly type.
            pageType = getIntent().getExtras().getInt(TYPE, 1);
        }catch (Exception e){
            pageType = 1;
        }
        setupList();
        setupListeners();
        // The full-screen loading view stays up until the first response dismisses it, or until a
        // failure replaces it.
        loadingView.showLoading(false);
        loadPage(page, pageType);
    }

    @Override
    protected void initView() {

    }

    private void setupList() {
        if(pageType == 1){
            tv_name.setText("本周热门");
        }else{
            tv_name.setText("本月热门");
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        hotLoader = new ForumApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so handleEntity clears the old items before
                // adding the new ones.
                page = 1;
                loadPage(page, pageType);
            }
        });
        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // With 2 spans this array has two entries, one per column. The larger one is the
                // last item on screen, whichever column it is in.
                int[] mLastItems = layoutManager.findLastVisibleItemPositions(null);
                lastVisible = Math.max(mLastItems[0], mLastItems[1]);
                super.onScrolled(recyclerView, dx, dy);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only once scrolling stops on the final adapter position. For example,
                // with 20 items, a last visible position of 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisible + 1 == adapter.getItemCount() &&
                        !loading) {
                    // Set before the request, so further idle events are ignored until onAfter
                    // resets the flag.
                    loading = true;
                    page++;
                    loadPage(page, pageType);
                    LogUtils.logFormattedWithTag("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        adapter = new PaiAdapter(this, dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.openPhotoPicker(Pai_WeekorMonthHotActivity.this);
            }
        });
        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtils.logFormattedWithTag("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }


    private void loadPage(final int page, final int type) {
        // ForumApi is given the page number and the list type, and the callback below handles the
        // response.
        hotLoader.fetchTypedPage(page, type, new ResponseCallback<Pai_WeekorMonthHotEntity>() {
            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity o) {
                handleEntity(o);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Both the success and failure paths clear the flag here, so the next scroll
                    // to the end can load again. Any exception is only printed.
                    loading = false;
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A failed first page replaces the whole screen with the error view. A failed
                // later page only switches the footer to state 3.
                if (page == 1) {     //既然访问网络失败了，就不用显示上拉加载了
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showRetryLoading();
                            // The retry reads the current field value rather than the captured
                            // parameter.
                            loadPage(Pai_WeekorMonthHotActivity.this.page, type);
                        }
                    });
                } else { //网络出错，停止加载
                    adapter.setFooterState(3);
                }
            }

            public void handleEntity(Pai_WeekorMonthHotEntity entity) {
                // Runs the base onSuccess first, then applies the entity.
                super.onSuccess(entity);
                try {
                    loadingView.dismissLoadingView();
                    // A ret of 0 means the data is usable. Any other value is treated as an error,
                    // and that code is shown on the failure view.
                    if (entity.getRet() == 0) {
                        int size = entity.getData().size();
                        if (page == 1) {   //如果是第一页，这里要清空原来的信息
                            adapter.clearItems();
                            if (size == 0) {
                                loadingView.showEmpty(); //没有信息
                            }
                        }

                        // An empty page leaves the list unchanged.
                        adapter.addItems(entity.getData(), adapter.getItemCount());
                        // With at most 5 items, an empty page too, the footer shows that there is
                        // no more data; a larger page keeps footer state 1.
                        if (size <= 5) {
                            // For example, a page of 3 items gives state 2, and a page of 8 items
                            // gives state 1.
                            adapter.setFooterState(2);  //不超过5条的话，就显示没有更多数据了。
                        } else {
                            adapter.setFooterState(1);
                        }
                    } else {
                        // The footer goes to state 3 for any non-zero ret. The full error view is
                        // shown only when the field `page` is 1.
                        adapter.setFooterState(3);

                        if (Pai_WeekorMonthHotActivity.this.page == 1) {    //第一页，显示错误页面，
                            loadingView.showFailed(entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showRetryLoading();
                                    loadPage(Pai_WeekorMonthHotActivity.this.page, type);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // An exception in this method, such as missing data, is only printed, and the
                    // screen keeps its current state.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus holds no reference to this activity
        // after it is destroyed.
        MyApplication.getBus().unregister(this);
    }



    /**
     * Handles RangeHolder events from the bus registered in initData. It refreshes the like state
     * of the items from start to end through the adapter.
     */
    public void onEventMainThread(RangeHolder range) {
        int start = range.getStart();
        int end = range.getEnd();
        adapter.updateLikeState(start, end);
    }


    @Override
    public void onBackPressed() {
        // Ends the activity directly.
        finish();
    }

}
