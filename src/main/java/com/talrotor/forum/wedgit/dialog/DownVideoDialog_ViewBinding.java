/*
 * Fills DownVideoDialog's progress text field from its layout and clears it on unbind. A missing
 * or mistyped view makes the constructor throw, and a second unbind throws IllegalStateException.
 * After unbind the field is null, which the dialog's callbacks check before writing.
 */
package com.talrotor.forum.wedgit.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class DownVideoDialog_ViewBinding implements Unbinder {
    private DownVideoDialog target;

    public DownVideoDialog_ViewBinding(DownVideoDialog target, View source) {
        this.target = target;

        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    }

    @Override
    public void unbind() {
        DownVideoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_progress = null;
    }
}
