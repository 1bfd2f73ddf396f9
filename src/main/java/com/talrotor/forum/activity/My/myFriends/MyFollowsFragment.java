/*
 * Shows the paged list of users the current user follows, with pull-to-refresh and load-on-scroll.
 * initData registers the fragment on the application bus and builds the views, then loadData
 * requests the current page. The callback replaces the list on page 1 or appends to it, sets the
 * adapter footer, and posts the total in a FriendCountEvent. The page and loadingMore fields are
 * shared by the refresh listener, the scroll listener, the handler and the bus event that reloads
 * the first page, and onDestroy undoes the bus registration.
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

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.adapter.FollowListAdapter;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.ResultFriendsEntity;
import com.talrotor.forum.event.TotalPageEvent.BakNameChangedEvent;
import com.talrotor.forum.event.FriendCountEvent;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.LogUtils;
import com.squareup.okhttp.Request;

public class MyFollowsFragment  extends BaseFragment {
    private int page = 1;
    /**
     * Stops the scroll listener from paging. It is set when a scroll request starts or when a page
     * shorter than 10 arrives, and only a full page of 10 clears it.
     */
    private boolean loadingMore = false;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private FollowListAdapter followsAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ForumRequest<ResultFriendsEntity> requester;

    /**
     * Passed to the adapter; a message with what == 1 reloads whatever page currently holds.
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

    private void initViews() {
        // The check keeps a second initViews on the same instance from registering twice.
        if (!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        requester = new ForumRequest<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes handleResult clear the adapter before adding the fresh
                // first page.
                page=1;
                loadData();
            }
        });
        followsAdapter = new FollowListAdapter(getContext(), handler);
        recyclerView.setAdapter(followsAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requests the next page only after scrolling stops with the last adapter position
                // visible, for example a lastVisiblePosition of 9 and an item count of 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == followsAdapter.getItemCount()) {
                    if (!loadingMore) {
                        loadingMore = true;
                        // Incremented before the call, so the response is appended rather than
                        // replacing the list.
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
        // Type 1 here, against 0 in the fans screen.
        requester.getListByType(1,page, new ResponseCallback<ResultFriendsEntity>() {
            @Override
            public void onSuccess(ResultFriendsEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    followsAdapter.setFooterState(3);
                    // Only a failure on the first page swaps in the error view with a retry. Later
                    // pages keep their rows and show footer state 3.
                    if (page == 1) {
                        statusView.showError(false,errorCode);
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retries the page that failed, since page is left unchanged.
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
                    // A non-zero ret, or a missing data object or list, is treated as an error.
                    if (result.getRet() == 0&&result.getData()!=null && result.getData().getList() != null) {
                        int length = result.getData().getList().size();
                        if (page == 1) {
                            followsAdapter.clearFriends();
                            if (length == 0) {
                                //显示一个空空如也的视图
                                statusView.showEmpty(R.mipmap.icon_empty,"去关注些大神吧");
                            }
                            // The total goes in the second argument with the first left empty, and
                            // the activity skips empty values when setting tab labels.
                            MyApplication.getBus().post(new FriendCountEvent("",result.getData().getCount()));
                        }
                        followsAdapter.addFriends(result.getData().getList());
                        updateFooter(length);
                        // Fewer than 10 items ends paging. For example, if page 3 returns 7 items,
                        // footer state 2 is set and loadingMore stays true, so further bottom
                        // scrolls do nothing until a full page loads again.
                        if (length < 10) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                        }
                    } else {
                        followsAdapter.setFooterState(3);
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
                    // Guarded because handleResult also runs for loads that did not start from a
                    // refresh, when the spinner is not showing.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A full page of 10 or more gets footer state 1, and anything shorter gets state 2.
     */
    private void updateFooter(int length) {
        if (length >= 10) {
            followsAdapter.setFooterState(1);
        } else if (length >= 0 && length < 10) {
            followsAdapter.setFooterState(2);
        }
    }

    /**
     * Delivered through the bus registered in initViews. Any such event reloads from page 1, so
     * the list is rebuilt rather than patched.
     */
    public void onEvent(BakNameChangedEvent bakNameChangedEvent){
        try {
            page = 1;
            loadData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus no longer calls into a destroyed
        // fragment.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_follows;
    }
}
