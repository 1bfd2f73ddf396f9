/*
 * Builds a settings page entirely in code. It is a vertical LinearLayout holding a white toolbar,
 * whose back arrow calls the activity's onBackPressed, followed by rows in the order they are
 * added. Callers construct it, add switches, hints or custom rows, then pass root to
 * setContentView themselves. Rows are white on a light gray root, and the 1 px top margin on each
 * row lets that gray show through as a divider line.
 */
package com.talrotor.forum.activity.Setting;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.util.DensityUtil;

/**
 * 设置页的界面（没有布局文件，在代码里建）：顶部标题栏，下面一行行的开关或文字。
 */
class SettingRows {
    /**
     * Owned by the caller once built; nothing is shown until it is passed to setContentView.
     */
    final LinearLayout root;
    private final Activity activity;

    SettingRows(final Activity activity, String title) {
        this.activity = activity;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(240, 240, 240));
        Toolbar toolbar = new Toolbar(activity);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.mipmap.icon_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 加一行开关 */
    SwitchCompat addSwitch(String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        LinearLayout row = newRow();
        TextView label = newLabel(text);
        // A width of 0 with weight 1 lets the label take all spare space, which pushes the switch
        // to the right edge.
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        SwitchCompat switchView = new SwitchCompat(activity);
        // The state is set before the listener is attached, so showing the stored value does not
        // fire the listener and write it back.
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(listener);
        row.addView(switchView);
        return switchView;
    }

    /** 加一行灰色说明文字 */
    TextView addHint(String text) {
        TextView hint = new TextView(activity);
        int padding = DensityUtil.dp2px(activity, 15.0F);
        // Vertical padding is half the horizontal padding, using integer division: at 3x density,
        // 15 dp is 45 px, giving 22 px top and bottom.
        hint.setPadding(padding, padding / 2, padding, padding / 2);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hint.setTextColor(Color.rgb(153, 153, 153));
        hint.setText(text);
        root.addView(hint);
        return hint;
    }

    LinearLayout newRow() {
        LinearLayout row = new LinearLayout(activity);
        int padding = DensityUtil.dp2px(activity, 15.0F);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 1;
        root.addView(row, params);
        return row;
    }

    TextView newLabel(String text) {
        TextView label = new TextView(activity);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setTextColor(Color.rgb(51, 51, 51));
        label.setText(text);
        return label;
    }
}
