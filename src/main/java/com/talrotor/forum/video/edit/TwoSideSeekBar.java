/*
 * Custom View drawn over a thumbnail strip. onTouchEvent moves leftX or rightX, onDraw masks
 * everything outside them, and progressRunnable reposts itself every 16 ms to sweep a white line
 * across the selection in a loop. Pixel positions become milliseconds through getSingleWidth and
 * getDurationPerGrid, so getCropTime depends on both the view width and the two durations. A drag
 * stops the sweep and calls onDragStart, and each move reports offsets. Lifting the finger calls
 * onDragEnd and then restarts the sweep from the left handle.
 */
package com.talrotor.forum.video.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.SettingManager;

/**
 * 视频裁剪的双向滑块：叠在缩略图条上，左右两个滑块之间是要截取的片段，播放时中间有一条进度线走过选中的时长。
 * 缩略图条分 10 格，每格的时长是 getDurationPerGrid() 毫秒；视频比最长可截取时长短时 10 格正好是整个视频。
 * 回调里 leftOffset 是左滑块内侧的横坐标，rightOffset 是右滑块离开最右端（初始位置）的距离，均为像素。
 */
public class TwoSideSeekBar extends View {

    private static final int GRID_COUNT = 10;
    /**
     * Fallback maximum in seconds, used when the settings value is 0 or negative.
     */
    private static final int DEFAULT_MAX_DURATION = 10;

    /** 最长可截取的时长（秒） */
    private int mDefaultTotalDuration;
    /** 视频总时长（秒） */
    private int totalDuration;

    private int padding;
    private int handleWidth;
    private int singleHeight;
    private int lineWidth;

    /**
     * Inner edges of the left and right handles in view pixels. Both stay between padding and the
     * view width minus padding.
     */
    private float leftX;
    private float rightX;
    private float progressX;
    private boolean progressRunning;
    /**
     * The uptimeMillis value when the sweep last restarted; the line position is derived from the
     * time elapsed since then.
     */
    private long progressStart;

    private static final int DRAG_NONE = 0, DRAG_LEFT = 1, DRAG_RIGHT = 2;
    private int dragging = DRAG_NONE;

    private final Paint maskPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint progressPaint = new Paint();

    private OnVideoStateChangeListener onVideoStateChangeListener;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!progressRunning) {
                return;
            }
            long cropTime = getCropTime();
            if (cropTime > 0) {
                // The modulo makes the sweep loop. With a 5000 ms selection, 7200 ms after restart
                // the line is 2200/5000 of the way from leftX to rightX.
                long elapsed = (SystemClock.uptimeMillis() - progressStart) % cropTime;
                progressX = leftX + (rightX - leftX) * elapsed / cropTime;
            } else {
                progressX = leftX;
            }
            invalidate();
            // This gives about 60 redraws per second while running. stopProgress and
            // onDetachedFromWindow remove the pending post.
            postDelayed(this, 16);
        }
    };

    public TwoSideSeekBar(Context context) {
        this(context, null);
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoSideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = DensityUtil.dp2px(context, 30);
        handleWidth = DensityUtil.dp2px(context, 12);
        singleHeight = DensityUtil.dp2px(context, 50);
        lineWidth = DensityUtil.dp2px(context, 2);
        int max = SettingManager.getInstance().getVideoTimeMax();
        // The settings value wins when it is positive; setTotalAndMaxDuration can override it
        // later.
        mDefaultTotalDuration = max > 0 ? max : DEFAULT_MAX_DURATION;
        maskPaint.setColor(0x99000000);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setAntiAlias(true);
        progressPaint.setColor(Color.WHITE);
        // The view is not laid out yet, so this uses the screen width. onSizeChanged repositions
        // the handles once the real width is known.
        resetHandles();
    }

    /** 设置视频总时长（秒），滑块回到两端并开始走进度 */
    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
        resetHandles();
        restartProgress();
    }

    /** 设置视频总时长和最长可截取时长（秒），最长时长无效时沿用默认值 */
    public void setTotalAndMaxDuration(int totalDuration, String maxDuration) {
        try {
            // A null or non-numeric string is caught, and the current maximum is kept.
            int max = Integer.parseInt(maxDuration.trim());
            if (max > 0) {
                mDefaultTotalDuration = max;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTotalDuration(totalDuration);
    }

    public int getmDefaultTotalDuration() {
        return mDefaultTotalDuration;
    }

    /** 每一格缩略图对应的时长（毫秒） */
    public int getDurationPerGrid() {
        // The strip always spans min(total, max) seconds. A 30 s video with a 10 s maximum gives
        // 1000 ms per cell, and a 6 s video gives 600 ms.
        int duration = totalDuration > mDefaultTotalDuration ? mDefaultTotalDuration : totalDuration;
        return duration * 1000 / GRID_COUNT;
    }

    /** 两个滑块之间选中的时长（毫秒） */
    public long getCropTime() {
        int singleWidth = getSingleWidth();
        if (singleWidth <= 0) {
            return 0;
        }
        // Example: a 1080 px width with 90 px padding gives 90 px cells, so handles 450 px apart
        // at 1000 ms per cell give 5000 ms.
        return (long) ((rightX - leftX) / singleWidth * getDurationPerGrid());
    }

    public int getSingleWidth() {
        // Integer division drops leftover pixels, so the ten cells can fall short of the space
        // between the paddings by up to nine pixels.
        return (getViewWidth() - 2 * padding) / GRID_COUNT;
    }

    public int getSingleHeight() {
        return singleHeight;
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.onVideoStateChangeListener = listener;
    }

    /** 进度线回到左滑块处重新开始 */
    public void restartProgress() {
        // Removing the runnable first keeps two copies from posting themselves.
        removeCallbacks(progressRunnable);
        progressRunning = true;
        progressStart = SystemClock.uptimeMillis();
        progressX = leftX;
        post(progressRunnable);
    }

    public void stopProgress() {
        progressRunning = false;
        removeCallbacks(progressRunnable);
        invalidate();
    }

    public void release() {
        stopProgress();
        onVideoStateChangeListener = null;
    }

    private int getViewWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private void resetHandles() {
        leftX = padding;
        rightX = getViewWidth() - padding;
        progressX = leftX;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change resets the handles, because their pixel positions are tied to the
        // width. Any selection the user made is lost.
        if (w != oldw) {
            resetHandles();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec, while the height asks for one thumbnail row.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(singleHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // The masks stop at the outer edge of each handle, and the handles sit just outside leftX
        // and rightX. Two thin bars join the handles across the top and bottom.
        canvas.drawRect(0, 0, leftX - handleWidth, height, maskPaint);
        canvas.drawRect(rightX + handleWidth, 0, width, height, maskPaint);
        canvas.drawRect(leftX - handleWidth, 0, leftX, height, handlePaint);
        canvas.drawRect(rightX, 0, rightX + handleWidth, height, handlePaint);
        canvas.drawRect(leftX, 0, rightX, lineWidth, handlePaint);
        canvas.drawRect(leftX, height - lineWidth, rightX, height, handlePaint);
        if (progressRunning) {
            canvas.drawRect(progressX, 0, progressX + lineWidth, height, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch zone reaches two handle widths outward, where the handle is drawn,
                // and one inward. The left handle is tested first, so it wins where the two zones
                // overlap.
                if (x >= leftX - handleWidth * 2 && x <= leftX + handleWidth) {
                    dragging = DRAG_LEFT;
                } else if (x >= rightX - handleWidth && x <= rightX + handleWidth * 2) {
                    dragging = DRAG_RIGHT;
                } else {
                    dragging = DRAG_NONE;
                    // Returning false lets touches elsewhere reach the parent or the views
                    // underneath.
                    return false;
                }
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                stopProgress();
                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int minGap = getSingleWidth();
                if (dragging == DRAG_LEFT) {
                    // The clamps keep at least one cell between the handles, so the selection
                    // never drops below getDurationPerGrid() ms.
                    leftX = Math.max(padding, Math.min(x, rightX - minGap));
                } else if (dragging == DRAG_RIGHT) {
                    rightX = Math.min(getViewWidth() - padding, Math.max(x, leftX + minGap));
                } else {
                    return false;
                }
                invalidate();
                if (onVideoStateChangeListener != null) {
                    // rightOffset is measured back from the rightmost position, so a handle
                    // dragged 120 px inward reports 120.
                    onVideoStateChangeListener.onOffsetChanged(leftX, getViewWidth() - padding - rightX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == DRAG_NONE) {
                    return false;
                }
                dragging = DRAG_NONE;
                if (onVideoStateChangeListener != null) {
                    onVideoStateChangeListener.onDragEnd();
                }
                // The sweep restarts from the new left handle once the drag ends.
                restartProgress();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressRunnable);
    }

    public interface OnVideoStateChangeListener {
        void onOffsetChanged(float leftOffset, float rightOffset);

        void onDragStart();

        void onDragEnd();
    }
}
