/*
 * Shows one user's gift records as a pull-to-refresh list that loads one page at a time.
 * Subclasses choose the endpoint and may override the uid and add a list_type. initView wires the
 * scroll and refresh triggers, and initData starts the first load. Every load goes through
 * loadGifts, which sends uid, an optional list_type and the shared page counter. Success replaces
 * the rows on page 1 and appends them otherwise. Failures go to showFailed, and the adapter's
 * footer posts retries back through GiftListHandler.
 */
package com.talrotor.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.adapter.GiftDetailAdapter;
import com.talrotor.forum.base.ApiRequest;
import com.talrotor.forum.base.BaseFragment;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.wallet.MyGiftDetailEntity;
import com.talrotor.forum.util.UserManager;

import java.lang.ref.WeakReference;

/**
 * 当前用户的礼物记录（收到的/送出的），分页加载：下拉刷新回到第一页，滑到底部加载下一页
 */
public abstract class MyGiftListFragment extends BaseFragment {

    /**
     * Built in code by createContentView rather than looked up from a layout.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GiftDetailAdapter giftAdapter;
    private GiftListRequest giftRequest;
    /**
     * Created with the fragment, so it already exists when initView hands it to the adapter.
     */
    private GiftListHandler handler = new GiftListHandler(this);

    /**
     * Next page to request, 1-based. Pull-to-refresh resets it to 1, and it advances only after a
     * non-empty page, so a failed or empty load asks for the same page again.
     */
    private int page = 1;

    /** 礼物列表接口地址 */
    protected abstract String getListUrl();

    /** 列表所属用户，默认当前用户 */
    protected int getListUid() {
        return UserManager.getInstance().getUid();
    }

    /** 人气榜的 list_type（0 周榜，1 总榜）；其他列表不带 */
    protected Integer getListType() {
        // Returning null makes GiftListRequest leave list_type out of the parameters entirely.
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(context);
        // The RecyclerView is the refresh layout's only child, which SwipeRefreshLayout treats as
        // the content it watches for the pull gesture.
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return refreshLayout;
    }

    @Override
    protected void initView() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(context);
        giftAdapter = new GiftDetailAdapter(context, handler);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(giftAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible position from the most recent onScrolled, read when scrolling stops.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == giftAdapter.getItemCount()
                        && giftAdapter.getItemCount() > 1) {
                    // The getItemCount() > 1 test keeps a list holding a single item from loading
                    // more. With 11 items and lastVisible 10 a load starts; with 1 item it never
                    // does.
                    giftAdapter.setFooterState(1103);
                    loadGifts();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the next success replace the rows instead of
                // appending to them.
                page = 1;
                loadGifts();
            }
        });
    }

    @Override
    protected void initData() {
        // loadingView may be absent, so every use of it is null-checked.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        loadGifts();
    }

    private void loadGifts() {
        // Created once on the first load and reused for every page after that.
        if (giftRequest == null) {
            giftRequest = new GiftListRequest();
        }
        giftRequest.load(getListUrl(), getListUid(), getListType(), page,
                new ResponseCallback<MyGiftDetailEntity>() {
                    @Override
                    public void onSuccess(MyGiftDetailEntity entity) {
                        super.onSuccess(entity);
                        // Any non-zero ret is treated as a failure with that code, so the code
                        // below runs only for ret 0.
                        if (entity.getRet() != 0) {
                            showFailed(entity.getRet());
                            return;
                        }
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            // page is read before the increment below. Page 1 replaces the rows,
                            // later pages append, and after pages 1 and 2 succeed, page is 3.
                            if (page == 1) {
                                giftAdapter.setData(entity.getData());
                            } else {
                                giftAdapter.appendData(entity.getData());
                            }
                            giftAdapter.setFooterState(1104);
                            page++;
                        } else {
                            // page is not advanced here, so the next scroll to the bottom asks for
                            // the same page.
                            giftAdapter.setFooterState(1105);
                            // 只剩一个空数据项时显示空页面
                            if (page == 1 && giftAdapter.getItemCount() <= 1 && loadingView != null) {
                                loadingView.showEmpty(R.mipmap.draft_empty, "还没有任何记录哦～", false);
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Stops the refresh spinner once the request finishes, but only if a pull
                        // started it.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        // Network errors share showFailed with non-zero ret codes, so both paths
                        // look the same on screen.
                        showFailed(errorCode);
                    }
                });
    }

    private void showFailed(int code) {
        // Only a first-page failure replaces the screen with the failure view. A later page keeps
        // the loaded rows and marks the footer with 1106 instead.
        if (page == 1 && loadingView != null) {
            loadingView.showFailed(false, code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry keeps the current page value, so it repeats exactly the request that
                    // failed.
                    loadingView.showLoading(false);
                    loadGifts();
                }
            });
        } else if (giftAdapter != null) {
            giftAdapter.setFooterState(1106);
        }
    }

    /**
     * Static, so it holds no reference to the fragment.
     */
    private static class GiftListRequest extends ApiRequest<MyGiftDetailEntity> {

        /**
         * Builds the parameters uid, page and, only when listType is non-null, list_type. For
         * example, uid 5, listType 1 and page 2 send all three, while listType null sends only uid
         * and page.
         */
        void load(String url, int uid, Integer listType, int page, ResponseCallback<MyGiftDetailEntity> callback) {
            JSONObject params = new JSONObject();
            params.put("uid", uid);
            if (listType != null) {
                params.put("list_type", listType);
            }
            params.put("page", page);
            request(url, params, callback);
        }
    }

    /** 列表底部“重试”发来 1103：再请求当前页 */
    private static class GiftListHandler extends Handler {

        /**
         * Weak, so a queued message does not keep a destroyed fragment reachable.
         */
        private final WeakReference<MyGiftListFragment> fragmentRef;

        GiftListHandler(MyGiftListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyGiftListFragment fragment = fragmentRef.get();
            // Once the fragment is gone or detached, all pending messages are dropped instead of
            // starting a load.
            if (fragment == null || fragment.getActivity() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            // Uses whatever page is current, so a footer retry repeats the page that failed or
            // came back empty.
            if (msg.what == 1103) {
                fragment.loadGifts();
            }
        }
    }
}
