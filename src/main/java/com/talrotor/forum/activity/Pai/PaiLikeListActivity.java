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

import com.squareup.okhttp.Request;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.pai.PaiParticipateActivityEntity;
import com.talrotor.forum.loader.ForumApi;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 给一条拍点过赞的用户，分页列表；动态 id 由 side_id 传入
 */
public class PaiLikeListActivity extends BaseActivity {

    public static final String SIDE_ID = "side_id";
    private static final int GET_DATA_AGAIN = 1204;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tx_title)
    TextView tx_title;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiParticipateAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi<PaiParticipateActivityEntity> listRequest;
    private String sideId;
    private int currentPage = 1;
    private boolean isFirstLoad = true;
    /** 为 true 时可以发起下一次加载 */
    private boolean canLoad = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_DATA_AGAIN) {
                adapter.setFooterState(5);
                loadLikers();
            }
        }
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        sideId = getIntent().getStringExtra(SIDE_ID);
        listRequest = new ForumApi<>();

        tx_title.setText("赞过的人");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PaiParticipateAdapter(this, handler, 20);
        recyclerView.setAdapter(adapter);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFooterState(5);
                currentPage = 1;
                loadLikers();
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoad
                        && layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(5);
                    loadLikers();
                }
            }
        });
        loadLikers();
    }

    private void loadLikers() {
        listRequest.fetchSidePage(sideId, "" + currentPage, new ResponseCallback<PaiParticipateActivityEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoad = false;
                if (isFirstLoad) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
            }

            @Override
            public void onSuccess(PaiParticipateActivityEntity listEntity) {
                super.onSuccess(listEntity);
                if (listEntity.getRet() != 0) {
                    showError(listEntity.getRet());
                    return;
                }
                if (isFirstLoad) {
                    loadingView.dismissLoadingView();
                    isFirstLoad = false;
                }
                if (listEntity.getData() != null && listEntity.getData().size() > 0) {
                    if (currentPage == 1) {
                        adapter.clearData();
                    }
                    adapter.appendData(listEntity.getData());
                    currentPage++;
                    adapter.setFooterState(6);
                } else {
                    adapter.setFooterState(7);
                }
            }
        });
    }

    /**
     * 第一页之前的失败用整页的重试，之后的失败显示在列表底部
     */
    private void showError(int code) {
        if (isFirstLoad) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLikers();
                }
            });
        } else {
            adapter.setFooterState(8);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(GET_DATA_AGAIN);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
