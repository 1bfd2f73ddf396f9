/*
 * Binds the tab layout field of PaiSubscribeFragment by id from the inflated view, and unbind
 * clears it again; a second unbind finds target null and throws IllegalStateException.
 */
package com.talrotor.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PaiSubscribeFragment_ViewBinding implements Unbinder {
  private PaiSubscribeFragment target;

  public PaiSubscribeFragment_ViewBinding(PaiSubscribeFragment target, View source) {
    this.target = target;

    target.subscribe_tabLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_tabLayout, "field 'subscribe_tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PaiSubscribeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscribe_tabLayout = null;
  }
}
