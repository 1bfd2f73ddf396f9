/*
 * Plays a 300 ms animation on the activity's content view when a screen opens or closes, either
 * changing alpha or sliding along X by one screen width. Both start methods first cancel whatever
 * animation the shared weak reference records, then record the new view. Only one content view is
 * tracked at a time, and clear() can stop it later without keeping the activity alive.
 */
package com.talrotor.forum.wedgit.switchlayout;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;

/**
 * 页面进入、退出时内容区的动画：fade 为 true 时淡入/淡出，否则从右侧滑入/向右滑出。
 */
public class SwitchLayoutUtils {
    /**
     * Weak, so a finished activity's view can be collected while still referenced here.
     */
    private static WeakReference<View> animatingView;

    private static View contentOf(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static void startEnterAnimation(Activity activity, boolean fade, Animator.AnimatorListener listener) {
        View content = contentOf(activity);
        if (content == null) {
            return;
        }
        clear();
        animatingView = new WeakReference<>(content);
        ViewPropertyAnimator animator = content.animate().setDuration(300).setListener(listener);
        if (fade) {
            content.setAlpha(0f);
            animator.alpha(1f);
        } else {
            // Starts one screen width to the right, e.g. 720 px on a display 720 px wide, then
            // slides to 0.
            content.setTranslationX(content.getResources().getDisplayMetrics().widthPixels);
            animator.translationX(0f);
        }
        animator.start();
    }

    public static void startExitAnimation(Activity activity, boolean fade, Animator.AnimatorListener listener) {
        View content = contentOf(activity);
        if (content == null) {
            return;
        }
        clear();
        animatingView = new WeakReference<>(content);
        ViewPropertyAnimator animator = content.animate().setDuration(300).setListener(listener);
        if (fade) {
            animator.alpha(0f);
        } else {
            animator.translationX(content.getResources().getDisplayMetrics().widthPixels);
        }
        animator.start();
    }

    /** 停止正在进行的动画。 */
    public static void clear() {
        View view = animatingView == null ? null : animatingView.get();
        if (view != null) {
            view.animate().cancel();
        }
        animatingView = null;
    }
}
