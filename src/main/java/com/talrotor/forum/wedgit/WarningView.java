/*
 * A text banner that starts gone. Each show call sets the text, makes the banner visible and
 * schedules a single hide 2.5 s later. show and a are other names for showWarning.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * 表单上方的警告条：显示一句提示，几秒后自动隐藏。
 */
public class WarningView extends AppCompatTextView {
    /**
     * Milliseconds the banner stays up after the latest show call.
     */
    private static final long SHOW_TIME = 2500;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public WarningView(Context context) {
        this(context, null);
    }

    public WarningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background given in XML attributes is kept; the pale fill applies only when none was
        // given.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#fff1e5"));
        }
        setTextColor(Color.parseColor("#ff6633"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setVisibility(View.GONE);
    }

    public void showWarning(String text) {
        // Removing the pending hide first gives each new warning the full 2.5 s. For example, a
        // second warning at 2 s is hidden at 4.5 s, not at 2.5 s.
        removeCallbacks(hideRunnable);
        setText(text);
        setVisibility(View.VISIBLE);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    public void show(String text) {
        showWarning(text);
    }

    /** 部分调用处使用的旧名字，同 showWarning。 */
    public void a(String text) {
        showWarning(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide when the view leaves the window, so the posted runnable is not
        // left in the queue.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
