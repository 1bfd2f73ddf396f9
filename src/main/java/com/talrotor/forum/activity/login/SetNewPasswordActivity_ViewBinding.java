/*
 * Binds SetNewPasswordActivity's nine view fields from a source view. Unlike the country screen's
 * binding, it installs no click listeners, since the activity registers its own in initListeners.
 * unbind may run once; it clears every field and throws if called again.
 */
package com.talrotor.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.WarningView;

public class SetNewPasswordActivity_ViewBinding implements Unbinder {
  private SetNewPasswordActivity target;

  public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing from the layout or, for
    // the typed lookups, belongs to a view of a different type.
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password, "field 'tvConfirmPassword'", TextView.class);
    target.btnSetPassword = Utils.findRequiredViewAsType(source, R.id.btn_set_password, "field 'btnSetPassword'", VariableStateButton.class);
    // The dividers are bound as plain View, so the activity can use only View methods such as
    // setBackgroundColor on them.
    target.dividerPassword = Utils.findRequiredView(source, R.id.divider_password, "field 'dividerPassword'");
    target.dividerConfirmPassword = Utils.findRequiredView(source, R.id.divider_confirm_password, "field 'dividerConfirmPassword'");
    target.warningview = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningview'", WarningView.class);
  }

  @Override
  public void unbind() {
    SetNewPasswordActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvPassword = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.tvConfirmPassword = null;
    target.btnSetPassword = null;
    target.dividerPassword = null;
    target.dividerConfirmPassword = null;
    target.warningview = null;
  }
}
