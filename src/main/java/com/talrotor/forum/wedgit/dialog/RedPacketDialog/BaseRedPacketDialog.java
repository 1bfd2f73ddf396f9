/*
 * Shared base for red-packet dialog fragments. configureDialog is forwarded to setupDialog, which
 * blocks outside taps and clears the window background. afterInit is forwarded to an empty
 * onViewReady. Subclasses override setupDialog, calling super to keep these settings, and override
 * onViewReady for their own setup.
 */
package com.talrotor.forum.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.talrotor.forum.base.BaseDialogFragment;

/**
 * 红包弹窗的基类：透明背景、点外面不关闭；视图初始化完成后调用 onViewReady。
 */
public abstract class BaseRedPacketDialog extends BaseDialogFragment {

    @Override
    protected void configureDialog(Dialog dialog) {
        setupDialog(dialog);
    }

    /** 设置红包弹窗的窗口，子类可再加自己的设置。 */
    protected void setupDialog(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void afterInit() {
        onViewReady();
    }

    /** 视图和数据初始化完成后调用。 */
    protected void onViewReady() {
    }
}
