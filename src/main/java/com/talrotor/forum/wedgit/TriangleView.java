/*
 * Draws a filled right triangle with corners at the top-left, bottom-left and bottom-right of the
 * view. Its size comes from measureDimension, which resolves each measure spec against the size
 * kept from the previous pass, starting at 1 by 1. onDraw uses the stored width and height as the
 * triangle's extent. The fill colour starts from a resource and can be replaced through setColor.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talrotor.forum.R;

public class TriangleView extends View {

    private Paint paint;
    /**
     * Starts at 1 px; under an AT_MOST spec the view stays at this size unless an exact size was
     * measured on an earlier pass.
     */
    private int width = 1;
    private int height = 1;

    public TriangleView(Context context) {
        super(context);
        initPaint();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_ff5c36));

        paint.setStyle(Paint.Style.FILL);//充满
    }

    public void setColor(int color) {
        paint.setColor(color);
        // postInvalidate queues the redraw, so this can be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = measureDimension(widthMeasureSpec, width);

        this.height = measureDimension(heightMeasureSpec, height);
        setMeasuredDimension(width, height);
    }

    /**
     * Resolves one dimension of this view against its measure spec
     *
     * @param measureSpec A measureSpec packed into an int
     * @param width       The current size of this dimension
     * @return The size of the dimension, honoring constraints from measureSpec
     */
    private int measureDimension(int measureSpec, int width) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                //Must be this size
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                // Capped by the previous size: a stored width of 1 with an AT_MOST 300 spec gives
                // 1, while a stored exact 100 gives 100.
                result = Math.min(size, width);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = width;
                break;
            default:
                result = 0;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();
        path.moveTo(0, 0); // 此点为多边形的起点
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.close(); // 使这些点构成封闭的多边形

        canvas.drawPath(path, paint);
    }

}
