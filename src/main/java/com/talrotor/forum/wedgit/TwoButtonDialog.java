/*
 * A centred dialog built in code: an optional title, the content text, a divider, then a row of
 * cancel and ok buttons split by a thin divider. The show methods set the title, the content and
 * the button texts, choose one or two buttons and call show. The other show and get names forward
 * to these few methods. Both buttons dismiss by default, so a caller that replaces a button's
 * click listener also replaces that dismissal and must dismiss the dialog itself. The same views
 * are reused on every show, so texts from earlier calls persist.
 */
package com.talrotor.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：可选标题、一段内容和“确定”“取消”两个按钮（也可只显示一个）。
 * 按钮默认关闭对话框，调用者用 getOkButton()/getCancelButton() 设置自己的点击事件。
 */
public class TwoButtonDialog extends Dialog {
    protected TextView titleView;
    protected TextView contentView;
    protected Button okButton;
    protected Button cancelButton;
    protected View buttonDivider;

    public TwoButtonDialog(Context context) {
        // Theme 0 selects the context's default dialog theme.
        this(context, 0);
    }

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
        // Must precede setContentView, because window features cannot be requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // buildView runs here, so every view field is set by the end of construction. The root
        // gets a fixed width of 270 dp.
        setContentView(buildView(context), new ViewGroup.LayoutParams(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // The transparent window background leaves only the rounded white root visible, so its
            // 8 dp corners show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private View buildView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        // Hidden until setTitleShown receives non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setGravity(Gravity.CENTER);
        // Adds 3 dp between lines without scaling the line height.
        contentView.setLineSpacing(dp(3), 1f);
        contentView.setPadding(dp(20), dp(20), dp(20), dp(20));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // A height of 1 is in raw pixels, giving a hairline on any density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = newButton(context, "取消", "#666666");
        okButton = newButton(context, "确定", "#0072ff");
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // Cancel sits on the left and ok on the right, each with weight 1. With both visible they
        // split the 270 dp evenly around the 1 px divider. When cancel and the divider are gone,
        // ok fills the whole row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(45), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, dp(45), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        okButton.setOnClickListener(dismiss);
        cancelButton.setOnClickListener(dismiss);
        return root;
    }

    private Button newButton(Context context, String text, String color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor(color));
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /** 空字符串时按钮保留原来的文字。 */
    protected void setButtonTexts(String okText, String cancelText) {
        // TextUtils.isEmpty treats null and empty the same, so the one-button path passes null for
        // cancel and leaves its text unchanged.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    protected void setTwoButtons(boolean two) {
        // The divider is hidden along with cancel, so a single ok button has no stray line beside
        // it.
        cancelButton.setVisibility(two ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(two ? View.VISIBLE : View.GONE);
    }

    protected void setTitleShown(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the whole title row, leaving the content's own top padding
        // to stand alone.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void showWithTwoButtons(CharSequence content, String okText, String cancelText) {
        // A null title hides the title row. The content and buttons then follow the four-argument
        // path.
        showWithTitle(null, content, okText, cancelText);
    }

    public void showWithTitle(CharSequence title, CharSequence content, String okText, String cancelText) {
        setTitleShown(title);
        contentView.setText(content);
        setButtonTexts(okText, cancelText);
        setTwoButtons(true);
        show();
    }

    /**
     * The one-button form hides cancel and its divider. Because the cancel text is null, cancel
     * keeps whatever text it last had.
     */
    public void showWithTitle(CharSequence title, CharSequence content, String okText) {
        setTitleShown(title);
        contentView.setText(content);
        setButtonTexts(okText, null);
        setTwoButtons(false);
        show();
    }

    public void showWithOneButton(CharSequence content, String okText) {
        showWithTitle(null, content, okText);
    }

    /**
     * Same as showWithTitle. The content CharSequence is set as given, whether spanned or plain.
     */
    public void showWithSpanned(CharSequence title, CharSequence content, String okText) {
        showWithTitle(title, content, okText);
    }

    public void showInfo(CharSequence content, String okText, String cancelText) {
        showWithTwoButtons(content, okText, cancelText);
    }

    public void showMessage(CharSequence content, String okText, String cancelText) {
        showWithTwoButtons(content, okText, cancelText);
    }

    public void showMessage(CharSequence content, String okText) {
        showWithOneButton(content, okText);
    }

    public void showDialog(CharSequence content, String okText, String cancelText) {
        showWithTwoButtons(content, okText, cancelText);
    }

    public void showDialog(CharSequence title, CharSequence content, String okText, String cancelText) {
        showWithTitle(title, content, okText, cancelText);
    }

    /**
     * getOkButton, getConfirmButton and getPositiveButton all return the same ok button. The two
     * cancel getters likewise share one button.
     */
    public Button getOkButton() {
        return okButton;
    }

    public Button getConfirmButton() {
        return okButton;
    }

    public Button getPositiveButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getNegativeButton() {
        return cancelButton;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
