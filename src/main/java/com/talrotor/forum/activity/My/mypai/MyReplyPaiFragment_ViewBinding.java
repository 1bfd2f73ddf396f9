/*
 * Looks up the fragment's refresh layout and list by id, failing at bind time if either is absent;
 * unbind() nulls both fields and refuses to run a second time.
 */
package com.talrotor.forum.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

/**
 * Binds the annotated views of MyReplyPaiFragment by id; unbind() clears them.
 */
public class MyReplyPaiFragment_ViewBinding implements Unbinder {
  private MyReplyPaiFragment target;

  public MyReplyPaiFragment_ViewBinding(MyReplyPaiFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyReplyPaiFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
