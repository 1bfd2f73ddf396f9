/*
 * Thin wrappers over TwoButtonDialog's fields and helpers: the setters write to its title,
 * contentView and okButton, and return this for chaining. Several method pairs are aliases that
 * delegate to one another, so the behaviour lives in setTitle, setContent, setContentColor,
 * setButtonText and setButtonColor.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 确认对话框。create()/newInstance() 得到只有一个按钮、可链式设置标题、内容和按钮的对话框；
 * showMessage/showWithTwoButtons 等同 {@link TwoButtonDialog}。
 */
public class ConfirmDialog extends TwoButtonDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ConfirmDialog create(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // Only create and newInstance set single-button mode; the public constructors keep
        // TwoButtonDialog's default.
        dialog.setTwoButtons(false);
        return dialog;
    }

    public static ConfirmDialog newInstance(Context context) {
        return create(context);
    }

    public ConfirmDialog setTitle(String title) {
        // A null or empty title is ignored, leaving any earlier title in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(title)) {
            setTitleShown(title);
        }
        return this;
    }

    /**
     * Same rule as setTitle: null or empty content keeps the previous text.
     */
    public ConfirmDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        return this;
    }

    public ConfirmDialog setContentColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public ConfirmDialog setButtonText(String text) {
        setButtonTexts(text, null);
        return this;
    }

    public ConfirmDialog setButtonColor(int color) {
        okButton.setTextColor(color);
        return this;
    }

    public ConfirmDialog setTitleText(String title) {
        return setTitle(title);
    }

    public ConfirmDialog setContentText(String content) {
        return setContent(content);
    }

    public ConfirmDialog setContentTextColor(int color) {
        return setContentColor(color);
    }

    public ConfirmDialog setConfirmText(String text) {
        return setButtonText(text);
    }

    public ConfirmDialog setConfirmTextColor(int color) {
        return setButtonColor(color);
    }

    /**
     * Both listener setters replace the OK button's click listener, so whichever one is called
     * last wins.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
