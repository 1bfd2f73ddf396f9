/*
 * Looks up the content, user name, time, like count, comment count and container views of a
 * view-history row and stores them in its holder; unbind nulls them and refuses a second call.
 */
package com.talrotor.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class ViewHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ViewHistoryAdapter.ItemViewHolder target;

  public ViewHistoryAdapter$ItemViewHolder_ViewBinding(ViewHistoryAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when source lacks the id or the view found is
    // of another class.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.numLike = Utils.findRequiredViewAsType(source, R.id.num_like, "field 'numLike'", TextView.class);
    target.numComment = Utils.findRequiredViewAsType(source, R.id.num_comment, "field 'numComment'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local first lets the fields still be cleared after this.target is set to
    // null.
    ViewHistoryAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.userName = null;
    target.time = null;
    target.numLike = null;
    target.numComment = null;
    target.container = null;
  }
}
