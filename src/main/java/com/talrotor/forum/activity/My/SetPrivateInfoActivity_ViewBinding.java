/*
 * Connects SetPrivateInfoActivity's view fields to the views in a given root. The constructor
 * looks up each field's id and assigns the view; unbind sets every field back to null. Click
 * listeners are not attached here, because the activity registers them itself in initListeners.
 */
package com.talrotor.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrotor.forum.R;

/**
 * Holds the target activity between binding and unbind; a null target marks the binding as
 * cleared.
 */
public class SetPrivateInfoActivity_ViewBinding implements Unbinder {
  private SetPrivateInfoActivity target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing from source or the view has the wrong
   * class. Its message quotes the field description, so one absent view fails the whole binding.
   */
  public SetPrivateInfoActivity_ViewBinding(SetPrivateInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.tvBlackList = Utils.findRequiredViewAsType(source, R.id.tv_black_list, "field 'tvBlackList'", TextView.class);
    target.tvAllUser = Utils.findRequiredViewAsType(source, R.id.tv_all_user, "field 'tvAllUser'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvFollowFans = Utils.findRequiredViewAsType(source, R.id.tv_follow_fans, "field 'tvFollowFans'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvSelf = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tvSelf'", TextView.class);
    target.tvTenDay = Utils.findRequiredViewAsType(source, R.id.tv_ten_day, "field 'tvTenDay'", TextView.class);
    target.tvOneMonth = Utils.findRequiredViewAsType(source, R.id.tv_one_month, "field 'tvOneMonth'", TextView.class);
    target.tvHalfYear = Utils.findRequiredViewAsType(source, R.id.tv_half_year, "field 'tvHalfYear'", TextView.class);
    target.tvTimeAll = Utils.findRequiredViewAsType(source, R.id.tv_time_all, "field 'tvTimeAll'", TextView.class);
    target.rlFriendOpen = Utils.findRequiredViewAsType(source, R.id.rl_friend_open, "field 'rlFriendOpen'", RelativeLayout.class);
    target.rlFriendOnly = Utils.findRequiredViewAsType(source, R.id.rl_friend_only, "field 'rlFriendOnly'", RelativeLayout.class);
    target.rlFriendPrivate = Utils.findRequiredViewAsType(source, R.id.rl_friend_private, "field 'rlFriendPrivate'", RelativeLayout.class);
    target.imvCheckOpen = Utils.findRequiredViewAsType(source, R.id.imv_check_open, "field 'imvCheckOpen'", ImageView.class);
    target.imvCheckFriend = Utils.findRequiredViewAsType(source, R.id.imv_check_friend, "field 'imvCheckFriend'", ImageView.class);
    target.imvCheckPrivate = Utils.findRequiredViewAsType(source, R.id.imv_check_private, "field 'imvCheckPrivate'", ImageView.class);
    target.llFriend = Utils.findRequiredViewAsType(source, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    target.tvChatAll = Utils.findRequiredViewAsType(source, R.id.tv_chat_all, "field 'tvChatAll'", TextView.class);
    target.tvChatFollowFans = Utils.findRequiredViewAsType(source, R.id.tv_chat_follow_fans, "field 'tvChatFollowFans'", TextView.class);
    target.tvChatFollow = Utils.findRequiredViewAsType(source, R.id.tv_chat_follow, "field 'tvChatFollow'", TextView.class);
    target.tvChatNone = Utils.findRequiredViewAsType(source, R.id.tv_chat_none, "field 'tvChatNone'", TextView.class);
  }

  @Override
  public void unbind() {
    SetPrivateInfoActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so a repeated call hits the check
    // above.
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.toolbar = null;
    target.btnBack = null;
    target.tvBlackList = null;
    target.tvAllUser = null;
    target.tvLogin = null;
    target.tvFollowFans = null;
    target.tvFollow = null;
    target.tvSelf = null;
    target.tvTenDay = null;
    target.tvOneMonth = null;
    target.tvHalfYear = null;
    target.tvTimeAll = null;
    target.rlFriendOpen = null;
    target.rlFriendOnly = null;
    target.rlFriendPrivate = null;
    target.imvCheckOpen = null;
    target.imvCheckFriend = null;
    target.imvCheckPrivate = null;
    target.llFriend = null;
    target.tvChatAll = null;
    target.tvChatFollowFans = null;
    target.tvChatFollow = null;
    target.tvChatNone = null;
  }
}
