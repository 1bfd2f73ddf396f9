/*
 * Binds RemoveLBSDialog's single confirm button and clears it again. The constructor finds the
 * button by id under the source view and throws if it is missing. unbind nulls it, and a second
 * call throws.
 */
package com.talrotor.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class RemoveLBSDialog_ViewBinding implements Unbinder {
    private RemoveLBSDialog target;

    public RemoveLBSDialog_ViewBinding(RemoveLBSDialog target, View source) {
        this.target = target;

        // A missing btn_sure view or one that is not a Button makes this lookup throw.
        target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    }

    @Override
    public void unbind() {
        RemoveLBSDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind hits the check above.
        this.target = null;

        target.btnSure = null;
    }
}
