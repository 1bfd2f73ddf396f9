/*
 * Connects each view field of LoginSmsActivity to its view under a given root and later releases
 * them. The constructor looks every id up in source and assigns the result straight into the
 * activity's package-private fields. unbind nulls those same fields and drops the target.
 */
package com.talrotor.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.Button.VariableStateButton;
import com.talrotor.forum.wedgit.WarningView;

/**
 * Each binding holds one target, and unbind may run once for it.
 */
public class LoginSmsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how unbind detects a second call.
     */
    private LoginSmsActivity target;

    /**
     * source must contain all twenty ids; findRequiredViewAsType and findRequiredView fail when a
     * required view is missing, and the quoted field name identifies the failing field.
     */
    public LoginSmsActivity_ViewBinding(LoginSmsActivity target, View source) {
        this.target = target;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'",
                EditText.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'",
                RelativeLayout.class);
        target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'",
                TextView.class);
        target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'",
                TextView.class);
        target.tv_get_message = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tv_get_message'",
                TextView.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'",
                VariableStateButton.class);
        target.et_check_sms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'et_check_sms'",
                EditText.class);
        target.rl_country = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rl_country'",
                RelativeLayout.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'",
                TextView.class);
        target.tv_country_name = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tv_country_name'",
                TextView.class);
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'",
                RelativeLayout.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'",
                ImageView.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'",
                EditText.class);
        target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'",
                TextView.class);
        // The divider fields are plain View, so they use the untyped lookup without a class check.
        target.country_divider = Utils.findRequiredView(source, R.id.country_divider, "field 'country_divider'");
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'",
                TextView.class);
        // The id name and field name differ here, phone_divider for phoneDivider, and the
        // description uses the field name.
        target.phoneDivider = Utils.findRequiredView(source, R.id.phone_divider, "field 'phoneDivider'");
        target.picCodeDivider = Utils.findRequiredView(source, R.id.pic_code_divider, "field 'picCodeDivider'");
        target.smsCodeDivider = Utils.findRequiredView(source, R.id.sms_code_divider, "field 'smsCodeDivider'");
        target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'",
                WarningView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local so the field can be cleared before the views are
        // released.
        LoginSmsActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind throw IllegalStateException instead of
        // nulling the fields a second time.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity no longer holds these
        // views.
        target.et_phone = null;
        target.rl_finish = null;
        target.tv_regist = null;
        target.tv_forget = null;
        target.tv_get_message = null;
        target.btn_login = null;
        target.et_check_sms = null;
        target.rl_country = null;
        target.tv_country = null;
        target.tv_country_name = null;
        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
        target.tv_password_login = null;
        target.country_divider = null;
        target.tv_phone = null;
        target.phoneDivider = null;
        target.picCodeDivider = null;
        target.smsCodeDivider = null;
        target.warningView = null;
    }
}
