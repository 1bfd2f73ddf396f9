/*
 * Opens a share dialog for a post on tap. The dialog is built once, on the first tap, with options
 * fixed at that moment. One option follows the app's admin setting, another is on only when the
 * logged-in user wrote the post, and reporting is always on. Each tap then builds fresh share and
 * local-share entities from the post, including report details, and passes them to the dialog.
 */
package com.talrotor.forum.fragment.pai.actions;

import android.content.Context;
import android.view.View;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.entity.webview.LocalShareEntity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.wedgit.dialog.ShareDialog;

public class ShareClickListener implements View.OnClickListener{

    private Context context;
    private InfoFlowPaiEntity pai;
    private ShareDialog shareDialog;

    public ShareClickListener(Context context, InfoFlowPaiEntity pai){
        this.context = context;
        this.pai = pai;
    }

    @Override
    public void onClick(View view) {
        // Because the dialog is built only once, a later login, logout or admin change does not
        // change its options.
        if (shareDialog == null) {
            shareDialog = new ShareDialog.ShareBuilder(context, 1)
                    .withWechat(MyApplication.getInstance().getIsAdmin())
                    .withWechatMoments(UserManager.getInstance().isLogin() && UserManager.getInstance().getUid() == pai.getUser_id())
                    .withReport(true)
                    .build();
        }

        // Appending "" turns each value into a string, so a null share URL or image becomes the
        // text "null" rather than null.
        String id = pai.getId() + "";
        String title = "来自" + pai.getNickname() + "的" + context.getString(R.string.pai_name);
        String description = pai.getTextViewContent() + "";
        String url = pai.getShare_url() + "";
        String logo = pai.getShare_img() + "";
        int type = 1;
        int group_id = 0;

        ShareEntity shareEntity = new ShareEntity(id, title, url, description, logo, type, group_id, pai.getRedpkg(), 1, pai.getDirect());
        LocalShareEntity localShareEntity = new LocalShareEntity(id, url, type, group_id, pai.getRedpkg(), 0);
        //config report
        localShareEntity.setReportId(pai.getUser_id());
        localShareEntity.setReportBelongType(2);
        localShareEntity.setReportType(1);
        localShareEntity.setReportBelongId(pai.getId());
        shareDialog.shareWithLocal(shareEntity, localShareEntity, null);
    }
}
