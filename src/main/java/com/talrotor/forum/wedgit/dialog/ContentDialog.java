/*
 * An OptionSheetDialog with a single copy option; tapping it passes the content given at
 * construction to copyText and then dismisses.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;

/**
 * 长按内容弹出的“复制”，复制整段文字。
 */
public class ContentDialog extends OptionSheetDialog {

    public ContentDialog(Context context, final String content) {
        super(context);
        addOption("复制").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(content);
                dismiss();
            }
        });
    }
}
