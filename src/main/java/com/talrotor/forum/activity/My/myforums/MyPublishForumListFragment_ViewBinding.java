/*
 * Binds MyPublishForumListFragment's swipe layout and RecyclerView fields by id, and sets them to
 * null on unbind.
 */
package com.talrotor.forum.activity.My.myforums;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MyPublishForumListFragment_ViewBinding implements Unbinder {
    private MyPublishForumListFragment target;

    public MyPublishForumListFragment_ViewBinding(MyPublishForumListFragment target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the fragment
        // layout must provide both.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyPublishForumListFragment target = this.target;
        // unbind can run only once: target is dropped before the fields are cleared, so a repeat
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
