/*
 * Connects CameraActivity's view fields to views found by id under a given root view, and clears
 * them again. The constructor resolves every id with Utils.findRequiredViewAsType. That call
 * fails, naming the quoted field, when the view is missing or has a different type. wheelIndicator
 * is the only field looked up as a plain View. unbind nulls the stored target and every field the
 * constructor set. It can run only once per binding.
 */
package com.talrotor.forum.activity.publish.camera;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.camera.RecordButton;
import com.talrotor.forum.wedgit.camera.UnClickGLSurfaceView;
import com.talrotor.forum.wedgit.camera.filter.SingleLoopWrapContentRecyclerView;
import com.talrotor.forum.wedgit.camera.progress.SectionProgressBar;
import com.talrotor.forum.wedgit.camera.switchwheel.TextSwitchWheelView;

public class CameraActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null marks the binding as cleared, and the check in
     * unbind relies on that.
     */
    private CameraActivity target;

    /**
     * Writes straight into the activity's fields, so they must be reachable from this package.
     * source must already contain every id below, or construction stops at the first missing one.
     */
    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'glSurfaceView'", UnClickGLSurfaceView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.llSwitchCamera = Utils.findRequiredViewAsType(source, R.id.ll_switch_camera, "field 'llSwitchCamera'", LinearLayout.class);
        target.imvCameraBeauty = Utils.findRequiredViewAsType(source, R.id.imv_camera_beauty, "field 'imvCameraBeauty'", ImageView.class);
        target.tvCameraBeauty = Utils.findRequiredViewAsType(source, R.id.tv_camera_beauty, "field 'tvCameraBeauty'", TextView.class);
        target.llBeauty = Utils.findRequiredViewAsType(source, R.id.ll_beauty, "field 'llBeauty'", LinearLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.llClock = Utils.findRequiredViewAsType(source, R.id.ll_clock, "field 'llClock'", LinearLayout.class);
        target.imvCameraFlash = Utils.findRequiredViewAsType(source, R.id.imv_camera_flash, "field 'imvCameraFlash'", ImageView.class);
        target.llFlash = Utils.findRequiredViewAsType(source, R.id.ll_flash, "field 'llFlash'", LinearLayout.class);
        target.llCameraParam = Utils.findRequiredViewAsType(source, R.id.ll_camera_param, "field 'llCameraParam'", LinearLayout.class);
        target.tvClock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvClock'", TextView.class);
        target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tv_filter_desc, "field 'tvFilterDesc'", TextView.class);
        target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerView_filter, "field 'recyclerViewFilter'", SingleLoopWrapContentRecyclerView.class);
        target.btnSpeedVerySlow = Utils.findRequiredViewAsType(source, R.id.btn_speed_very_slow, "field 'btnSpeedVerySlow'", Button.class);
        target.btnSpeedSlow = Utils.findRequiredViewAsType(source, R.id.btn_speed_slow, "field 'btnSpeedSlow'", Button.class);
        target.btnSpeedStandard = Utils.findRequiredViewAsType(source, R.id.btn_speed_standard, "field 'btnSpeedStandard'", Button.class);
        target.btnSpeedFast = Utils.findRequiredViewAsType(source, R.id.btn_speed_fast, "field 'btnSpeedFast'", Button.class);
        target.btnSpeedVeryFast = Utils.findRequiredViewAsType(source, R.id.btn_speed_very_fast, "field 'btnSpeedVeryFast'", Button.class);
        target.recordButton = Utils.findRequiredViewAsType(source, R.id.recordButton, "field 'recordButton'", RecordButton.class);
        target.llSpeed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'llSpeed'", LinearLayout.class);
        target.sectionProgressBar = Utils.findRequiredViewAsType(source, R.id.sectionProgressBar, "field 'sectionProgressBar'", SectionProgressBar.class);
        target.imvDeleteSection = Utils.findRequiredViewAsType(source, R.id.imv_delete_section, "field 'imvDeleteSection'", ImageView.class);
        target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
        target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tv_record_hint, "field 'tvRecordHint'", TextView.class);
        target.switchWheelView = Utils.findRequiredViewAsType(source, R.id.switchWheelView, "field 'switchWheelView'", TextSwitchWheelView.class);
        // Looked up without a type cast, so any View class at this id is accepted.
        target.wheelIndicator = Utils.findRequiredView(source, R.id.wheel_indicator, "field 'wheelIndicator'");
        target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
        target.imvAlbum = Utils.findRequiredViewAsType(source, R.id.imv_album, "field 'imvAlbum'", ImageView.class);
        // These fields hold the ViewStub objects themselves. Inflating a stub replaces it in the
        // layout, so these references keep pointing at the stubs rather than the inflated content.
        target.viewStubFilter = Utils.findRequiredViewAsType(source, R.id.viewStub_filter, "field 'viewStubFilter'", ViewStub.class);
        target.viewStubBrightness = Utils.findRequiredViewAsType(source, R.id.viewStub_brightness, "field 'viewStubBrightness'", ViewStub.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is cleared before the fields. A second
        // unbind then hits the null check and throws IllegalStateException instead of running
        // twice.
        CameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is reset here, so the activity keeps no view
        // references after unbinding. A field added to the constructor needs a matching line in
        // this block.
        target.clRoot = null;
        target.glSurfaceView = null;
        target.rlBack = null;
        target.llSwitchCamera = null;
        target.imvCameraBeauty = null;
        target.tvCameraBeauty = null;
        target.llBeauty = null;
        target.llFilter = null;
        target.llClock = null;
        target.imvCameraFlash = null;
        target.llFlash = null;
        target.llCameraParam = null;
        target.tvClock = null;
        target.tvFilterDesc = null;
        target.recyclerViewFilter = null;
        target.btnSpeedVerySlow = null;
        target.btnSpeedSlow = null;
        target.btnSpeedStandard = null;
        target.btnSpeedFast = null;
        target.btnSpeedVeryFast = null;
        target.recordButton = null;
        target.llSpeed = null;
        target.sectionProgressBar = null;
        target.imvDeleteSection = null;
        target.imvNextStep = null;
        target.tvRecordHint = null;
        target.switchWheelView = null;
        target.wheelIndicator = null;
        target.llAlbum = null;
        target.imvAlbum = null;
        target.viewStubFilter = null;
        target.viewStubBrightness = null;
    }
}
