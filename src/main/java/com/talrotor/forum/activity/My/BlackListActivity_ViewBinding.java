/*
 * Assigns BlackListActivity's back button, toolbar, list and refresh layout from a source view.
 * Each is looked up by id and checked against its expected type. No click listeners are set here,
 * because the activity sets the back button's listener itself. unbind nulls the four fields and
 * throws if it is called again.
 */
package com.talrotor.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

/**
 * ClassName:com.talrotor.forum.activity.My.BlackListActivity_ViewBinding
 *
 * Descript:黑名单界面
 */


public class BlackListActivity_ViewBinding implements Unbinder {
    private BlackListActivity target;

    public BlackListActivity_ViewBinding(BlackListActivity target, View source) {
        this.target = target;

        // The layout manager and adapter are not bound here; the activity creates them in
        // initViews and initData.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy keeps the fields reachable. Nulling target before the fields makes a
        // repeated call throw IllegalStateException.
        BlackListActivity target1 = target;
        if (target1 == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        target1.btnBack = null;
        target1.toolbar = null;
        target1.recyclerView = null;
        target1.swiperefreshlayout = null;
    }
}
