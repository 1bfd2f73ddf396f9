/*
 * Binds OpenRedPacketDialog's view fields to the views in its inflated layout by id, and clears
 * them again on unbind. The constructor must run before the dialog touches any of these fields:
 * initData, the click handlers and switchViewState all dereference them. unbind nulls every field,
 * so a callback or animator that runs after unbinding would meet null views. Each binding can be
 * unbound only once.
 */
package com.talrotor.forum.wedgit.dialog.RedPacketDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.talrotor.forum.wedgit.GoldRotationView;

/**
 * Holds the dialog from construction until unbind; that reference is the only state it keeps.
 */
public class OpenRedPacketDialog_ViewBinding implements Unbinder {
  private OpenRedPacketDialog target;

  public OpenRedPacketDialog_ViewBinding(OpenRedPacketDialog target, View source) {
    this.target = target;

    // The field named llRoot is bound to the rl_root id and typed as a RelativeLayout; the dialog
    // treats it as the backdrop that dismisses on tap.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'llRoot'", RelativeLayout.class);
    target.imvBg = Utils.findRequiredViewAsType(source, R.id.imv_bg, "field 'imvBg'", ImageView.class);
    // The coin is looked up as a GoldRotationView, since the dialog's animator sets its "Degree"
    // property and enables or disables it.
    target.goldRotationView = Utils.findRequiredViewAsType(source, R.id.goldRotationView, "field 'goldRotationView'", GoldRotationView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvRewardContent = Utils.findRequiredViewAsType(source, R.id.tv_reward_content, "field 'tvRewardContent'", TextView.class);
    // The three panel containers bound here and at 659 and 670 are the views whose visibility
    // switchViewState toggles between states 0, 1 and 2.
    target.rlOpenRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_open_red_packet, "field 'rlOpenRedPacket'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tvEmptyContent'", TextView.class);
    target.rlEmptyRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_empty_red_packet, "field 'rlEmptyRedPacket'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvDisplayReward = Utils.findRequiredViewAsType(source, R.id.tv_display_reward, "field 'tvDisplayReward'", TextView.class);
    target.tvDisplayRewardContentVirtual = Utils.findRequiredViewAsType(source, R.id.tv_display_reward_content_virtual, "field 'tvDisplayRewardContentVirtual'", TextView.class);
    target.tvDisplayRewardContentReal = Utils.findRequiredViewAsType(source, R.id.tv_display_reward_content_real, "field 'tvDisplayRewardContentReal'", TextView.class);
    target.tvSponsor = Utils.findRequiredViewAsType(source, R.id.tv_sponsor, "field 'tvSponsor'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    // Every lookup is required, so each id listed here must exist in the layout with the stated
    // type, even for fields the dialog does not use further.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    // tvRest and tvEmptyRest, bound at 674, are the next-packet buttons hidden on the last packet.
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
    target.tvViewList = Utils.findRequiredViewAsType(source, R.id.tv_view_list, "field 'tvViewList'", TextView.class);
    target.llViewList = Utils.findRequiredViewAsType(source, R.id.ll_view_list, "field 'llViewList'", LinearLayout.class);
    target.rlDisplayRedPocket = Utils.findRequiredViewAsType(source, R.id.rl_display_red_pocket, "field 'rlDisplayRedPocket'", RelativeLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    target.imvEmptyClose = Utils.findRequiredViewAsType(source, R.id.imv_empty_close, "field 'imvEmptyClose'", ImageView.class);
    target.tvEmptyRest = Utils.findRequiredViewAsType(source, R.id.tv_empty_rest, "field 'tvEmptyRest'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenRedPacketDialog target = this.target;
    // The target is cleared before the fields, so calling unbind a second time throws rather than
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All view fields set in the constructor are reset to null here, which releases the views for
    // garbage collection once the dialog's view is gone.
    target.llRoot = null;
    target.imvBg = null;
    target.goldRotationView = null;
    target.tvReward = null;
    target.tvRewardContent = null;
    target.rlOpenRedPacket = null;
    target.tvEmpty = null;
    target.tvEmptyContent = null;
    target.rlEmptyRedPacket = null;
    target.tvTip = null;
    target.tvDisplayReward = null;
    target.tvDisplayRewardContentVirtual = null;
    target.tvDisplayRewardContentReal = null;
    target.tvSponsor = null;
    target.tvNote = null;
    target.scrollview = null;
    target.tvRest = null;
    target.tvViewList = null;
    target.llViewList = null;
    target.rlDisplayRedPocket = null;
    target.tvShare = null;
    target.imvClose = null;
    target.imvEmptyClose = null;
    target.tvEmptyRest = null;
    target.tvSource = null;
  }
}
