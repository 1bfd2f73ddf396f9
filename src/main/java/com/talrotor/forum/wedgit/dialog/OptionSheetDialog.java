/*
 * Base bottom sheet built in code: a vertical container for options above a fixed cancel item, in
 * a transparent full-width window pinned to the bottom. Subclasses call addOption to append items
 * and set their handlers, and removeOptions to clear them before rebuilding. They call copyText
 * for clipboard actions. Only the options container changes; cancel is added once here and always
 * dismisses.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.Toast;

/**
 * 底部弹出的选项列表，最下面是“取消”。本包里各个选项对话框的共同部分。
 */
class OptionSheetDialog extends Dialog {
    /**
     * Holds only subclass options, kept apart from root so removeOptions leaves cancel in place.
     */
    private final LinearLayout options;

    OptionSheetDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature can't be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey root shows through the 8dp gap above cancel and the 1px gaps between white
        // options, which draws the separators.
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        options = new LinearLayout(context);
        options.setOrientation(LinearLayout.VERTICAL);
        root.addView(options, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = newItem("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        lp.topMargin = dp(8);
        root.addView(cancel, lp);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Package-private so subclasses can size their own views; the cast truncates, e.g. 50dp at
     * density 1.5 is 75.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private TextView newItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    /**
     * Returns the item so the caller can attach a click listener; until one is set a tap does
     * nothing and leaves the sheet open. Each option is 50dp tall.
     */
    TextView addOption(String text) {
        TextView item = newItem(text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // Only items after the first get a top margin of 1 raw pixel, not dp, so three options
        // show two grey lines and none above the first.
        if (options.getChildCount() > 0) {
            lp.topMargin = 1;
        }
        options.addView(item, lp);
        return item;
    }

    /**
     * Clears the options only; the cancel item stays.
     */
    void removeOptions() {
        options.removeAllViews();
    }

    /** 复制文字到剪贴板并提示。 */
    void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast appears; the
        // label "text" is only the clip's description.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
        }
    }
}
