/*
 * Draws a centred, filled circle whose radius and alpha are animated in a looping pulse.
 * startAnimation animates setCircleRadius through the property name circleRadius, together with
 * the view's alpha, so that method name must keep matching the property for the animator to find
 * it.
 */
package com.talrotor.forum.wedgit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VideoLikeHintView extends View {

    private Paint paint;
    private float radius;
    private int centerX;
    private int minRadius;
    private AnimatorSet animatorSet;
    private ObjectAnimator radiusAnimator;

    public VideoLikeHintView(Context context) {
        this(context, null);
    }

    public VideoLikeHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLikeHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ccffffff"));//圆点颜色
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCircleRadius(float r) {
        this.radius = r;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and minimum radius are also set by startAnimation from the laid-out width.
        centerX = getWidth() / 2;
        minRadius = (int) (getWidth() / 3f);//最小半径
        // The radius comes only from setCircleRadius, so the view draws nothing until the
        // animation runs.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }

    public void startAnimation() {
        centerX = getWidth() / 2;
        minRadius = (int) (getWidth() / 3f);//最小半径
        animatorSet = new AnimatorSet();
        // Seven evenly spaced keyframes over 2000 ms, about 333 ms apart. For a 90 px wide view
        // the radius goes 45, 30, 45, 30, 45, 45, 45, which is two pulses and then a rest, while
        // alpha fades in, holds and fades out over the same frames.
        radiusAnimator = ObjectAnimator.ofFloat(this, "circleRadius", centerX, minRadius, centerX, minRadius, centerX,
                centerX, centerX).setDuration(2000);
        radiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha",
                0, 1, 1, 1, 0, 0, 0).setDuration(2000);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.playTogether(radiusAnimator,alphaAnimator);
        animatorSet.start();

    }

    /** 显示双击点赞的提示圆点（布局测量完成后调用）。 */
    public void showHint() {
        startAnimation();
    }
}
