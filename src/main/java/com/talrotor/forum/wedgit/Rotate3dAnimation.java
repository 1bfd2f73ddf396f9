/*
 * An Animation that, on each frame, rotates a Camera by an interpolated angle about one axis,
 * optionally adding a depth translation. The result becomes the transformation matrix, pivoted at
 * centerX, centerY. The Camera is created in initialize, which the framework calls before
 * applyTransformation.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕中心点沿某一轴（0 为 X 轴，1 为 Y 轴，2 为 Z 轴）从 fromDegrees 转到 toDegrees 的动画。
 * reverse 为 true 时，绕 X/Y 轴转动的同时由近及远（按 density 换算的景深），否则由远及近。
 */
public class Rotate3dAnimation extends Animation {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int AXIS_Z = 2;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final boolean reverse;
    private final int axis;
    private final float depthZ;
    private Camera camera;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                             boolean reverse, int axis) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        this.axis = axis;
        // A Z-axis rotation stays flat, so it gets no depth; the other axes use 100
        // density-independent pixels converted to pixels.
        this.depthZ = axis == AXIS_Z ? 0f : 100f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 0 to 90 at interpolated time 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With reverse set, the depth grows from 0 to depthZ, moving away from the viewer;
        // otherwise it shrinks from depthZ to 0.
        camera.translate(0f, 0f, reverse ? depthZ * interpolatedTime : depthZ * (1f - interpolatedTime));
        if (axis == AXIS_X) {
            camera.rotateX(degrees);
        } else if (axis == AXIS_Y) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        // The save/restore pair keeps translations and rotations from piling up on the Camera
        // across frames.
        camera.restore();
        // Moving the pivot to the origin before the rotation and back afterwards makes it turn
        // about the given centre instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
