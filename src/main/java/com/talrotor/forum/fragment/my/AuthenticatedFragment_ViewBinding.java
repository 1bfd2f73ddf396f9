/*
 * Connects AuthenticatedFragment's rv_content, ll_empty and text_loadingview_empty fields to the
 * views with the matching ids under source, and sets all three back to null on unbind.
 */
package com.talrotor.forum.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class AuthenticatedFragment_ViewBinding implements Unbinder {
  private AuthenticatedFragment target;

  public AuthenticatedFragment_ViewBinding(AuthenticatedFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // findRequiredViewAsType throws if the layout lacks this id or the view is not a TextView, and
    // names the field in the message.
    target.text_loadingview_empty = Utils.findRequiredViewAsType(source, R.id.text_loadingview_empty, "field 'text_loadingview_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthenticatedFragment target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.ll_empty = null;
    target.text_loadingview_empty = null;
  }
}
