/*
 * A text view that scrolls its own lines when the text is longer than its max lines, and keeps the
 * parent from taking over the drag.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 内容超过最大行数时可在自身范围内上下滚动的文字（滚动时不让父布局拦截）。
 */
public class ScrollableTextView extends AppCompatTextView {

    public ScrollableTextView(Context context) {
        this(context, null);
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The request is made only on the down event because a parent clears this flag at the
        // start of each new gesture. Short text leaves the parent free to scroll.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getLineCount() > getMaxLines()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
