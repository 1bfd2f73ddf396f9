/*
 * Connects the @BindView fields of NearbyActivity to their views; it is the binding class Butter
 * Knife uses for ButterKnife.bind(this). The constructor looks up each id in source, casts the
 * view to the field's type and assigns it, failing at once if a required view is missing, and
 * unbind clears those fields again.
 */
package com.talrotor.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class NearbyActivity_ViewBinding implements Unbinder {
  private NearbyActivity target;

  public NearbyActivity_ViewBinding(NearbyActivity target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nearby_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NearbyActivity target = this.target;
    // A second unbind call throws, because target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tool_bar = null;
    target.rl_finish = null;
    target.rl_select = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
