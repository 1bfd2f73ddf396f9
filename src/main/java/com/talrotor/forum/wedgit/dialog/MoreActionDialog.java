/*
 * Adds one report option to the shared bottom sheet. A click closes the sheet, then opens one of
 * two screens. A logged-in user gets the report screen, with the post's id and its author's id
 * attached. Anyone else gets the login screen.
 */
package com.talrotor.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.ReportActivity;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.util.UserManager;

/**
 * 动态右下角“更多”弹出的操作：举报这条动态（未登录先去登录）。删除动态、屏蔽作者还没有接口，
 * 所以 PaiActionListener 目前不会被回调。
 */
public class MoreActionDialog extends OptionSheetDialog {

    /**
     * 动态被删除或其作者被屏蔽后的回调，各调用者只覆盖自己用到的方法。
     */
    public abstract static class PaiActionListener {
        public void onBlockUser(int userId) {
        }

        public void onUserBlacklisted(int userId) {
        }

        public void onDeletePai(int paiId) {
        }

        public void onDeleteItem(int paiId) {
        }

        public void onPaiDeleted(int paiId) {
        }
    }

    /**
     * pai must not be null; it is read only when the option is clicked, so the ids sent are those
     * the entity holds at click time, not at construction.
     */
    public MoreActionDialog(final Context context, final InfoFlowPaiEntity pai, PaiActionListener listener) {
        super(context);
        addOption("举报").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed in both branches, whichever screen follows.
                dismiss();
                Intent intent;
                if (UserManager.getInstance().isLogin()) {
                    intent = new Intent(context, ReportActivity.class);
                    intent.putExtra(ReportActivity.USER_ID, pai.getUser_id());
                    // The fixed codes 2 and 1 are passed as given; BELONG_ID below carries the
                    // post id and USER_ID its author.
                    intent.putExtra(ReportActivity.BELONG_TYPE, 2);
                    intent.putExtra(ReportActivity.TYPE, 1);
                    intent.putExtra(ReportActivity.BELONG_ID, pai.getId());
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                // No NEW_TASK flag is added, so context must be an Activity; starting an activity
                // from a non-Activity context without that flag throws.
                context.startActivity(intent);
            }
        });
    }
}
