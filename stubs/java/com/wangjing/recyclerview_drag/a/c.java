package com.wangjing.recyclerview_drag.a;

/**
 * Stand-in for the item move listener of the wangjing recyclerview_drag library, named as the
 * app's code names it: a(from, to) moves an item (false refuses the move), a(position) removes a
 * swiped-away item.
 */
public interface c {
    boolean a(int fromPosition, int toPosition);

    void a(int position);
}
