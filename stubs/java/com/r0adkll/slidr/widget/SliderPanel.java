package com.r0adkll.slidr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

/**
 * Stand-in for SliderPanel of com.r0adkll:slidr: holds the activity's content view and lets it be
 * dragged away from the configured edge (left or top), with a scrim behind it that fades as it
 * goes. Released past the distance threshold, or flung faster than the velocity threshold, it
 * slides out and the panel is closed; otherwise it settles back open.
 */
public class SliderPanel extends FrameLayout {

    public interface OnPanelSlideListener {
        void onClosed();
    }

    private final View decorView;
    private final SlidrConfig config;
    private final ViewDragHelper dragHelper;
    private final Paint scrimPaint = new Paint();
    private OnPanelSlideListener panelListener;
    private boolean locked;
    private boolean edgeTouched;
    private float percent;
    private int scrimColor;

    public SliderPanel(Context context, View decorView, SlidrConfig config) {
        super(context);
        this.decorView = decorView;
        this.config = config;
        this.scrimColor = config.getScrimColor();
        setWillNotDraw(false);
        addView(decorView);
        dragHelper = ViewDragHelper.create(this, config.getSensitivity(), new DragCallback());
        dragHelper.setMinVelocity(config.getVelocityThreshold());
    }

    public void setOnPanelSlideListener(OnPanelSlideListener listener) {
        this.panelListener = listener;
    }

    public void lock() {
        dragHelper.abort();
        locked = true;
    }

    public void unlock() {
        dragHelper.abort();
        locked = false;
    }

    /** The content view that slides. */
    public View getDecorView() {
        return decorView;
    }

    public void setScrimColor(int color) {
        this.scrimColor = color;
        invalidate();
    }

    /**
     * Every position but LEFT is handled as a slide down from the top. The library's panel can
     * also be slid away from the right or bottom edge, or either way along an axis.
     */
    private boolean horizontal() {
        return config.getPosition() == SlidrPosition.LEFT;
    }

    private boolean touchInEdge(MotionEvent ev) {
        if (!config.isEdgeOnly()) {
            return true;
        }
        return horizontal() ? ev.getX() < config.getEdgeSize(getWidth()) : ev.getY() < config.getEdgeSize(getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            edgeTouched = touchInEdge(ev);
        }
        if (!edgeTouched) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || !edgeTouched) {
            return false;
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (percent <= 0f) {
            return;
        }
        float alpha = config.getScrimStartAlpha() + (config.getScrimEndAlpha() - config.getScrimStartAlpha()) * percent;
        scrimPaint.setColor(scrimColor);
        scrimPaint.setAlpha((int) (Color.alpha(scrimColor) * alpha));
        if (horizontal()) {
            canvas.drawRect(0, 0, decorView.getLeft(), getHeight(), scrimPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), decorView.getTop(), scrimPaint);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == decorView && !locked;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return horizontal() ? Math.max(0, Math.min(left, getWidth())) : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return horizontal() ? 0 : Math.max(0, Math.min(top, getHeight()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return horizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return horizontal() ? 0 : getHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = horizontal() ? getWidth() : getHeight();
            int offset = horizontal() ? releasedChild.getLeft() : releasedChild.getTop();
            float velocity = horizontal() ? xvel : yvel;
            boolean close = velocity > config.getVelocityThreshold()
                    || (velocity >= 0 && offset > range * config.getDistanceThreshold());
            int target = close ? range : 0;
            if (horizontal()) {
                dragHelper.settleCapturedViewAt(target, 0);
            } else {
                dragHelper.settleCapturedViewAt(0, target);
            }
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = horizontal() ? getWidth() : getHeight();
            percent = range == 0 ? 0f : (horizontal() ? left : top) / (float) range;
            SlidrListener listener = config.getListener();
            if (listener != null) {
                listener.onSlideChange(percent);
            }
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            SlidrListener listener = config.getListener();
            if (listener != null) {
                listener.onSlideStateChanged(state);
            }
            if (state == ViewDragHelper.STATE_IDLE) {
                if (percent <= 0f) {
                    if (listener != null) {
                        listener.onSlideOpened();
                    }
                } else if (percent >= 1f) {
                    if (listener != null) {
                        listener.onSlideClosed();
                    }
                    if (panelListener != null) {
                        panelListener.onClosed();
                    }
                }
            }
        }
    }
}
