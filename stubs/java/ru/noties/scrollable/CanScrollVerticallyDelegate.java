package ru.noties.scrollable;

/**
 * Stand-in for CanScrollVerticallyDelegate of ru.noties:scrollable: says whether the scrolling
 * content inside the layout can itself scroll in a direction (negative: up, positive: down).
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
