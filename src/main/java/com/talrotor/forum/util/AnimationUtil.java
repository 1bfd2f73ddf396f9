/*
 * Builds 300 ms view animations, each wrapped in an AnimationSet with fill-after enabled. The view
 * therefore keeps the end state (fully shown, hidden, full size or shrunk away) after the
 * animation finishes. The fade methods animate alpha, and the scale methods grow or shrink the
 * view around its own centre.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {

    public static Animation createFadeInAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        localAlphaAnimation.setDuration(300L);
        set.addAnimation(localAlphaAnimation);
        return set;
    }

    public static Animation createFadeOutAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setDuration(300L);
        set.addAnimation(localAlphaAnimation);
        return set;
    }

    public static Animation createScaleInAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        // Scales both axes from 0 to 1 with the pivot at half of the view's own width and height,
        // so the view grows out from its centre.
        ScaleAnimation localScaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        localScaleAnimation.setDuration(300L);
        set.addAnimation(localScaleAnimation);
        return set;
    }

    public static Animation createScaleOutAnimation(Context context, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        // The listener is attached to the set rather than to the inner scale animation. Callers
        // are therefore told when the whole set starts, repeats and ends, for example to remove
        // the view once it has shrunk.
        set.setAnimationListener(listener);
        ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        localScaleAnimation.setDuration(300L);
        set.addAnimation(localScaleAnimation);
        return set;
    }
}
