/*
 * Finds the swipe-refresh layout and the recycler view by id in the given root view and assigns
 * them to the fragment's fields; unbind clears both fields and throws if it is called twice.
 */
package com.talrotor.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ForumListLatestPublishFragment_ViewBinding implements Unbinder {
  private ForumListLatestPublishFragment target;

  public ForumListLatestPublishFragment_ViewBinding(ForumListLatestPublishFragment target,
      View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumListLatestPublishFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
