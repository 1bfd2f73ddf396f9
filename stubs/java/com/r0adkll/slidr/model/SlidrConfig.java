/*
 * Holds the slide-to-close settings that Slidr.attach passes to the SliderPanel. The Builder
 * writes straight into one SlidrConfig, and build returns that same object, so a Builder call made
 * after build still changes the config already handed out.
 */
package com.r0adkll.slidr.model;

import android.graphics.Color;

/** Stand-in for SlidrConfig of com.r0adkll:slidr: how the slide-to-close behaves and looks. */
public class SlidrConfig {

    private SlidrPosition position = SlidrPosition.LEFT;
    private float sensitivity = 1f;
    private int scrimColor = Color.BLACK;
    private float scrimStartAlpha = 0.8f;
    private float scrimEndAlpha = 0f;
    private float velocityThreshold = 5f;
    private float distanceThreshold = 0.25f;
    private boolean edgeOnly;
    private float edgeSize = 0.18f;
    private SlidrListener listener;

    public SlidrPosition getPosition() {
        return position;
    }

    public float getSensitivity() {
        return sensitivity;
    }

    public int getScrimColor() {
        return scrimColor;
    }

    public float getScrimStartAlpha() {
        return scrimStartAlpha;
    }

    public float getScrimEndAlpha() {
        return scrimEndAlpha;
    }

    public float getVelocityThreshold() {
        return velocityThreshold;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public boolean isEdgeOnly() {
        return edgeOnly;
    }

    /** The edge area in pixels (a value up to 1 is a share of the given size). */
    public float getEdgeSize(float size) {
        return edgeSize <= 1f ? edgeSize * size : edgeSize;
    }

    public SlidrListener getListener() {
        return listener;
    }

    public static class Builder {
        private final SlidrConfig config = new SlidrConfig();

        /** The status bar colours while sliding: the stand-in leaves the status bar alone. */
        public Builder primaryColor(int color) {
            return this;
        }

        public Builder secondaryColor(int color) {
            return this;
        }

        public Builder position(SlidrPosition position) {
            config.position = position;
            return this;
        }

        public Builder sensitivity(float sensitivity) {
            config.sensitivity = sensitivity;
            return this;
        }

        public Builder scrimColor(int color) {
            config.scrimColor = color;
            return this;
        }

        public Builder scrimStartAlpha(float alpha) {
            config.scrimStartAlpha = alpha;
            return this;
        }

        public Builder scrimEndAlpha(float alpha) {
            config.scrimEndAlpha = alpha;
            return this;
        }

        public Builder velocityThreshold(float threshold) {
            config.velocityThreshold = threshold;
            return this;
        }

        public Builder distanceThreshold(float threshold) {
            config.distanceThreshold = threshold;
            return this;
        }

        public Builder edge(boolean edgeOnly) {
            config.edgeOnly = edgeOnly;
            return this;
        }

        public Builder edgeSize(float edgeSize) {
            config.edgeSize = edgeSize;
            return this;
        }

        public Builder listener(SlidrListener listener) {
            config.listener = listener;
            return this;
        }

        public SlidrConfig build() {
            return config;
        }
    }
}
