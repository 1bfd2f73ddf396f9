/*
 * TextView that widens letter spacing. It stores the caller's text and displays a copy with a
 * horizontally scaled no-break space between each pair of characters. setText and setSpacing both
 * rebuild the displayed copy, and getText returns the stored text, not the padded one.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 字间距TextView
 */
public class TextSpaceView extends TextView {



    private float spacing = 0f;
    private CharSequence text;

    public TextSpaceView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public TextSpaceView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public TextSpaceView(Context context) {
        super(context);
    }
    

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    private void applySpacing() {
        if (this.text == null)
            return;
        // For "abc" the builder yields a, space, b, space, c, so the spaces land on odd indices 1
        // and 3, which the loop below scales.
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < this.text.length()) {
            builder.append(this.text.charAt(i));
            if (i + 1 < this.text.length())
                builder.append("\u00A0");
            ++i;
        }
        SpannableString spannableString = new SpannableString(builder.toString());
        // Each space is scaled to (1 + spacing) / 10 of its normal width: spacing 0 gives 0.1, and
        // spacing 9 gives full width.
        if (builder.toString().length() > 1)
            for (int j = 1; j < builder.toString().length(); j += 2)
                spannableString.setSpan(new ScaleXSpan((1 + this.spacing) / 10),
                        j, j + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(spannableString, BufferType.SPANNABLE);

    }
}
