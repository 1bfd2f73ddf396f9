/*
 * Draws a strip of nine video thumbnails across the view, with a white frame one slot wide that
 * the user moves by dragging or tapping. The frame's left edge, cursorX, ranges over the first 8/9
 * of the width, and that range maps linearly onto 0..duration. setVideo stores the video and
 * starts an asynchronous load. That load extracts nine frames duration/9 apart on an io thread and
 * appends them on the main thread, redrawing after each one. Slots not yet loaded are painted
 * black. Touch moves report the mapped time to the listener, and getCoverTime applies the same
 * mapping on demand.
 */
package com.talrotor.forum.wedgit.camera.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.LogUtils;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CoverSelectView extends View {
    private Context context;

    /**
     * This is the frame's left edge in pixels. Touch handling clamps it to [0, 8/9 of the width],
     * so the frame's right edge stays inside the view.
     */
    private float cursorX = -1; //选择框的横坐标，小于0表示尚未初始化
    /**
     * Used only once, when onDraw first places the cursor.
     */
    private long coverTime; //初始选中的封面时间
    /**
     * Frames are appended in extraction order, so index j is drawn in slot j.
     */
    private List<Bitmap> frames = new ArrayList<>();    //缩略图列表
    private TimeSelectedListener listener;

    private String videoPath;
    private long duration;

    private boolean dragging = false;

    private Paint borderPaint;
    private Paint fillPaint;
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private Rect borderRect = new Rect();
    private PLMediaFile mediaFile;

    public CoverSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init() {
        initPaints();
    }

    public CoverSelectView(Context context) {
        this(context, null);
    }

    public CoverSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);
    }


    public void setVideo(String videoPath, long duration, long coverTime){
        this.duration = duration;
        this.coverTime = coverTime;
        this.videoPath = videoPath;

        // The interval is truncated to int. For example, a duration of 9000 gives frames at 0,
        // 1000, …, 8000. Any duration below 9 gives an interval of 0, so every frame comes from
        // time 0.
        int interval = (int) (this.duration / 9);
        loadFrames(interval);
    }

    public int getCoverTime() {
        // For a width of 900, maxLength is 800, so a cursorX of 400 yields half the duration.
        int maxLength = (int) (getMeasuredWidth() * 8/9f);
        return (int) (cursorX / maxLength * duration);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cursorX < 0){
            // The cursor is placed lazily here because the measured width is known only after
            // layout. For example, a width of 900 with coverTime 3000 of 9000 gives 800 × 1/3,
            // which is 266.
            cursorX = (int) (getMeasuredWidth() * 8/9f * (coverTime / (float) duration));
        }

        for (int j = 0; j < 9; j++) {
            if (j < frames.size()){
                Bitmap bitmap = frames.get(j);
                // ratio is slot height over slot width. For a 900×150 view, slots are 100 wide and
                // the ratio is 1.5. A 100×56 thumbnail is wider than that, so its sides are
                // cropped: the source width is 56/1.5 ≈ 37.3, giving src left 31 and right 68,
                // centred.
                float ratio = getMeasuredHeight() / (getMeasuredWidth() / 9f);
                if (bitmap.getHeight() / (float) bitmap.getWidth() > ratio){    //图片偏高，上下裁剪
                    srcRect.left = 0;
                    srcRect.right = bitmap.getWidth();
                    srcRect.top = (int) ((bitmap.getHeight() - bitmap.getWidth() * ratio) / 2);
                    srcRect.bottom = (int) (srcRect.top + bitmap.getWidth() * ratio);
                }else {         //图片偏宽，左右裁剪
                    srcRect.top = 0;
                    srcRect.left = (int) ((bitmap.getWidth() - bitmap.getHeight() / ratio) / 2);
                    srcRect.right = (int) (srcRect.left + bitmap.getHeight() / ratio);
                    srcRect.bottom = bitmap.getHeight();
                }

                dstRect.left = getMeasuredWidth() * j / 9f;
                dstRect.top = 0;
                dstRect.right = dstRect.left + getMeasuredWidth() / 9f;
                dstRect.bottom = getMeasuredHeight();
                canvas.drawBitmap(bitmap, srcRect, dstRect, fillPaint);

            }else{
                // An unloaded slot is filled black from its left edge to the view's right edge.
                // Any later slot that has loaded then draws over that black area.
                canvas.drawRect(getMeasuredWidth() * j / 9f, 0, getMeasuredWidth(), getMeasuredHeight(), fillPaint);
            }
        }

        // The border is inset by half the 2dp stroke, so the stroke is drawn inside the selected
        // slot rather than straddling its edges.
        borderRect.left = (int) (cursorX + borderPaint.getStrokeWidth() / 2);
        borderRect.right = (int) (borderRect.left + getMeasuredWidth() / 9 - borderPaint.getStrokeWidth() / 2);
        borderRect.top = (int) (borderPaint.getStrokeWidth() / 2);
        borderRect.bottom = (int) (getMeasuredHeight() - borderPaint.getStrokeWidth() / 2);

        canvas.drawRect(borderRect, borderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private RectF touchRect = new RectF();
    private float lastTouchX = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // coverSelectMaxLen is the furthest cursor position, and x is the width of one slot, which
        // is also the frame's width.
        int coverSelectMaxLen = (int) (getMeasuredWidth() * 8/9f);
        int x = getMeasuredWidth() / 9;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchRect.left = cursorX;
                touchRect.right = touchRect.left + x;
                // Only a down that lands inside the current frame starts a drag. Any other press
                // is handled as a tap when the finger lifts.
                dragging = event.getX() >= touchRect.left && event.getX() <= touchRect.right;
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a tap, the frame's left edge jumps to the lift position, clamped to [0,
                // coverSelectMaxLen]. The new time is then reported.
                if (!dragging){
                    //将光标立即置到点击的位置
                    if (event.getX() < 0){
                        cursorX = 0;
                    }else if (event.getX() > coverSelectMaxLen){
                        cursorX = coverSelectMaxLen;
                    }else{
                        cursorX = (int) event.getX();
                    }
                    invalidate();

                    if (listener != null)
                        listener.onTimeSelected((int) (cursorX / coverSelectMaxLen * duration));
                }
                dragging = false;
                lastTouchX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging || lastTouchX <= 0)
                    break;

                // Moves are applied as deltas from the previous event. For example, a cursor at
                // 100, a last x of 150 and a new x of 170 put the cursor at 120.
                cursorX = cursorX + event.getX() - lastTouchX;
                if (cursorX < 0)
                    cursorX = 0;
                if (cursorX > coverSelectMaxLen)
                    cursorX = coverSelectMaxLen;

                lastTouchX = event.getX();
                invalidate();
                if (listener != null)
                    listener.onTimeSelected((int) (cursorX / coverSelectMaxLen * duration));
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture after the down.
        return true;
    }

    public void setOnTimeSelectedListener(TimeSelectedListener listener){
        this.listener = listener;
    }

    public interface TimeSelectedListener{
        void onTimeSelected(int startTime);
    }


    /**
     * The nine times are computed first. observeOn(io) then runs each extraction in turn on one io
     * worker, so they share a single mediaFile. Results arrive on the main thread in order.
     */
    private void loadFrames(final int interval) {

        Observable.range(0, 9)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer position) throws Exception {
                        return position * interval;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Bitmap>() {
                    @Override
                    public Bitmap apply(Integer time) throws Exception {
                        return extractFrame(time);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        frames.add(bitmap);
                        invalidate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The media file is released on error as well as on completion, so it is
                        // closed whichever way the stream ends.
                        if (mediaFile != null){
                            mediaFile.release();
                            mediaFile = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mediaFile != null){
                            mediaFile.release();
                            mediaFile = null;
                        }
                    }
                });
    }


    /**
     * The media file is opened on the first call and reused for later frames until loading ends.
     */
    private Bitmap extractFrame(long time){
        if (mediaFile == null){
            mediaFile = new PLMediaFile(videoPath);
        }
        int videoWidth = mediaFile.getVideoWidth();
        int videoHeight = mediaFile.getVideoHeight();
        LogUtils.logObject("video width--->" + videoWidth + "  video height--->" + videoHeight);

        // Thumbnails are always 39dp wide, with the height scaled by the video's aspect ratio. For
        // example, 117px wide for a 1920×1080 video gives 117 × 1080 / 1920, which is 65px high.
        int willW = DensityUtil.dp2px(context, 39);
        int willH = (int) (willW * videoHeight / (float) videoWidth);

        //willW、willH是目标帧的宽高，按视频比例缩放
        return mediaFile.getVideoFrameByTime(time, true, willW, willH).toBitmap();
    }

}
