/*
 * Binds BindAccountActivity's eight view fields from a root view. Each id is looked up with
 * Utils.findRequiredView, or with findRequiredViewAsType where a concrete type is needed. The
 * description string names the field in the error raised when a view is missing or has the wrong
 * type. The two divider views stay plain View because only their background colour is changed.
 * unbind clears the stored activity first and then nulls each field, so the activity must not
 * touch these views afterwards. A second call finds the stored reference null and throws
 * IllegalStateException.
 */
package com.talrotor.forum.activity.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.Button.VariableStateButton;

public class BindAccountActivity_ViewBinding implements Unbinder {

    private BindAccountActivity activity;

    public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
        this.activity = target;

        target.v_edit_username = Utils.findRequiredView(source, R.id.v_edit_username,"field 'v_edit_username'");
        target.v_edit_password = Utils.findRequiredView(source, R.id.v_edit_password,"field 'v_edit_password'");
        target.edit_username = Utils.findRequiredViewAsType(source, R.id.edit_username,"field 'edit_username'", EditText.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password,"field 'edit_password'", EditText.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login,"field 'btn_login'", VariableStateButton.class);
        target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget,"field 'tv_forget'", TextView.class);
        target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish,"field 'btn_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,"field 'toolbar'", Toolbar.class);

    }


    @Override
    public void unbind() {
        BindAccountActivity target = this.activity;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing the stored activity before the fields makes a repeat unbind fail at the check
        // above.
        this.activity = null;

        target.v_edit_username = null;
        target.v_edit_password = null;
        target.edit_username = null;
        target.edit_password = null;
        target.btn_login = null;
        target.tv_forget = null;
        target.btn_finish = null;
        target.toolbar = null;

    }
}
