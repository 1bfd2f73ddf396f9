/*
 * Links FinishTaskDialog's five view fields to its layout by id and later unlinks them, so the
 * dialog's setters and listeners can reach those views only between construction and unbind.
 */
package com.talrotor.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class FinishTaskDialog_ViewBinding implements Unbinder {
    private FinishTaskDialog target;

    /**
     * Each lookup is required. An absent id, or a view of another class, makes the constructor
     * throw with the quoted field text in the message, and any fields after it stay unset.
     */
    public FinishTaskDialog_ViewBinding(FinishTaskDialog target, View source) {
        this.target = target;

        target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
        target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.btnBottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'btnBottom'", Button.class);
    }

    @Override
    public void unbind() {
        // The binding forgets the dialog before clearing its fields. A second unbind therefore
        // finds null and throws IllegalStateException instead of clearing again.
        FinishTaskDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvClose = null;
        target.tvTaskName = null;
        target.tvSuccess = null;
        target.tvDes = null;
        target.btnBottom = null;
    }
}
