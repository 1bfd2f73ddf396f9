/*
 * Fills the activity's five @BindView fields from the given root view, casting each view to its
 * field's type. unbind clears those fields and detaches the binding from the activity.
 */
package com.talrotor.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class Forum_48HotActivity_ViewBinding implements Unbinder {
  private Forum_48HotActivity target;

  public Forum_48HotActivity_ViewBinding(Forum_48HotActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing from the
    // layout or the view has a different type.
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.imv_publish = Utils.findRequiredViewAsType(source, R.id.imv_publish, "field 'imv_publish'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Forum_48HotActivity target = this.target;
    // The target is nulled first, so a second unbind call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.imv_publish = null;
    target.toolbar = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
