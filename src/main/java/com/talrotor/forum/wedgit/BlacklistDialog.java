/*
 * Builds the title and a message that names the user, then leaves showing and button texts to
 * TwoButtonDialog.showWithTitle.
 */
package com.talrotor.forum.wedgit;

import android.content.Context;

/**
 * 拉黑确认对话框。
 */
public class BlacklistDialog extends TwoButtonDialog {

    public BlacklistDialog(Context context) {
        super(context);
    }

    public void showBlacklist(String userName, String okText, String cancelText) {
        showWithTitle("加入黑名单", "确定将" + userName + "加入黑名单？加入后将不再收到Ta的消息", okText, cancelText);
    }
}
