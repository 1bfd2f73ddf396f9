/*
 * Looks up the surfaceview id in the given root view and assigns it to the fragment's surfaceView
 * field. The lookup fails if the view is missing or is not a SurfaceView. unbind clears the stored
 * fragment and the field, and a second call throws IllegalStateException.
 */
package com.talrotor.forum.activity.guide;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

public class GuideSurfaceViewFragment_ViewBinding implements Unbinder {

    private GuideSurfaceViewFragment fragment;

    public GuideSurfaceViewFragment_ViewBinding(GuideSurfaceViewFragment target, View source) {
        this.fragment = target;

        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceview,"field 'surfaceView'", SurfaceView.class);

    }


    @Override
    public void unbind() {
        GuideSurfaceViewFragment target = this.fragment;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing the reference before the field makes a repeat unbind fail at the check above.
        this.fragment = null;

        target.surfaceView = null;

    }
}
