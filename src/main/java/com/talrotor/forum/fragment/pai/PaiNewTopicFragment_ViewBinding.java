/*
 * Looks up the swipe layout, recycler view and toolbar by id in the source view and assigns them
 * to the fields of PaiNewTopicFragment; findRequiredViewAsType fails if a view is missing or has
 * the wrong type. unbind clears all three fields and its target, and calling unbind a second time
 * throws IllegalStateException.
 */
package com.talrotor.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiNewTopicFragment_ViewBinding implements Unbinder {
  private PaiNewTopicFragment target;

  public PaiNewTopicFragment_ViewBinding(PaiNewTopicFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.pai_newtopic_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PaiNewTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
