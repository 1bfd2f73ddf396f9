/*
 * Butter Knife view binding for Pai_NearDynamicActivity: the constructor looks up six views by id
 * under the source view and stores them in the activity's fields, and unbind sets those fields
 * back to null. Utils.findRequiredViewAsType fails with a message naming the field when a view is
 * missing or has another type.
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

public class Pai_NearDynamicActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, then set to null.
   */
  private Pai_NearDynamicActivity target;

  public Pai_NearDynamicActivity_ViewBinding(Pai_NearDynamicActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source,R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source,R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source,R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source,R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_pai = Utils.findRequiredViewAsType(source,R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Pai_NearDynamicActivity target = this.target;
    // The first unbind clears the target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.rl_finish = null;
    target.tv_name = null;
    target.rl_pai = null;
  }
}
