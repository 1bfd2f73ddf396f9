/*
 * Shows a bottom-anchored list of options from a string-array resource and reports the chosen one
 * as an event. The constructor only loads the strings. showWithSelected builds the rows, sizes the
 * window and shows it. Each row posts a MessageEvent on the application bus and then dismisses the
 * dialog.
 */
package com.talrotor.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.event.MessageEvent;

/**
 * 底部弹出的选项列表（选项来自字符串数组资源）。点中一项后发出 MessageEvent：
 * type 为 showWithSelected 传入的类型，text 为选项文字，optionId 为选项序号（从 1 开始）。
 */
public class ListDialog extends Dialog {
    private final String[] items;

    public ListDialog(Context context, int arrayResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read once here, so the dialog keeps these strings for its whole life.
        items = context.getResources().getStringArray(arrayResId);
    }

    /**
     * Rebuilds every row on each call, so a second call replaces the earlier content.
     */
    public void showWithSelected(final int type) {
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        for (int i = 0; i < items.length; i++) {
            // Captured per row so each listener reports its own 1-based index, e.g. the third
            // string gives optionId 3.
            final int optionId = i + 1;
            final String text = items[i];
            TextView item = new TextView(context);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageEvent event = new MessageEvent();
                    event.setType(type);
                    event.setText(text);
                    event.setOptionId(optionId);
                    MyApplication.getBus().post(event);
                    dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // The ScrollView lets the rows scroll once the window height is capped below their total
        // height.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        setContentView(scrollView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
            // Height is the rows' total, capped at half the screen. For example, 48dp at density 3
            // is 144px, so 5 items give 720px, which is under the 960px cap of a 1920px screen. An
            // empty array gives height 0.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Math.min(maxHeight, height * items.length));
        }
        show();
    }
}
