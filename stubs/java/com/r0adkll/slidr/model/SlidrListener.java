package com.r0adkll.slidr.model;

/**
 * Stand-in for SlidrListener of com.r0adkll:slidr: the slide's drag state (0 idle, 1 dragging,
 * 2 settling), how far it is (0..1), and when the page is back open or slid closed.
 */
public interface SlidrListener {
    void onSlideStateChanged(int state);

    void onSlideChange(float percent);

    void onSlideOpened();

    void onSlideClosed();
}
