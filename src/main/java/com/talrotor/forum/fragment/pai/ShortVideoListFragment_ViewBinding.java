/*
 * Looks up swipeRefreshLayout and recyclerView by id in the source view and assigns them to
 * ShortVideoListFragment's fields. unbind sets both fields and the stored target to null, so a
 * second unbind call throws IllegalStateException.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ShortVideoListFragment_ViewBinding implements Unbinder {
    private ShortVideoListFragment target;

    public ShortVideoListFragment_ViewBinding(ShortVideoListFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShortVideoListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Both views are released in the same call, so the fragment must not touch either one
        // after unbind.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
