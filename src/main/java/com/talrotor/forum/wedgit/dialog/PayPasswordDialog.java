/*
 * Centered rounded card built in code, with a title, an amount line and a PayPwdEditText; the soft
 * keyboard is asked to appear. setAmount formats the amount. show clears the earlier input, shows
 * the dialog and focuses the field, so every showing starts empty. Both getters return the same
 * field, on which callers listen for completed input.
 */
package com.talrotor.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.wedgit.PayPwdEditText;

import java.util.Locale;

/**
 * 输入支付密码：显示金额和六位密码框，输满六位由调用者在 OnTextFinishListener 里处理。
 */
public class PayPasswordDialog extends Dialog {
    private TextView amountView;
    private PayPwdEditText pwdEditText;

    public PayPasswordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#222222"));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        amountView = new TextView(context);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        amountView.setTextColor(Color.parseColor("#222222"));
        amountView.setPadding(0, dp(10), 0, dp(15));
        root.addView(amountView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pwdEditText = new PayPwdEditText(context);
        root.addView(pwdEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        // The 290dp width is fixed through the content layout params; the transparent window
        // background below leaves only the rounded white card visible.
        setContentView(root, new ViewGroup.LayoutParams(dp(290), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Asks for the soft keyboard to open when the window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Always two decimals after a yuan sign: 12.5f shows "￥12.50". Locale.CHINA keeps the decimal
     * point as '.' whatever the device locale.
     */
    public void setAmount(float amount) {
        amountView.setText(String.format(Locale.CHINA, "￥%.2f", amount));
    }

    @Override
    public void show() {
        // Clearing before super.show() means a reopened dialog never shows digits typed last time.
        pwdEditText.setText("");
        super.show();
        // Focus is requested after show, once the window exists, so typed digits go to this field.
        pwdEditText.requestFocus();
    }

    public PayPwdEditText getPayPwdEditText() {
        return pwdEditText;
    }

    public PayPwdEditText getPwdEditText() {
        return pwdEditText;
    }
}
