/*
 * Event carrying one int position; the no-arg constructor leaves it at 0.
 */
package com.talrotor.forum.event;

/**
 * 位置事件
 */
public class PositionEvent {
    private int position;

    public PositionEvent(){}

    public PositionEvent(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
