/*
 * Wraps a focusable PopupWindow, not a Dialog. It holds a scrollable grid of page numbers, five
 * per row, dropped below an anchor view. showPages rebuilds the grid on every call, sizes the
 * popup, shows it and then calls onShow. Every close, whether by a cell tap or an outside touch,
 * passes through the popup's dismiss listener and reaches onDismiss. The listener is read at each
 * callback, so it may be set at any time.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 帖子选页：在标题栏下方弹出全部页码（当前页高亮），点击页码回调 onPageSelected 并关闭；
 * 弹出和关闭时回调 onShow/onDismiss，调用者用 getShowAnimation/getHideAnimation 淡入淡出遮罩。
 */
public class PageSelectDialog {

    public interface PageSelectListener {
        void onDismiss();

        void onShow();

        void onPageSelected(int page);
    }

    private static final int COLUMNS = 5;

    private Context context;
    private PopupWindow popupWindow;
    private GridLayout grid;
    private PageSelectListener listener;

    public PageSelectDialog(Context context) {
        this.context = context;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        int padding = dp(10);
        grid.setPadding(padding, padding, padding, padding);
        scrollView.addView(grid);
        // The last argument makes the popup focusable, so it takes key events such as Back.
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // Fires on every close, including one caused by a cell tap, so a caller can hide its
        // overlay in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setListener(PageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Pages are numbered from 1. A totalPages of 0 or less leaves the grid empty but still shows a
     * 20dp popup, and a currentPage outside 1..totalPages highlights nothing.
     */
    public void showPages(int totalPages, int currentPage, View anchor) {
        grid.removeAllViews();
        // Screen width minus 10dp padding on each side, split five ways; e.g. 1080px at density 3
        // gives (1080 - 60) / 5 = 204px per cell.
        int cellWidth = (context.getResources().getDisplayMetrics().widthPixels - dp(20)) / COLUMNS;
        for (int page = 1; page <= totalPages; page++) {
            final int target = page;
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(page));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cell.setTextColor(page == currentPage ? Color.parseColor("#ff6633") : Color.parseColor("#333333"));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first triggers the dismiss listener, so the caller gets onDismiss
                    // before onPageSelected.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onPageSelected(target);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cellWidth;
            lp.height = dp(44);
            grid.addView(cell, lp);
        }
        // Height is rows times 44dp plus 20dp padding, capped at 300dp with the rest scrolling.
        // For example, 23 pages give (23 + 4) / 5 = 5 rows, which is 240dp. 40 pages give 8 rows,
        // 372dp, which is capped to 300dp.
        popupWindow.setHeight(Math.min(dp(44) * ((totalPages + COLUMNS - 1) / COLUMNS) + dp(20), dp(300)));
        popupWindow.showAsDropDown(anchor);
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Each call returns a new 200ms fade from transparent to opaque for the caller to run on its
     * own view.
     */
    public Animation getShowAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }

    public Animation getHideAnimation(Context context) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }
}
