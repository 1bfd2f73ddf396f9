/*
 * ButterKnife binding: the constructor finds the toolbar and swipe list in the source view and
 * assigns them to the activity, failing if either is missing or of the wrong type.
 */
package com.talrotor.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ManagerAccountActivity_ViewBinding implements Unbinder {
  private ManagerAccountActivity activity;

  public ManagerAccountActivity_ViewBinding(ManagerAccountActivity activity, View source) {
    this.activity = activity;
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override public void unbind() {
    ManagerAccountActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // unbind() nulls both fields and drops the activity, so a second call throws.
    this.activity = null;

    activity.toolbar = null;
    activity.recyclerView = null;
  }
}
