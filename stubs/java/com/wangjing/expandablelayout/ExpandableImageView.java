package com.wangjing.expandablelayout;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ExpandableImageView of the wangjing expandablelayout library: a text shown
 * collapsed to a few lines, with an arrow image below it that expands it to its full length and
 * collapses it again. The arrow shows only when the text is longer than the collapsed lines.
 */
public class ExpandableImageView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView textView;
    private final ImageView toggleView;
    private boolean collapsed = true;

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new ImageView(context);
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(toggleView, toggleParams);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                apply();
            }
        });
        apply();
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

    private void apply() {
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setImageResource(collapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        boolean longer = textView.getLayout() == null || textView.getLineCount() > COLLAPSED_LINES;
        toggleView.setVisibility(longer && textView.length() > 0 ? VISIBLE : GONE);
    }
}
