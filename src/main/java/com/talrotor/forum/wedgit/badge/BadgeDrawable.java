/*
 * Draws a rounded-rectangle badge with one line of centred text, either filled with the background
 * colour or outlined by a 1 px stroke of it. updateBounds sizes the rectangle from the measured
 * text plus padding. draw and both intrinsic-size getters read that rectangle, so setText
 * recomputes it after each change. The text must be non-null because its length is read.
 */
package com.talrotor.forum.wedgit.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.talrotor.forum.util.DensityUtil;

public class BadgeDrawable extends Drawable {

    private Paint fillPaint;
    private Paint textPaint;
    private Context context;

    private Paint.FontMetricsInt fontMetrics;

    private int radius;
    private int paddingH;
    private int paddingV;

    private RectF bounds;
    private String text;
    private int strokeWidth;

    public BadgeDrawable(Context context, String text, int textColor, int backgroundColor, boolean isFilled) {
        // Defaults are 12 dp text, 2 dp corner radius and 3 dp vertical padding; horizontal
        // padding is 5 dp for text longer than one character and 3 dp otherwise.
        this(context, text, textColor, DensityUtil.dp2px(context, 12f),
                backgroundColor,
                DensityUtil.dp2px(context, 2f),
                text.length() > 1 ? DensityUtil.dp2px(context, 5f)
                        : DensityUtil.dp2px(context, 3f),
                DensityUtil.dp2px(context, 3f), isFilled);
    }

    /**
     * Constructor
     *
     * @param context         context
     * @param text            text
     * @param textColor       text color
     * @param textSize        text size
     * @param backgroundColor background color
     * @param radius          radius of BadgeDrawable
     * @param paddingH        horizontal padding
     * @param paddingV        vertical padding
     * @param isFilled        BadgeDrawable is filled or not, true if using FilledBadge
     */
    public BadgeDrawable(Context context, String text, int textColor, int textSize,
                         int backgroundColor, int radius, int paddingH, int paddingV,
                         boolean isFilled) {
        this.context = context;
        this.text = text;
        this.radius = radius;
        this.paddingH = paddingH;
        this.paddingV = paddingV;

        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setAntiAlias(true);
        if (isFilled) {
            fillPaint.setStyle(Paint.Style.FILL);
            strokeWidth = 0;
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
            strokeWidth = 1;
            fillPaint.setStrokeWidth(strokeWidth);
            this.paddingH -= strokeWidth;
            this.paddingV -= strokeWidth;
        }

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);

        fontMetrics = textPaint.getFontMetricsInt();

        updateBounds();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);

        // Top is negative and bottom positive, so subtracting their average lowers the baseline
        // until the font's full height is centred on the rectangle; with centerY 8, top -12 and
        // bottom 3, the baseline is 8 - 1.5 + 6 - 1 = 11.5.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - fontMetrics.bottom / 2f - fontMetrics.top / 2f - 1f, textPaint);
    }

    private void updateBounds() {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);

        // Starting at half the stroke width keeps the outer edge of a stroke centred on the border
        // at 0; a 20x10 text box with paddings of 5 and 3 px gives (0,0,30,16) filled, and
        // paddings of 4 and 2 give (0.5,0.5,28.5,14.5) outlined.
        bounds = new RectF(strokeWidth / 2f, strokeWidth / 2f, paddingH * 2 + rect.width()
                + strokeWidth / 2f, paddingV * 2 + rect.height() + strokeWidth / 2f);
    }

    /**
     * Change text and background color
     *
     * @param text            text
     * @param backgroundColor color
     */
    public void setText(String text, int backgroundColor) {
        fillPaint.setColor(backgroundColor);
        this.text = text;
        updateBounds();
    }

    @Override
    public int getIntrinsicWidth() {
        // Adds back the half-stroke inset on both sides, so the outlined example reports 28 + 1 =
        // 29 px wide and 14 + 1 = 15 px high.
        return (int) (bounds.width() + strokeWidth);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (bounds.height() + strokeWidth);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
