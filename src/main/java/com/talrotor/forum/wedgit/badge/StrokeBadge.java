/*
 * Outlined badge that takes one hex colour string, given without '#', for both the text and the 1
 * px outline; an empty string gives black for both. setColorText later changes only the outline
 * colour, so the text keeps the colour set at construction.
 */
package com.talrotor.forum.wedgit.badge;

import android.content.Context;
import android.graphics.Color;

import com.talrotor.forum.util.StringUtils;

public class StrokeBadge extends BadgeDrawable {
    public StrokeBadge(Context context, String str, String mTextColor) {
        this(context, str,
                StringUtils.isEmpty(mTextColor) ? Color.BLACK : (Color.parseColor("#" + mTextColor)),
                StringUtils.isEmpty(mTextColor) ? Color.BLACK : (Color.parseColor("#" + mTextColor)), false);
    }

    private StrokeBadge(Context context, String text, int textColor, int backgroundColor, boolean isFilled) {
        super(context, text, textColor, backgroundColor, isFilled);
    }

    public void setColorText(String mText, String mTextColor) {
        setText(mText, StringUtils.isEmpty(mTextColor) ? Color.BLACK : (Color.parseColor("#" + mTextColor)));
    }

    /** 同 setColorText：换文字和颜色。 */
    public void update(String mText, String mTextColor) {
        setColorText(mText, mTextColor);
    }
}
