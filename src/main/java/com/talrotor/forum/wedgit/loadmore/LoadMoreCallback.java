/*
 * Answers the scroll listener's questions that decide when another page of items is requested.
 */
package com.talrotor.forum.wedgit.loadmore;

/**
 *适用于RecyclerView下LoadMore的时机判断回调
 */
public interface LoadMoreCallback {
    boolean isLoading();

    boolean hasMore();

    boolean isLoadMoreEnabled();

    int getThreshold();

    void loadMore();
}
