/*
 * Draws a round shutter control and turns taps into photo, start-record or stop-record callbacks,
 * and upward drags during recording into zoom ratios. The recording flag is shared by tap
 * handling, startClock, reset and onDraw: a tap flips it and notifies the listener, startClock
 * only sets it, and reset clears it without any callback. captureMode decides whether a tap takes
 * a photo or toggles recording, and it also sets the inner circle's colour.
 */
package com.talrotor.forum.wedgit.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talrotor.forum.activity.publish.camera.CameraConfig;

/**
 * 拍摄按钮：拍照模式下点一下拍照；录像模式下点一下开始录制、再点停止，录制时按住上滑可变焦。
 * startClock() 用于倒计时结束后自动开始录制。
 */
public class RecordButton extends View {

    public interface OnRecordStateChangedListener {
        void onRecordStart();

        void onRecordStop();

        void onCapturePhoto();

        /**
         * ratio always arrives clamped to the range 0 to 1 by onTouchEvent.
         */
        void onZoom(float ratio);
    }

    private OnRecordStateChangedListener listener;
    /**
     * Starts in VIDEO, so taps toggle recording until setCaptureMode(PHOTO) is called.
     */
    private CameraConfig.CAPTURE_MODE captureMode = CameraConfig.CAPTURE_MODE.VIDEO;
    private boolean recording;
    private float downY;
    /**
     * Set once an upward drag passes the touch slop in the current gesture; on ACTION_UP it
     * suppresses the tap, so a zoom drag does not also stop recording.
     */
    private boolean zoomed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordStateChangedListener(OnRecordStateChangedListener listener) {
        this.listener = listener;
    }

    public void setCaptureMode(CameraConfig.CAPTURE_MODE mode) {
        captureMode = mode;
        invalidate();
    }

    /** 开始录制（倒计时结束后调用）。 */
    public void startClock() {
        // Does nothing while already recording, so the listener never gets a second onRecordStart.
        if (!recording) {
            recording = true;
            invalidate();
            if (listener != null) {
                listener.onRecordStart();
            }
        }
    }

    /** 回到未录制状态。 */
    public void reset() {
        // Unlike a stopping tap, this fires no onRecordStop.
        recording = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false and does not consume the gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                zoomed = false;
                // Returning true on DOWN is what makes the view receive the MOVE and UP events of
                // the same gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && listener != null && getHeight() > 0) {
                    // Upward drag distance divided by four view heights, clamped to 0..1: with a
                    // height of 100 px, dragging 200 px up gives 0.5, 400 px or more gives 1, and
                    // dragging down gives 0.
                    float ratio = Math.max(0f, Math.min(1f, (downY - event.getY()) / (getHeight() * 4f)));
                    if (downY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        zoomed = true;
                    }
                    listener.onZoom(ratio);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL falls to the default branch, so a cancelled gesture never counts
                // as a tap.
                if (!zoomed) {
                    onTap();
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap() {
        if (listener == null) {
            return;
        }
        // Photo mode ignores the recording flag and never changes it.
        if (captureMode == CameraConfig.CAPTURE_MODE.PHOTO) {
            listener.onCapturePhoto();
        } else if (recording) {
            recording = false;
            invalidate();
            listener.onRecordStop();
        } else {
            recording = true;
            invalidate();
            listener.onRecordStart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Outer circle fits the smaller half-dimension, so it stays round in a non-square view.
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(128, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(captureMode == CameraConfig.CAPTURE_MODE.PHOTO ? Color.WHITE : Color.parseColor("#ff3b30"));
        // Inner dot is 0.4 of the radius while recording and 0.75 otherwise; it is red in video
        // mode and white in photo mode.
        canvas.drawCircle(cx, cy, recording ? radius * 0.4f : radius * 0.75f, paint);
    }
}
