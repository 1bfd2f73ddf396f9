/*
 * Two-button message dialog. setContent fills the title and text. setButtons relabels both buttons
 * and installs handlers that call the listener, if any, and then always dismiss. The
 * OnDialogClickListener overload adapts to OnButtonClickListener, so both overloads share one
 * path. Without setButtons, the buttons keep the handlers of the base class.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;

import com.talrotor.forum.wedgit.TwoButtonDialog;

/**
 * 推送消息弹窗：显示消息标题和内容，“查看”“取消”两个按钮先回调监听再关闭对话框。
 */
public class UmengDialog extends TwoButtonDialog {

    public interface OnButtonClickListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public interface OnDialogClickListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public UmengDialog(Context context) {
        super(context);
        setButtonTexts("查看", "取消");
    }

    public void setContent(String title, String text) {
        setTitleShown(title);
        contentView.setText(text);
    }

    /**
     * A null listener is allowed, and then the buttons only dismiss; a later call replaces these
     * handlers.
     */
    public void setButtons(String confirmText, String cancelText, final OnButtonClickListener listener) {
        setButtonTexts(confirmText, cancelText);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(v);
                }
                // Dismiss runs after the callback, so the listener still sees the dialog showing.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
                dismiss();
            }
        });
    }

    public void setButtons(String confirmText, String cancelText, final OnDialogClickListener listener) {
        setButtons(confirmText, cancelText, new OnButtonClickListener() {
            @Override
            public void onConfirm(View view) {
                if (listener != null) {
                    listener.onConfirm(view);
                }
            }

            @Override
            public void onCancel(View view) {
                if (listener != null) {
                    listener.onCancel(view);
                }
            }
        });
    }
}
