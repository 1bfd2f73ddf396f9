/*
 * Fills DisclaimerActivity's three bound fields from the given root view and clears them again on
 * unbind. findRequiredViewAsType fails if an id is missing or has another type, naming the field
 * in its message.
 */
package com.talrotor.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class DisclaimerActivity_ViewBinding implements Unbinder {
  private DisclaimerActivity target;

  public DisclaimerActivity_ViewBinding(DisclaimerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'tvDisclaimer'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DisclaimerActivity target = this.target;
    // The target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvDisclaimer = null;
    target.btnBack = null;
  }
}
