/*
 * Binds ten views of a ViewVideoActivity into its fields by resource id, and releases them again.
 * The constructor looks up each view in source and casts it to its declared type.
 * Utils.findRequiredViewAsType throws rather than returning null when a view is absent, and the
 * quoted field name goes into its message. unbind nulls every bound field and clears target, so a
 * second call throws IllegalStateException.
 */
package com.talrotor.forum.activity.video;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.FixedViewPager;

public class ViewVideoActivity_ViewBinding implements Unbinder {
  private ViewVideoActivity target;

  public ViewVideoActivity_ViewBinding(ViewVideoActivity target, View source) {
    this.target = target;

    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", FixedViewPager.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvReasonTitle = Utils.findRequiredViewAsType(source, R.id.tv_reason_title, "field 'tvReasonTitle'", TextView.class);
    target.tvReasonDetail = Utils.findRequiredViewAsType(source, R.id.tv_reason_detail, "field 'tvReasonDetail'", TextView.class);
    target.tvEditRight = Utils.findRequiredViewAsType(source, R.id.tv_edit_right, "field 'tvEditRight'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated unbind be detected by the check
    // above.
    this.target = null;

    target.rlFinish = null;
    target.tvPosition = null;
    target.btnCommit = null;
    target.toolbar = null;
    target.viewPager = null;
    target.tvEdit = null;
    target.rlBottom = null;
    target.tvReasonTitle = null;
    target.tvReasonDetail = null;
    target.tvEditRight = null;
  }
}
