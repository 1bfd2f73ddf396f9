/*
 * Callback contracts between a list page and its adapter: item clicks by position, and page
 * loading where only load-more is required.
 */
package com.talrotor.forum.base.adapter;

import android.view.View;

/**
 * 列表页与其适配器之间的约定
 */
public interface ListContract {

    /** 列表项点击 */
    interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /** 列表页：加载第一页、加载更多 */
    interface ListPageCallbacks {
        /** 重新加载第一页，不需要的页面可以不实现 */
        default void loadData() {
        }

        /**
         * The one method implementers must supply; it is called to fetch the next page.
         */
        void onLoadMore();
    }
}
