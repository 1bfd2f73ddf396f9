/*
 * A switch drawn on a canvas: a rounded track, green when on and grey when off, with a white knob
 * placed by position. position is a float from 0 (left) to 1 (right). A click flips the state with
 * a 200 ms slide and then calls the listener.
 */
package com.talrotor.forum.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关并回调 OnToggleChangedListener；setToggleState 只改状态不回调。
 */
public class ToggleButton extends View {
    private boolean toggleOn;
    private float position;
    private OnToggleChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleOn is flipped at once, so the listener receives the new value while the
                // knob is still moving.
                setToggleState(!toggleOn, true);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public void setToggleState(boolean on, boolean animate) {
        toggleOn = on;
        float target = on ? 1f : 0f;
        if (animate) {
            // The slide starts from the current position, not from the old end, so a second tap
            // during a slide reverses from where the knob is.
            ValueAnimator animator = ValueAnimator.ofFloat(position, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    position = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            position = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        paint.setColor(toggleOn ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre travels from radius to width minus radius. For example, a 100x40 view at
        // 0.5 gives 20 + 60 * 0.5 = 50, the middle; the knob radius of 18 leaves a 2 px rim.
        float cx = radius + (width - 2 * radius) * position;
        canvas.drawCircle(cx, radius, radius - 2f, paint);
    }
}
