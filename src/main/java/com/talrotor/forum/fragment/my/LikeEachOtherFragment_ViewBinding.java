/*
 * Connects LikeEachOtherFragment's swipeRefreshLayout and recyclerView fields to the views with
 * the matching ids under source, and sets them back to null on unbind.
 */
package com.talrotor.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class LikeEachOtherFragment_ViewBinding implements Unbinder {
  private LikeEachOtherFragment target;

  public LikeEachOtherFragment_ViewBinding(LikeEachOtherFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and names
    // the field in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeEachOtherFragment target = this.target;
    // A second unbind throws at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
