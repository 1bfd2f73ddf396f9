/*
 * Filled badge whose text is always white and whose background comes from a hex colour string
 * given without the leading '#'. An empty string falls back to black, and Color.parseColor throws
 * on a string it cannot read.
 */
package com.talrotor.forum.wedgit.badge;

import android.content.Context;
import android.graphics.Color;

import com.talrotor.forum.util.StringUtils;

/**
 * 填充的标示
 */
public class FilledBadge extends BadgeDrawable {
    public FilledBadge(Context context, String text, String mTextColor) {
        this(context, text, Color.WHITE,
                StringUtils.isEmpty(mTextColor) ? Color.BLACK : (Color.parseColor("#" + mTextColor)), true);
    }

    private FilledBadge(Context context, String text, int textColor, int backgroundColor, boolean isFilled) {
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
