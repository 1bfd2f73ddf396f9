/*
 * Assigns MyFollowsFragment's refresh layout and list from a root view, and nulls both on unbind.
 */
package com.talrotor.forum.activity.My.myFriends;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MyFollowsFragment_ViewBinding implements Unbinder {
  private MyFollowsFragment target;

  /**
   * Both views are required: findRequiredViewAsType throws if an id is absent or its view has
   * another type.
   */
  public MyFollowsFragment_ViewBinding(MyFollowsFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFollowsFragment target = this.target;
    // Unbinding twice throws, since target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
