/*
 * Shows simple one-button alert dialogs for server error codes and blacklist cases, using the
 * server's text when present and a built-in fallback otherwise.
 */
package com.talrotor.forum.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * 接口返回特定错误码时给用户的提示框
 */
public class ErrorMessageHelper {

    /** 按错误码提示，文案用服务端返回的 */
    public static void showErrorByCode(Activity activity, int errno, String errorText) {
        // A missing or finishing activity cannot host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // With empty errorText and errno 403, the message becomes 操作失败（403）.
        String text = StringUtils.isEmpty(errorText) ? "操作失败（" + errno + "）" : errorText;
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton("知道了", null)
                .show();
    }

    /** 被对方拉黑等无法操作时的提示 */
    public static void showBlackListDialog(Activity activity, String text) {
        // Same guard as showErrorByCode. When text is empty, the built-in blacklist message is
        // used.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(StringUtils.isEmpty(text) ? "你已被对方加入黑名单，无法进行此操作" : text)
                .setPositiveButton("知道了", null)
                .show();
    }
}
