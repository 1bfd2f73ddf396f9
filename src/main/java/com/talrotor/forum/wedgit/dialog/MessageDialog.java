/*
 * Builds a bottom option sheet for one phone number: each showText call clears earlier options,
 * adds a dial option and a copy option that both close the sheet, then shows it. This lets one
 * instance be reused for different numbers.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点中文字里的电话号码时弹出：“呼叫 号码”打开拨号界面，“复制”复制号码。
 */
public class MessageDialog extends OptionSheetDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void showText(final String number) {
        removeOptions();
        addOption("呼叫 " + number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                // NEW_TASK lets the start succeed even when getContext() is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        addOption("复制").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(number);
                dismiss();
            }
        });
        show();
    }
}
