/*
 * Lists the user's pai replies page by page in a swipe-to-refresh RecyclerView with
 * MyReplyPaiAdapter. loadReplies requests the current page through ForumRequest.getPageList, and
 * its callback fills the adapter and moves the page on only when entries came back. The adapter's
 * selected type acts as the paging state. The scroll listener sets it to 1 before loading,
 * updatePaging sets 1 or 2, failures set 3, and type 2 stops further scroll loads. Refresh resets
 * page to 1, and the handler reloads on message 1.
 */
package com.talrotor.forum.activity.My.mypai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.MyReplyPaiAdapter;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.entity.my.ResultMyReplyPaiEntity;
import com.talrotor.forum.loader.ForumRequest;
import com.squareup.okhttp.Request;

public class MyReplyPaiFragment extends BaseFragment {


    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Context context;

    int page = 1;

    private ForumRequest<ResultMyReplyPaiEntity> dataLoader;

    private MyReplyPaiAdapter adapter;
    /**
     * Lets onBefore show the loading view only for the first request.
     */
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reply_pai_list;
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
                // Resetting to 1 makes the success handler clear the existing entries before
                // adding new ones.
                page = 1;
                loadReplies();
            }
        });

        context = getContext();
        adapter = new MyReplyPaiAdapter(context, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // There is no loading flag here. The only thing that blocks this load is a
                // selected type of 2, which is set after an empty page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount() &&
                        adapter.getSelectedType() != 2) {
                    adapter.setSelectedType(1);
                    loadReplies();
                }
            }
        });
        loadReplies();
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message whose what is 1 reloads the current page, and returning false leaves the
            // message to the Handler as well.
            if (msg.what == 1) {
                loadReplies();
            }
            return false;
        }
    });


    private void loadReplies() {
        dataLoader.getPageList(page + "", new ResponseCallback<ResultMyReplyPaiEntity>() {
            @Override
            public void onSuccess(ResultMyReplyPaiEntity resultMyReplyPaiEntity) {
                handleSuccess(resultMyReplyPaiEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    stateView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();

                    // A failed request sets selected type 3. On page 1 the failed view also offers
                    // a retry of the same page.
                    adapter.setSelectedType(3);
                    if (page == 1) {
                        stateView.showFailed(false, errorCode);
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadReplies();
                            }
                        });
                    }
                    // This callback has no onAfter override, so the error path and both success
                    // branches each stop the refresh spinner themselves.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleSuccess(ResultMyReplyPaiEntity resultMyReplyPaiEntity) {
                super.onSuccess(resultMyReplyPaiEntity);
                try {
                    stateView.dismissLoadingView();
                    final int code = resultMyReplyPaiEntity.getRet();
                    if (code == 0) {
                        final int count = resultMyReplyPaiEntity.getData().size();
                        if (page == 1) {
                            adapter.clearEntities();
                            // An empty first page shows the empty view but still goes on to
                            // addEntities and updatePaging, which then sets type 2.
                            if (count == 0) {
                                stateView.showEmpty(R.mipmap.icon_empty, "空空如也，暂时还没有回复哦~");
                            }
                        }
                        adapter.addEntities(resultMyReplyPaiEntity.getData());
                        updatePaging(count);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        adapter.setSelectedType(3);
                        if (page == 1) {
                            stateView.showFailed(false, code);
                            stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadReplies();
                                }
                            });
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void updatePaging(int count) {
        // A list size is never negative, so these branches cover every case. Above zero, page
        // advances and the type becomes 1; at zero, the type becomes 2 and page stays. For
        // example, page 3 with 15 replies moves page to 4.
        if (count > 0) {
            page++;
            adapter.setSelectedType(1);
        } else if (count == 0) {
            adapter.setSelectedType(2);
        }

    }
}
