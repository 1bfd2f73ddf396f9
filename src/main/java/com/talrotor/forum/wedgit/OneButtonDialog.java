/*
 * A TwoButtonDialog subclass that adds nothing; both constructors pass straight to the parent.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;

/**
 * 带按钮的提示对话框，见 {@link TwoButtonDialog}。
 */
public class OneButtonDialog extends TwoButtonDialog {

    public OneButtonDialog(Context context) {
        super(context);
    }

    public OneButtonDialog(Context context, int theme) {
        super(context, theme);
    }
}
