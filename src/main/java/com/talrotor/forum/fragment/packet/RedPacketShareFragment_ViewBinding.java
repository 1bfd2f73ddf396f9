/*
 * Copies two views from an inflated layout into a RedPacketShareFragment's fields and clears them
 * again. The constructor looks each one up by id and casts it, and fails if a view is missing or
 * of another type; unbind nulls both fields and may run only once.
 */
package com.talrotor.forum.fragment.packet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class RedPacketShareFragment_ViewBinding implements Unbinder {
  private RedPacketShareFragment target;

  public RedPacketShareFragment_ViewBinding(RedPacketShareFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RedPacketShareFragment target = this.target;
    // A second unbind finds target already null and throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
