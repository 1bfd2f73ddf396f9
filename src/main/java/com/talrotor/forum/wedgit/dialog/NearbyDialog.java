/*
 * Builds a full-width filter sheet at the bottom of the screen, with three rows of choices. A tap
 * on a choice writes its index into the shared selected array and recolours that row. The confirm
 * button passes the three stored indices to the listener, then dismisses. The array is never
 * reset, so a reopened instance keeps the last choices, and the highlighted cells still match
 * them.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 附近的人筛选：时间、性别、年龄三组选项（每组第 0 项为“不限”），“确定”时回调各组选中的序号。
 */
public class NearbyDialog extends Dialog {

    /**
     * Receives option indices, not text: time 0..3, gender 0..2 and age 0..4, each indexing the
     * matching array below, with 0 meaning no limit.
     */
    public interface FilterSelectedListener {
        void onFilterSelected(int time, int gender, int age);
    }

    private static final String[] TIMES = {"不限", "15分钟", "1小时", "1天"};
    private static final String[] GENDERS = {"不限", "男", "女"};
    private static final String[] AGES = {"不限", "18-22岁", "23-26岁", "27-35岁", "35岁以上"};

    /**
     * One slot per group in the order time, gender, age; the group number given to addGroup picks
     * the slot. Java zero-fills it, so before any tap all three are 0.
     */
    private final int[] selected = new int[3];
    private FilterSelectedListener listener;

    public NearbyDialog(Context context) {
        super(context);
        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(15);
        root.setPadding(padding, padding, padding, padding);
        addGroup(root, "出现时间", TIMES, 0);
        addGroup(root, "性别", GENDERS, 1);
        addGroup(root, "年龄", AGES, 2);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only dismisses, and the indices stay in selected.
                if (listener != null) {
                    listener.onFilterSelected(selected[0], selected[1], selected[2]);
                }
                dismiss();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background drops the default dialog frame; bottom gravity with
            // MATCH_PARENT width turns the white root into a full-width bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to pixels and truncates: at density 2.0, dp(15) is 30; at 1.5 it is 22.5, cast
     * to 22.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Adds a grey title and one row of equal-width cells; group is the slot in selected that taps
     * on this row write.
     */
    private void addGroup(LinearLayout root, String title, String[] options, final int group) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setPadding(0, dp(8), 0, dp(8));
        root.addView(titleView);
        final LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < options.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int index = i;
            TextView option = new TextView(getContext());
            option.setText(options[i]);
            option.setGravity(Gravity.CENTER);
            option.setPadding(0, dp(6), 0, dp(6));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, tapping the third time option stores selected[0] = 2, and
                    // updateRow colours only cell 2 highlighted.
                    selected[group] = index;
                    updateRow(row, index);
                }
            });
            // Width 0 with weight 1 splits the row evenly, so the four time options each get a
            // quarter and the five age options a fifth.
            row.addView(option, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Highlights cell 0 at build time, matching the zero-filled slot.
        updateRow(row, 0);
        root.addView(row);
    }

    private void updateRow(LinearLayout row, int selectedIndex) {
        // Every child of the row must be a TextView, or the cast throws.
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#ff6633") : Color.parseColor("#333333"));
        }
    }

    /**
     * This setter and the next both write the same field, so the later call wins.
     */
    public void setFilterSelectedListener(FilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnFilterSelectedListener(FilterSelectedListener listener) {
        this.listener = listener;
    }
}
