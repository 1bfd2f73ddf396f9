/*
 * Fills GoldLowDialog's two buttons and its description text from its layout by id, and clears
 * them on unbind.
 */
package com.talrotor.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class GoldLowDialog_ViewBinding implements Unbinder {
    private GoldLowDialog target;

    /**
     * The lookups are required. A missing id, or a view of the wrong class, throws using the
     * quoted field text, leaving the later fields unset.
     */
    public GoldLowDialog_ViewBinding(GoldLowDialog target, View source) {
        this.target = target;

        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
        target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading and clearing target first makes a repeated unbind throw instead of nulling the
        // fields twice.
        GoldLowDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_left = null;
        target.btn_right = null;
        target.tv_des = null;
    }
}
