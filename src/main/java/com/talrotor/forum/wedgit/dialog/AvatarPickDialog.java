/*
 * Builds a bottom-sheet dialog in code with three full-width rows stacked vertically: album,
 * camera and cancel. Only cancel gets a click listener here, and it just dismisses. Callers attach
 * listeners to the first two rows through the getters; each row has two getter names that return
 * the same view.
 */
package com.talrotor.forum.wedgit.dialog;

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
 * 底部弹出的选头像方式：“从相册选择”“拍照”和“取消”。调用者给前两项设置点击事件。
 */
public class AvatarPickDialog extends Dialog {
    private TextView albumView;
    private TextView cameraView;

    public AvatarPickDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        albumView = newItem(context, "从相册选择");
        cameraView = newItem(context, "拍照");
        TextView cancelView = newItem(context, "取消");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The 1 px margin above the camera row lets the #f2f2f2 background show as a divider, and
        // the 8 dp margin above cancel separates it as its own block.
        root.addView(albumView, itemParams(0));
        root.addView(cameraView, itemParams(1));
        root.addView(cancelView, itemParams(dp(8)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background plus bottom gravity and full width makes the rows
            // span the screen edge to edge at the bottom, instead of sitting in a centred, padded
            // box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private LinearLayout.LayoutParams itemParams(int topMargin) {
        // Rows are 50 dp tall; topMargin is taken in pixels, so callers convert dp values first.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        lp.topMargin = topMargin;
        return lp;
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
        // At density 2.0, dp(50) gives 100 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public TextView getAlbumView() {
        return albumView;
    }

    public TextView getAlbumButton() {
        return albumView;
    }

    public TextView getCameraView() {
        return cameraView;
    }

    public TextView getCameraButton() {
        return cameraView;
    }
}
