/*
 * Draws a progress ring with the percentage in its center. Both setProgress overloads end in the
 * int version, which clamps the value to 0..100 and redraws.
 */
package com.talrotor.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频下载进度圆环，中间显示百分比；setProgress(int) 取 0-100，setProgress(float) 取 0-1。
 */
public class CircleProgressView extends View {
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** 以 0-1 的比例设置进度，如 0.25 显示 25% */
    public void setProgress(float fraction) {
        // Truncates, so 0.999 shows 99; the int overload clamps values above 1 or below 0.
        setProgress((int) (fraction * 100));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with the shorter side. Example: a 120px square gives a stroke of 10, a
        // radius of 50 and a text size of 30; at progress 25 the white arc sweeps 90 degrees
        // clockwise from the top.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // A faint white track under the progress arc.
        paint.setColor(Color.argb(102, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4f);
        // Subtracting half the sum of descent and ascent centers the text vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
