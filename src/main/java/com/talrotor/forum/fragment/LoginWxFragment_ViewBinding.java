/*
 * Binds LoginWxFragment's three fields and sends clicks on the privacy view to its onClick through
 * a debouncing listener. unbind undoes both steps and can be called only once.
 */
package com.talrotor.forum.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.Button.VariableStateButton;

public class LoginWxFragment_ViewBinding implements Unbinder {
  private LoginWxFragment target;

  /**
   * Kept so unbind can detach the listener installed on this view.
   */
  private View tvPrivacy;

  public LoginWxFragment_ViewBinding(final LoginWxFragment target, View source) {
    this.target = target;

    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
    target.tv_login_more = Utils.findRequiredViewAsType(source, R.id.tv_login_more, "field 'tv_login_more'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    // Looked up only to attach the click handler, so it is held here rather than on the fragment.
    View view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    this.tvPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginWxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
    target.tv_login_more = null;
    target.tv_service = null;

    // Removing the listener stops the anonymous class from keeping the fragment reachable through
    // the view.
    tvPrivacy.setOnClickListener(null);
    this.tvPrivacy = null;
  }
}
