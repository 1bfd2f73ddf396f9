/*
 * Thin subclass of the support library's DividerItemDecoration that passes the context and
 * orientation straight through and adds nothing.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表项之间的分隔线，orientation 取 LinearLayoutManager.HORIZONTAL 或 VERTICAL。
 */
public class ListDivider extends DividerItemDecoration {

    public ListDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
