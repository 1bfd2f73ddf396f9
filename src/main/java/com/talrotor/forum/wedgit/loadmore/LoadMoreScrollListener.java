/*
 * Asks a LoadMoreCallback for more items as a RecyclerView nears its end, for linear and
 * staggered-grid layout managers. On each downward scroll it calls loadMore when fewer than
 * getThreshold() items remain after the last visible one. When scrolling stops, it also calls
 * loadMore if the very last item is visible. Both paths call loadMore only while loading is
 * enabled, nothing is loading and hasMore() is true. The callback must track its own loading
 * state, since a single scroll can pass the check several times.
 */
package com.talrotor.forum.wedgit.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 适用于RecyclerView下LoadMore的时机判断
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private LoadMoreCallback callback;

    public LoadMoreScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (callback.isLoadMoreEnabled()) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //不停止加载即不刷新
                if (!callback.isLoading() && callback.hasMore()) {
                    if (dy > 0) { //dy > 0 表示向下滑动
                        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        // With 20 items, last visible 17 and a threshold of 5: 20 - 17 = 3 < 5, so
                        // more is loaded.
                        if (totalItemCount - lastVisibleItem < callback.getThreshold()) {
                            callback.loadMore();
                        }
                    }
                }
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (!callback.isLoading() && callback.hasMore()) {
                    if (dy > 0) { //dy > 0 表示向下滑动
                        // On each scroll only the first span's last visible position is compared
                        // with the threshold.
                        int[] lastVisibleItem = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        if (totalItemCount - lastVisibleItem[0] < callback.getThreshold()) {
                            callback.loadMore();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            // Catches the case where the list settles exactly at its end without the threshold
            // check firing, e.g. when the list is shorter than the threshold allows for.
            if (newState==RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == recyclerView.getAdapter().getItemCount() //滚动条位置处于底端
                    && callback.isLoadMoreEnabled() && !callback.isLoading() && callback.hasMore()) {
                callback.loadMore();
            }
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastVisibleItem = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
            // For a staggered grid, the furthest-down span decides whether the end is visible.
            if (newState==RecyclerView.SCROLL_STATE_IDLE && maxPosition(lastVisibleItem) + 1 == recyclerView.getAdapter().getItemCount() //滚动条位置处于底端
                    && callback.isLoadMoreEnabled() && !callback.isLoading() && callback.hasMore()) {
                callback.loadMore();
            }
        }
    }

    /**
     * Returns the largest position across spans; the array must have at least one element.
     */
    private static int maxPosition(int[] positions) {
        int max = positions[0];
        for (int position : positions) {
            if (position > max) {
                max = position;
            }
        }
        return max;
    }
}
