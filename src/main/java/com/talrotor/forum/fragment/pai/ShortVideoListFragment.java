/*
 * Loads a two-column staggered feed of short videos through DataLoader.getShortVideoList, for
 * either a recommended or a followed list. The list type comes from the arguments and defaults to
 * RECOMMEND. Every trigger (scroll prefetch, resting at the bottom, pull to refresh, retry taps,
 * scrollToTop and bus events) goes through requestFeed and shares page, isLoading and isFinished.
 * A response for page 1 replaces the list, later pages are appended, and page advances only after
 * a successful response with items. For a logged-out user the follow list shows a login prompt
 * instead of loading; it reloads on OffsetHolder and shows the prompt again on LogoutEvent.
 */
package com.talrotor.forum.fragment.pai;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.event.LogoutEvent;
import com.talrotor.forum.event.NewPostEvent;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.PositionEvent;
import com.talrotor.forum.event.ParamsEvent.ItemUpdateEvent;
import com.talrotor.forum.entity.infoflowmodule.ShortVideoEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.fragment.adapter.PaiAdapter;
import com.talrotor.forum.loader.DataLoader;
import com.talrotor.forum.util.AppPrefs;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.StaticUtil;
import com.talrotor.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListFragment extends LazyListFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private StaggeredGridLayoutManager layoutManager;
    private PaiAdapter feedAdapter;
    private DataLoader<ModuleDataEntity> feedLoader;

    /**
     * Next page to request. It starts at 1, is reset by resetPage and is incremented only after a
     * successful response whose feed is not empty.
     */
    private int page = 1;
    /**
     * Set in onBefore and cleared in onAfter; only the two scroll triggers check it, so refresh,
     * retry and event reloads can start a request while another is running.
     */
    private boolean isLoading = false;
    /**
     * Set after an empty page or a network error; only the onScrolled prefetch checks it.
     */
    private boolean isFinished = false;

    private StaticUtil.ShortVideoListFragment.LIST_TYPE listType;
    private String tag;

    /**
     * Type and tag are kept in the arguments so a recreated fragment keeps them; tag is later sent
     * with NewPostEvent.
     */
    public static ShortVideoListFragment newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE type, String tag) {

        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("list_type", type);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void initData() {
        MyApplication.getBus().register(this);

        // With no arguments the list is RECOMMEND and tag stays null.
        if (getArguments() != null) {
            listType = (StaticUtil.ShortVideoListFragment.LIST_TYPE) getArguments().getSerializable("list_type");
            tag = getArguments().getString("tag");
        } else {
            listType = StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND;
        }
        // A logged-out follow list shows an empty image whose tap opens login, and no loading
        // indicator.
        if (listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW) {
            if (UserManager.getInstance().isLogin()) {
                loadingView.showLoading(false);
            } else {
                loadingView.showEmptyWithImage(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.openLogin(context);
                    }
                });
            }
        } else {
            loadingView.showLoading(false);
        }

    }

    @Override
    public void initView() {
        feedLoader = new DataLoader<>();
        setupRecyclerView();

        // Same condition as in initData: the follow list is requested only for a logged-in user.
        if (listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW) {
            if (UserManager.getInstance().isLogin()) {
                requestFeed();
            }
        } else {
            requestFeed();
        }

    }

    private void setupRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        feedAdapter = new PaiAdapter(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findLastVisibleItemPositions(null) returns one position per span, and only span
                // 0 is compared; for example, with 40 items and span 0 showing position 39, a
                // request starts.
                int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastPositions[0] + 1) == feedAdapter.getItemCount()
                        && !isLoading) {
                    requestFeed();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Prefetch while scrolling down: with 40 items and span 0 showing position 31, 40
                // - 31 = 9 < 10, so the next page is requested.
                if (!isLoading && !isFinished) {
                    if (dy > 0) {
                        int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
                        if (feedAdapter.getItemCount() - lastPositions[0] < 10) {
                            requestFeed();
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old items stay visible until the page 1 response clears them.
                resetPage();
                requestFeed();
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                requestFeed();
                loadingView.showLoading(false);
            }
        });

        feedAdapter.setListener(new PaiAdapter.ReloadListener() {
            @Override public void onRetry() {
                requestFeed();
            }
        });
    }

    /**
     * 请求短视频列表
     */
    public void requestFeed() {
        // Non-recommend lists send 0; the recommend list sends the id stored in preferences, which
        // follow-list responses update.
        int new_post_id = 0;

        if (listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND) {
            new_post_id = AppPrefs.getInstance().getNewPostId();
        }
        feedLoader.getShortVideoList(page, listType.getValue(), new_post_id, new ResponseCallback<ModuleDataEntity>() {
            @Override public void onSuccess(ModuleDataEntity response) {
                handleResponse(response);
            }

            public void handleResponse(ModuleDataEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    loadingView.dismissLoadingView();
                    // Clears the old items before parseFeed runs, so a fresh page 1 is not
                    // filtered against items from an earlier load.
                    if (page == 1) {
                        feedAdapter.getVideos().clear();
                    }
                    List<ShortVideoEntity> result = parseFeed(entity);
                    // Posted only for the first recommend page, and only when the response has ext
                    // data.
                    if (page == 1 && listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND && entity.getData() != null && entity.getData().getExt() != null) {
                        MyApplication.getBus().post(new NewPostEvent(tag, entity.getData().getExt().getNew_post()));
                    }
                    // Emptiness is judged on the raw feed, not on the filtered result, so a page
                    // made only of duplicates still counts as full and advances page.
                    if (entity.getData() == null || entity.getData().getFeed() == null || entity.getData().getFeed().size() == 0) {
                        if (page == 1) {
                            if (listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND) {
                                loadingView.showEmpty(false);
                            } else {
                                loadingView.showEmptyWithTip("关注列表为空", "你关注的好友发布作品会出现在这里", false);
                            }
                            loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestFeed();
                                    loadingView.showLoading(false);
                                }
                            });
                        } else {
                            feedAdapter.setFooterState(1105);
                        }
                        isFinished = true;
                    } else if (page == 1) {
                        feedAdapter.setVideos(result);
                        feedAdapter.setFooterState(1104);
                        page++;
                        isFinished = false;
                    } else {
                        feedAdapter.appendVideos(result);
                        feedAdapter.setFooterState(1104);
                        page++;
                        isFinished = false;
                    }
                    // The follow list stores new_post_id, which later recommend requests send.
                    if (listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW && entity.getData() != null) {
                        AppPrefs.getInstance().setNewPostId(entity.getData().getExt().getNew_post_id());
                    }
                } else {
                    // page is unchanged and isFinished is not set, so the next trigger asks for
                    // the same page again.
                    if (page == 1) { // 错误页面
                        loadingView.showFailedWithRet(false, entity.getRet());
                    } else {
                        feedAdapter.setFooterState(1106);
                    }
                }
            }

            // Marks the request as running and sets footer state 1103 before it is sent.
            @Override public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = true;
                feedAdapter.setFooterState(1103);
            }

            // Runs after both success and error, so isLoading is always cleared and the refresh
            // spinner stops.
            @Override public void onAfter() {
                super.onAfter();
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }

            // Fails the same way as a non-zero ret, but also sets isFinished, which stops the
            // onScrolled prefetch; resting at the bottom can still call requestFeed.
            @Override public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                if (page == 1) {
                    loadingView.showFailed(errCode);
                } else {
                    feedAdapter.setFooterState(1106);
                }
                isFinished = true;
            }
        });
    }

    /**
     * Returns an empty list when data or feed is null, and skips each item the adapter already
     * holds, compared with contains.
     */
    private List<ShortVideoEntity> parseFeed(ModuleDataEntity entity) {
        List<ShortVideoEntity> retFeeds = new ArrayList<>();
        if (entity.getData() == null || entity.getData().getFeed() == null) {
            return retFeeds;
        }
        List<ModuleItemEntity> feeds = entity.getData().getFeed();
        for (ModuleItemEntity feed : feeds) {
            ShortVideoEntity item = parseObject(feed.getData(), ShortVideoEntity.class);
            if (!feedAdapter.getVideos().contains(item)) {
                retFeeds.add(item);
            }
        }
        return retFeeds;
    }

    private void resetPage() {
        page = 1;
        isFinished = false;
    }

    /**
     * Jumps to the top, shows the spinner and reloads page 1 after 1000 ms; it does nothing while
     * a refresh is showing, so repeated calls do not queue extra reloads.
     */
    @Override
    public void scrollToTop() {
        // 先滚到顶部，然后再刷新列表
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        resetPage();
                        requestFeed();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Turns a fastjson JSONObject back into a string and parses it into clazz; it returns null
     * when obj is not a JSONObject.
     */
    private <T> T parseObject(Object obj, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) obj).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Only the follow list reacts, restarting from page 1; the feedAdapter check skips events that
     * arrive before initView.
     */
    public void onEventMainThread(OffsetHolder event) {
        if (listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW) {
            if (feedAdapter != null) {
                loadingView.showLoading(false);
                resetPage();
                requestFeed();
            }
        }
    }

    /**
     * Shows the login prompt over the follow list; the adapter's items are not cleared here.
     */
    public void onEventMainThread(LogoutEvent event) {
        if (listType == StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW) {
            if (feedAdapter != null) {
                loadingView.showEmptyWithImage(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
                loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.openLogin(context);
                    }
                });
            }
        }
    }

    /**
     * Updates the like state of the item with the event's id.
     */
    public void onEvent(ItemUpdateEvent event) {
        if (feedAdapter != null) {
            feedAdapter.updateLikeState(event.getId(), event.isLiked());
        }
    }

    /**
     * Removes the item at the event's adapter position.
     */
    public void onEvent(PositionEvent event) {
        if (feedAdapter != null) {
            feedAdapter.removeVideo(event.getPosition());
        }
    }

    /**
     * Ends bus delivery of the events handled above.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Adds 4dp on the left and right and 7dp below every item, and 7dp above positions 0 and 1
     * only, which form the first row of the two columns; adjacent columns end up 8dp apart.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0 || pos == 1) {
                outRect.top = DensityUtil.dp2px(context, 7);
            }
            outRect.left = DensityUtil.dp2px(context, 4);
            outRect.right = DensityUtil.dp2px(context, 4);
            outRect.bottom = DensityUtil.dp2px(context, 7);
        }
    }
}
