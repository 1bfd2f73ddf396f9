package com.talrotor.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.WarningView;

/**
 * Binds each annotated field of the activity to its view and routes the @OnClick views to
 * target.onClick.
 */
public class ThirdLoginBindPhoneActivity_ViewBinding implements Unbinder {
  private ThirdLoginBindPhoneActivity target;
  private View view_btn_next;
  private View view_tv_get_message;
  private View view_tv_service;
  private View view_tv_privacy;
  private View view_tv_bind_account;

  public ThirdLoginBindPhoneActivity_ViewBinding(final ThirdLoginBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    target.countryDivider = Utils.findRequiredView(source, R.id.country_divider, "field 'countryDivider'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.v_phone_divider = Utils.findRequiredView(source, R.id.v_phone_divider, "field 'v_phone_divider'");
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
    target.etChecksms = Utils.findRequiredViewAsType(source, R.id.et_checksms, "field 'etChecksms'", EditText.class);
    target.tvGetMessage = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tvGetMessage'", TextView.class);
    target.v_sms_divider = Utils.findRequiredView(source, R.id.v_sms_divider, "field 'v_sms_divider'");
    target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", VariableStateButton.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.tvBindAccount = Utils.findRequiredViewAsType(source, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view_btn_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_message, "method 'onClick'");
    view_tv_get_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "method 'onClick'");
    view_tv_service = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    view_tv_privacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_account, "method 'onClick'");
    view_tv_bind_account = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdLoginBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvCountryName = null;
    target.rlCountry = null;
    target.countryDivider = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.v_phone_divider = null;
    target.tvSmsCode = null;
    target.etChecksms = null;
    target.tvGetMessage = null;
    target.v_sms_divider = null;
    target.v_check_divider = null;
    target.btnNext = null;
    target.etCheck = null;
    target.imv_check = null;
    target.rl_check = null;
    target.tvBindAccount = null;
    target.tvService = null;
    target.warningView = null;

    view_btn_next.setOnClickListener(null);
    view_btn_next = null;
    view_tv_get_message.setOnClickListener(null);
    view_tv_get_message = null;
    view_tv_service.setOnClickListener(null);
    view_tv_service = null;
    view_tv_privacy.setOnClickListener(null);
    view_tv_privacy = null;
    view_tv_bind_account.setOnClickListener(null);
    view_tv_bind_account = null;
  }
}
