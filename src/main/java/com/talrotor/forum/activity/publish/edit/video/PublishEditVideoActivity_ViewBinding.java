/*
 * Assigns the video edit screen's six view fields from the inflated layout, checking each id and
 * type, and nulls them all on unbind.
 */
package com.talrotor.forum.activity.publish.edit.video;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.camera.UnClickGLSurfaceView;

public class PublishEditVideoActivity_ViewBinding implements Unbinder{
    /**
     * Non-null only between construction and unbind.
     */
    private PublishEditVideoActivity target;

    public PublishEditVideoActivity_ViewBinding(PublishEditVideoActivity target, View source){
        this.target = target;

        // The GL surface is looked up by its concrete subclass, so the layout must use that
        // widget; a missing id or other type throws, with the quoted text naming the field.
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'glSurfaceView'", UnClickGLSurfaceView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.llCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'llCover'", LinearLayout.class);
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
        target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tv_filter_desc, "field 'tvFilterDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        PublishEditVideoActivity target = this.target;
        // Unbinding twice throws rather than clearing an already released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the activity's views be collected after unbind.
        target.glSurfaceView = null;
        target.rlBack = null;
        target.llFilter = null;
        target.llCover = null;
        target.btnNextStep = null;
        target.tvFilterDesc = null;
    }
}
