package com.talrotor.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

/**
 * Binds the annotated views of PaiLikeListActivity by id; unbind() clears them.
 */
public class PaiLikeListActivity_ViewBinding implements Unbinder {
  private PaiLikeListActivity target;

  public PaiLikeListActivity_ViewBinding(PaiLikeListActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiLikeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.tx_title = null;
    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
