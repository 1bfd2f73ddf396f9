/*
 * A GLSurfaceView subclass that adds nothing beyond its two constructors, so rendering and touch
 * follow GLSurfaceView and whatever renderer and listeners callers attach.
 */
package com.talrotor.forum.wedgit.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 相机预览用的 GLSurfaceView，触摸由调用者的 OnTouchListener 处理。
 */
public class UnClickGLSurfaceView extends GLSurfaceView {

    public UnClickGLSurfaceView(Context context) {
        super(context);
    }

    public UnClickGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
