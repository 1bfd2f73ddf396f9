/*
 * Looks up the recycler view and swipe layout by id in the source view and assigns them to the
 * fields of PaiNearPersonFragment; findRequiredViewAsType fails if a view is missing or has the
 * wrong type. unbind clears both fields and its target, and calling unbind a second time throws
 * IllegalStateException.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiNearPersonFragment_ViewBinding implements Unbinder {
  private PaiNearPersonFragment target;

  public PaiNearPersonFragment_ViewBinding(PaiNearPersonFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.nearby_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_nearby, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PaiNearPersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
