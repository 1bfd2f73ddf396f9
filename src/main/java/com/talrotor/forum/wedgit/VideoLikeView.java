/*
 * A large red heart glyph that stays invisible until playLikeAnimation runs. It grows from 0.6 to
 * 1.2 scale in 200 ms, then fades out while rising by its own height over 500 ms, and then hides
 * again.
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
 * 双击视频点赞时在手指处出现的红心：放大后上浮淡出。
 */
public class VideoLikeView extends AppCompatTextView {

    public VideoLikeView(Context context) {
        this(context, null);
    }

    public VideoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2764");
        setTextColor(Color.parseColor("#ff2d55"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 72);
        setGravity(Gravity.CENTER);
        setVisibility(View.INVISIBLE);
    }

    public void playLikeAnimation() {
        // Cancelling first lets a quick second double tap restart the effect from its beginning
        // instead of blending with the running one.
        animate().cancel();
        setVisibility(View.VISIBLE);
        setAlpha(1f);
        setScaleX(0.6f);
        setScaleY(0.6f);
        // The rise targets startY minus the view's height. For example, y 400 with a height of 100
        // ends at 300.
        final float startY = getY();
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().alpha(0f).y(startY - getHeight()).setDuration(500).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
        }).start();
    }
}
