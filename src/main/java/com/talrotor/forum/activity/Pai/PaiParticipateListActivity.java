/*
 * Lists the participants of one topic, given by the TOPIC_ID extra, with pull-to-refresh and
 * load-more when scrolling stops at the end. loadParticipants requests currentPage for the topic;
 * handleResult appends the rows, clearing first on page 1, then advances the page. isLoading
 * blocks scroll loads while a request is out. isFirstLoad routes failures either to a full-screen
 * retry view or to the list footer. The adapter can trigger a reload by sending
 * FootView_GET_DATA_AGAIN to handler.
 */
package com.talrotor.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.entity.pai.PaiParticipateActivityEntity;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiParticipateListActivity extends BaseActivity {

    /**
     * Intent extra key for the topic whose participants are listed.
     */
    public static final String TOPIC_ID="topicId";
    /**
     * Message code the adapter sends through handler to retry a footer load.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tx_title)
    TextView tx_title;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * True until the first successful response; decides whether failures use the full-screen
     * loading view or the list footer.
     */
    private boolean isFirstLoad = true;
    private PaiParticipateAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String topicId;
    private String className;
    /**
     * Next page to request; advanced after every successful response, including an empty one.
     */
    private int currentPage = 1;
    /**
     * Gate for scroll loads: false from onBefore until onAfter, so scroll loads are skipped while
     * a request is in flight.
     */
    private boolean isLoading = true;
    private ForumApi<PaiParticipateActivityEntity> listRequest;
    private List<PaiParticipateActivityEntity.DataEntity> participants;

    @Override protected void initView() {

    }

    @Override protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        className = this.getClass().getName();
        listRequest = new ForumApi<>();
        // getExtras() returns null when no extras were passed; the resulting exception ends the
        // screen with a toast.
        try{
            topicId = this.getIntent().getExtras().getString(TOPIC_ID);
        }catch (Exception e) {
            Toast.makeText(context,"话题不能为空哦……",Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // List and listeners are set up before the first load, so the adapter exists when results
        // arrive.
        setupList();
        loadParticipants();
    }


    private void setupList() {
        tx_title.setText("参与活跃榜");
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new PaiParticipateAdapter(this,handler,20);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }



    private void setupListeners() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1; handleResult then clears the old rows before
                // appending.
                adapter.setFooterState(5);
                currentPage = 1;
                loadParticipants();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops with the last item fully visible,
                // unless a request is already running.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLoading) {
                        adapter.setFooterState(5);
                        loadParticipants();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == FootView_GET_DATA_AGAIN){
                adapter.setFooterState(5);
                loadParticipants();
            }
        }
    };



    private void loadParticipants() {

        listRequest.fetchTopicPage(topicId, "" + currentPage, new ResponseCallback<PaiParticipateActivityEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Closes the scroll gate for the length of the request.
                    isLoading = false;
                    // Full-screen loading only for the first load; later pages load under the
                    // footer.
                    if (isFirstLoad) {
                        loadingView.showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // Before any success, a failure replaces the screen with a retry view;
                    // afterwards only the footer changes.
                    if (isFirstLoad) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadParticipants();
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
            public void onSuccess(PaiParticipateActivityEntity listEntity) {
                super.onSuccess(listEntity);
                try {
                    handleResult(listEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Reopens the scroll gate and stops the refresh spinner once the request ends.
                    isLoading = true;
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handleResult(PaiParticipateActivityEntity listEntity) throws Exception {
        // A non-zero ret is handled like a network error: retry view before the first success,
        // footer state 8 after it.
        if (listEntity.getRet() != 0) {
            try {
                if (isFirstLoad) {
                    loadingView.showFailed(listEntity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadParticipants();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (isFirstLoad) {
                    loadingView.dismissLoadingView();
                    isFirstLoad = false;
                }
                // Example: currentPage 1 with 15 rows clears the list, appends the rows and moves
                // to 2; page 2 with 0 rows sets footer state 7 and still moves to 3.
                if (listEntity.getData().size() > 0) {
                    if (currentPage == 1) {
                        adapter.clearData();
                        adapter.appendData(listEntity.getData());
                        currentPage ++;
                    } else {
                        adapter.appendData(listEntity.getData());
                        currentPage ++;
                    }

                    adapter.setFooterState(6);
                } else {
                    adapter.setFooterState(7);
                    currentPage ++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retry messages are removed before the handler is dropped, so none runs after
        // destruction.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        layoutManager = null;
        listRequest = null;
        participants = null;
        adapter = null;
        handler = null;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
