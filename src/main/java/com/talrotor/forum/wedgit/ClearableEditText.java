/*
 * updateClearIcon keeps the right compound drawable in step with focus and text length. It runs on
 * construction, on every text change and on every focus change. onTouchEvent then treats a lifted
 * touch over that drawable as a clear request, so the icon bounds set in the constructor also
 * define the tap area.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 有内容且获得焦点时右侧显示清除图标，点击清空内容并回调 OnClearListener。
 */
public class ClearableEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    private OnClearListener onClearListener;

    public interface OnClearListener {
        void onClick();
    }

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // The icon is sized to 1.2 times the text size in pixels; e.g. 40px text gives a 48px
            // square.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Run once at construction so the initial state follows the same rules; without focus the
        // icon stays hidden.
        updateClearIcon();
    }

    public void setOnClickClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The other three compound drawables are passed back unchanged, so only the right slot is
        // replaced.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only when the finger lifts, and only while the icon is shown, which by
        // updateClearIcon means the field has focus and text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The tap area is the icon's width measured in from the right padding edge; e.g. width
            // 600, right padding 20 and a 48px icon give a left edge of 532.
            int iconLeft = getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width();
            if (event.getX() >= iconLeft) {
                // Clearing triggers onTextChanged, which hides the icon again. Returning true
                // keeps the view's own touch handling from also running for this tap.
                setText("");
                if (onClearListener != null) {
                    onClearListener.onClick();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
