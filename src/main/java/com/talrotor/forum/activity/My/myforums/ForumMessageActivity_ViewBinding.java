/*
 * Binds ForumMessageActivity's four view fields to views found by id under the given root view,
 * and sets them back to null on unbind.
 */
package com.talrotor.forum.activity.My.myforums;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ForumMessageActivity_ViewBinding implements Unbinder {
    private ForumMessageActivity target;

    public ForumMessageActivity_ViewBinding(ForumMessageActivity target, View view) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the layout must
        // contain all four views.
        target.rl_clear_msg = Utils.findRequiredViewAsType(view, R.id.rl_clear_msg, "field 'rl_clear_msg'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rl_finish = Utils.findRequiredViewAsType(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ForumMessageActivity target = this.target;
        // unbind works only once: it drops target before clearing the fields, so a second call
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_clear_msg = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.rl_finish = null;
    }
}
