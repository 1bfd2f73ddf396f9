/*
 * Fills the annotated view fields of a DiscoveryFragment from a root view and clears them again on
 * unbind. The constructor looks up each field by its resource id in source and casts it to the
 * field's type; findRequiredViewAsType uses the quoted field name in its error when a view is
 * missing or has the wrong type. titleImage is not set here, because setupViews finds it itself.
 */
package com.talrotor.forum.fragment.discover;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.DoubleTapTextView;
import com.talrotor.forum.wedgit.QFSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscoveryFragment_ViewBinding implements Unbinder {
    private DiscoveryFragment target;

    public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
        target.btn_scan = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'btn_scan'", SimpleDraweeView.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", DoubleTapTextView.class);
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DiscoveryFragment target = this.target;
        // Setting target to null before clearing the fields makes a second unbind throw instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.btn_scan = null;
        target.sdv_icon = null;
        target.tv_title = null;
        target.tool_bar = null;
        target.rl_search = null;
    }
}
