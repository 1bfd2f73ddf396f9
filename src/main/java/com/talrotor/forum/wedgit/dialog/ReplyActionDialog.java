/*
 * Two fixed options on the shared sheet, copy then report, with no handlers of their own. The
 * caller attaches handlers through the setters and may retitle the report item through
 * getReportView. replyId is kept for handlers to read back.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 长按回复弹出“复制”和“举报”（自己的回复由调用者把“举报”改成“删除”）。
 */
public class ReplyActionDialog extends OptionSheetDialog {
    private final int replyId;
    private TextView copyView;
    private TextView reportView;

    public ReplyActionDialog(Context context, int replyId) {
        super(context);
        this.replyId = replyId;
        // Until a setter is called, tapping either item does nothing; caller handlers must dismiss
        // the sheet themselves.
        copyView = addOption("复制");
        reportView = addOption("举报");
    }

    public int getReplyId() {
        return replyId;
    }

    public void setOnCopyClickListener(View.OnClickListener listener) {
        copyView.setOnClickListener(listener);
    }

    public void setOnReportClickListener(View.OnClickListener listener) {
        reportView.setOnClickListener(listener);
    }

    public TextView getReportView() {
        return reportView;
    }
}
