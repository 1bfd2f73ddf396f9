/*
 * Scroll callback with list position counts plus an oldScrollY value.
 */
package com.talrotor.forum.scroll;

import android.widget.AbsListView;

public interface OnScrollListener {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int oldScrollY);
}
