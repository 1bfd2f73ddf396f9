/*
 * Lets the user drag this layout downward to leave. onInterceptTouchEvent watches for a mostly
 * downward move past the touch slop, then onTouchEvent moves and shrinks the layout itself with
 * the finger. On release it animates either into the target rectangle or back to its normal place,
 * then calls the matching listener method. The target is set with the four setters and only counts
 * after applyTarget(); without a target, the exit shrinks the layout to nothing while dropping it
 * by its own height.
 */
package com.talrotor.forum.wedgit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉退出的布局：手指向下拖时内容跟着移动并缩小，松手时拖过高度的 1/5 就缩到目标矩形
 * （进入前的缩略图位置）并回调 onArriveTarget，否则弹回原位并回调 onBackToOrigin。
 */
public class DragOutLayout extends FrameLayout {

    public interface OnArriveTargetListener {
        void onArriveTarget();

        void onBackToOrigin();
    }

    /**
     * The target fields are compared with getLeft and getTop, so they must use the parent's
     * coordinates.
     */
    private int targetX;
    private int targetY;
    private int targetWidth;
    private int targetHeight;
    /**
     * Fixed when applyTarget runs; later setter calls change the numbers used but not this flag.
     */
    private boolean hasTarget;
    private OnArriveTargetListener listener;
    private float downX;
    private float downY;
    /**
     * True from an intercepted downward move until the finger lifts.
     */
    private boolean dragging;
    private final int touchSlop;

    public DragOutLayout(Context context) {
        this(context, null);
    }

    public DragOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    /** 目标矩形设置完后调用，之后下拉退出才会缩到该矩形。 */
    public void applyTarget() {
        // A zero or negative width or height means there is no target.
        hasTarget = targetWidth > 0 && targetHeight > 0;
    }

    public void setOnArriveTargetListener(OnArriveTargetListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable while the layout translates and scales
                // itself.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Example: with a slop of 24 px, a move of 30 px down and 10 px sideways starts
                // the drag; 30 px down and 40 px sideways does not.
                if (dy > touchSlop && dy > Math.abs(ev.getRawX() - downX)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float dx = event.getRawX() - downX;
        // A move above the start point counts as zero, so the layout never rises.
        float dy = Math.max(0f, event.getRawY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 2000 px and dy of 500 give scale 0.75; from dy 1200 on, the
                // scale stays at 0.4. max(1, …) avoids dividing by zero before layout.
                float scale = Math.max(0.4f, 1f - dy / Math.max(1, getHeight()));
                setTranslationX(dx);
                setTranslationY(dy);
                setScaleX(scale);
                setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: a height of 2000 px exits once the drag passes 400 px down.
                if (dy > getHeight() / 5f) {
                    moveToTarget();
                } else {
                    backToOrigin();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveToTarget() {
        // Scales the view to the target's size, e.g. a 200 px target over a 1000 px width gives
        // 0.2.
        float scaleX = hasTarget ? targetWidth / (float) Math.max(1, getWidth()) : 0f;
        float scaleY = hasTarget ? targetHeight / (float) Math.max(1, getHeight()) : 0f;
        // Moves centre to centre: a target at x 100 with width 200 and a view at left 0 with width
        // 1000 give 200 - 500 = -300.
        float translationX = hasTarget ? targetX + targetWidth / 2f - (getLeft() + getWidth() / 2f) : 0f;
        float translationY = hasTarget ? targetY + targetHeight / 2f - (getTop() + getHeight() / 2f) : getHeight();
        animate().translationX(translationX).translationY(translationY).scaleX(scaleX).scaleY(scaleY)
                .setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ViewPropertyAnimator keeps its listener for later animations, so the listener is
                // cleared before the callback.
                animate().setListener(null);
                if (listener != null) {
                    listener.onArriveTarget();
                }
            }
        }).start();
    }

    private void backToOrigin() {
        animate().translationX(0f).translationY(0f).scaleX(1f).scaleY(1f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                if (listener != null) {
                    listener.onBackToOrigin();
                }
            }
        }).start();
    }
}
