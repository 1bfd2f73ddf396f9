/*
 * An ImageSpan that centers its drawable vertically against the text. getSize widens the line
 * metrics to fit the image, and draw positions it around the text's midline.
 */
package com.talrotor.forum.wedgit.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		d.setBounds(rect);

		if (fm != null) {
			// 我们将使用Paint类中FontMetricsInt属性来标准化我们的图像。
			// 使用它，我们将计算出需要多少空间来辅助垂直居中我们的绘图。

			Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

			// 根据我们的字体和绘图的顶部和底部之间的差额分配可供绘图使用的空间。
			int fontHeight = fontMetrics.bottom - fontMetrics.top;
			int drHeight = rect.bottom - rect.top;
			// Example: font top -20 and bottom 5 give fontHeight 25; a 40-pixel drawable gives
			// delta 20-6=14. Ascent then becomes -26 and descent 14, which is exactly 40.
			int delta = drHeight / 2 - fontHeight / 4;

			fm.top = fm.ascent = -(drHeight / 2 + fontHeight / 4);
			fm.bottom = delta;
			fm.descent = delta;
		}

		// The width is the right edge of the bounds, which matches the drawable width only when
		// the left bound is 0.
		return rect.right;

	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();

		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// Example: y 100, ascent -28, descent 7 and bounds bottom 40 give 179/2-20=69, so the
		// drawable spans 69 to 109 around midline 89.
		int transY = (y + fmi.descent + y + fmi.ascent) / 2 - d.getBounds().bottom
				/ 2;
		canvas.translate(x, transY);

		d.draw(canvas);
		canvas.restore();
	}
}
