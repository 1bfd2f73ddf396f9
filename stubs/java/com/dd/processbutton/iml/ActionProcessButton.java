package com.dd.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for ActionProcessButton of com.dd:processbutton: a button that shows work in progress
 * with a thin bar along its bottom edge. setProgress(0) is the normal state, 1..99 in progress
 * (a bar as long as the progress in PROGRESS mode, a bar sliding to and fro in ENDLESS mode),
 * 100 done, below 0 failed; the bar shows only while in progress.
 */
public class ActionProcessButton extends Button {

    public enum Mode {
        PROGRESS, ENDLESS
    }

    private static final long ENDLESS_PERIOD_MS = 1200;

    private final Paint barPaint = new Paint();
    private Mode mode = Mode.PROGRESS;
    private int progress;

    public ActionProcessButton(Context context) {
        this(context, null);
    }

    public ActionProcessButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ActionProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(Color.WHITE);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0 || progress >= 100) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float barHeight = Math.max(2f, h * 0.06f);
        if (mode == Mode.ENDLESS) {
            float phase = (SystemClock.uptimeMillis() % ENDLESS_PERIOD_MS) / (float) ENDLESS_PERIOD_MS;
            float segment = w / 3f;
            float pos = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            float left = pos * (w - segment);
            canvas.drawRect(left, h - barHeight, left + segment, h, barPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawRect(0, h - barHeight, w * progress / 100f, h, barPaint);
        }
    }
}
