/*
 * Binds five views of PhotoActivity's layout into its fields and nulls them again on unbind.
 * Binding happens once in the constructor against the source view, and unbind may run only once
 * afterwards.
 */
package com.talrotor.forum.activity.photo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class PhotoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the guard below uses this to reject a second call.
     */
    private PhotoActivity target;

    public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
        this.target = target;

        // Each lookup is required and checked against its class, so a layout whose toolbar id
        // holds something other than a support Toolbar fails here rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_yulan = Utils.findRequiredViewAsType(source, R.id.tv_yulan, "field 'tv_yulan'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading the target into a local and clearing the field before nulling the views lets a
        // repeated unbind fail immediately with IllegalStateException.
        PhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btn_commit = null;
        target.rl_finish = null;
        target.tv_yulan = null;
        target.tv_title = null;
    }
}
