package ru.noties.scrollable;

/** Stand-in for OnScrollChangedListener of ru.noties:scrollable: the layout's scroll moved from oldY to y (0..maxY). */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
