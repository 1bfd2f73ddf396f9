/*
 * Fills the bound view fields of PaiNewTopicActivity from a source view by id, and sets them back
 * to null on unbind so the activity no longer holds them.
 */
package com.talrotor.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiNewTopicActivity_ViewBinding implements Unbinder {
    private PaiNewTopicActivity target;

    /**
     * Each lookup throws, naming the field, if the id is absent or the view has another type, so a
     * mismatched layout fails at bind time.
     */
    public PaiNewTopicActivity_ViewBinding(PaiNewTopicActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.pai_newtopic_imb_back = Utils.findRequiredViewAsType(source, R.id.pai_newtopic_imb_back, "field 'pai_newtopic_imb_back'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.pai_newtopic_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PaiNewTopicActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.pai_newtopic_imb_back = null;
        target.toolbar = null;
    }
}
