/*
 * Detects the soft keyboard by checking, on every global layout of the decor view, how far the
 * bottom of the visible window frame sits above the root's full height. Only changes of state are
 * reported, so repeated layouts with the keyboard up fire onKeyboardShown once. release detaches
 * the layout listener and drops the callback.
 */
package com.talrotor.forum.wedgit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：比较 Activity 可见区域与根布局高度，差值超过屏幕高度的 1/4 视为键盘弹出。
 */
public class SoftKeyboardHelper {

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardClosed();
    }

    private View rootView;
    private OnKeyboardChangeListener listener;
    private boolean keyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = rootView.getRootView().getHeight();
            // Example: a 2000 px root with a visible frame ending at 1200 gives 800. That is above
            // the 500 threshold, so the keyboard counts as shown. A 100 px gap stays below the
            // threshold.
            int keyboardHeight = screenHeight - visible.bottom;
            boolean shown = keyboardHeight > screenHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (listener != null) {
                    if (shown) {
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        listener.onKeyboardClosed();
                    }
                }
            }
        }
    };

    public SoftKeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }
}
