/*
 * A TwoButtonDialog whose setTexts fills the title, the content and both buttons and shows both
 * buttons. It works like the four-argument showWithTitle but does not call show.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;

/**
 * 带按钮的提示对话框，见 {@link TwoButtonDialog}。
 */
public class TitledDialog extends TwoButtonDialog {

    public TitledDialog(Context context) {
        super(context);
    }

    public TitledDialog(Context context, int theme) {
        super(context, theme);
    }

    /** 设置标题、内容和两个按钮的文字，不显示；空字符串的按钮保留原文字。 */
    public void setTexts(CharSequence title, CharSequence content, String okText, String cancelText) {
        setTitleShown(title);
        contentView.setText(content);
        setButtonTexts(okText, cancelText);
        setTwoButtons(true);
    }
}
