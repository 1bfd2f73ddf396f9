package com.talrotor.forum.activity.Forum.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Full-window overlay that draws particle explosions of other views; made in code, it adds itself
 * to the activity's content frame, so the context must be an Activity. Declared in a layout, its
 * parent is the one the layout gives it.
 */
public class ExplosionField extends View {
    private ArrayList<ExplosionAnimator> explosions;
    private Context context;
    /**
     * One shared canvas for all instances, so bitmap capture is synchronized on it.
     */
    private static final Canvas bitmapCanvas = new Canvas();
    private OnClickListener clickListener;

    public ExplosionField(Context context) {
        super(context);
        init(context);
    }

    public ExplosionField(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.explosions = new ArrayList<>();
    }

    private void init(Context context) {
        this.context = context;
        this.explosions = new ArrayList<>();
        addToActivity((Activity)getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each animator draws its particles and then invalidates this view, which keeps onDraw
        // running until the list empties.
        for (ExplosionAnimator explosionAnimator : explosions) {
            explosionAnimator.draw(canvas);
        }
    }

    public void explode(View view) {
        Rect rect = new Rect();
        // The view's window coordinates are moved into this overlay's own, which start where the
        // overlay sits in the window (below a status or action bar), so the particles start where
        // the view appears on screen.
        view.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        getLocationInWindow(location);
        rect.offset(-location[0], -location[1]);
        final View finalView = view;
        ExplosionAnimator explosionAnimator = new ExplosionAnimator(this, createViewBitmap(finalView), rect);
        this.explosions.add(explosionAnimator);
        explosionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finalView.animate().alpha(1f).setDuration(150).start();
                // Removal happens inside the end callback, not during onDraw's loop over the list.
                ExplosionField.this.explosions.remove(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The source view fades out as the particles appear and fades back in when they
                // finish.
                finalView.animate().alpha(0f).setDuration(150).start();
            }
        });
        explosionAnimator.start();
    }

    private Bitmap createViewBitmap(View view) {
        // A view with zero width or height makes createBitmap throw, so explode must only be
        // called on laid-out views.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            synchronized (bitmapCanvas) {
                bitmapCanvas.setBitmap(bitmap);
                view.draw(bitmapCanvas);
                // Detaching the bitmap stops the shared canvas from holding it after the capture.
                bitmapCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }

    private void addToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // MATCH_PARENT for both dimensions, so the overlay covers the whole content area.
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private OnClickListener getOnClickListener() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    explode(view);
                }
            };
        }
        return clickListener;
    }
}
