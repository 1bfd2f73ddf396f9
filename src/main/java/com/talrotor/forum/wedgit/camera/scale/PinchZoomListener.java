/*
 * Wraps a ScaleGestureDetector: the caller forwards touch events to onTouch, and each scale step
 * passes the detector's factor to the ZoomListener.
 */
package com.talrotor.forum.wedgit.camera.scale;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {

    private Context context;
    private ScaleGestureDetector detector;

    private ZoomListener zoomListener;

    public PinchZoomListener(Context context){
        this.context = context;
        initDetector();
    }

    private void initDetector(){
        detector = new ScaleGestureDetector(context, this);
    }


    public void onTouch(MotionEvent event){
        detector.onTouchEvent(event);
    }


    public void setZoomListener(ZoomListener listener){
        this.zoomListener = listener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false when no listener is set makes the detector keep accumulating. The next
        // reported factor is then relative to the last consumed step.
        if (zoomListener != null) {
            float zoom = detector.getScaleFactor();
            zoomListener.onZoom(zoom);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets every pinch proceed to onScale.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) { }

    public interface ZoomListener{
        void onZoom(float zoom);
    }
}
