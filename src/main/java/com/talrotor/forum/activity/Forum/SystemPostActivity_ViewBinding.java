package com.talrotor.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.talrotor.forum.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the views and click handler of SystemPostActivity (what the ButterKnife processor would write).
 */
public class SystemPostActivity_ViewBinding implements Unbinder {
  private SystemPostActivity target;
  private View view_rl_finish;

  public SystemPostActivity_ViewBinding(final SystemPostActivity target, View source) {
    this.target = target;

    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
    target.rotate_header_web_view_frame = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame, "field 'rotate_header_web_view_frame'", PtrClassicFrameLayout.class);
    target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field 'post_zan_num'", TextView.class);
    target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'post_share'", RelativeLayout.class);
    target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'post_comment'", RelativeLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imvCollect'", ImageView.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imgWriteComment'", ImageView.class);
    target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'", RelativeLayout.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.post_linbottom, "field 'linBottom'", LinearLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    target.ll_novideo = Utils.findRequiredViewAsType(source, R.id.ll_novideo, "field 'll_novideo'", LinearLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", View.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    view_rl_finish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_root = null;
    target.rotate_header_web_view_frame = null;
    target.tv_reply_num = null;
    target.tvPage = null;
    target.toolbar = null;
    target.post_zan_num = null;
    target.post_share = null;
    target.post_comment = null;
    target.icon_share = null;
    target.imvComment = null;
    target.imvLike = null;
    target.imvCollect = null;
    target.imvRedPacket = null;
    target.imvShareNew = null;
    target.progressbar = null;
    target.ll_bottom = null;
    target.rlRedPacket = null;
    target.rlRedPacketHint = null;
    target.imgWriteComment = null;
    target.rl_forum_detail_like = null;
    target.rlCollect = null;
    target.linBottom = null;
    target.video_fullView = null;
    target.ll_novideo = null;
    target.cover = null;

    view_rl_finish.setOnClickListener(null);
    view_rl_finish = null;
  }
}
