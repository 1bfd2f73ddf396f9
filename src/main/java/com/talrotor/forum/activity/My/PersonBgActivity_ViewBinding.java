/*
 * Connects PersonBgActivity to its layout. The constructor stores the required recyclerView and
 * toolbar views into the activity's fields and routes clicks on the close view, through a
 * debouncing listener, to the activity's onClick. unbind reverses this once by clearing the fields
 * and the listener; a second call throws.
 */
package com.talrotor.forum.activity.My;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PersonBgActivity_ViewBinding implements Unbinder {
  private PersonBgActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View finishView;

  public PersonBgActivity_ViewBinding(final PersonBgActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonBgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
