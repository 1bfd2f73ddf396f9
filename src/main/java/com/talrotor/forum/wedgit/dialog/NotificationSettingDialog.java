/*
 * Turns the two-button dialog into a prompt whose confirm button opens this app's notification
 * settings and then closes the dialog. The cancel button keeps the handler the base class gives
 * it.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.talrotor.forum.wedgit.TwoButtonDialog;

/**
 * 提示通知未开启，“去设置”打开本应用的通知设置页。
 */
public class NotificationSettingDialog extends TwoButtonDialog {

    public NotificationSettingDialog(final Context context) {
        super(context);
        setTitleShown("开启通知");
        contentView.setText("您还没有开启通知，开启后可以及时收到消息提醒哦~");
        setButtonTexts("去设置", "以后再说");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // From Android 8.0 (O) a dedicated per-app notification screen exists, addressed
                // by package name; older versions fall back to the app details page, built from a
                // package: URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                }
                // NEW_TASK lets the start succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
