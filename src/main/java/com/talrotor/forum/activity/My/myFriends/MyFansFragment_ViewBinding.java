/*
 * Binds MyFansFragment's refresh layout and list fields to views found in a given root, and clears
 * them again on unbind.
 */
package com.talrotor.forum.activity.My.myFriends;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MyFansFragment_ViewBinding implements Unbinder {
  private MyFansFragment target;

  /**
   * Each lookup is required: a missing id, or a view of another type, makes findRequiredViewAsType
   * throw with the field named in its message.
   */
  public MyFansFragment_ViewBinding(MyFansFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFansFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
