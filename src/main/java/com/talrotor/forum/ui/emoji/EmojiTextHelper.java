/*
 * Inserts emoji into text and renders them as image spans. insertEmojiSpan builds a spannable from
 * the emoji name and places it at the cursor; buildEmojiSpannable finds prefix-to-suffix tokens,
 * maps each to a drawable through getEmojiResId, and attaches an EmojiImageSpan with the bitmap
 * scaled to the text size, which it draws centred on the line.
 */
package com.talrotor.forum.ui.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.emoji.entity.EmojiItem;
import com.qianfan.DisplayRules;

/**
 * 表情文字帮助类
 */
public class EmojiTextHelper {

	// 删除一个字符
	public static void deleteLastChar(EditText view) {
		if (view == null) {
			return;
		}
		// Sends a DEL key-down flagged as coming from the soft keyboard, so the EditText's own
		// backspace handling decides what is removed at the cursor.
		view.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}

	// 插入一个表情
	public static void insertEmoji(EditText view, EmojiItem emoji) {
		insertEmojiSpan(view, emoji, "", "");
	}

	// 插入一个表情，可指定前缀和后缀
	public static void insertEmojiSpan(EditText view, EmojiItem emoji,
			String prefix, String suffix) {
		if (view == null || emoji == null) {
			return;
		}

		// 获取当前光标的位置
		int selectionStart = view.getSelectionStart();
		int selectionEnd = view.getSelectionEnd();

		Resources res = view.getResources();
		CharSequence source = buildEmojiSpannable(res, emoji.getName(), prefix,
				suffix, view.getTextSize(), view.getHeight());
		// A negative selection start means there is no cursor, so the emoji goes at the end.
		if (selectionStart < 0) {
			view.append(source);
		} else {
			// The selection may run backwards, so start and end are ordered before the selected
			// text is replaced by the emoji.
			int start = Math.min(selectionStart, selectionEnd);
			int end = Math.max(selectionStart, selectionEnd);
			view.getText().replace(start, end, source, 0, source.length());
		}
	}

	/**
	 * Returns the mapped resource id for the key, or -1 when the map has no entry.
	 */
	public static int getEmojiResId(String key) {
		Integer id = (Integer) DisplayRules.getMapAll().get(key);
		return id != null ? id : -1;
	}

	/**
	 * @param src
	 *            源文本
	 * @param prefix
	 *            表情前缀
	 * @param suffix
	 *            表情后缀
	 * @return Spannable
	 */
	public static Spannable buildEmojiSpannable(Resources res,
			CharSequence src, String prefix, String suffix, float textSize,
			int emptyHeight) {

		String source = src.toString();
		Spannable spannable;
		// Spans are added in place to a text that is already Spannable, and that same object is
		// returned; plain text is copied into a new SpannableString.
		if (src instanceof Spannable) {
			spannable = (Spannable) src;
		} else {
			spannable = new SpannableString(source);
		}

		for (int i = 0; i < source.length(); i++) {
			int pre = source.indexOf(prefix, i);
			int last = source.indexOf(suffix, pre + 1);

			res.getDimension(R.dimen.space_19);
			int resId = -1;
			try {
				// With prefix [ and suffix ], source a[b] at i 0 gives pre 1 and last 3, so the
				// key looked up is [b]. An exception from a missing prefix, a failed lookup or the
				// cast leaves that position without a span.
				String mapName = source.substring(pre, last + suffix.length());
				resId = getEmojiResId(mapName);
				if (resId > 0) {
					Bitmap bitmap = ((BitmapDrawable) ContextCompat
							.getDrawable(
									MyApplication.getInstance(),resId))
							.getBitmap();

					// The bitmap is scaled to a square of the view's text size; a size of 42.0f
					// gives 42 by 42 pixels.
					Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap,
							(int) textSize, (int) textSize, true);
					EmojiImageSpan span = new EmojiImageSpan(
							MyApplication.getInstance(), newBitmap,
							DynamicDrawableSpan.ALIGN_BASELINE);
					spannable.setSpan(span, pre, last + suffix.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (Exception ex) {
			}
		}

		return spannable;
	}

	static public class EmojiImageSpan extends ImageSpan {

		public EmojiImageSpan(Context context, Bitmap b, int verticalAlignment) {
			super(context, b, verticalAlignment);
		}

		public EmojiImageSpan(Drawable d, int verticalAlignment) {
			super(d, verticalAlignment);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			Drawable b = getDrawable();
			canvas.save();

			// 让表情在文字行内垂直居中
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			// Centres the drawable on the midpoint of ascent and descent around baseline y: y 40,
			// ascent -30 and descent 8 give midpoint 29, so a drawable whose bounds end at 20 is
			// drawn from 19.
			int transY = (y + fm.descent + y + fm.ascent) / 2
					- b.getBounds().bottom / 2;

			// When the baseline sits at the line bottom, the drawable is drawn from the top of the
			// line instead.
			if (y == bottom) {
				transY = top;
			}
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}
}
