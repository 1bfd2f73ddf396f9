/*
 * Fills PasswordLoginFragment's view fields from the inflated source view and clears them again in
 * unbind(). These cover the name and password inputs, the login button, the dropdown controls, the
 * third-party login row and its side views. Every lookup is required, so the layout passed in must
 * contain all these ids. The constructor binds everything at once, and unbind() may run only once,
 * after which these fields are null.
 */
package com.talrotor.forum.fragment.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.talrotor.forum.wedgit.ClearableEditText;

/**
 * Binds the annotated views of PasswordLoginFragment by id; unbind() clears them.
 */
public class PasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses null here to detect a repeated call.
   */
  private PasswordLoginFragment target;

  public PasswordLoginFragment_ViewBinding(PasswordLoginFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class. The quoted field name goes into the error, so a layout change points at the field it
    // broke.
    target.linear_name = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linear_name'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", ClearableEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", ClearableEditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", ActionProcessButton.class);
    target.icon_username = Utils.findRequiredViewAsType(source, R.id.icon_username, "field 'icon_username'", ImageView.class);
    target.icon_password = Utils.findRequiredViewAsType(source, R.id.icon_password, "field 'icon_password'", ImageView.class);
    target.regist = Utils.findRequiredViewAsType(source, R.id.regist, "field 'regist'", TextView.class);
    target.rl_drop = Utils.findRequiredViewAsType(source, R.id.rl_drop, "field 'rl_drop'", RelativeLayout.class);
    target.image_dropdown = Utils.findRequiredViewAsType(source, R.id.image_dropdown, "field 'image_dropdown'", ImageView.class);
    target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.rl_thirdlogin_tip, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
    target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
    // view_left and view_right keep the plain View type, so only their presence is checked, not
    // their class.
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.forget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'forget'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordLoginFragment target = this.target;
    // A second unbind() throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds none of the views it was bound to, so any later
    // use of these fields meets null.
    target.linear_name = null;
    target.username = null;
    target.password = null;
    target.btnLogin = null;
    target.icon_username = null;
    target.icon_password = null;
    target.regist = null;
    target.rl_drop = null;
    target.image_dropdown = null;
    target.rl_thirdlogin_tip = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.ll_third = null;
    target.view_left = null;
    target.view_right = null;
    target.forget = null;
  }
}
