/*
 * A TwoButtonDialog subclass with no additions; both constructors forward to the parent unchanged.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;

/**
 * 带按钮的提示对话框，见 {@link TwoButtonDialog}。
 */
public class PromptDialog extends TwoButtonDialog {

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }
}
