/*
 * Binds the twenty views of one feed detail holder and clears them all in unbind: the avatar,
 * name, level and follow button, then the content, signature, address, reward and image grid, then
 * the share targets, red-packet state and like controls. Each lookup searches the given root view,
 * so the layout passed in must contain every id, and unbind may be called only once.
 */
package com.talrotor.forum.activity.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.AutoSudokuLinearLayout;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiDetailFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaiDetailFeedAdapter.ViewHolder target;

  public PaiDetailFeedAdapter$ViewHolder_ViewBinding(PaiDetailFeedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // SimpleDraweeView comes from the Fresco image library; the lookup checks the found view
    // against that class and throws, naming sdvHead, if the id is missing or the class differs.
    target.sdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_head, "field 'sdvHead'", SimpleDraweeView.class);
    target.imvVip = Utils.findRequiredViewAsType(source, R.id.imv_vip, "field 'imvVip'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // UserLevelLayout and, further down, AutoSudokuLinearLayout are the app's own widgets, so the
    // layout must declare those classes or subclasses of them for these ids.
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'userLevel'", UserLevelLayout.class);
    target.btnFollowUser = Utils.findRequiredViewAsType(source, R.id.btn_follow_user, "field 'btnFollowUser'", Button.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ll_reward_git = Utils.findRequiredViewAsType(source, R.id.ll_reward_git, "field 'll_reward_git'", LinearLayout.class);
    target.autosudoku_ll = Utils.findRequiredViewAsType(source, R.id.autosudoku_ll, "field 'autosudoku_ll'", AutoSudokuLinearLayout.class);
    // The five share targets are bound as RelativeLayout containers, while the red-packet icon and
    // its state text are an ImageView and a TextView.
    target.rlShareWechat = Utils.findRequiredViewAsType(source, R.id.rl_share_wechat, "field 'rlShareWechat'", RelativeLayout.class);
    target.rlShareWechatMoment = Utils.findRequiredViewAsType(source, R.id.rl_share_wechat_moment, "field 'rlShareWechatMoment'", RelativeLayout.class);
    target.rlSharePacket = Utils.findRequiredViewAsType(source, R.id.rl_share_packet, "field 'rlSharePacket'", RelativeLayout.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.rlShareQQ = Utils.findRequiredViewAsType(source, R.id.rl_share_qq, "field 'rlShareQQ'", RelativeLayout.class);
    target.rlShareWeibo = Utils.findRequiredViewAsType(source, R.id.rl_share_weibo, "field 'rlShareWeibo'", RelativeLayout.class);
    target.tvPacketState = Utils.findRequiredViewAsType(source, R.id.tv_packet_state, "field 'tvPacketState'", TextView.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiDetailFeedAdapter.ViewHolder target = this.target;
    // A second call throws here; target is nulled before the fields so the binding drops its own
    // reference first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the holder outlive its views without keeping them reachable.
    target.sdvHead = null;
    target.imvVip = null;
    target.tvName = null;
    target.userLevel = null;
    target.btnFollowUser = null;
    target.tv_content = null;
    target.tv_signature = null;
    target.llAddress = null;
    target.tvAddress = null;
    target.ll_reward_git = null;
    target.autosudoku_ll = null;
    target.rlShareWechat = null;
    target.rlShareWechatMoment = null;
    target.rlSharePacket = null;
    target.imvRedPacket = null;
    target.rlShareQQ = null;
    target.rlShareWeibo = null;
    target.tvPacketState = null;
    target.ll_like = null;
    target.tv_like = null;
  }
}
