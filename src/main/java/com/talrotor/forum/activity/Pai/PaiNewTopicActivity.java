/*
 * Shows the latest topics in a paged list with pull-to-refresh and load-more on scroll. initData
 * sets up the views, shows the loading view, registers on the event bus and loads page 1. Each
 * request sends currentPage; a page of 20 or more items allows the next scroll load through
 * isLastPage, and a shorter page stops further scroll loads. First-page failures show a retry
 * view, while later ones only change the list footer, and the adapter can ask for a retry through
 * handler. Topic updates arriving on the bus are passed to the adapter.
 */
package com.talrotor.forum.activity.Pai;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.event.TopicUpdateEvent;
import com.talrotor.forum.entity.pai.PaiNewTopicEntity;
import com.talrotor.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.DensityUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiNewTopicActivity extends BaseActivity {


    /**
     * Message code the adapter can send through handler to reload the current page.
     */
    public static final int TRYAGAIN = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pai_newtopic_imb_back)
    RelativeLayout pai_newtopic_imb_back;
    @BindView(R.id.pai_newtopic_toolbar)
    Toolbar toolbar;

    /** 页码起始值*/
    private int currentPage = 1;
    /**
     * Starts true, so no scroll load happens until a page reports at least 20 items; it is set
     * true again before each scroll load to block duplicates.
     */
    private boolean isLastPage = true;

    private LinearLayoutManager layoutManager;

    private PaiNewTopicAdapter adapter;
    private List<PaiNewTopicEntity.DataEntity> topics = new ArrayList<>();

    private ForumApi<PaiNewTopicEntity> topicRequest;

    private void initPage() {
        // Order matters: the fields must be bound before setupViews uses them, and the adapter
        // must exist before loadTopics delivers data.
        setContentView(R.layout.fragment_pai_newtopic);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupViews();
        loadingView.showLoading(true);
        // Registered so onEvent receives TopicUpdateEvent; unregistered in onDestroy.
        MyApplication.getBus().register(this);
        loadTopics(currentPage);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPage();
    }

    private void setupViews() {
        tvTitle.setText("最新" + DensityUtil.getString(R.string.topic_name));
        toolbar.setContentInsetsAbsolute(0, 0);
        topicRequest = new ForumApi<PaiNewTopicEntity>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; the page-1 branch in onSuccess clears the old list
                // before appending.
                currentPage = 1;
                loadTopics(currentPage);
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops with the last adapter item showing and the
                // previous page was full.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!isLastPage) {
                        // Set before the request so further idle events at the bottom do not fire
                        // a second load for the same page; onSuccess reopens it only on a full
                        // page.
                        isLastPage = true;
                        currentPage += 1;
                        loadTopics(currentPage);
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 获取当前屏幕最后一个view的索引
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        pai_newtopic_imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The handler lets the adapter request a retry with TRYAGAIN.
        adapter = new PaiNewTopicAdapter(this, topics, handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadTopics(final int page) {
        if (null == topicRequest) {
            topicRequest = new ForumApi<PaiNewTopicEntity>();
        }
        // The request sends the currentPage field; the page argument only decides the first-page
        // handling below. For example, a scroll load sets currentPage to 2 and calls
        // loadTopics(2).
        topicRequest.fetchPage(currentPage, new ResponseCallback<PaiNewTopicEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner once the request ends; the null check guards the view
                // reference.
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Errors show on the loading view only for page 1; failures on later pages leave
                // the list as it is and switch the footer to retry.
                adapter.setFooterState(3);
                if (page == 1) {
                    // The retry view reloads the current page when tapped.
                    loadingView.showFailed(true, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTopics(currentPage);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(PaiNewTopicEntity paiNewTopicEntity) {
                super.onSuccess(paiNewTopicEntity);
                try {
                    loadingView.dismissLoadingView();
                    // Example: page 1 with 20 items clears the list, sets isLastPage to false and
                    // footer state 1, so the next scroll loads page 2. A page with 12 items sets
                    // isLastPage to true and footer state 2, which ends scroll loading.
                    if (paiNewTopicEntity.getRet() == 0) {
                        int dataSize = paiNewTopicEntity.getData().size();
                        if (page == 1) {
                            adapter.clear();
                            // An empty first page shows the empty view in place of the list.
                            if (dataSize == 0) {
                                loadingView.showEmpty(true);
                            }
                        }

                        if (dataSize >= 20) {
                            isLastPage = false;
                            adapter.setFooterState(1);
                        } else {
                            isLastPage = true;
                            adapter.setFooterState(2);
                        }

                        // Appended at the current end, so later pages follow earlier ones.
                        adapter.addData(paiNewTopicEntity.getData(), adapter.getItemCount());

                        if (dataSize < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(true, paiNewTopicEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadTopics(currentPage);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Receives messages from the adapter; TRYAGAIN reloads the current page and other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == TRYAGAIN) {
                loadTopics(currentPage);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so bus events no longer reach this activity after it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Bus callback that passes the topic id and its new status to the adapter.
     */
    public void onEvent(TopicUpdateEvent updateTopicEvent) {
        if (null != updateTopicEvent) {
            adapter.updateTopic(updateTopicEvent.getTopicId(), updateTopicEvent.getStatus());
        }
    }
}
