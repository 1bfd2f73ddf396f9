package com.r0adkll.slidr.model;

/** Stand-in for SlidrPosition of com.r0adkll:slidr: the edge the page is slid away from. */
public enum SlidrPosition {
    /**
     * Only LEFT and TOP exist here, while the library also has RIGHT, BOTTOM, VERTICAL and
     * HORIZONTAL.
     */
    LEFT, TOP
}
