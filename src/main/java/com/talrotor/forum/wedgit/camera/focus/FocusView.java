/*
 * Focus indicator that stays hidden until a tap, then appears centred on the tap point, shrinks
 * from double size to normal over 400 ms and hides again. Touch events arrive through
 * handleTouchEvent, and a GestureDetector picks out single taps. This view also listens to the
 * AnimatorSet and switches its visibility at the animation's start and end. Taps made while the
 * animation is running are ignored.
 */
package com.talrotor.forum.wedgit.camera.focus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FocusView extends AppCompatImageView implements Animator.AnimatorListener {

    private AnimatorSet animatorSet;

    private GestureDetector gestureDetector;
    private OnFocusTapListener tapListener;

    public interface OnFocusTapListener {
        void onFocusTapped(int x, int y, int viewWidth, int viewHeight);
    }

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.addListener(this);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap made while the animation runs neither moves the view nor reaches the
                // listener.
                if (!animatorSet.isRunning()) {
                    // Centres the view on the tap coordinates, taken as given in the event passed
                    // to handleTouchEvent.
                    setX(e.getX() - getWidth() / 2f);
                    setY(e.getY() - getHeight() / 2f);

                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(FocusView.this, "scaleX", 2f, 1f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(FocusView.this, "scaleY", 2f, 1f);

                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                    animatorSet.start();

                    if (tapListener != null) {
                        // Reports the tap in whole pixels together with this view's width and
                        // height.
                        tapListener.onFocusTapped(((int) e.getX()), ((int) e.getY()), getWidth(), getHeight());
                    }
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    public void setOnFocusTapListener(OnFocusTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Taps register only if touch events are fed in here; the detector's result is not returned.
     */
    public void handleTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Keeps the view visible only while the animation runs.
        this.setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.setVisibility(GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
