/*
 * Centered loading box built in code: translucent black with rounded corners, a spinner and fixed
 * text. Only outside touches are blocked; cancelability is left at the Dialog default, so Back can
 * still close it.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 屏幕中间的加载框（转圈加“请稍候...”），不能点外面取消。
 */
public class PopupDialog extends Dialog {
    public PopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp in pixels, reused for padding, for half of it as corner radius and as the gap above
        // the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 204 of 255 is 80% opaque black.
        bg.setColor(Color.argb(204, 0, 0, 0));
        bg.setCornerRadius(padding / 2f);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText("请稍候...");
        messageView.setPadding(0, padding / 2, 0, 0);
        root.addView(messageView);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        // Clears the default window background so the rounded corners show.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
