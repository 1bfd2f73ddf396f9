/*
 * Connects the four views of the history screen to ViewHistoryActivity's fields by id and clears
 * them again in unbind. A lookup throws when its view is missing, and a second unbind throws
 * because the target is cleared first.
 */
package com.talrotor.forum.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ViewHistoryActivity_ViewBinding implements Unbinder {
    private ViewHistoryActivity target;

    public ViewHistoryActivity_ViewBinding(ViewHistoryActivity target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.rl_clear_msg = Utils.findRequiredViewAsType(source, R.id.rl_clear_msg, "field 'rl_clear_msg'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The toolbar field is filled from the view whose id is tool_bar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ViewHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views.
        target.rl_finish = null;
        target.rl_clear_msg = null;
        target.recyclerView = null;
        target.toolbar = null;
    }
}
