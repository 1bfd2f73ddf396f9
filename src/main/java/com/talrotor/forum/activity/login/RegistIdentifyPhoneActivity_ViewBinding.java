/*
 * ButterKnife view binding for RegistIdentifyPhoneActivity. The constructor looks up each bound
 * view by id in source and assigns it to the matching target field. It attaches debouncing click
 * listeners for the five ids that the activity's onClick handles, keeping those views so they can
 * be detached later. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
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

public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as already cleared.
   */
  private RegistIdentifyPhoneActivity target;

  /**
   * Click-target views are kept only so unbind can remove their listeners.
   */
  private View viewNext;

  private View viewService;

  private View viewFinish;

  private View viewPrivacy;

  private View viewSelectCountry;

  public RegistIdentifyPhoneActivity_ViewBinding(final RegistIdentifyPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted string names the field in that error.
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_national_phone, "field 'mPhoneEditText'", EditText.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    // This view is both stored in a field and given a listener, as its description string says.
    view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'rl_select_country' and method 'onClick'");
    target.rl_select_country = Utils.castView(view, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
    viewSelectCountry = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one just handled, then
    // forwards the click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", VariableStateButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.v_national_divider = Utils.findRequiredView(source, R.id.v_national_divider, "field 'v_national_divider'");
    target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
    target.rl_cn_phone = Utils.findRequiredViewAsType(source, R.id.rl_cn_phone, "field 'rl_cn_phone'", RelativeLayout.class);
    target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onClick'");
    target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // rl_finish and tv_privacy get only click listeners; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegistIdentifyPhoneActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mWarningView = null;
    target.rl_check = null;
    target.imv_check = null;
    target.et_check = null;
    target.rl_select_country = null;
    target.tv_country = null;
    target.tv_country_code = null;
    target.next = null;
    target.v_national_divider = null;
    target.v_check_divider = null;
    target.rl_cn_phone = null;
    target.rl_national_phone = null;
    target.etPhone = null;
    target.tv_service = null;
    target.tvTitle = null;
    target.tvPhone = null;

    // The listeners are detached so the kept views no longer call into the activity.
    viewSelectCountry.setOnClickListener(null);
    viewSelectCountry = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
