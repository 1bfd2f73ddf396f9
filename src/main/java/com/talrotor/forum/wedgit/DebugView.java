/*
 * The constructor builds a translucent vertical panel whose only child is a hidden output text,
 * and hands both to a DebugTool. Callers get that tool from getDebugTool and add entries through
 * a(); each entry inserts a button above the output.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 测试环境下盖在页面右下角的调试面板：每个调试功能一个按钮，点击执行并显示它返回的文字。
 */
public class DebugView extends FrameLayout {
    private final DebugTool debugTool;

    public DebugView(Context context) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Black at 60% opacity.
        panel.setBackgroundColor(Color.argb(153, 0, 0, 0));
        TextView output = new TextView(context);
        output.setTextColor(Color.WHITE);
        output.setVisibility(View.GONE);
        panel.addView(output);
        // Wraps its content and is pinned to the bottom-right corner of this layout.
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
        debugTool = new DebugTool(panel, output);
    }

    public DebugTool getDebugTool() {
        return debugTool;
    }

    /** 调试功能的按钮列表。 */
    public static class DebugTool {
        private final LinearLayout panel;
        private final TextView output;

        DebugTool(LinearLayout panel, TextView output) {
            this.panel = panel;
            this.output = output;
        }

        /** 添加一个调试功能。 */
        public void a(final com.hulab.debugkit.a function) {
            Button button = new Button(panel.getContext());
            // The button label is the function's toString text.
            button.setText(function.toString());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String result;
                    // Exceptions are caught and their text is shown instead, so a failing entry
                    // does not propagate out of the click.
                    try {
                        result = function.a();
                    } catch (Exception e) {
                        result = e.toString();
                    }
                    output.setText(result);
                    // A null result hides the output; any other result, including an exception's
                    // text, shows it.
                    output.setVisibility(result == null ? View.GONE : View.VISIBLE);
                }
            });
            // Inserted just before the last child, so the output text stays at the bottom below
            // every button; e.g. after two entries the order is button, button, output.
            panel.addView(button, panel.getChildCount() - 1);
        }
    }
}
