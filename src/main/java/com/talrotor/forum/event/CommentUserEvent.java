/*
 * The outer class only namespaces ScrollToTopEvent, which stores one position that getPosition and
 * getTabIndex both return.
 */
package com.talrotor.forum.event;

public class CommentUserEvent {

    public static class ScrollToTopEvent {
        private int position;

        public ScrollToTopEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public int getTabIndex() {
            return position;
        }
    }
}
