/*
 * Turns a snapshot bitmap of a view into a grid of coloured circles and animates them scattering
 * and fading over half a second. The constructor samples the bitmap into particles once. The host
 * view's onDraw calls draw, which moves each particle by the current animated fraction, paints it,
 * and invalidates the host view so another frame follows while the animation runs.
 */
package com.talrotor.forum.activity.Forum.explosion;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ExplosionAnimator extends ValueAnimator {
    /**
     * Indexed [row][column]; built once in the constructor and reused for every frame.
     */
    private Particle[][] particles;
    private Paint paint = new Paint();
    private View view;

    public ExplosionAnimator(View view,Bitmap bitmap, Rect rect) {
        this.view = view;
        // The 0 to 1 animated value is passed to Particle.update as the progress factor.
        setFloatValues(0f, 1f);
        setDuration(500);
        particles = createParticles(bitmap, rect);
    }

    private Particle[][] createParticles(Bitmap bitmap, Rect rect) {
        int width = rect.width();
        int height = rect.height();
        // One particle for every 8x8 block of the visible rect, e.g. 100x40 gives 12x5 particles.
        // A side under 8 px gives a count of 0, and then there are no particles.
        int xCount = width / 8;
        int yCount = height / 8;
        if (xCount == 0 || yCount == 0) {
            return new Particle[0][0];
        }
        // The steps map the particle grid onto the bitmap: a 200x80 bitmap with 12x5 particles
        // gives steps of 16 and 16, so particle (2,1) takes pixel (32,16).
        int bitmapWidthStep = bitmap.getWidth() / xCount;
        int bitmapHeightStep = bitmap.getHeight() / yCount;
        Particle[][] particles = new Particle[yCount][xCount];
        for (int iy = 0; iy < yCount; iy++) {
            for (int ix = 0; ix < xCount; ix++) {
                int fillColor = bitmap.getPixel(ix * bitmapWidthStep, iy * bitmapHeightStep);
                particles[iy][ix] = Particle.create(fillColor, rect, new Point(ix, iy));
            }
        }
        return particles;
    }

    public void draw(Canvas canvas) {
        // isStarted is false before start and after the end, so nothing is drawn then.
        if (!isStarted()) {
            return;
        }
        for (Particle[] particles : this.particles) {
            for (Particle particle : particles) {
                particle.update((float) getAnimatedValue());
                paint.setColor(particle.color);
                // Multiplies the pixel's own alpha by the particle's fade, so fully transparent
                // pixels stay invisible.
                paint.setAlpha((int) (particle.alpha * Color.alpha(particle.color)));
                canvas.drawCircle(particle.posX, particle.posY, particle.radius, paint);
            }
        }
        view.invalidate();
    }

    @Override
    public void start() {
        super.start();
        // Forces a first draw, and that draw keeps requesting further frames.
        view.invalidate();
    }
}
