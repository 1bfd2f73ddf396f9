/*
 * Shows the paged list of the current user's fans in a RecyclerView, with pull-to-refresh and
 * load-on-scroll. initData wires the views, then loadData requests the current page. The callback
 * either replaces the list (page 1) or appends to it, sets the adapter footer, and posts a
 * FriendCountEvent with the total so the hosting screen can label its tab. The shared page and
 * loadingMore fields tie the triggers together: refresh resets page to 1, reaching the bottom
 * increments it, and the adapter can ask for a reload through the handler.
 */
package com.talrotor.forum.activity.My.myFriends;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.FansAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.ResultFriendsEntity;
import com.talrotor.forum.event.FriendCountEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

public class MyFansFragment extends BaseFragment {
    //页码，默认是第一页
    private int page = 1;
    /**
     * Blocks the scroll listener from requesting another page. It is set true when a scroll starts
     * a request and when a page shorter than 10 items arrives, so paging stops once the server
     * runs out. Only a full page of 10 clears it.
     */
    private boolean loadingMore = false;
    /**
     * True until the first request starts, so the loading state is set only once and not on every
     * refresh or page.
     */
    private boolean firstLoad= true;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private FansAdapter fansAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ForumRequest<ResultFriendsEntity> requester;

    /**
     * Given to the adapter so it can ask for a reload: a message with what == 1 re-requests
     * whatever page currently holds.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1){
                loadData();
            }
            return false;
        }
    });

    @Override
    protected void initData() {
        initViews();
        loadData();
    }

    /**
     * Must run before loadData, which uses the requester and fansAdapter created here.
     */
    private void initViews() {
        ButterKnife.bind(getActivity());
        requester = new ForumRequest<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page, and handleResult then clears the adapter
                // because page is 1.
                page=1;
                loadData();
            }
        });
        fansAdapter = new FansAdapter(getContext(), handler);
        recyclerView.setAdapter(fansAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check below sees where the list stopped.
            private int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging fires only once the scroll settles with the last position visible. For
                // example, a last visible position of 9 and getItemCount() of 10 gives 9 + 1 ==
                // 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == fansAdapter.getItemCount()) {
                    if (!loadingMore) {
                        loadingMore = true;
                        // page is advanced before the request, so the callback's page == 1 checks
                        // treat the response as an append.
                        page++;
                        loadData();
                        LogUtils.logFormattedWithTag("onScrollStateChanged==》","到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadData() {
        // The first argument selects the list type; this screen passes 0 and the follows screen
        // passes 1.
        requester.getListByType(0,page, new ResponseCallback<ResultFriendsEntity>() {
            @Override
            public void onSuccess(ResultFriendsEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad){
                    statusView.setLoading(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }


            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    fansAdapter.setFooterState(3);
                    // Only a failed first page replaces the content with the error view and a
                    // retry. A failed later page keeps the rows already shown and only sets footer
                    // state 3.
                    if (page == 1) {
                        statusView.showError(false,errorCode);
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retries with the current page value, which the failure left
                                // unchanged.
                                loadData();
                            }
                        });
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleResult(ResultFriendsEntity result){
                super.onSuccess(result);
                try {
                    statusView.showContent();
                    // A non-zero ret, or a missing data object or list, falls to the error branch
                    // below.
                    if (result.getRet() == 0&&result.getData()!=null && result.getData().getList() != null) {
                        int length = result.getData().getList().size();
                        if (page == 1) {
                            // Page 1 replaces rather than appends, so a refresh does not duplicate
                            // rows.
                            fansAdapter.clearFriends();
                            if (length == 0) {
                                //显示一个空空如也的视图
                                statusView.showEmpty(R.mipmap.icon_empty,"多发点自拍，粉丝就会多多哒~");
                            }
                            // The total goes in the first argument and the second is left empty.
                            // The activity skips empty counts, so only one tab label changes.
                            MyApplication.getBus().post(new FriendCountEvent(result.getData().getCount(),""));
                        }
                        fansAdapter.addFriends(result.getData().getList());
                        updateFooter(length);
                        // A page of fewer than 10 items is taken as the last one. With 10 items
                        // loadingMore is cleared and the next bottom scroll asks for page + 1;
                        // with 4 items it stays true and scrolling no longer pages.
                        if (length < 10) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                        }
                    } else {
                        fansAdapter.setFooterState(3);
                        if (page == 1) {
                            statusView.showError(false,result.getRet());
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }
                    // Ends the refresh spinner on every handled response, whether ret signals
                    // success or not.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A full page of 10 or more gets footer state 1, and a shorter one gets state 2. A list size
     * is never negative, so one of the two always applies.
     */
    private void updateFooter(int length) {
        if (length >= 10) {
            fansAdapter.setFooterState(1);
        } else if (length >= 0 && length < 10) {
            fansAdapter.setFooterState(2);
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_fans;
    }
}
