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
}
