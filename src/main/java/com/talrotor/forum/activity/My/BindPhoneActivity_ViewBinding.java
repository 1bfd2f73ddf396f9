/*
 * Binds the phone-binding screen's views to BindPhoneActivity's fields and wires three buttons,
 * send SMS, bind and finish, to the activity's single onClick through debouncing listeners. The
 * constructor keeps its own references to those three button views. unbind clears every activity
 * field and then uses those references to detach the listeners. unbind may run once only; a second
 * call throws.
 */
package com.talrotor.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

/**
 * ClassName:com.talrotor.forum.activity.My.BindPhoneActivity_ViewBinding
 *
 * Descript:手机绑定
 */


public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings are already cleared.
     */
    private BindPhoneActivity target;
    /**
     * Held here as well as in the activity's field, so the listener can still be removed after
     * that field is nulled.
     */
    private View viewSendSms;
    private View viewBind;
    private View viewFinish;

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        // Holds each clickable view between the lookup and the cast and listener wiring.
        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ll_pic_code = Utils.findRequiredViewAsType(source, R.id.ll_pic_code, "field 'll_pic_code'", LinearLayout.class);
        target.edit_check = Utils.findRequiredViewAsType(source, R.id.edit_check, "field 'edit_check'", EditText.class);
        target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
        // The plain lookup comes first so the same View can be cast into the field and also given
        // the listener; the quoted text names both in the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'onClick'");
        target.btn_send_sms = Utils.castView(view, R.id.btn_send_sms, "field 'btn_send_sms'", Button.class);
        viewSendSms = view;
        // The debouncing listener drops clicks that arrive before the previous click's frame has
        // passed, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three buttons call the same onClick, so the activity must tell them apart by
                // v's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClick'");
        target.btn_bind = Utils.castView(view, R.id.btn_bind, "field 'btn_bind'", Button.class);
        viewBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        // The view is checked only as a TextView, so an EditText in the layout also passes the
        // check.
        target.edit_sms_code = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'edit_sms_code'", TextView.class);
        target.ll_change_pic = Utils.findRequiredViewAsType(source, R.id.ll_change_pic, "field 'll_change_pic'", LinearLayout.class);
        target.ll_manager = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'll_manager'", LinearLayout.class);
        target.ll_national = Utils.findRequiredViewAsType(source, R.id.ll_national, "field 'll_national'", LinearLayout.class);
        target.tv_national = Utils.findRequiredViewAsType(source, R.id.tv_national, "field 'tv_national'", TextView.class);
        target.tv_phone_title = Utils.findRequiredViewAsType(source, R.id.tv_phone_title, "field 'tv_phone_title'", TextView.class);
        // The line and dividers are bound as plain View, with no type check.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.divider_national = Utils.findRequiredView(source, R.id.divider_national, "field 'divider_national'");
        target.divider_phone = Utils.findRequiredView(source, R.id.divider_phone, "field 'divider_phone'");
        target.divider_pic_code = Utils.findRequiredView(source, R.id.divider_pic_code, "field 'divider_pic_code'");
        target.divider_sms_code = Utils.findRequiredView(source, R.id.divider_sms_code, "field 'divider_sms_code'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
        target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
        // The finish button gets no field, only a listener, so viewFinish is the only reference
        // kept to it.
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the fields reachable after target is set to null.
        BindPhoneActivity target1 = target;
        if (target1 == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        target1.toolbar = null;
        target1.ll_pic_code = null;
        target1.edit_check = null;
        target1.img_check = null;
        target1.btn_send_sms = null;
        target1.btn_bind = null;
        target1.edit_phone = null;
        target1.edit_sms_code = null;
        target1.ll_change_pic = null;
        target1.ll_manager = null;
        target1.ll_national = null;
        target1.tv_national = null;
        target1.tv_phone_title = null;
        target1.line = null;
        target1.divider_national = null;
        target1.divider_phone = null;
        target1.divider_pic_code = null;
        target1.divider_sms_code = null;
        target1.tvTitle = null;
        target1.tvVerifyCode = null;
        target1.tvManager = null;

        // Removing the listeners drops their captured reference to the activity, and nulling the
        // views releases them from this binding.
        viewSendSms.setOnClickListener(null);
        viewSendSms = null;
        viewBind.setOnClickListener(null);
        viewBind = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
    }
}
