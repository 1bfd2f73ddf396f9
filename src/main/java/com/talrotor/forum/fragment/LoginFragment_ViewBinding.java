/*
 * Binds the login form's views from an inflated layout onto LoginFragment's fields and later
 * releases them. The constructor resolves each id against the source view and stores it in the
 * matching field, and unbind drops the fragment reference and nulls those same fields, so it can
 * succeed only once per binding.
 */
package com.talrotor.forum.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.ClearableEditText;
import com.talrotor.forum.wedgit.WarningView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null to mark the binding as cleared.
   */
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source, naming the quoted field in the
    // message, so a layout missing any of these views fails at bind time instead of leaving a null
    // field.
    target.vEditPassword = Utils.findRequiredView(source, R.id.v_edit_password, "field 'vEditPassword'");
    target.vEditUsername = Utils.findRequiredView(source, R.id.v_edit_username, "field 'vEditUsername'");
    // The AsType lookups also cast to the given class and throw when the found view has another
    // type; btnLogin, for example, must be a VariableStateButton.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", VariableStateButton.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
    target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'etUserName'", ClearableEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'etPassword'", ClearableEditText.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.regist, "field 'tvRegister'", TextView.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'tvForget'", TextView.class);
    // rlThirdloginTip is looked up under the id con, so the layout must keep that id for this
    // field.
    target.rlThirdloginTip = Utils.findRequiredViewAsType(source, R.id.con, "field 'rlThirdloginTip'", RelativeLayout.class);
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    target.viewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = Utils.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.linearName = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linearName'", LinearLayout.class);
    target.imageDropdown = Utils.findRequiredViewAsType(source, R.id.image_dropdown, "field 'imageDropdown'", ImageView.class);
    target.rlDrop = Utils.findRequiredViewAsType(source, R.id.rl_drop, "field 'rlDrop'", RelativeLayout.class);
    target.tvSmsLogin = Utils.findRequiredViewAsType(source, R.id.tv_sms_login, "field 'tvSmsLogin'", TextView.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor's assignments, so a field added there must also be nulled
    // here.
    target.vEditPassword = null;
    target.vEditUsername = null;
    target.btnLogin = null;
    target.btnQq = null;
    target.btnWeibo = null;
    target.btnWeixin = null;
    target.etUserName = null;
    target.etPassword = null;
    target.tvRegister = null;
    target.tvForget = null;
    target.rlThirdloginTip = null;
    target.llThird = null;
    target.viewLeft = null;
    target.viewRight = null;
    target.linearName = null;
    target.imageDropdown = null;
    target.rlDrop = null;
    target.tvSmsLogin = null;
    target.warningView = null;
  }
}
