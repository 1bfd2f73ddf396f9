/*
 * Fills the two bound view fields of RedPacketActivitiesFragment. The constructor finds each id in
 * the source view and casts it, failing with the field name if a required view is missing, and
 * unbind sets both fields back to null.
 */
package com.talrotor.forum.fragment.packet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class RedPacketActivitiesFragment_ViewBinding implements Unbinder {
  private RedPacketActivitiesFragment target;

  public RedPacketActivitiesFragment_ViewBinding(RedPacketActivitiesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RedPacketActivitiesFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
