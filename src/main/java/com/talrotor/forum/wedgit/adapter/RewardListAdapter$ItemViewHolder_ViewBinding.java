/*
 * Connects RewardListAdapter's ranking row holder to its eight views: rank, avatar, nickname,
 * reward text, the follow icon and label with their container, and the whole-row container. The
 * constructor resolves each view by id with a type check and writes it into the holder's field.
 * unbind releases them by nulling every field, and this object cannot be unbound again afterwards.
 */
package com.talrotor.forum.wedgit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RewardListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RewardListAdapter.ItemViewHolder target;

  public RewardListAdapter$ItemViewHolder_ViewBinding(RewardListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.dvHead = Utils.findRequiredViewAsType(source, R.id.dv_head, "field 'dvHead'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRewardContent = Utils.findRequiredViewAsType(source, R.id.tv_reward_content, "field 'tvRewardContent'", TextView.class);
    target.imvFocus = Utils.findRequiredViewAsType(source, R.id.imv_focus, "field 'imvFocus'", ImageView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    target.llFocus = Utils.findRequiredViewAsType(source, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    target.rlItemContainer = Utils.findRequiredViewAsType(source, R.id.rl_item_container, "field 'rlItemContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RewardListAdapter.ItemViewHolder target = this.target;
    // A null target means unbind already ran, so this object can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvRank = null;
    target.dvHead = null;
    target.tvNickname = null;
    target.tvRewardContent = null;
    target.imvFocus = null;
    target.tvFocus = null;
    target.llFocus = null;
    target.rlItemContainer = null;
  }
}
