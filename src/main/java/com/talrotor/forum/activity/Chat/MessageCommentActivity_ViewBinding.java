/*
 * Connects the view fields of MessageCommentActivity to views in an inflated layout. The
 * constructor looks each view up by id in source, and unbind clears the fields again. unbind
 * detaches the target before nulling the fields, so a second call throws instead of touching a
 * cleared activity.
 */
package com.talrotor.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class MessageCommentActivity_ViewBinding implements Unbinder {
  private MessageCommentActivity target;

  public MessageCommentActivity_ViewBinding(MessageCommentActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_clean = Utils.findRequiredViewAsType(source, R.id.rl_clean, "field 'rl_clean'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rl_finish = null;
    target.rl_clean = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
