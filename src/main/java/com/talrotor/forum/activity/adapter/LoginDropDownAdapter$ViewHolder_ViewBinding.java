/*
 * Finds the phone text view and the delete and phone-row containers of one login drop-down row by
 * id and stores them in its holder; unbind clears them and throws if called again.
 */
package com.talrotor.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class LoginDropDownAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LoginDropDownAdapter.ViewHolder target;

  public LoginDropDownAdapter$ViewHolder_ViewBinding(LoginDropDownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field named phone is bound to the view with id textview; a missing id throws an
    // exception naming the field.
    target.phone = Utils.findRequiredViewAsType(source, R.id.textview, "field 'phone'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", LinearLayout.class);
    target.linear_phone = Utils.findRequiredViewAsType(source, R.id.linear_phone, "field 'linear_phone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginDropDownAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.delete = null;
    target.linear_phone = null;
  }
}
