/*
 * Connects RegistUserInfoActivity's fields to the views under a given root view and sends their
 * clicks to its onClick. The constructor looks up each view by id and stores it on the target,
 * failing if a required view is missing or has the wrong type. It also keeps its own reference to
 * every clickable view. Click handlers are DebouncingOnClickListener instances that forward to
 * target.onClick, so repeated taps in quick succession are dropped. unbind reverses this once: it
 * nulls the target's fields, clears the listeners and drops its references, and a second call
 * throws.
 */
package com.talrotor.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.WarningView;

public class RegistUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it holds the target and also detects a second unbind.
     */
    private RegistUserInfoActivity target;

    /**
     * These references exist only so unbind can detach the listeners. rl_finish and tv_privacy
     * have no field on the target and are reachable only through these.
     */
    private View iconRegistMaleView;
    private View iconRegistFemaleView;
    private View tvFemaleLabelView;
    private View tvMaleLabelView;
    private View btnNextView;
    private View tvServiceView;
    private View rlFinishView;
    private View tvPrivacyView;

    public RegistUserInfoActivity_ViewBinding(final RegistUserInfoActivity target, View source) {
        this.target = target;

        // Throws, with the quoted description, if the id is missing from the root or the view has
        // another type.
        target.mUsernameEditText = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsernameEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEditText'", EditText.class);
        target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
        View view;
        // Views that are both fields and click targets are looked up once, cast for the field, and
        // kept here for unbind.
        view = Utils.findRequiredView(source, R.id.icon_regist_male, "field 'icon_regist_male' and method 'onClick'");
        target.icon_regist_male = Utils.castView(view, R.id.icon_regist_male, "field 'icon_regist_male'", ImageView.class);
        iconRegistMaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_regist_female, "field 'icon_regist_female' and method 'onClick'");
        target.icon_regist_female = Utils.castView(view, R.id.icon_regist_female, "field 'icon_regist_female'", ImageView.class);
        iconRegistFemaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_female_label, "field 'tv_female_label' and method 'onClick'");
        target.tv_female_label = Utils.castView(view, R.id.tv_female_label, "field 'tv_female_label'", TextView.class);
        tvFemaleLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_male_label, "field 'tv_male_label' and method 'onClick'");
        target.tv_male_label = Utils.castView(view, R.id.tv_male_label, "field 'tv_male_label'", TextView.class);
        tvMaleLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The captcha row and image have no click handler here; the activity attaches the image's
        // listener itself when the captcha is on.
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
        // The dividers are bound as plain View, so no cast is needed.
        target.v_username_divider = Utils.findRequiredView(source, R.id.v_username_divider, "field 'v_username_divider'");
        target.v_password_divider = Utils.findRequiredView(source, R.id.v_password_divider, "field 'v_password_divider'");
        target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
        view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onClick'");
        target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
        tvServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_tiaokuan = Utils.findRequiredViewAsType(source, R.id.ll_tiaokuan, "field 'll_tiaokuan'", LinearLayout.class);

        // rl_finish and tv_privacy only receive click handlers, so the description names just the
        // method.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        rlFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
        tvPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegistUserInfoActivity target = this.target;
        // Guards against a second unbind, because the fields below are already cleared by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the activity; any later use of them there
        // throws NullPointerException.
        target.mUsernameEditText = null;
        target.mPasswordEditText = null;
        target.mWarningView = null;
        target.icon_regist_male = null;
        target.icon_regist_female = null;
        target.tv_female_label = null;
        target.tv_male_label = null;
        target.rl_check = null;
        target.imv_check = null;
        target.btn_next = null;
        target.et_check = null;
        target.v_username_divider = null;
        target.v_password_divider = null;
        target.v_check_divider = null;
        target.tv_service = null;
        target.ll_tiaokuan = null;

        // Listeners are cleared through the kept references, because the target fields were just
        // set to null. setOnClickListener(null) removes whatever listener the view has at that
        // moment, including those the activity set after binding.
        iconRegistMaleView.setOnClickListener(null);
        iconRegistMaleView = null;
        iconRegistFemaleView.setOnClickListener(null);
        iconRegistFemaleView = null;
        tvFemaleLabelView.setOnClickListener(null);
        tvFemaleLabelView = null;
        tvMaleLabelView.setOnClickListener(null);
        tvMaleLabelView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        tvServiceView.setOnClickListener(null);
        tvServiceView = null;
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
        tvPrivacyView.setOnClickListener(null);
        tvPrivacyView = null;
    }
}
