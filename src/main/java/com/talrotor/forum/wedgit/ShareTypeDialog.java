/*
 * A dialog pinned to the bottom of the screen with two blank option rows and a cancel row; the
 * caller fills the options with setOptionTexts and setOptionListeners. Only cancel dismisses on
 * its own, so an option listener must dismiss the dialog itself if the sheet should close.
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
import android.widget.TextView;

/**
 * 底部弹出的两个选项加“取消”，选项文字和点击事件由调用者设置。
 */
public class ShareTypeDialog extends Dialog {
    private TextView option1;
    private TextView option2;

    public ShareTypeDialog(Context context) {
        super(context);
        // Must run before setContentView below, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey root shows through the 1 px and 8 dp top margins below. These appear as a thin
        // line between the options and a wider gap above cancel.
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        option1 = newItem(context, "");
        option2 = newItem(context, "");
        TextView cancel = newItem(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int height = dp(50);
        root.addView(option1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        LinearLayout.LayoutParams second = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // A raw 1, not dp(1), so the separator is one pixel on every density.
        second.topMargin = 1;
        root.addView(option2, second);
        LinearLayout.LayoutParams last = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        last.topMargin = dp(8);
        root.addView(cancel, last);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background removes the default dialog frame. Bottom gravity
            // with full width and wrap height pins the rows to the bottom edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newItem(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setOptionTexts(String text1, String text2) {
        option1.setText(text1);
        option2.setText(text2);
    }

    public void setOptionListeners(View.OnClickListener listener1, View.OnClickListener listener2) {
        option1.setOnClickListener(listener1);
        option2.setOnClickListener(listener2);
    }
}
