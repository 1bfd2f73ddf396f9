/*
 * Connects MyCollectionActivity's four view fields to views found by id in the given root. It
 * fails with an exception naming the field if an id is missing or the view has the wrong type.
 * unbind clears the target's fields and drops the target.
 */
package com.talrotor.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.coll_swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.collTitle = Utils.findRequiredViewAsType(source, R.id.coll_title, "field 'collTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCollectionActivity target = this.target;
    // The target is cleared before the fields, so this check is what rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_finish = null;
    target.collTitle = null;
  }
}
