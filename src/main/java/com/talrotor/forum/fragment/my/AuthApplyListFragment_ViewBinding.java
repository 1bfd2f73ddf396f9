/*
 * Connects AuthApplyListFragment's rv_content and ll_empty fields to the views with the matching
 * ids under source, and sets them back to null on unbind.
 */
package com.talrotor.forum.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class AuthApplyListFragment_ViewBinding implements Unbinder {
  private AuthApplyListFragment target;

  public AuthApplyListFragment_ViewBinding(AuthApplyListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and names
    // the field in the message.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AuthApplyListFragment target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.ll_empty = null;
  }
}
