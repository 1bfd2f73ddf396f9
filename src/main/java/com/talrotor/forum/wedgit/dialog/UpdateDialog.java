/*
 * Update prompt with two entry points. Each sets the confirm handler, then shows the dialog
 * through showWithTitle with its own title and labels. The install path opens the package
 * installer for a local file. The download path opens this app's store page through a market:
 * link.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talrotor.forum.wedgit.TwoButtonDialog;

import java.io.File;

/**
 * 新版本提示：安装包已下载时“立即安装”打开安装界面，否则“立即更新”打开应用市场的本应用页面。
 */
public class UpdateDialog extends TwoButtonDialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    public void showInstallDialog(String content, final String apkPath) {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A file URI with the APK MIME type makes the system offer the package installer
                // for that file.
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        showWithTitle("新版本已下载", content, "立即安装", "以后再说");
    }

    public void showDownloadDialog(String content, String apkPath) {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this app's own package name; if no app handles market: links, startActivity
                // throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        showWithTitle("发现新版本", content, "立即更新", "以后再说");
    }
}
