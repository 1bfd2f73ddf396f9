/*
 * Builds a fixed-width, white, rounded dialog with no title: a dark message line on top, a thin
 * grey rule, then a blue action line. Every view is created in the constructor, so setTexts and
 * the getters work right after construction, before show. By default, tapping the lower line
 * closes the dialog, and setText2ClickListener replaces that.
 */
package com.talrotor.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上下两行文字的对话框：一行提示加一个按钮，或两个可点的选项。
 */
public class InfoDialog extends Dialog {
    private TextView text1;
    private TextView text2;

    public InfoDialog(Context context) {
        // Theme 0 lets Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public InfoDialog(Context context, int theme) {
        super(context, theme);
        // The title feature must be requested before setContentView, because it can't be changed
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        text1 = newText(context, "#333333");
        text2 = newText(context, "#0072ff");
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        root.addView(text1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(text2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width stays at 270dp on any screen, and height follows the two lines, each at least 50dp
        // tall.
        setContentView(root, new ViewGroup.LayoutParams(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // Clearing the window background lets the white GradientDrawable's rounded corners
            // show instead of the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private TextView newText(Context context, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dp(50));
        tv.setPadding(dp(20), dp(15), dp(20), dp(15));
        return tv;
    }

    /**
     * Converts dp to pixels and truncates, e.g. 8dp is 16px at density 2.0 and 12px at density
     * 1.5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setTexts(CharSequence first, CharSequence second) {
        text1.setText(first);
        text2.setText(second);
    }

    /**
     * Replaces the dismiss listener set in the constructor, so the new listener must call dismiss
     * itself if the dialog should close.
     */
    public void setText2ClickListener(View.OnClickListener listener) {
        text2.setOnClickListener(listener);
    }

    public TextView getText1() {
        return text1;
    }

    public TextView getText2() {
        return text2;
    }
}
