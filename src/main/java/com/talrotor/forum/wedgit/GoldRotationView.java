/*
 * Draws a coin with a centred character and turns it about its vertical axis by degree, redrawing
 * on each setDegree. The int getter and setter pair is what a property animation named "Degree"
 * calls each frame.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 红包上的“开”字金币：setDegree 让金币绕竖直轴转到该角度（开红包时用属性动画 "Degree" 转动）。
 */
public class GoldRotationView extends View {
    private int degree;
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GoldRotationView(Context context) {
        this(context, null);
    }

    public GoldRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDegree(int degree) {
        this.degree = degree;
        invalidate();
    }

    public int getDegree() {
        return degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Camera builds a 3D rotation about the y axis into matrix; save and restore undo that
        // rotation on the camera, so the next frame starts from zero.
        camera.save();
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin, so the matrix is shifted to make the view centre the
        // pivot.
        matrix.preTranslate(-cx, -cy);
        matrix.postTranslate(cx, cy);
        canvas.save();
        canvas.concat(matrix);
        paint.setColor(Color.parseColor("#e9c37b"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#333333"));
        // Text size follows the coin radius; the baseline offset -(descent+ascent)/2 centres the
        // glyph vertically.
        paint.setTextSize(radius);
        canvas.drawText("開", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        canvas.restore();
    }
}
