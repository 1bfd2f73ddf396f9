/*
 * Reuses the two-button dialog: its text view is hidden and an EditText is inserted right after
 * it. The input takes the text's place in the layout. The caller gets the field and the OK button,
 * and attaches the confirm handler itself.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrotor.forum.wedgit.TwoButtonDialog;

/**
 * 修改昵称：一个输入框和“确定”“取消”，调用者在确定时读取输入框内容。
 */
public class NicknameEditDialog extends TwoButtonDialog {
    private EditText editText;

    public NicknameEditDialog(Context context) {
        super(context);
        setTitleShown("修改昵称");
        // GONE frees the text view's space but keeps it in the parent, so its index can place the
        // EditText below.
        contentView.setVisibility(View.GONE);
        editText = new EditText(context);
        editText.setHint("请输入昵称");
        editText.setSingleLine();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setTextColor(Color.parseColor("#333333"));
        // Caps input at 20 characters; longer pasted text is cut to that length.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The parent of contentView must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout root = (LinearLayout) contentView.getParent();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(20), dp(15), dp(20), dp(15));
        root.addView(editText, root.indexOfChild(contentView) + 1, lp);
    }

    public EditText getEditText() {
        return editText;
    }

    public View getConfirmView() {
        return okButton;
    }
}
