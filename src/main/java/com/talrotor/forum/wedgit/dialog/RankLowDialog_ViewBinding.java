/*
 * Binds RankLowDialog's two buttons and description text to views in the inflated layout, then
 * releases them. The constructor assigns each field from the source view and fails at once if a
 * required view is missing or of the wrong type. unbind nulls the fields and throws if it is
 * called a second time.
 */
package com.talrotor.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class RankLowDialog_ViewBinding implements Unbinder {
    private RankLowDialog target;

    public RankLowDialog_ViewBinding(RankLowDialog target, View source) {
        this.target = target;

        // The dialog's listeners and setters use these fields, so they work only after this
        // constructor has run.
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    }

    @Override
    public void unbind() {
        RankLowDialog target = this.target;
        // Unbinding twice is treated as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the dialog from keeping the view tree reachable.
        target.btn_left = null;
        target.btn_right = null;
        target.tv_des = null;
    }
}
