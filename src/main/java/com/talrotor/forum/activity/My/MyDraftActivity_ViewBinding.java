/*
 * Binds MyDraftActivity's five view fields by id and routes clicks on the back and clear views to
 * the activity's onClick. Those two views are kept so unbind can remove their listeners. Clicks go
 * through DebouncingOnClickListener, which drops a click that follows another too closely. unbind
 * clears the fields and listeners, and a second call throws IllegalStateException.
 */
package com.talrotor.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDraftActivity_ViewBinding implements Unbinder {
  private MyDraftActivity target;

  private View rlFinishView;

  private View tvCleanView;

  public MyDraftActivity_ViewBinding(final MyDraftActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then checks the view's type. Each
    // error message names the field.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tv_clean' and method 'onClick'");
    target.tv_clean = Utils.castView(view, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    tvCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyDraftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.tv_clean = null;
    target.mRecyclerView = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;

    // Removing the listeners keeps a later click from calling onClick on the unbound activity.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    tvCleanView.setOnClickListener(null);
    tvCleanView = null;
  }
}
