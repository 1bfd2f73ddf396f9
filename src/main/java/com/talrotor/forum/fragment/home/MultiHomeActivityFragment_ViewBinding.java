/*
 * Connects MultiHomeActivityFragment's bound fields to views: the constructor looks up the
 * RecyclerView and SwipeRefreshLayout by id in the given root view and assigns them to the target,
 * and unbind nulls those fields again.
 */
package com.talrotor.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MultiHomeActivityFragment_ViewBinding implements Unbinder {
  private MultiHomeActivityFragment target;

  public MultiHomeActivityFragment_ViewBinding(MultiHomeActivityFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MultiHomeActivityFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
