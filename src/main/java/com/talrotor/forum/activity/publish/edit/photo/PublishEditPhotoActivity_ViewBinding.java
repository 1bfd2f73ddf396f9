/*
 * Assigns the photo screen's four view fields from the inflated layout by id and type, and clears
 * them again on unbind.
 */
package com.talrotor.forum.activity.publish.edit.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PublishEditPhotoActivity_ViewBinding implements Unbinder{
    /**
     * Held until unbind and null afterwards, which is how a cleared binding is recognised.
     */
    private PublishEditPhotoActivity target;

    public PublishEditPhotoActivity_ViewBinding(PublishEditPhotoActivity target, View source){
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
        target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishEditPhotoActivity target = this.target;
        // A second unbind call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleDraweeView = null;
        target.rlBack = null;
        target.imvBack = null;
        target.imvNextStep = null;
    }
}
