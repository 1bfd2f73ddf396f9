/*
 * Binds the swipe refresh layout and the recycler view of MyReplyForumListFragment by looking them
 * up by id in a source view, and clears both fields on unbind.
 */
package com.talrotor.forum.activity.My.myforums;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MyReplyForumListFragment_ViewBinding implements Unbinder {
  private MyReplyForumListFragment target;

  public MyReplyForumListFragment_ViewBinding(MyReplyForumListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and its
    // message names the field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyReplyForumListFragment target = this.target;
    // unbind can run only once, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the views.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
