/*
 * Binds the six view fields of the hot-list activity to the views of a layout, and clears them
 * again on unbind. The constructor must run first, because it stores the target that unbind later
 * needs.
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

public class Pai_WeekorMonthHotActivity_ViewBinding implements Unbinder {
  private Pai_WeekorMonthHotActivity target;

  /**
   * Each lookup is by id and is required: ButterKnife throws if a view is missing or has the wrong
   * type, and the quoted field name appears in that error.
   */
  public Pai_WeekorMonthHotActivity_ViewBinding(Pai_WeekorMonthHotActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_pai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Pai_WeekorMonthHotActivity target = this.target;
    // A second unbind finds the stored target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so even a partly finished unbind cannot be
    // repeated.
    this.target = null;

    target.toolbar = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rl_finish = null;
    target.tv_name = null;
    target.rl_pai = null;
  }
}
