/*
 * Reuses the two-button dialog. The content text becomes a small grey page line, and a numeric
 * EditText is inserted right after it. Getters expose the input, the page line and both buttons.
 * The caller fills the page text, wires confirm and cancel, and parses the number.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.wedgit.TwoButtonDialog;

/**
 * 帖子跳页：显示当前页（如“当前2/10页”），输入页数后由调用者在“确定”里跳转。
 */
public class PageJumpDialog extends TwoButtonDialog {
    private EditText editText;

    public PageJumpDialog(Context context) {
        super(context);
        setTitleShown("跳转到");
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setPadding(dp(20), dp(10), dp(20), 0);
        editText = new EditText(context);
        editText.setHint("请输入页数");
        editText.setSingleLine();
        editText.setGravity(Gravity.CENTER);
        // Shows a digits-only keyboard, but the field can still be empty, so the caller must check
        // for empty text before parsing.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The parent of contentView must be a LinearLayout, or this cast throws.
        LinearLayout root = (LinearLayout) contentView.getParent();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(20), dp(10), dp(20), dp(15));
        root.addView(editText, root.indexOfChild(contentView) + 1, lp);
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getPageTextView() {
        return contentView;
    }

    public TextView getConfirmView() {
        return okButton;
    }

    public TextView getCancelView() {
        return cancelButton;
    }
}
