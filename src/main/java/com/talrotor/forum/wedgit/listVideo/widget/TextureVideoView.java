/*
 * A plain VideoView subclass that only passes on both constructors and adds no behavior of its
 * own.
 */
package com.talrotor.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放本地视频的 View（剪辑视频页）。
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
