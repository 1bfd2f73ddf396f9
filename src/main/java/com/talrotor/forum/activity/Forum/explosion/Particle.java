/*
 * A single explosion dot. create places it at its 8 px grid cell inside the visible rect, e.g.
 * column 3 starts at left + 24, with full alpha and radius 8. update is called every frame and
 * adds random offsets scaled by progress, sideways both ways and only downward, while shrinking
 * and fading it.
 */
package com.talrotor.forum.activity.Forum.explosion;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

public class Particle {
    static Random random = new Random();
    Rect bounds;
    int color;
    float alpha;
    float radius;
    float posX;
    float posY;

    public static Particle create(int bitmapPixel, Rect bounds, Point particlePoint) {
        int iy = particlePoint.y;
        int ix = particlePoint.x;
        Particle particle = new Particle();
        particle.bounds = bounds;
        particle.color = bitmapPixel;
        particle.alpha = 1f;
        particle.radius = 8;
        particle.posX = (float) (bounds.left + (ix * 8));
        particle.posY = (float) (bounds.top + (iy * 8));
        return particle;
    }

    public void update(float factor) {
        posX += random.nextInt(bounds.width()) * factor * (random.nextFloat() - 0.5f);
        // The rect is at least 8 px tall here, so the bound for nextInt is at least 4.
        posY += (random.nextInt(bounds.height() / 2) * factor);
        radius -= (random.nextInt(2) * factor);
        alpha = (1f - factor) * (random.nextFloat() + 1f);
    }
}
