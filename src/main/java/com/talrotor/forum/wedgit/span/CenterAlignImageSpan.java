/*
 * Wraps a drawable by passing it unchanged to CenteredImageSpan, adding nothing of its own.
 */
package com.talrotor.forum.wedgit.span;

import android.graphics.drawable.Drawable;

/**
 * 与文字行垂直居中对齐的图片，同 {@link CenteredImageSpan}。
 */
public class CenterAlignImageSpan extends CenteredImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }
}
