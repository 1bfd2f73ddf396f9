/*
 * Binds the two RecyclerView fields and the publish button of Forum_AllActivity. It also attaches
 * debouncing click listeners to iv_publish and btn_finish that forward to the activity's onClick.
 * The clicked views are kept so unbind can detach the listeners as well as clear the fields.
 */
package com.talrotor.forum.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class Forum_AllActivity_ViewBinding implements Unbinder {
  private Forum_AllActivity target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View publishView;
  private View finishView;

  public Forum_AllActivity_ViewBinding(final Forum_AllActivity target, View source) {
    this.target = target;

    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    View view;
    // Looked up once with findRequiredView and then cast, so the same view instance serves both
    // the field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    publishView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another one,
    // so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_finish has no field, only the click binding.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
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
    Forum_AllActivity target = this.target;
    // The target is nulled first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;
    target.iv_publish = null;

    publishView.setOnClickListener(null);
    publishView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
