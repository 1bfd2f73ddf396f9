package com.wangjing.expandablelayout;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ExpandableTextview of the wangjing expandablelayout library: a text shown
 * collapsed to a few lines, with a "全文"/"收起" toggle below it that expands it to its full
 * length and collapses it again. The toggle shows only when the text is longer than the
 * collapsed lines.
 */
public class ExpandableTextview extends LinearLayout {

    private static final int COLLAPSED_LINES = 5;

    private TextView textView;
    private final TextView toggleView;
    private boolean collapsed = true;

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                apply();
            }
        });
        apply();
    }

    /** A TextView the layout puts inside takes the place of the stand-in's own, shown, above the toggle. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 2 && getChildAt(2) instanceof TextView) {
            removeView(textView);
            textView = (TextView) getChildAt(1);
            textView.setVisibility(VISIBLE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            bringChildToFront(toggleView);
        }
    }

    public void setText(CharSequence text) {
        collapsed = true;
        textView.setText(text);
        apply();
        textView.post(new Runnable() {
            @Override
            public void run() {
                apply();
            }
        });
    }

    public CharSequence getText() {
        return textView.getText();
    }

    private void apply() {
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? "全文" : "收起");
        boolean longer = textView.getLayout() == null || textView.getLineCount() > COLLAPSED_LINES;
        toggleView.setVisibility(longer && textView.length() > 0 ? VISIBLE : GONE);
    }
}
