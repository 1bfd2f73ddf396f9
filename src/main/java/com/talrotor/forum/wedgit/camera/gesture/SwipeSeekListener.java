/*
 * Turns vertical swipes into an integer clamped to [min, max] and reports it to a
 * SeekValueListener. The caller must forward every MotionEvent to onTouch. That method updates the
 * value and then feeds the same event to a GestureDetector. The detector's first onScroll after
 * each down decides whether the swipe is vertical, through the flags shared with onTouch. Because
 * onTouch handles each move before the detector sees it, adjustment starts only with the move
 * after the one that decided the direction. On release, the reached value becomes the base for the
 * next swipe.
 */
package com.talrotor.forum.wedgit.camera.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talrotor.forum.util.DensityUtil;

/**
 * @desc 垂直滑动屏幕，在[min, max]范围内按比例调节数值
 */

public class SwipeSeekListener implements GestureDetector.OnGestureListener {
    private Context   context;
    private GestureDetector detector;

    private int minValue;       //滑动取值范围的最小值
    private int maxValue;

    private SeekValueListener valueListener;

    private int currentValue;   //当前valueListener返回的值
    private int baseValue;      //本次滑动的基准值，即上次滑动结束时的值，变大或变小都从它开始按比例计算。

    private boolean directionPending = true ;   //是否还需检测本次滑动的方向
    private float   downY;                      //Down事件位置
    private boolean verticalDrag = false;       //是否正在垂直方向拖动屏幕

    private int swipeRange;     //屏幕高度的1/4

    public SwipeSeekListener(Context context, int min, int max){
        currentValue = baseValue = 0;
        this.context = context;
        this.minValue = min;
        this.maxValue = max;

        initGesture();
    }

    private void initGesture(){
        detector = new GestureDetector(context, this);
        // This is measured in pixels of the full display height.
        swipeRange = context.getResources().getDisplayMetrics().heightPixels / 4;
    }



    //********************************************拖动事件检测************************************************************
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * 检测本次拖动的方向是否偏向于垂直方向
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //按下位置在屏幕底部80dp以内时不检测方向
        if (e1 == null || e2 == null)
            return false;

        // Only the first scroll after each down decides the direction. For example, a dy of 30
        // against a dx of 10 gives 3, which counts as vertical. A dx of 0 divides to infinity,
        // which also counts as vertical. A press in the bottom 80dp leaves verticalDrag unchanged.
        if (directionPending){
            if (e1.getY() < DensityUtil.getScreenHeight(context) - DensityUtil.dp2px(context, 80)) {
                if (Math.abs((e2.getY() - e1.getY()) / (e2.getX() - e1.getX())) > 1) {
                    verticalDrag = true;
                } else {
                    verticalDrag = false;
                }
            }
            directionPending = false;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }



    /**
     * 处理触摸事件，垂直滑动时按比例计算数值并回调
     */
    public void onTouch(MotionEvent event) {
        float range;
        int value;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                directionPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A range of [0, 0] turns adjustment off entirely.
                if (verticalDrag && (minValue != 0 || maxValue != 0)){
                    // range is measured from this swipe's down point and is positive when the
                    // finger moves up. For example, on a 2000px screen swipeRange is 500. Moving
                    // up 125px gives 0.5, so with min 0, max 100 and base 20 the value is 70.
                    range =  (downY - event.getY()) / (swipeRange / 2.0f);    //滑动swipeRange的一半即对应整个取值范围
                    value = (int) (baseValue + range * (maxValue - minValue));  //计算实际值

                    //超过限制范围，设置为端点值。
                    if (value < minValue){
                        value = minValue;
                    }
                    if (value > maxValue){
                        value = maxValue;
                    }

                    if (value >= minValue && value <= maxValue){
                        currentValue = value;
                        if (valueListener != null){
                            valueListener.onValueChanged(value);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (verticalDrag){
                    // The base is only updated after a vertical drag, so the next swipe continues
                    // from the last reported value.
                    baseValue = currentValue;
                    verticalDrag = false;
                }
                break;
        }
        detector.onTouchEvent(event);
    }




    public interface SeekValueListener{
        void onValueChanged(int newValue);
    }

    public void setValueListener(SeekValueListener listener){
        this.valueListener = listener;
    }

}
